/*
 * Wraps the reference element of a soapError response, where the return element points by href at
 * a multiRef entry, as in the sample below. MethodResponseNs1 stores it.
 */
package com.dorratro.bb.ws.model.soap.soaperror;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

/*
<ns1:soapError>
    <ns1:soapErrorReturn href="#id0"/>
</ns1:soapError>
*/
@SuppressWarnings("unused")
public class SoapErrorResponseNs1 extends MethodResponseNs1 {
    public SoapErrorResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
        super(responseRef);
    }

    /**
     * The annotation on the setter tells Jackson which child element to read into the response
     * reference when parsing.
     */
    @Override
    @JacksonXmlProperty(localName = "soapErrorReturn")
    public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
        super.setResponseReferenceElement(responseReferenceElement);
    }
}
