/*
 * Response element for editGrade. It passes the reference element to MethodResponseNs1, and
 * overrides the setter only so Jackson names that property editGradeReturn in the XML; behaviour
 * is otherwise inherited unchanged.
 */
package com.dorratro.bb.ws.model.soap.editgrade;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

public class EditGradeResponseNs1 extends MethodResponseNs1 {
	public EditGradeResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
		super(responseRef);
	}
	
	@Override
	@JacksonXmlProperty(localName = "editGradeReturn")
	public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
		super.setResponseReferenceElement(responseReferenceElement);
	}
}
