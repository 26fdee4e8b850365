/*
 * The result reference inside a reply's ns1 element, in one of two forms chosen by constructor.
 * The int form is an href pointing to a multiRef by id. The String form is an inline
 * soapenc:string value. Null fields are dropped, so the first form writes only href and the second
 * writes only xsi:type and the text.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText;

import java.io.Serializable;

public class TiiBbWebServiceResponseReferenceElement implements Serializable {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JacksonXmlProperty(isAttribute = true, localName = "href")
    private String href;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JacksonXmlProperty(isAttribute = true, localName = "xsi:type")
    private String xsiType;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JacksonXmlText
    private String inlineValue;

    /**
     * For example, id 3 gives href "#id3" and leaves xsiType and inlineValue null.
     */
    public TiiBbWebServiceResponseReferenceElement(int id) {
        setHref(Integer.toString(id));
    }

    public TiiBbWebServiceResponseReferenceElement(String inlineValue) {
        this.xsiType = "soapenc:string";
        this.href = null;
        this.inlineValue = inlineValue;
    }

    public String getHref() {
        return this.href;
    }

    /**
     * The "#id" prefix is added on every call, so the caller must pass the bare id. Passing "#id3"
     * would give "#id#id3".
     */
    public void setHref(String href) {
        this.href = "#id" + href;
    }

    public String getInlineValue() {
        return this.inlineValue;
    }

    public void setInlineValue(String inlineValue) {
        this.inlineValue = inlineValue;
    }
}
