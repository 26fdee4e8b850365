/*
 * Receives SOAP 1.1 calls over POST and reads the whole body into a SAAJ message. The first
 * element child of the SOAP Body is taken as the called RPC method and its DOM node is passed to
 * SOAPRequestHandler. The returned TiiSoapEnvelope is written back as XML. A read or parse failure
 * becomes TiiSoap11ServerException, and a Body with no element becomes TiiSoap11ClientException.
 * The controller advice turns both into a SOAP error envelope with status 400.
 */
package com.dorratro.bb.ws.controller;

import com.dorratro.bb.ws.exception.TiiBbWebServiceException;
import com.dorratro.bb.ws.exception.TiiSoap11ClientException;
import com.dorratro.bb.ws.exception.TiiSoap11ServerException;
import com.dorratro.bb.ws.model.soap.TiiSoapEnvelope;
import com.dorratro.bb.ws.service.SOAPRequestHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This controller handle all SOAP Request:
 * <pre>
 *
 *     Endpoint URL ... /services/TiiBbWebService
 * </pre>
 */
@RestController
public class TiiBbWebServiceRestController {

    private SOAPRequestHandler soapRequestHandler;

    @Autowired
    public TiiBbWebServiceRestController(SOAPRequestHandler soapRequestHandler) {
        this.soapRequestHandler = soapRequestHandler;
    }

    @PostMapping(value = "/services/TiiBbWebService",
            produces = {MediaType.APPLICATION_XML_VALUE, "text/xml;charset=utf-8"},
            consumes = {"application/soap+xml", "application/dime", "text/*"})
    @ResponseBody
    public TiiSoapEnvelope handleSoapCall(HttpServletRequest request) throws TiiBbWebServiceException {
        try {
            // The lines are rejoined with the platform line separator, so the original line
            // endings are not kept exactly. The getBytes() call below then encodes with the
            // platform default charset.
            String requestXmlString = request.getReader().lines().collect(Collectors.joining(System.lineSeparator()));

            // No MIME headers are supplied, so the message is built from the envelope bytes alone
            // using the SOAP 1.1 protocol factory.
            SOAPMessage soapMessage = MessageFactory.newInstance("SOAP 1.1 Protocol")
                                                    .createMessage(null, new ByteArrayInputStream(requestXmlString.getBytes()));

            return soapRequestHandler.readTiiSoapRequest(getSoapRequestNode(soapMessage));
        } catch (SOAPException | IOException ex) {
            // The cause is kept, so the error description also carries the underlying parser or
            // I/O message.
            throw new TiiSoap11ServerException("Failed to read SOAP request.", ex);
        }
    }

    /**
     * Whitespace text and comment nodes between tags are skipped. For example, Body children [text
     * "\n", <ns1:getVersion/>] return the getVersion element. Only the first element is used and
     * any later ones are ignored.
     */
    private Node getSoapRequestNode(SOAPMessage soapMessage) throws SOAPException, TiiBbWebServiceException {
        NodeList childNodes = soapMessage.getSOAPBody().getChildNodes();

        final Optional<Node> methodNode = IntStream.range(0, childNodes.getLength())
                                                   .mapToObj(childNodes::item)
                                                   .filter(n -> Node.ELEMENT_NODE == n.getNodeType())
                                                   .findFirst();

        // The nested IllegalArgumentException supplies the " - Cause:" part of the error
        // description built by TiiBbWebServiceException.
        return methodNode.orElseThrow(() -> new TiiSoap11ClientException("TiiBbWebService failed to process SOAP Request",
                                                                         new IllegalArgumentException("SOAP Service RPC Method not found")));
    }
}
