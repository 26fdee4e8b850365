/*
 * Marks a failure caused by the request itself, using the SOAP 1.1 Client code, which SoapFault
 * numbers 3.
 */
package com.dorratro.bb.ws.exception;

import com.dorratro.bb.ws.model.soap.common.SoapFault;

public class TiiSoap11ClientException extends TiiBbWebServiceException {

    public TiiSoap11ClientException(String errorDescription) {
        super(SoapFault.SOAP11_Client.getCode(), errorDescription);
    }

    public TiiSoap11ClientException(String errorDescription, Throwable exception) {
        super(SoapFault.SOAP11_Client.getCode(), errorDescription, exception);
    }
}
