/*
 * The error details element of a SOAP error reply, typed as soapenc:string. The details are
 * written as the element text and omitted when null. The nil attribute is read through isXsiNil,
 * so a flag set to false also gives xsi:nil="false" on an empty element.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText;

import java.io.Serializable;

public class TiiBbWebServiceErrorDetails implements Serializable {

    @JacksonXmlProperty(isAttribute = true, localName = "xsi:type")
    private String xsiType = "soapenc:string";
    /**
     * Defaults to true, but xsi:nil="true" is sent only when there are no details.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "xsi:nil")
    private boolean xsiNil = Boolean.TRUE;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JacksonXmlText
    private String details;

    public TiiBbWebServiceErrorDetails() {
    }

    public TiiBbWebServiceErrorDetails(String details) {
        this.details = details;
    }

    public String getXsiType() {
        return xsiType;
    }

    public void setXsiType(String xsiType) {
        this.xsiType = xsiType;
    }

    /**
     * With the default flag: details "bad key" give false, and null details give true. After
     * setXsiNil(false) the result is always false.
     */
    public boolean isXsiNil() {
        return xsiNil && details == null;
    }

    public void setXsiNil(boolean xsiNil) {
        this.xsiNil = xsiNil;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
