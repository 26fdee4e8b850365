/*
 * Marks a failure on the service side, such as an unreadable request, using the SOAP 1.1 Server
 * code, which SoapFault numbers 4.
 */
package com.dorratro.bb.ws.exception;

import com.dorratro.bb.ws.model.soap.common.SoapFault;

public class TiiSoap11ServerException extends TiiBbWebServiceException {


    public TiiSoap11ServerException(String errorDescription) {
        super(SoapFault.SOAP11_Server.getCode(), errorDescription);
    }

    public TiiSoap11ServerException(String errorDescription, Throwable exception) {
        super(SoapFault.SOAP11_Server.getCode(), errorDescription, exception);
    }
}
