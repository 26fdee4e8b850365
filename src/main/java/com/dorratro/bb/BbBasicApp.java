/*
 * Starts the Spring application, and because it extends SpringBootServletInitializer a servlet
 * container can also start it. The two static helpers build the service's public root. getBaseUrl
 * prefers the proxy's forwarded scheme and host headers over the request's own values.
 * getAppContextPath supplies the servlet context path, which the view controller appends to that
 * base URL.
 */
package com.dorratro.bb;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.util.StringUtils;

@SpringBootApplication
public class BbBasicApp extends SpringBootServletInitializer {

    public static void main(String[] args) {
        SpringApplication.run(BbBasicApp.class, args);
    }

    public static final String getBaseUrl(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder().append(
                StringUtils.isEmpty(request.getHeader("X-Forwarded-Proto")) ? request.getScheme() :
                        request.getHeader("X-Forwarded-Proto")
        ).append("://")
         .append(
                 StringUtils.isEmpty(request.getHeader("X-Forwarded-Host")) ? request.getHeader("Host") :
                         request.getHeader("X-Forwarded-Host")
         );
        return sb.toString();
    }

    public static final String getAppContextPath(HttpServletRequest request) {
        return request.getServletContext().getContextPath();
    }

}
