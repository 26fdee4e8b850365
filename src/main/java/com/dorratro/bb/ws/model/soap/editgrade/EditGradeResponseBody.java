/*
 * Body of the editGrade SOAP response. It hands the ns1 element and the multiRef list to
 * MethodResponseBody unchanged, and overrides getNs1 only so Jackson writes that element as
 * ns1:editGradeResponse.
 */
package com.dorratro.bb.ws.model.soap.editgrade;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseBody;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.XmlMultiRef;

import java.util.List;

public class EditGradeResponseBody extends MethodResponseBody {
	public EditGradeResponseBody(MethodResponseNs1 ns1, List<XmlMultiRef> multis) {
		super(ns1, multis);
	}
	
	@Override
	@JacksonXmlProperty(localName = "ns1:editGradeResponse")
	public MethodResponseNs1 getNs1() {
		return super.getNs1();
	}

}
