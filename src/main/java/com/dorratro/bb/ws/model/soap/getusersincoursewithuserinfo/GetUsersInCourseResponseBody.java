/*
 * Final body class for the getUsersInCourseWithUserInfo SOAP response. It hands the ns1 element
 * and multiRef list to MethodResponseBody unchanged, and overrides getNs1 only so Jackson writes
 * that element as ns1:getUsersInCourseWithUserInfoResponse.
 */
package com.dorratro.bb.ws.model.soap.getusersincoursewithuserinfo;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseBody;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.XmlMultiRef;

import java.util.List;

public final class GetUsersInCourseResponseBody extends MethodResponseBody {
	public GetUsersInCourseResponseBody(MethodResponseNs1 ns1, List<XmlMultiRef> multis) {
		super(ns1, multis);
	}
	
	@Override
	@JacksonXmlProperty(localName = "ns1:getUsersInCourseWithUserInfoResponse")
	public MethodResponseNs1 getNs1() {
		return super.getNs1();
	}
}
