/*
 * Response element for getUsersInCourseWithUserInfo. It passes the reference element to
 * MethodResponseNs1, and overrides the setter only so Jackson names that property
 * getUsersInCourseWithUserInfoReturn in the XML; behaviour is otherwise inherited unchanged.
 */
package com.dorratro.bb.ws.model.soap.getusersincoursewithuserinfo;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

public class GetUsersInCourseResponseNs1 extends MethodResponseNs1 {
	public GetUsersInCourseResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
		super(responseRef);
	}
	
	@Override
	@JacksonXmlProperty(localName = "getUsersInCourseWithUserInfoReturn")
	public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
		super.setResponseReferenceElement(responseReferenceElement);
	}
}
