/*
 * Numbers the SOAP 1.1 and 1.2 fault kinds from 1 to 9. The exceptions use getCode as their error
 * code, so Client gives 3 and Server gives 4.
 */
package com.dorratro.bb.ws.model.soap.common;

import java.io.Serializable;

public enum SoapFault implements Serializable {

    SOAP11_VersionMismatch(1),
    SOAP11_MustUnderstand(2),
    SOAP11_Client(3),
    SOAP11_Server(4),
    SOAP12_VersionMismatch(5),
    SOAP12_MustUnderstand(6),
    SOAP12_Sender(7),
    SOAP12_Receiver(8),
    SOAP12_DataEncodingUnknown(9);

    public final int code;

    SoapFault(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
