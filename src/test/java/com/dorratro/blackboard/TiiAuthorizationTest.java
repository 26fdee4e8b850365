/*
 * Checks TiiAuthorization's static checks against the membership and entitlement records the
 * in-memory store seeds on reset, using user keys 2, 3 and 4 in course 1.
 * authoriseUserActionForCourse throws when it refuses, while TurnitinRoleInCourse, isInstructor
 * and isStudent return a role or a boolean. In each check, the entitlement passed in works
 * together with the user's course membership to decide the outcome.
 */
package com.dorratro.blackboard;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.platform.security.Entitlement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class TiiAuthorizationTest {

    private static final Id COURSE = new Id(Course.DATA_TYPE, 1);
    private static final Id INSTRUCTOR = new Id(User.DATA_TYPE, 2);
    private static final Id STUDENT = new Id(User.DATA_TYPE, 4);
    private static final Entitlement CONTROL_PANEL = new Entitlement(TiiAuthorization.ENTITLED_VIEW_CONTROL_PANEL);
    private static final Entitlement CONTENT_VIEW = new Entitlement(TiiAuthorization.ENTITLED_CONTENT_VIEW);

    @BeforeEach
    void freshRecords() {
        // Some tests rewrite memberships, so every test starts from freshly seeded records.
        MemoryStore.reset();
    }

    @Test
    void authoriseUserActionForCourse() throws Exception {
        // The instructor passes for both entitlements whatever the final flag; an unknown
        // entitlement, or the control panel for the student, throws with "not authorised".
        TiiAuthorization.authoriseUserActionForCourse(INSTRUCTOR, COURSE, CONTROL_PANEL, true);
        TiiAuthorization.authoriseUserActionForCourse(INSTRUCTOR, COURSE, CONTENT_VIEW, false);

        assertThatThrownBy(() -> TiiAuthorization.authoriseUserActionForCourse(INSTRUCTOR, COURSE, new Entitlement("course.none"), false))
                .hasMessageContaining("not authorised");
        assertThatThrownBy(() -> TiiAuthorization.authoriseUserActionForCourse(STUDENT, COURSE, CONTROL_PANEL, true))
                .hasMessageContaining("not authorised");
    }

    @Test
    void turnitinRoleInCourse() throws Exception {
        assertThat(TiiAuthorization.TurnitinRoleInCourse(INSTRUCTOR, COURSE, CONTROL_PANEL, CONTENT_VIEW)).isEqualTo(TiiAuthorization.INSTRUCTOR);
        assertThat(TiiAuthorization.TurnitinRoleInCourse(STUDENT, COURSE, CONTROL_PANEL, CONTENT_VIEW)).isEqualTo(TiiAuthorization.STUDENT);
        // Removing the student's memberships leaves no enrolment in the course, which yields
        // NO_ROLE instead of STUDENT.
        MemoryStore.get().memberships.values().removeIf(cm -> cm.getUserId().equals(STUDENT));
        assertThat(TiiAuthorization.TurnitinRoleInCourse(STUDENT, COURSE, CONTROL_PANEL, CONTENT_VIEW)).isEqualTo(TiiAuthorization.NO_ROLE);
    }

    @Test
    void isInstructorAndIsStudent() throws Exception {
        assertThat(TiiAuthorization.isInstructor(new Id(User.DATA_TYPE, 3), COURSE, CONTENT_VIEW)).as("teaching assistant").isTrue();
        assertThat(TiiAuthorization.isInstructor(STUDENT, COURSE, CONTROL_PANEL)).isFalse();
        // The same student is refused with the control panel entitlement but passes with content
        // view, so the entitlement decides the result, not the role alone.
        assertThat(TiiAuthorization.isInstructor(STUDENT, COURSE, CONTENT_VIEW)).as("entitled student").isTrue();
        assertThat(TiiAuthorization.isStudent(STUDENT, COURSE, CONTROL_PANEL)).isTrue();
        // isStudent is also true for the instructor; it turns false only for an entitlement the
        // user lacks or a course the user is not enrolled in.
        assertThat(TiiAuthorization.isStudent(INSTRUCTOR, COURSE, CONTROL_PANEL)).isTrue();
        assertThat(TiiAuthorization.isStudent(INSTRUCTOR, COURSE, new Entitlement("course.none"))).isFalse();
        assertThat(TiiAuthorization.isStudent(STUDENT, new Id(Course.DATA_TYPE, 99), CONTROL_PANEL)).isFalse();
    }

    @Test
    void anUnavailableEnrollmentIsNoInstructor() throws Exception {
        // Membership key 10 is the instructor's enrolment. It is rebuilt through the constructor
        // as an unavailable copy that keeps the role and enrolment date.
        CourseMembership enrolled = MemoryStore.get().memberships.get(new Id(null, 10));
        MemoryStore.get().memberships.put(enrolled.getId(), new CourseMembership(enrolled.getId(), COURSE, INSTRUCTOR,
                CourseMembership.Role.INSTRUCTOR, false, enrolled.getEnrollmentDate()));

        // An unavailable enrolment fails the instructor check despite the instructor role and an
        // entitlement that otherwise passes.
        assertThat(TiiAuthorization.isInstructor(INSTRUCTOR, COURSE, CONTROL_PANEL)).isFalse();
    }
}
