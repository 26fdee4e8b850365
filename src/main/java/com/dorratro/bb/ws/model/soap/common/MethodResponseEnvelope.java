/*
 * SOAP envelope for a method reply, written with the root element soapenv:Envelope and its body
 * under soapenv:Body. The body is declared as the TiiSoapResponseBody base type. Jackson writes it
 * by its runtime type, so a MethodResponseBody subclass keeps its ns1 and multiRef content. The
 * getInstance factories only call the matching constructors.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import com.dorratro.bb.ws.model.soap.TiiSoapEnvelope;
import com.dorratro.bb.ws.model.soap.TiiSoapResponseBody;

import java.io.Serializable;

@JacksonXmlRootElement(localName = "soapenv:Envelope")
public class MethodResponseEnvelope extends TiiSoapEnvelope implements Serializable {

    @JsonProperty("soapenv:Body")
    private TiiSoapResponseBody soapBody;

    public MethodResponseEnvelope() {
    }

    public MethodResponseEnvelope(TiiSoapResponseBody soapBody) {
        setSoapBody(soapBody);
    }

    public TiiSoapResponseBody getSoapBody() {
        return soapBody;
    }

    public void setSoapBody(TiiSoapResponseBody soapBody) {
        this.soapBody = soapBody;
    }

    public static final MethodResponseEnvelope getInstance() {
        return new MethodResponseEnvelope();
    }

    public static final MethodResponseEnvelope getInstance(TiiSoapResponseBody responseBody) {
        return new MethodResponseEnvelope(responseBody);
    }

}
