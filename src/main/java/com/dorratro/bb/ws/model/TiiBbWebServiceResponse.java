/*
 * Holds one service result: an error code, optional error details and an untyped results object.
 * Values come from the constructors or from setters that return this for chaining. The controller
 * advice builds an instance from an exception and passes it to SOAPResponseGen to make the error
 * envelope.
 */
package com.dorratro.bb.ws.model;

import java.io.Serializable;

import org.springframework.util.StringUtils;

public class TiiBbWebServiceResponse implements Serializable {

    private static final long serialVersionUID = 3833462920502915121L;
    /**
     * The value -1 marks a code that was never set; hasErrors counts only positive codes as
     * errors.
     */
    private int errorCode = -1;
    private String errorDetails = null;
    private Object results = null;

    public TiiBbWebServiceResponse() {
    }

    public TiiBbWebServiceResponse(int errorCode, Object results) {
        this.errorCode = errorCode;
        this.results = results;
    }

    public TiiBbWebServiceResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    public TiiBbWebServiceResponse(int errorCode, Exception e) {
        this.errorCode = errorCode;
        this.errorDetails = e.getMessage();
    }

    public TiiBbWebServiceResponse setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public TiiBbWebServiceResponse setResults(Object results) {
        this.results = results;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getResults() {
        return results;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public TiiBbWebServiceResponse setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
        return this;
    }

    public boolean hasErrors() {
        // Both conditions are required: code 3 with null details is not an error, and neither is
        // code 0 with details.
        return this.errorCode > 0 && !StringUtils.isEmpty(this.errorDetails);
    }

    public boolean isEmptyResponse() {
        // True only when there is no error and no results, so code 3 without details and without
        // results still counts as empty.
        return !hasErrors() && this.results == null;
    }
}
