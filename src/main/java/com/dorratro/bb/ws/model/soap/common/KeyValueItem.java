/*
 * Serializes a key/value pair as two SoapEncodedString elements. The factories set the fields
 * directly. One factory writes the value inline as text. The other writes it as a reference whose
 * href points elsewhere, such as to a multiRef element. A null value is left out of the output.
 */
package com.dorratro.bb.ws.model.soap.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class KeyValueItem {

    @JacksonXmlProperty
    private SoapEncodedString key;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JacksonXmlProperty
    private SoapEncodedString value;

    public SoapEncodedString getKey() {
        return key;
    }

    public SoapEncodedString getValue() {
        return value;
    }


    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("key", key)
                .append("value", value)
                .toString();
    }

    /**
     * Both key and value keep the default xsi:type "soapenc:string".
     */
    public static KeyValueItem createWithInlineValue(String key, String value) {
        KeyValueItem result = new KeyValueItem();
        result.key = new SoapEncodedString(key);
        result.value = new SoapEncodedString(value);
        return result;
    }

    /**
     * Only the value becomes a link; the key stays inline text.
     */
    public static KeyValueItem createWithLinkedValue(String key, String href) {
        KeyValueItem result = new KeyValueItem();
        result.key = new SoapEncodedString(key);
        result.value = SoapEncodedString.createWithLinkedValue(href);
        return result;
    }
}
