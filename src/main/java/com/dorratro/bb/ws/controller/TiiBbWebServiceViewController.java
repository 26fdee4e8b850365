/*
 * Serves both the WSDL and a readable information page over GET on the same path as the SOAP
 * endpoint. Each template receives the absolute application root as "contextPath", made from the
 * base URL plus the servlet context path. The request parameter wsdl chooses the view and its
 * contentType attribute.
 */
package com.dorratro.bb.ws.controller;

import com.dorratro.bb.BbBasicApp;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This controller handles
 * <pre>
 *     WSDL Endpoint    ... /services/TiiBbWebService?wsdl
 *     WSDL Preview     ... /services/TiiBbWebService
 * </pre>
 */
@Controller
public class TiiBbWebServiceViewController {

    @GetMapping(value = "/services/TiiBbWebService",
            produces = {MediaType.APPLICATION_XML_VALUE, "text/xml;charset=utf-8"})
    public String getServiceWsdl(@RequestParam(required = false) String wsdl, Model model, HttpServletRequest request) {
        model.addAttribute("contextPath", BbBasicApp.getBaseUrl(request) + BbBasicApp.getAppContextPath(request));
        // Only the parameter's presence matters: "?wsdl" with no value binds as an empty string,
        // not null, so it still selects the WSDL view.
        if (wsdl != null) {
            model.addAttribute("contentType", MediaType.TEXT_XML_VALUE);
            return "bb/ws/wsdlview";
        } else {
            model.addAttribute("contentType", MediaType.APPLICATION_XHTML_XML_VALUE);
            return "bb/ws/tiibbwebserviceinfo";
        }
    }
}
