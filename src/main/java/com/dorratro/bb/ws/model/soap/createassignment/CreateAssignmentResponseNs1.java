/*
 * Response element for createAssignment. It passes the reference element to MethodResponseNs1, and
 * overrides the setter only so Jackson names that property createAssignmentReturn in the XML;
 * behaviour is otherwise inherited unchanged.
 */
package com.dorratro.bb.ws.model.soap.createassignment;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

public class CreateAssignmentResponseNs1 extends MethodResponseNs1 {
	public CreateAssignmentResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
		super(responseRef);
	}
	
	@Override
	@JacksonXmlProperty(localName = "createAssignmentReturn")
	public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
		super.setResponseReferenceElement(responseReferenceElement);
	}
}
