/*
 * Covers TurnitinHelperMethods: instructor lookup from course memberships, detecting and listing
 * assignment content and gradebook columns in a course, removing columns and content, and text, id
 * and time helpers. Each test resets the in-memory store and shares its seeded course 1 and
 * memberships. Local helpers build and persist assignment items and columns so the methods under
 * test find them in the store. Some methods are static; others are called through one helper
 * instance.
 */
package com.dorratro.blackboard;

import blackboard.admin.data.IAdminObject;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.content.ContentDbPersister;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class TurnitinHelperMethodsTest {

    private static final Id COURSE_ID = new Id(Course.DATA_TYPE, 1);

    private final TurnitinHelperMethods helper = new TurnitinHelperMethods();
    private MemoryStore store;
    private Course course;

    @BeforeEach
    void freshRecords() {
        MemoryStore.reset();
        store = MemoryStore.get();
        course = store.courses.get(COURSE_ID);
    }

    /**
     * Persists a content item with the assignment handler under parent content 20 in course 1, so
     * the helper methods recognise it as an assignment.
     */
    private Content assignment(String title) throws Exception {
        Content content = new Content();
        content.setTitle(title);
        content.setCourseId(COURSE_ID);
        content.setParentId(new Id(Content.DATA_TYPE, 20));
        content.setContentHandler("resource/x-turnitin-assignment");
        new ContentDbPersister().persist(content);
        return content;
    }

    /**
     * Persists through the helper instead of the column persister, so persistLineItem is covered
     * too; a null assessment leaves the column linked to no content item.
     */
    private Lineitem column(String name, String type, Content assessment) throws Exception {
        Lineitem column = new Lineitem();
        column.setName(name);
        column.setCourseId(COURSE_ID);
        column.setType(type);
        if (assessment != null) {
            column.setAssessmentId(assessment.getId().toExternalString(), Lineitem.AssessmentLocation.EXTERNAL);
        }
        helper.persistLineItem(column);
        return column;
    }

    /**
     * A membership is rebuilt through its constructor to change the role, copying every other
     * field from the old record.
     */
    private void replaceRole(int membershipKey, CourseMembership.Role role) {
        CourseMembership old = store.memberships.get(new Id(null, membershipKey));
        store.memberships.put(old.getId(), new CourseMembership(old.getId(), old.getCourseId(), old.getUserId(), role,
                                                               old.getIsAvailable(), old.getEnrollmentDate()));
    }

    @Test
    void instructorLookup() throws Exception {
        assertThat(TurnitinHelperMethods.getEarliestEnrolledInstructorEmail(COURSE_ID).getUserName()).isEqualTo("jsmith");
        assertThat(helper.getInstructor(course).getUserName()).isEqualTo("jsmith");
    }

    @Test
    void instructorLookupFallbackSkipsADisabledPerson() throws Exception {
        // no membership acts as instructor: the fallback takes the earliest entitled member whose person is enabled
        replaceRole(10, CourseMembership.Role.COURSE_BUILDER);
        replaceRole(11, CourseMembership.Role.COURSE_BUILDER);
        // Granting course builders content creation makes both rebuilt members entitled, giving
        // the fallback its candidates.
        store.entitlementsByRole.put("COURSE_BUILDER", new HashSet<>(Collections.singleton("course.content.CREATE")));
        assertThat(TurnitinHelperMethods.getEarliestEnrolledInstructorEmail(COURSE_ID).getUserName()).isEqualTo("jsmith");

        // Disabling the first member's person record makes the email lookup move on to the next
        // enrolled member.
        store.personRowStatus.put("jsmith", IAdminObject.RowStatus.DISABLED);
        assertThat(TurnitinHelperMethods.getEarliestEnrolledInstructorEmail(COURSE_ID).getUserName()).isEqualTo("tbrown");
        // getInstructor still returns the disabled member, so unlike the email lookup it does not
        // go by the person's row status.
        assertThat(helper.getInstructor(course).getUserName()).as("no instructor: the first entitled member").isEqualTo("jsmith");
    }

    @Test
    void courseContent() throws Exception {
        // Before any assignment exists, the course does not count as one holding assignments.
        assertThat(helper.isExistingTiiCourse(course)).isFalse();
        Content essay = assignment("Essay <1>");
        // The angle brackets in the title check that the selector markup escapes them.
        Lineitem column = column("Essay <1>", TurnitinHelperMethods.LINEITEM_TYPE_NAME, essay);
        // A manual column with no linked content must be left out of both maps.
        column("Attendance", "Manual", null);

        assertThat(helper.isExistingTiiCourse(course)).isTrue();
        assertThat((Map<String, Content>) helper.getTurnitinContentItemsForCourse(course)).containsOnlyKeys(essay.getId().toExternalString());
        Map<String, String> handlers = helper.getHandlerUrlsForCourse(course);
        String id = column.getId().toExternalString();
        assertThat(handlers).containsOnlyKeys(id);
        // Handler text is the title, then the column's external id in parentheses, then the linked
        // content's external id.
        assertThat(handlers.get(id)).isEqualTo("Essay <1> ( " + id + " ) , Content ID ( " + essay.getId().toExternalString() + " )");
        assertThat(helper.getAssignmentsSelectorHandlerUrl(handlers).toString())
                .contains("<option value=\"" + id + "\">Essay &lt;1&gt; ( " + id + " )");
        // "_1_1" is the external form of course 1's id and resolves to the very same object; a
        // string not in that form gives null.
        assertThat(helper.getBlackboardCourseObject("_1_1")).isSameAs(course);
        assertThat(helper.getBlackboardCourseObject("WRIT-101")).isNull();
        assertThat(store.lineitems).containsValue(column);
    }

    @Test
    void removal() throws Exception {
        Content essay = assignment("Essay");
        Lineitem other = column("Essay", TurnitinHelperMethods.LINEITEM_TYPE_NAME, null);
        Lineitem linked = column("Essay", TurnitinHelperMethods.LINEITEM_TYPE_NAME, essay);

        // two columns share the title: the one linked to the item goes
        TurnitinHelperMethods.removeGradebookColumnForContentItem(essay.getId().toExternalString(), "_1_1");
        // The unlinked column with the same title survives because the column linked to the item
        // is the one chosen.
        assertThat(store.lineitems).containsValue(other).doesNotContainValue(linked);

        // two unlinked Turnitin columns of that title: neither goes; a single one does
        Lineitem second = column("Essay", TurnitinHelperMethods.LINEITEM_TYPE_NAME, null);
        TurnitinHelperMethods.removeGradebookColumnForContentItem(essay.getId().toExternalString(), "_1_1");
        // With two unlinked columns of that title the match is ambiguous, so neither is removed.
        assertThat(store.lineitems).containsValues(other, second);
        store.lineitems.remove(second.getId());
        // Once a single unlinked column remains, it is matched by title and removed.
        TurnitinHelperMethods.removeGradebookColumnForContentItem(essay.getId().toExternalString(), "_1_1");
        assertThat(store.lineitems).doesNotContainValue(other);

        // removeContentItem takes the external id and drops the item from the store's contents.
        TurnitinHelperMethods.removeContentItem(essay.getId().toExternalString());
        assertThat(store.contents).doesNotContainKey(essay.getId());
    }

    @Test
    void textAndIdHelpers() throws Exception {
        // Spaces stay as they are, & and / are escaped, and é becomes its two UTF-8 bytes; urlDec
        // reverses all of it.
        assertThat(TurnitinHelperMethods.urlEnc("Ana Maria&Lee/é")).isEqualTo("Ana Maria%26Lee%2F%C3%A9");
        assertThat(TurnitinHelperMethods.urlDec("Ana Maria%26Lee%2F%C3%A9")).isEqualTo("Ana Maria&Lee/é");
        assertThat(helper.generateAlert("Saved", "info")).startsWith("<div class=\"info-bar alert alert-info\"")
                                                         .contains("<li>Saved</li>");
        // Each byte becomes two lowercase hex digits with a leading zero kept; an empty array
        // gives null, not an empty string.
        assertThat(TurnitinHelperMethods.byteArrayToHexString(new byte[]{0x01, (byte) 0xA7, (byte) 0xFF})).isEqualTo("01a7ff");
        assertThat(TurnitinHelperMethods.byteArrayToHexString(new byte[0])).isNull();
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Eleven characters, the first eight being the GMT year, month and day; one is added to
        // the month because Calendar counts months from zero.
        assertThat(TurnitinHelperMethods.getGmtimeAsString()).hasSize(11)
                .startsWith(String.format("%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        Content content = new Content();
        // getBlackboardId parses the external form, and extractContentIdAsInt answers its numeric
        // key, here 123.
        content.setId(TurnitinHelperMethods.getBlackboardId(Content.DATA_TYPE, "_123_1"));
        assertThat(TurnitinHelperMethods.extractContentIdAsInt(content)).isEqualTo(123);
        // User key 6 is expected to be a preview user, and key 4, an ordinary student, is not.
        assertThat(helper.isPreviewUser(store.users.get(new Id(User.DATA_TYPE, 6)))).isTrue();
        assertThat(helper.isPreviewUser(store.users.get(new Id(User.DATA_TYPE, 4)))).isFalse();
    }
}
