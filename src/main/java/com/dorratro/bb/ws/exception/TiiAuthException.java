package com.dorratro.bb.ws.exception;

/**
 * Always uses error code 9, the same number as SOAP12_DataEncodingUnknown in SoapFault.
 */
public class TiiAuthException extends TiiBbWebServiceException {

    public TiiAuthException() {
        super(9, "Access Denied:");
    }

    public TiiAuthException(String message) {
        super(9, "Access Denied: [ " + message + " ]");
    }

    public TiiAuthException(String message, Throwable exception) {
        super(9, "Access Denied: [ " + message + " ]", exception);
    }
}
