/*
 * A SOAP-encoded string element: the value is the element text and the type information goes into
 * attributes. Null fields are omitted. A text-only instance therefore writes just
 * xsi:type="soapenc:string" and its text. createWithLinkedValue produces an element with only an
 * href attribute and no text.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SoapEncodedString implements Serializable {

    /**
     * This default applies to every constructor; the three-argument one replaces it, even with
     * null.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "xsi:type")
    protected String xsiType = "soapenc:string";
    @JacksonXmlProperty(isAttribute = true, localName = "xmlns:soapenc")
    protected String xmlnsSoapEnc;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JacksonXmlProperty(isAttribute = true, localName = "href")
    private String href;
    @JacksonXmlText
    private String text;

    public SoapEncodedString() {
    }

    public SoapEncodedString(String text) {
        setText(text);
    }

    public SoapEncodedString(String text, String xsiType, String xmlnsSoapEnc) {
        setText(text);
        setXsiType(xsiType);
        setXmlnsSoapEnc(xmlnsSoapEnc);
    }

    public String getXsiType() {
        return xsiType;
    }

    public void setXsiType(String xsiType) {
        this.xsiType = xsiType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getXmlnsSoapEnc() {
        return xmlnsSoapEnc;
    }

    public void setXmlnsSoapEnc(String xmlnsSoapEnc) {
        this.xmlnsSoapEnc = xmlnsSoapEnc;
    }

    /**
     * xsiType is set to null so the NON_NULL rule drops it, leaving only the href attribute. The
     * text stays null and is omitted as well.
     */
    public static SoapEncodedString createWithLinkedValue(String href) {
        SoapEncodedString result = new SoapEncodedString();
        result.href = href;
        result.xsiType = null;
        return result;
    }
}
