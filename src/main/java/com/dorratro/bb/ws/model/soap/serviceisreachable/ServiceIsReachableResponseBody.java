/*
 * Gives the ns1 child of a getServiceIsReachable response body its own XML element name.
 * MethodResponseBody keeps the ns1 part and the multiRef list.
 */
package com.dorratro.bb.ws.model.soap.serviceisreachable;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseBody;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.XmlMultiRef;

import java.util.List;

public final class ServiceIsReachableResponseBody extends MethodResponseBody {
    public ServiceIsReachableResponseBody(MethodResponseNs1 ns1, List<XmlMultiRef> multiRefs) {
        super(ns1, multiRefs);
    }

    /**
     * Overrides only to attach the Jackson element name to the getter, and the stored value still
     * comes from the superclass.
     */
    @Override
    @JacksonXmlProperty(localName = "ns1:getServiceIsReachableResponse")
    public MethodResponseNs1 getNs1() {
        return super.getNs1();
    }
}
