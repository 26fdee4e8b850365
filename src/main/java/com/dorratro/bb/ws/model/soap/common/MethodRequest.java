/*
 * Abstract base for the request object of one RPC method. The encodingStyle and xmlns fields carry
 * JAXB attribute mappings for soapenv:encodingStyle and xmlns:ns1 and expose only getters here.
 * The key field is a plain property with both getter and setter.
 */
package com.dorratro.bb.ws.model.soap.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.PROPERTY)
public abstract class MethodRequest implements Serializable {

    @XmlAttribute(name = "soapenv:encodingStyle")
    protected String encodingStyle;
    @XmlAttribute(name = "xmlns:ns1")
    protected String xmlns;
    protected String key;

    public String getEncodingStyle() {
        return encodingStyle;
    }

    public String getXmlns() {
        return xmlns;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
