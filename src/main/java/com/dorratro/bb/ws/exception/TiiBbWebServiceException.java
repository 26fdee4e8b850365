/*
 * Carries a numeric error code and a description, which the controller advice logs and puts into
 * the SOAP error reply. Because it extends Throwable directly, it is checked and must be declared.
 */
package com.dorratro.bb.ws.exception;

public class TiiBbWebServiceException extends Throwable {

    private final int errorCode;
    private final String errorDescription;

    public TiiBbWebServiceException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * The description gains the cause's message, plus one further level when that cause has its
     * own cause. For example, "Failed to read SOAP request." with cause message "closed" becomes
     * "Failed to read SOAP request. - Cause: closed". The exception argument must not be null.
     */
    public TiiBbWebServiceException(int errorCode, String errorDescription, Throwable exception) {
        super(errorDescription, exception);
        this.errorCode = errorCode;
        if (exception.getCause() == null) {
            this.errorDescription = errorDescription + " - Cause: " + exception.getMessage();
        } else {
            this.errorDescription = errorDescription + " - Cause: " + exception.getMessage() + " - Error: " + exception.getCause().getMessage();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
