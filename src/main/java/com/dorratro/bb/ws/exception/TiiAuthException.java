/*
 * Each constructor prefixes the message with "Access Denied:". A supplied message is placed in
 * brackets, so "x" becomes "Access Denied: [ x ]".
 */
package com.dorratro.bb.ws.exception;

import com.dorratro.bb.ws.service.TiiBbWebService.ErrorCodes;

/**
 * Always uses the access denied error code.
 */
public class TiiAuthException extends TiiBbWebServiceException {

    public TiiAuthException() {
        super(ErrorCodes.ERR_ACCESS_DENIED, "Access Denied:");
    }

    public TiiAuthException(String message) {
        super(ErrorCodes.ERR_ACCESS_DENIED, "Access Denied: [ " + message + " ]");
    }

    public TiiAuthException(String message, Throwable exception) {
        super(ErrorCodes.ERR_ACCESS_DENIED, "Access Denied: [ " + message + " ]", exception);
    }
}
