/*
 * Wraps the reference element of a removePaperId response, where the return element points by href
 * at a multiRef entry, as in the sample below. MethodResponseNs1 stores it.
 */
package com.dorratro.bb.ws.model.soap.removepaperid;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

/*
<ns1:removePaperIdResponse>
    <ns1:removePaperIdReturn href="#id0"/>
</ns1:removePaperIdResponse>
*/
@SuppressWarnings("unused")
public class RemovePaperIdResponseNs1 extends MethodResponseNs1 {
    public RemovePaperIdResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
        super(responseRef);
    }

    /**
     * The annotation on the setter tells Jackson which child element to read into the response
     * reference when a document of this shape is parsed.
     */
    @Override
    @JacksonXmlProperty(localName = "removePaperIdReturn")
    public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
        super.setResponseReferenceElement(responseReferenceElement);
    }
}
