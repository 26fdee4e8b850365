/*
 * Wraps the reference element of a getServiceIsReachable response, where the return element points
 * by href at a multiRef entry holding the result, as in the sample below. MethodResponseNs1 stores
 * it.
 */
package com.dorratro.bb.ws.model.soap.serviceisreachable;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

/*
<ns1:getServiceIsReachableResponse>
    <ns1:getServiceIsReachableReturn href="#id0"/>
</ns1:getServiceIsReachableResponse>
*/
@SuppressWarnings("unused")
public class ServiceIsReachableResponseNs1 extends MethodResponseNs1 {
    public ServiceIsReachableResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
        super(responseRef);
    }

    /**
     * The annotation on the setter tells Jackson which child element to read into the response
     * reference when a document of this shape is parsed.
     */
    @Override
    @JacksonXmlProperty(localName = "getServiceIsReachableReturn")
    public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
        super.setResponseReferenceElement(responseReferenceElement);
    }
}
