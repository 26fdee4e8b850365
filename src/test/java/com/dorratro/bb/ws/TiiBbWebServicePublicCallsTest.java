/*
 * Calls TiiBbWebService's Java methods directly, without HTTP or Spring, against MemoryStore
 * records that are reset before each test. Each call carries a key from
 * TiiBbWebServiceSoapTest.key, salted with the course id for course calls and with an empty string
 * for getBbVersionNumber, and the replies are checked through their error code and results object.
 */
package com.dorratro.bb.ws;

import blackboard.persist.MemoryStore;

import com.dorratro.bb.ws.model.TiiBbWebServiceResponse;
import com.dorratro.bb.ws.service.TiiBbWebService;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.dorratro.bb.ws.TiiBbWebServiceSoapTest.key;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

/**
 * TiiBbWebService's calls that the SOAP switch does not route, on the Learn platform stand-in.
 */
class TiiBbWebServicePublicCallsTest {

    /**
     * Course identifier passed to each call and also used as the key's salt.
     */
    private static final String COURSE = "WRIT-101";

    private final TiiBbWebService service = new TiiBbWebService();

    @BeforeEach
    void freshRecords() {
        MemoryStore.reset();
    }

    @Test
    void isaAnswersWhetherTheUserHoldsTheRole() throws Exception {
        // A matching role gives error code 0 with Boolean TRUE; the same user asked about
        // INSTRUCTOR gets FALSE, not an error.
        TiiBbWebServiceResponse student = service.Isa("alee", COURSE, "STUDENT", key(COURSE));
        assertThat(student.getErrorCode()).isZero();
        assertThat(student.getResults()).isEqualTo(Boolean.TRUE);
        assertThat(service.Isa("alee", COURSE, "INSTRUCTOR", key(COURSE)).getResults()).isEqualTo(Boolean.FALSE);
    }

    @Test
    void getUsersInCourseListsAvailableNonPreviewMembers() throws Exception {
        TiiBbWebServiceResponse response = service.getUsersInCourse(COURSE, key(COURSE));

        assertThat(response.getErrorCode()).isZero();
        // Results is a map from user name to role name; the unchecked cast lets AssertJ compare
        // its entries, and containsOnly fails on any extra or missing member.
        assertThat((Map<Object, Object>) response.getResults()).containsOnly(entry("jsmith", "INSTRUCTOR"),
                entry("tbrown", "TEACHING_ASSISTANT"), entry("alee", "STUDENT"));
    }

    @Test
    void getUsersInCourseByRoleListsTheRolesNonPreviewMembers() throws Exception {
        TiiBbWebServiceResponse response = service.getUsersInCourseByRole(COURSE, "STUDENT", key(COURSE));

        assertThat(response.getErrorCode()).isZero();
        assertThat((Map<Object, Object>) response.getResults()).containsOnly(entry("alee", "STUDENT"), entry("bkhan", "STUDENT"));
    }

    @Test
    void getBbVersionNumberAnswersThePlatformsVersion() throws Exception {
        TiiBbWebServiceResponse response = service.getBbVersionNumber(key(""));

        assertThat(response.getErrorCode()).isZero();
        assertThat(response.getResults()).isEqualTo("9.1.201404.160205");
    }

    @Test
    void errorCodes() throws Exception {
        // Codes as these assertions fix them: 9 for a key made with the wrong salt or a wrong key
        // string, 13 for an unknown role, 2 for an unknown course in Isa and
        // getUsersInCourseByRole, 5 for an unknown user, and 3 for an unknown course in
        // getUsersInCourse.
        assertThat(service.Isa("alee", COURSE, "STUDENT", key("")).getErrorCode()).isEqualTo(9);
        assertThat(service.getUsersInCourse(COURSE, "wrong").getErrorCode()).isEqualTo(9);
        // The version call salted with the course id fails, so its salt must be empty.
        assertThat(service.getBbVersionNumber(key(COURSE)).getErrorCode()).isEqualTo(9);
        assertThat(service.getUsersInCourseByRole(COURSE, "STUDENT", "wrong").getErrorCode()).isEqualTo(9);
        assertThat(service.getUsersInCourseByRole(COURSE, "DEAN", key(COURSE)).getErrorCode()).isEqualTo(13);
        assertThat(service.getUsersInCourseByRole("NONE-1", "STUDENT", key("NONE-1")).getErrorCode()).isEqualTo(2);
        assertThat(service.Isa("alee", "NONE-1", "STUDENT", key("NONE-1")).getErrorCode()).isEqualTo(2);
        assertThat(service.Isa("nobody", COURSE, "STUDENT", key(COURSE)).getErrorCode()).isEqualTo(5);
        assertThat(service.getUsersInCourse("NONE-1", key("NONE-1")).getErrorCode()).isEqualTo(3);
    }
}
