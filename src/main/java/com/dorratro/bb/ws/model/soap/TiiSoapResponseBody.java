/*
 * Common base type for the contents placed in a MethodResponseEnvelope body.
 */
package com.dorratro.bb.ws.model.soap;

public class TiiSoapResponseBody {
}
