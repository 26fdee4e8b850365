/*
 * Body of a SOAP RPC reply: an ns1 element for the method result plus a flat list of multiRef
 * elements. The result's href values point into that list. Wrapping is off, so each entry is
 * written as its own multiRef sibling rather than inside a wrapper element.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.TiiSoapResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class MethodResponseBody extends TiiSoapResponseBody implements Serializable {

    private MethodResponseNs1 ns1;
    @JacksonXmlProperty(localName = "multiRef")
    @JacksonXmlElementWrapper(useWrapping = false)
    private List<XmlMultiRef> multiRefs = new ArrayList<>();

    public MethodResponseBody() {
        super();
    }

    /**
     * The given list is kept as is, not copied. addMultiRef then changes the caller's list and
     * fails if that list cannot be modified.
     */
    public MethodResponseBody(MethodResponseNs1 ns1, List<XmlMultiRef> multiRefs) {
        this.ns1 = ns1;
        this.multiRefs = multiRefs;
    }


    public MethodResponseNs1 getNs1() {
        return ns1;
    }

    public void setNs1(MethodResponseNs1 ns1) {
        this.ns1 = ns1;
    }

    public List<XmlMultiRef> getMultiRefs() {
        return multiRefs;
    }

    public void setMultiRefs(List<XmlMultiRef> multiRefs) {
        this.multiRefs = multiRefs;
    }

    public void addMultiRef(XmlMultiRef multiRef) {
        this.multiRefs.add(multiRef);
    }

    /**
     * Replaces the list instead of emptying it, so a list handed in earlier stays unchanged.
     */
    public void clearMultiRefs() {
        this.multiRefs = new ArrayList<>();
    }
}
