/*
 * Jackson XML model of one SOAP-encoded multiRef element, with its identity, encoding and
 * namespace data written as attributes. Each constructor shape fills one kind of element: plain
 * text content, error or success references, or a list of key/value items. Fields marked NON_NULL
 * are left out of the output while null, so one class covers all kinds. The static getInstance and
 * createErrorWithoutNs2 methods only forward to the constructors, apart from the ns2 clearing.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText;

import java.io.Serializable;
import java.util.List;

public class XmlMultiRef implements Serializable {
	
	/**
	 * The int constructors set this as "id" followed by the number, so other parts of the envelope
	 * can point at this element by that id.
	 */
	@JacksonXmlProperty(localName = "id", isAttribute = true)
	private String id;
	
	/**
	 * Defaults to "0", which under SOAP encoding marks the element as a referenced entity rather
	 * than a serialization root.
	 */
	@JacksonXmlProperty(localName = "soapenc:root", isAttribute = true)
	private String soapEncodingRoot = "0";
	
	@JacksonXmlProperty(localName = "soapenv:encodingStyle", isAttribute = true)
	private String soapEnvEncodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
	
	/**
	 * Defaults to the ns2 response type; the three-argument and items constructors replace it with
	 * the caller's value.
	 */
	@JacksonXmlProperty(localName = "xsi:type", isAttribute = true)
	private String xsiType = XSIType.NS2_TII_BB_WEBSERVICERESPONSE.getXsiType();
	
	@JacksonXmlProperty(localName = "xmlns:soapenc", isAttribute = true)
	private String xmlnsSoapEnc = "http://schemas.xmlsoap.org/soap/encoding/";
	

	/**
	 * Declared by default; the items constructor and createErrorWithoutNs2 set it back to null.
	 */
	@JacksonXmlProperty(localName = "xmlns:ns2", isAttribute = true)
	private String xmlnsNs2 = "http://www.vendor.example/TiiBbWebService";

	/**
	 * Null, and so left out, unless the items constructor sets it to the Apache xml-soap
	 * namespace.
	 */
	@JacksonXmlProperty(localName = "xmlns:ns3", isAttribute = true)
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private String xmlnsNs3;
	
	// populated to make an error response
	@JacksonXmlProperty(localName = "errorCode")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private TiiBbWebServiceResponseReferenceElement errorCode;
	
	/**
	 * Filled with errorCode for an error response; null by default, so a success response leaves
	 * it out.
	 */
	@JacksonXmlProperty(localName = "errorDetails")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private TiiBbWebServiceErrorDetails errorDetails;
	
	// populated to make a success response
	@JacksonXmlProperty(localName = "results")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private TiiBbWebServiceResponseReferenceElement results;
	
	// text content of the element
	@JacksonXmlText
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private String contentString;
	
	// key/value entries, written as unwrapped "item" elements
	@JacksonXmlProperty(localName = "item")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@JacksonXmlElementWrapper(useWrapping = false)
	private List<KeyValueItem> items;
	
	/**
	 * Leaves id null and every other field at its default.
	 */
	public XmlMultiRef() {}
	public XmlMultiRef(int id) {
		setIdFromInt(id);
	}
	
	/**
	 * Text-content form; ns2 stays declared, unlike in createErrorWithoutNs2.
	 */
	public XmlMultiRef(int id, String contentString, String xsiType) {
		setIdFromInt(id);
		setContentString(contentString);
		setXsiType(xsiType);
	}
	
	/**
	 * Error or success form: pass null for the parts not wanted, and NON_NULL drops them; xsiType
	 * keeps the ns2 response default.
	 */
	public XmlMultiRef(int id, TiiBbWebServiceResponseReferenceElement errorCode, TiiBbWebServiceErrorDetails errorDetails, TiiBbWebServiceResponseReferenceElement results, String contentString) {
		setIdFromInt(id);
		setErrorCode(errorCode);
		setErrorDetails(errorDetails);
		setResults(results);
		setContentString(contentString);
	}
	
	/**
	 * Map form; items are written unwrapped as repeated item elements, one per list entry, and an
	 * empty list yields none.
	 */
	public XmlMultiRef(int id, String xsiType, List<KeyValueItem> items) {
		setIdFromInt(id);
		this.xsiType = xsiType;
		this.items = items;
		// The map element declares ns3 in place of ns2, because its items belong to the xml-soap
		// namespace.
		this.xmlnsNs2 = null;
		this.xmlnsNs3= "http://xml.apache.org/xml-soap";
	}
	
	/**
	 * Prefixes the number with "id": 5 gives "id5", 0 gives "id0" and -3 gives "id-3".
	 */
	private final void setIdFromInt(int id) {
		this.id = "id" + id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Stores the string as given, with no "id" prefix added.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getSoapEncodingRoot() {
		return soapEncodingRoot;
	}

	public void setSoapEncodingRoot(String soapEncodingRoot) {
		this.soapEncodingRoot = soapEncodingRoot;
	}

	public String getSoapEnvEncodingStyle() {
		return soapEnvEncodingStyle;
	}

	public void setSoapEnvEncodingStyle(String soapEnvEncodingStyle) {
		this.soapEnvEncodingStyle = soapEnvEncodingStyle;
	}

	public String getXsiType() {
		return xsiType;
	}

	public void setXsiType(String xsiType) {
		this.xsiType = xsiType;
	}

	public String getXmlnsSoapEnc() {
		return xmlnsSoapEnc;
	}

	public void setXmlnsSoapEnc(String xmlnsSoapEnc) {
		this.xmlnsSoapEnc = xmlnsSoapEnc;
	}

	public String getXmlnsNs2() {
		return xmlnsNs2;
	}

	public void setXmlnsNs2(String xmlnsNs2) {
		this.xmlnsNs2 = xmlnsNs2;
	}

	public TiiBbWebServiceResponseReferenceElement getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(TiiBbWebServiceResponseReferenceElement errorCode) {
		this.errorCode = errorCode;
	}

	public TiiBbWebServiceErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(TiiBbWebServiceErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
	}

	public TiiBbWebServiceResponseReferenceElement getResults() {
		return results;
	}

	public void setResults(TiiBbWebServiceResponseReferenceElement results) {
		this.results = results;
	}

	public String getContentString() {
		return contentString;
	}

	public void setContentString(String contentString) {
		this.contentString = contentString;
	}

	public List<KeyValueItem> getItems() {
		return items;
	}

	public void setItems(List<KeyValueItem> items) {
		this.items = items;
	}


	/* STATIC CONSTRUCTOR UTIL METHODS */
	public static final XmlMultiRef getInstance() {
		return new XmlMultiRef();
	}
	
	/**
	 * Like the matching constructor, sets only the id from the number.
	 */
	public static final XmlMultiRef getInstance(int id) {
		return new XmlMultiRef(id);
	}
	
	public static final XmlMultiRef getInstance(int id, String contentString, String xsiType) {
		return new XmlMultiRef(id, contentString, xsiType);
	}
	
	/**
	 * Builds the same element as the three-argument getInstance, then clears the ns2 declaration
	 * so it is not kept.
	 */
	public static final XmlMultiRef createErrorWithoutNs2(int id, String contentString, String xsiType) {
		XmlMultiRef result = new XmlMultiRef(id, contentString, xsiType);
		result.setXmlnsNs2(null);
		return result;
	}
	
	/**
	 * Forwards to the five-argument constructor; null arguments are left out of the output.
	 */
	public static final XmlMultiRef getInstance(int id, TiiBbWebServiceResponseReferenceElement errorCode, TiiBbWebServiceErrorDetails errorDetails, TiiBbWebServiceResponseReferenceElement results, String contentString) {
		return new XmlMultiRef(id, errorCode, errorDetails, results, contentString);
	}
	

}
