/*
 * Wraps the reference element of a setPaperId response, where the return element points by href at
 * a multiRef entry, as in the sample below. MethodResponseNs1 stores it.
 */
package com.dorratro.bb.ws.model.soap.setpaperid;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.dorratro.bb.ws.model.soap.common.MethodResponseNs1;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;

/*
<ns1:setPaperIdResponse>
    <ns1:setPaperIdReturn href="#id0"/>
</ns1:setPaperIdResponse>
*/
@SuppressWarnings("unused")
public class SetPaperIdResponseNs1 extends MethodResponseNs1 {
    public SetPaperIdResponseNs1(TiiBbWebServiceResponseReferenceElement responseRef) {
        super(responseRef);
    }

    /**
     * The annotation on the setter tells Jackson which child element to read into the response
     * reference when a document of this shape is parsed.
     */
    @Override
    @JacksonXmlProperty(localName = "setPaperIdReturn")
    public void setResponseReferenceElement(TiiBbWebServiceResponseReferenceElement responseReferenceElement) {
        super.setResponseReferenceElement(responseReferenceElement);
    }
}
