package com.dorratro.bb.ws.controller;

import com.dorratro.bb.ws.exception.TiiBbWebServiceException;
import com.dorratro.bb.ws.model.TiiBbWebServiceResponse;
import com.dorratro.bb.ws.model.soap.TiiSoapEnvelope;
import com.dorratro.bb.ws.service.SOAPResponseGen;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * This class is responsible to handle TiiBbWebServiceException raised from methods annotated with {@RestController} or {@Controller}
 */
@ControllerAdvice
public class TiiBbWebServiceControllerAdvice {

    private static final Logger logger = LoggerFactory.getLogger(TiiBbWebServiceControllerAdvice.class);

    /**
     * Any TiiBbWebServiceException thrown in class {@TiiBbWebServiceRestController} or {@TiiBbWebServiceViewController} will
     * be handle by this method.
     *
     * @param request
     * @param tiiBbWebServiceEx
     * @return SOAP Error Envelope
     */
    @ExceptionHandler(value = TiiBbWebServiceException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    TiiSoapEnvelope handleBadRequest(HttpServletRequest request, TiiBbWebServiceException tiiBbWebServiceEx) {
        // The exception's cause is passed as the results object, and it may be null.
        TiiBbWebServiceResponse response = new TiiBbWebServiceResponse(tiiBbWebServiceEx.getErrorCode(),
                                                                       tiiBbWebServiceEx.getCause());
        // The error description already carries the cause and nested cause messages, so this
        // detail is richer than getMessage().
        response.setErrorDetails(tiiBbWebServiceEx.getErrorDescription());
        logger.error(tiiBbWebServiceEx.getErrorDescription());
        return SOAPResponseGen.errorSOAPEnvelope(response);
    }
}
