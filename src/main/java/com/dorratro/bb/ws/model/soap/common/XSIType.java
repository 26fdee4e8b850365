/*
 * Holds xsi:type attribute strings for response XML; XmlMultiRef takes its default xsiType from
 * the single constant.
 */
package com.dorratro.bb.ws.model.soap.common;

import java.io.Serializable;

public enum XSIType implements Serializable {
	NS2_TII_BB_WEBSERVICERESPONSE("ns2:TiiBbWebServiceResponse");
	
	
	private final String xsiType;
	
	private XSIType(String type) {
		this.xsiType = type;
	}

	public String getXsiType() {
		return xsiType;
	}
}
