/*
 * Gives the ns1 child of a modifyAssignment response body its own XML element name.
 * MethodResponseBody stores the ns1 part and the multiRef list.
 */
package com.dorratro.bb.ws.model.soap.modifyassignment;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseBody;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.XmlMultiRef;

import java.util.List;

public class ModifyAssignmentResponseBody extends MethodResponseBody {

    public ModifyAssignmentResponseBody(MethodResponseNs1 ns1, List<XmlMultiRef> multiRefs) {
        super(ns1, multiRefs);
    }

    /**
     * Overrides only to attach the Jackson element name to the getter, and the value still comes
     * from the superclass.
     */
    @Override
    @JacksonXmlProperty(localName = "ns1:modifyAssignmentResponse")
    public MethodResponseNs1 getNs1() {
        return super.getNs1();
    }

}
