/*
 * JAXB target for a getServiceIsReachable call. SOAPRequestHandler unmarshals the method node into
 * it and reads only the key, while MethodRequest holds the encoding style and namespace fields.
 */
package com.dorratro.bb.ws.model.soap.serviceisreachable;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;

@XmlRootElement(name = "ns1:getServiceIsReachable", namespace = "http://www.turntin.com/TiiBbWebService")
public class ServiceIsReachableRequest extends MethodRequest {

    public ServiceIsReachableRequest() {
        super();
    }

    /**
     * Prints the three inherited fields, the key included, for this request.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("encodingStyle", encodingStyle)
                .append("xmlns", xmlns)
                .append("key", key)
                .toString();
    }
}
