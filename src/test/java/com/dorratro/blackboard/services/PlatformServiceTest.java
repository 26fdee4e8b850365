/*
 * Checks PlatformService's static lookups of plugin and platform figures, with the in-memory store
 * reset before each test. It also checks how the web service address is built from an incoming
 * request.
 */
package com.dorratro.blackboard.services;

import blackboard.persist.MemoryStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.assertj.core.api.Assertions.assertThat;

class PlatformServiceTest {

    @BeforeEach
    void freshRecords() {
        MemoryStore.reset();
    }

    @Test
    void answersThePlatformsFigures() {
        assertThat(PlatformService.pluginVersion()).isEqualTo("3.2.1");
        assertThat(PlatformService.blackboardVersion()).isEqualTo("9.1.201404-160205");
        assertThat(PlatformService.blackboardDatabaseType()).isEqualTo("postgresql");
        assertThat(PlatformService.blackboardDatabaseInstanceName()).isEqualTo("BBLEARN");
    }

    @Test
    void webServiceUrlEndsAtTheInstanceName() {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/webapps/turn-plgnhndl-BBLEARN/links/settings.jsp");
        request.setScheme("https");
        request.setServerName("lms.example.edu");
        request.setServerPort(443);

        // The address keeps the scheme and host, leaves out the default port 443, and keeps the
        // path only up to the instance-named plugin segment, then appends
        // services/TiiBbWebService.
        assertThat(PlatformService.getWebServiceUrl(request))
                .isEqualTo("https://lms.example.edu/webapps/turn-plgnhndl-BBLEARN/services/TiiBbWebService");
    }
}
