package com.dorratro.bb.ws.model.soap;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

/**
 * Base type of every reply envelope. Element and attribute names carry their prefixes literally,
 * so the Envelope declares the soapenv, xsd and xsi prefixes that the reply uses.
 */
public abstract class TiiSoapEnvelope {

    /**
     * Final and without setters, so every envelope declares the same three prefixes. Element names
     * elsewhere spell these prefixes out, so renaming one here means renaming it on each element.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "xmlns:soapenv")
    private final String xmlnsSoapEnv = "http://schemas.xmlsoap.org/soap/envelope/";
    @JacksonXmlProperty(isAttribute = true, localName = "xmlns:xsd")
    private final String xmlnsXsd = "http://www.w3.org/2001/XMLSchema";
    @JacksonXmlProperty(isAttribute = true, localName = "xmlns:xsi")
    private final String xmlnsXsi = "http://www.w3.org/2001/XMLSchema-instance";

    public String getXmlnsSoapEnv() {
        return xmlnsSoapEnv;
    }

    public String getXmlnsXsd() {
        return xmlnsXsd;
    }

    public String getXmlnsXsi() {
        return xmlnsXsi;
    }
}
