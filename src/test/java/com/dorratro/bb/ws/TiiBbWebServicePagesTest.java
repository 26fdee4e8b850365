/*
 * Starts the whole application on a random port and fetches its two GET pages over real HTTP: the
 * WSDL at ?wsdl and the info page at the bare service path. Replies are parsed with DOM, so each
 * test checks the content type, the document's structure and the absolute addresses the pages
 * print, which must follow the port or the forwarded headers of the incoming request.
 */
package com.dorratro.bb.ws;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The service's two pages, rendered by their JSPs on a real port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TiiBbWebServicePagesTest {

    /**
     * Filled in once the server is listening; it builds the request URLs and also the addresses
     * the pages are expected to print.
     */
    @LocalServerPort
    private int port;

    private HttpResponse<String> get(String query, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/services/TiiBbWebService" + query));
        // Headers come as alternating names and values, as in the forwarded-header call; with none
        // the builder is left as it is.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to match WSDL and SOAP elements
        // by their namespace URI.
        factory.setNamespaceAware(true);
        // Stops the parser from loading any external DTD that a DOCTYPE refers to, so parsing the
        // pages needs no network access.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String address(Document wsdl) {
        // Location attribute of the first soap:address element, which is the endpoint the WSDL
        // advertises.
        return ((Element) wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/", "address").item(0)).getAttribute("location");
    }

    @Test
    void wsdlDescribesTheRoutedOperationsAtTheRequestsAddress() throws Exception {
        HttpResponse<String> response = get("?wsdl");

        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.headers().firstValue("Content-Type")).hasValueSatisfying(type -> assertThat(type).startsWith("text/xml"));
        Document wsdl = parse(response.body());
        assertThat(wsdl.getDocumentElement().getAttribute("targetNamespace")).isEqualTo("http://www.turntin.com/TiiBbWebService");
        NodeList operations = ((Element) wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "portType").item(0))
                .getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "operation");
        // Exactly seven operations in the first portType, each drawn from the names below, so an
        // extra or misspelled operation fails.
        assertThat(operations.getLength()).isEqualTo(7);
        for (int i = 0; i < operations.getLength(); i++) {
            assertThat(((Element) operations.item(i)).getAttribute("name"))
                    .isIn("createAssignment", "modifyAssignment", "editGrade", "setPaperId", "removePaperId",
                          "getServiceIsReachable", "getUsersInCourseWithUserInfo");
        }
        assertThat(address(wsdl)).isEqualTo("http://localhost:" + port + "/services/TiiBbWebService");

        // With proxy headers, the advertised scheme and host come from X-Forwarded-Proto and
        // X-Forwarded-Host instead of the local connection.
        Document forwarded = parse(get("?wsdl", "X-Forwarded-Proto", "https", "X-Forwarded-Host", "lms.example.edu").body());
        assertThat(address(forwarded)).isEqualTo("https://lms.example.edu/services/TiiBbWebService");
    }

    @Test
    void infoPageLinksToTheWsdl() throws Exception {
        HttpResponse<String> response = get("");

        assertThat(response.statusCode()).isEqualTo(200);
        // The page is served as XHTML, which is what lets the same XML parser read it.
        assertThat(response.headers().firstValue("Content-Type")).hasValueSatisfying(type -> assertThat(type).startsWith("application/xhtml+xml"));
        Document page = parse(response.body());
        assertThat(page.getElementsByTagName("h1").item(0).getTextContent()).isEqualTo("TiiBbWebService");
        // The first link points at the WSDL in the same absolute form as the WSDL's own address.
        assertThat(((Element) page.getElementsByTagName("a").item(0)).getAttribute("href"))
                .isEqualTo("http://localhost:" + port + "/services/TiiBbWebService?wsdl");
    }
}
