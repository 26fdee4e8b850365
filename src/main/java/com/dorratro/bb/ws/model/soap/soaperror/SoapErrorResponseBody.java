/*
 * Gives the ns1 child of a SOAP error response body its own XML element name. MethodResponseBody
 * keeps the ns1 part and the multiRef list.
 */
package com.dorratro.bb.ws.model.soap.soaperror;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseBody;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.XmlMultiRef;

import java.util.List;

public final class SoapErrorResponseBody extends MethodResponseBody {
    public SoapErrorResponseBody(MethodResponseNs1 ns1, List<XmlMultiRef> multiRefs) {
        super(ns1, multiRefs);
    }

    /**
     * Overrides only to attach the Jackson element name to the getter, and the value comes from
     * the superclass.
     */
    @Override
    @JacksonXmlProperty(localName = "ns1:soapError")
    public MethodResponseNs1 getNs1() {
        return super.getNs1();
    }
}
