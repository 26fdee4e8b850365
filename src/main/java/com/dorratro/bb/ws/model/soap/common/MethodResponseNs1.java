/*
 * The ns1 element of a method reply. It always writes the SOAP encoding style and the ns1
 * namespace as XML attributes. It holds one reference element, which either points to a multiRef
 * by href or carries the value inline.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

public abstract class MethodResponseNs1 implements Serializable {

    /**
     * Both attribute values are final constants with no setters, so every instance writes the same
     * two declarations.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "soapenv:encodingStyle")
    private final String soapEnvEncodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
    @JacksonXmlProperty(isAttribute = true, localName = "xmlns:ns1")
    private final String xmlnsNs1 = "http://www.turntin.com/TiiBbWebService";
    private TiiBbWebServiceResponseReferenceElement responseReferenceElement;

    public MethodResponseNs1() {
    }

    public MethodResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
        this.responseReferenceElement = responseRef;
    }

    public String getSoapEnvEncodingStyle() {
        return soapEnvEncodingStyle;
    }

    public String getXmlnsNs1() {
        return xmlnsNs1;
    }

    public TiiBbWebServiceResponseReferenceElement getResponseReferenceElement() {
        return responseReferenceElement;
    }

    public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
        this.responseReferenceElement = responseReferenceElement;
    }
}
