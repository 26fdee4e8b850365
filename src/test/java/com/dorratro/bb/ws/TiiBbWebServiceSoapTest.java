/*
 * Drives the SOAP endpoint through MockMvc inside the Spring Boot context. Each test builds a raw
 * envelope whose key is salted with the course id or an empty string, posts it, and parses the
 * reply with the nested Reply helper. Reply indexes every multiRef element by "#" plus its id, so
 * errorCode, results and map entries are followed from their href attributes. Records live in
 * MemoryStore, which is reset before each test, and assertions also read stored content items,
 * columns and scores directly, so each call is checked both by its reply and by what it persisted.
 */
package com.dorratro.bb.ws;

import blackboard.data.content.Content;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.IAttempt;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import md5.HexString;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The SOAP service as BbBasicApp starts it, on the Learn platform stand-in's sample data.
 */
@SpringBootTest
@AutoConfigureMockMvc
class TiiBbWebServiceSoapTest {

    /**
     * External ids in MemoryStore's sample records: the course used as the key salt, a folder in
     * it and a student enrolled in it.
     */
    private static final String COURSE = "_1_1";
    private static final String FOLDER = "_20_1";
    private static final String STUDENT = "_4_1";

    @Autowired
    private MockMvc mockMvc;

    @BeforeEach
    void freshRecords() {
        // Keeps columns and scores from one test out of the next;
        // errorsGiveAccessDeniedOrAFaultEnvelope relies on this when it expects no columns at all.
        MemoryStore.reset();
    }

    /** MD5 of salt + account id + shared key, as the stand-in's plug-in settings hold them. */
    static String key(String salt) throws Exception {
        StringBuilder hex = new StringBuilder();
        // %02x keeps the leading zero of bytes below 16, so 0x0a becomes "0a" rather than "a" and
        // the key is always 32 lowercase hex characters.
        for (byte b : MessageDigest.getInstance("MD5").digest((salt + "10001sample-shared-key").getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Wraps the arguments in a SOAP 1.1 Body under an ns1 element named after the method; the
     * arguments are pasted in unescaped, so they must already be well-formed XML.
     */
    static String envelope(String method, String arguments) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns1:" + method + " xmlns:ns1=\"http://www.turntin.com/TiiBbWebService\">" + arguments
                + "</ns1:" + method + "></soapenv:Body></soapenv:Envelope>";
    }

    private MockHttpServletResponse send(String body, String accept) throws Exception {
        MockHttpServletRequestBuilder request = post("/services/TiiBbWebService").contentType(MediaType.TEXT_XML).content(body);
        // A null accept leaves the header off, which the empty-string case of
        // everyReplyIsXmlFromTheXmlMapper uses.
        if (accept != null) {
            request.header("Accept", accept);
        }
        return mockMvc.perform(request).andReturn().getResponse();
    }

    /** Calls the method with the arguments and a key salted with the salt; answers the reply. */
    private Reply call(String method, String salt, String arguments) throws Exception {
        // The key element goes after the other arguments; a salt other than the one the method
        // expects gives error 9, or a false answer from getServiceIsReachable.
        return new Reply(send(envelope(method, arguments + "<key>" + key(salt) + "</key>"), null));
    }

    /**
     * Parsed reply plus an index of its multiRef elements, keyed with a leading "#" so that an
     * href such as "#id0" can be looked up as written.
     */
    static final class Reply {
        final MockHttpServletResponse response;
        final Document document;
        final Map<String, Element> multiRefs = new HashMap<>();

        Reply(MockHttpServletResponse response) throws Exception {
            this.response = response;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The factory is left namespace-unaware, so elements and attributes are matched by
            // their prefixed names as written, such as ns1:soapError and xsi:nil.
            this.document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getContentAsByteArray()));
            NodeList refs = document.getElementsByTagName("multiRef");
            for (int i = 0; i < refs.getLength(); i++) {
                Element ref = (Element) refs.item(i);
                multiRefs.put("#" + ref.getAttribute("id"), ref);
            }
        }

        Element child(String name) {
            // Treats the multiRef with id id0 as the top-level reply object; without that
            // multiRef, get returns null and this throws NullPointerException.
            return (Element) multiRefs.get("#id0").getElementsByTagName(name).item(0);
        }

        int errorCode() {
            // errorCode has no text of its own, only an href; the number is the text of the
            // multiRef it points at, parsed as an int.
            return Integer.parseInt(multiRefs.get(child("errorCode").getAttribute("href")).getTextContent());
        }

        /** The results entry's text: a multiRef that results points at, or results' own inline text. */
        String results() {
            Element results = child("results");
            return results.hasAttribute("href") ? multiRefs.get(results.getAttribute("href")).getTextContent() : results.getTextContent();
        }

        /** A map entry's value, from the results map or from a map it links to. */
        String mapValue(Element map, String key) {
            NodeList items = map.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                if (item.getElementsByTagName("key").item(0).getTextContent().equals(key)) {
                    Element value = (Element) item.getElementsByTagName("value").item(0);
                    // For a linked value this returns the target multiRef's id without "#", not
                    // its text, so a caller can add "#" and read the nested map; a key that is not
                    // found gives null.
                    return value.hasAttribute("href") ? multiRefs.get(value.getAttribute("href")).getAttribute("id") : value.getTextContent();
                }
            }
            return null;
        }

        String result(String key) {
            // Follows the results href to the map multiRef and reads one entry; for example, after
            // createAssignment, result("column_id") gives the new column's external id.
            return mapValue(multiRefs.get(child("results").getAttribute("href")), key);
        }
    }

    /**
     * Instructions and dates are fixed, with a time on the start date and a date-only end date, so
     * both forms are exercised; the title, point value and hide flag vary by test.
     */
    private String createArguments(String title, String pointValue, String hide) {
        return "<courseId>" + COURSE + "</courseId><folderId>" + FOLDER + "</folderId><title>" + title + "</title>"
                + "<instructions>Write 500 words</instructions><startDate>2025-01-10 09:00:00</startDate>"
                + "<endDate>2025-02-01</endDate><pointValue>" + pointValue + "</pointValue>"
                + "<hideGradeFromStudents>" + hide + "</hideGradeFromStudents>";
    }

    private Reply createAssignment() throws Exception {
        return call("createAssignment", COURSE, createArguments("Essay 1", "100", "0"));
    }

    private static Lineitem column(Reply created) throws Exception {
        // Turns the column_id result into a gradebook-column Id and reads the column straight from
        // MemoryStore instead of through the service.
        return MemoryStore.get().lineitems.get(Id.generateId(Lineitem.LINEITEM_DATA_TYPE, created.result("column_id")));
    }

    private String gradeArguments(String user, String column, String grade) {
        // With a null grade the grade element is left out, so the setPaperId and removePaperId
        // calls reuse this builder.
        return "<userId>" + user + "</userId><courseId>" + COURSE + "</courseId><columnId>" + column + "</columnId>"
                + (grade == null ? "" : "<grade>" + grade + "</grade>");
    }

    private static Score score(String column) throws Exception {
        Id columnId = Id.generateId(Lineitem.LINEITEM_DATA_TYPE, column);
        // First score stored for the column for any user, or null when there is none.
        return MemoryStore.get().scores.values().stream().filter(s -> s.getLineitemId().equals(columnId)).findFirst().orElse(null);
    }

    @Test
    void serviceIsReachableForTheRightKey() throws Exception {
        Reply reply = call("getServiceIsReachable", "", "");

        assertThat(reply.response.getStatus()).isEqualTo(200);
        assertThat(reply.document.getDocumentElement().getTagName()).isEqualTo("soapenv:Envelope");
        assertThat(reply.errorCode()).isZero();
        assertThat(reply.results()).isEqualTo("true");
    }

    @Test
    void serviceIsNotReachableForAWrongKey() throws Exception {
        Reply reply = call("getServiceIsReachable", "not-the-salt", "");

        // A wrong key is not an error here: errorCode stays 0 and results is false, while the
        // course calls answer error 9.
        assertThat(reply.errorCode()).isZero();
        assertThat(reply.results()).isEqualTo("false");
    }

    @Test
    void serviceIsNotReachableWhenTheSharedKeyIsNotSet(@TempDir Path settings) throws Exception {
        // Writes a properties file with an empty shared key and points the plug-in configuration
        // property at it; the finally block clears the property so later tests read the default
        // settings again.
        Files.writeString(settings.resolve("turnitin.properties"), "turnitin.prop.accountid=10001\nturnitin.prop.key=\n");
        System.setProperty("standin.plugin.config", settings.toString());
        try {
            // The key is the MD5 of the account id alone, which is what key("") gives when the
            // shared key is empty, and the reply is still false.
            Reply reply = new Reply(send(envelope("getServiceIsReachable", "<key>" + HexString.getMD5("10001") + "</key>"), null));

            assertThat(reply.results()).isEqualTo("false");
        } finally {
            System.clearProperty("standin.plugin.config");
        }
    }

    @Test
    void createAssignmentMakesAContentItemAndItsColumn() throws Exception {
        Reply reply = createAssignment();

        assertThat(reply.errorCode()).isZero();
        Content item = MemoryStore.get().contents.get(Id.generateId(Content.DATA_TYPE, reply.result("assignment_id")));
        assertThat(item.getTitle()).isEqualTo("Essay 1");
        assertThat(item.getContentHandler()).isEqualTo("resource/x-turnitin-assignment");
        assertThat(item.getParentId().toExternalString()).isEqualTo(FOLDER);
        assertThat(item.getPosition()).isEqualTo(1);
        assertThat(item.getStartDate().get(Calendar.DAY_OF_MONTH)).isEqualTo(10);
        assertThat(item.getBody().getText()).startsWith("Write 500 words").contains("orig_id=" + reply.result("assignment_id"));
        Lineitem column = column(reply);
        assertThat(column.getName()).isEqualTo("Essay 1");
        assertThat(column.getType()).isEqualTo("Turnitin Assignment");
        assertThat(column.getPointsPossible()).isEqualTo(100f);
        assertThat(column.getIsAvailable()).isTrue();
        assertThat(column.getOutcomeDefinition().isScorable()).isTrue();
        // The column's assessment id equals the content item's id, which ties the column back to
        // its assignment.
        assertThat(column.getAssessmentId()).hasToString(reply.result("assignment_id"));
    }

    @Test
    void modifyAssignmentChangesTheItemAndItsColumn() throws Exception {
        Reply created = createAssignment();
        // Reuses createArguments without the folderId element and swaps the date-only end date for
        // one with a 17:00 time, which the due-date assertions below read back.
        String arguments = "<contentId>" + created.result("assignment_id") + "</contentId><gradebookColId>"
                + created.result("column_id") + "</gradebookColId>" + createArguments("Essay 1 (final)", "50", "1")
                .replace("<folderId>" + FOLDER + "</folderId>", "").replace("2025-02-01", "2025-03-15 17:00:00");

        Reply reply = call("modifyAssignment", COURSE, arguments);

        assertThat(reply.errorCode()).isZero();
        assertThat(reply.result("column_id")).isEqualTo(created.result("column_id"));
        Content item = MemoryStore.get().contents.get(Id.generateId(Content.DATA_TYPE, created.result("assignment_id")));
        assertThat(item.getTitle()).isEqualTo("Essay 1 (final)");
        Lineitem column = column(created);
        assertThat(column.getName()).isEqualTo("Essay 1 (final)");
        assertThat(column.getPointsPossible()).isEqualTo(50f);
        // Hide flag "1" gives an unavailable, unscorable column, the reverse of what create does
        // with "0".
        assertThat(column.getIsAvailable()).isFalse();
        assertThat(column.getOutcomeDefinition().isScorable()).isFalse();
        assertThat(column.getDueDate().get(Calendar.MONTH)).isEqualTo(Calendar.MARCH);
        assertThat(column.getDueDate().get(Calendar.HOUR_OF_DAY)).isEqualTo(17);

        // a point value that does not parse leaves the column's points as they were
        call("modifyAssignment", COURSE, arguments.replace("<pointValue>50", "<pointValue>lots"));
        assertThat(column(created).getPointsPossible()).isEqualTo(50f);
    }

    @Test
    void editGradeSetsTheStudentsGrade() throws Exception {
        String column = createAssignment().result("column_id");

        Reply reply = call("editGrade", COURSE, gradeArguments(STUDENT, column, "88"));

        assertThat(reply.errorCode()).isZero();
        assertThat(reply.results()).isEqualTo("88");
        assertThat(score(column).getGrade()).isEqualTo("88");
    }

    @Test
    void setPaperIdRecordsThePaperOnTheLatestAttempt() throws Exception {
        String column = createAssignment().result("column_id");

        Reply reply = call("setPaperId", COURSE, gradeArguments(STUDENT, column, null)
                + "<paperId>5001</paperId><paperTitle>My essay</paperTitle>");
        // A second submission for the same user and column; the errorCode check uses the first
        // reply, and the score is read after this one.
        call("setPaperId", COURSE, gradeArguments(STUDENT, column, null) + "<paperId>5002</paperId><paperTitle>Resubmitted</paperTitle>");

        assertThat(reply.errorCode()).isZero();
        Score score = score(column);
        // Still one attempt: the second call replaced the paper id and comments on the latest
        // attempt instead of adding an attempt.
        assertThat(score.getOutcome().getAttemptCount()).isEqualTo(1);
        Attempt attempt = score.getOutcome().getAttempt(0);
        assertThat(attempt.getLinkRefId()).isEqualTo("5002");
        assertThat(attempt.getStudentComments()).isEqualTo("Resubmitted");
        assertThat(attempt.getStatus()).isEqualTo(IAttempt.Status.NEEDS_GRADING);
    }

    @Test
    void removePaperIdDeletesTheStudentsScore() throws Exception {
        String column = createAssignment().result("column_id");
        // Grading first makes sure a score exists, so the null check below shows that
        // removePaperId deleted it.
        call("editGrade", COURSE, gradeArguments(STUDENT, column, "70"));

        Reply reply = call("removePaperId", COURSE, gradeArguments(STUDENT, column, null));

        assertThat(reply.errorCode()).isZero();
        assertThat(score(column)).isNull();
    }

    @Test
    void getUsersInCourseWithUserInfoListsAvailableMembersInTheRole() throws Exception {
        Reply reply = call("getUsersInCourseWithUserInfo", COURSE, "<courseId>" + COURSE + "</courseId><role>STUDENT</role>");

        assertThat(reply.errorCode()).isZero();
        Element results = reply.multiRefs.get(reply.child("results").getAttribute("href"));
        // One item per matching member, each value an href to that member's own map of fields.
        assertThat(results.getElementsByTagName("item").getLength()).isEqualTo(1);
        // mapValue gives the linked multiRef's id without "#", so it is added here to fetch the
        // member's map.
        Element user = reply.multiRefs.get("#" + reply.mapValue(results, "alee"));
        assertThat(reply.mapValue(user, "GivenName")).isEqualTo("Ana Maria");
        assertThat(reply.mapValue(user, "FamilyName")).isEqualTo("Lee");
        assertThat(reply.mapValue(user, "EmailAddress")).isEqualTo("ana.lee@example.edu");
        assertThat(reply.mapValue(user, "UserId")).isEqualTo(STUDENT);
    }

    @Test
    void errorsGiveAccessDeniedOrAFaultEnvelope() throws Exception {
        // Salted with another course id, so the key does not match; the reply is still HTTP 200
        // with the normal createAssignmentResponse element, carries error 9, and stores no column.
        Reply denied = call("createAssignment", "_2_1", createArguments("Essay 1", "100", "0"));
        assertThat(denied.response.getStatus()).isEqualTo(200);
        assertThat(denied.document.getElementsByTagName("ns1:createAssignmentResponse").getLength()).isEqualTo(1);
        assertThat(denied.errorCode()).isEqualTo(9);
        assertThat(MemoryStore.get().lineitems).isEmpty();

        // Each pair is a request body and the code its fault envelope must carry: an unknown
        // method or an empty Body gives 3, while the lowercase isa method or truncated XML gives
        // 4.
        String[][] faults = {
                {envelope("deleteCourse", "<key>x</key>"), "3"},
                {envelope("isa", "<key>x</key>"), "4"},
                {"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body/></soapenv:Envelope>", "3"},
                {"<soapenv:Envelope><soapenv:Bo", "4"}
        };
        for (String[] fault : faults) {
            Reply reply = new Reply(send(fault[0], null));
            assertThat(reply.response.getStatus()).isEqualTo(400);
            assertThat(reply.document.getElementsByTagName("ns1:soapError").getLength()).isEqualTo(1);
            assertThat(reply.errorCode()).as(fault[0]).isEqualTo(Integer.parseInt(fault[1]));
        }
    }

    @Test
    void gradeAndColumnBranches() throws Exception {
        // hide_grade_from_students "1" makes a hidden, unscorable column; an unparsable point value gives 0 points
        Reply hidden = call("createAssignment", COURSE, createArguments("Hidden", "lots", "1"));
        assertThat(hidden.errorCode()).isZero();
        assertThat(column(hidden).getIsAvailable()).isFalse();
        assertThat(column(hidden).getOutcomeDefinition().isScorable()).isFalse();
        assertThat(column(hidden).getPointsPossible()).isZero();

        // a user without a membership in the course: answered false, nothing stored
        String column = hidden.result("column_id");
        // Removes every membership of the student in the store, so the editGrade below sees a user
        // outside the course.
        MemoryStore.get().memberships.values().removeIf(cm -> cm.getUserId().toExternalString().equals(STUDENT));
        Reply noMember = call("editGrade", COURSE, gradeArguments(STUDENT, column, "90"));
        assertThat(noMember.errorCode()).isZero();
        assertThat(noMember.results()).isEqualTo("false");
        assertThat(score(column)).isNull();

        // a grade of "null" sets the latest attempt back to needing grading
        String other = "_3_1";
        // A user who is still enrolled submits first, so a latest attempt exists for the grade
        // changes that follow.
        call("setPaperId", COURSE, gradeArguments(other, column, null) + "<paperId>7</paperId><paperTitle>t</paperTitle>");
        call("editGrade", COURSE, gradeArguments(other, column, "75"));
        // Grading marks the attempt COMPLETED, so the later "null" grade shows a change back.
        assertThat(score(column).getOutcome().getAttempt(0).getStatus()).isEqualTo(IAttempt.Status.COMPLETED);
        call("editGrade", COURSE, gradeArguments(other, column, "null"));
        assertThat(score(column).getOutcome().getAttempt(0).getStatus()).isEqualTo(IAttempt.Status.NEEDS_GRADING);
    }

    @Test
    void faultDetailsAreNotNil() throws Exception {
        // An unknown method with the key "x" gives a fault whose errorDetails names the method.
        Reply reply = new Reply(send(envelope("deleteCourse", "<key>x</key>"), null));

        Element details = reply.child("errorDetails");
        assertThat(details.getTextContent()).contains("deleteCourse");
        // xsi:nil is read by its prefixed name because Reply ignores namespaces; a successful
        // reply marks its empty errorDetails nil.
        assertThat(details.getAttribute("xsi:nil")).isNotEqualTo("true");
        assertThat(call("getServiceIsReachable", "", "").child("errorDetails").getAttribute("xsi:nil")).isEqualTo("true");
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "*/*", "text/*", "text/xml"})
    void everyReplyIsXmlFromTheXmlMapper(String accept) throws Exception {
        // One success and one fault body, so both reply paths are checked under each Accept value,
        // including none.
        String[] bodies = {envelope("getServiceIsReachable", "<key>" + key("") + "</key>"), envelope("deleteCourse", "")};
        for (String body : bodies) {
            MockHttpServletResponse response = send(body, accept.isEmpty() ? null : accept);
            // Only the subtype is compared, so text/xml and application/xml both pass; the body
            // must also begin with an XML declaration.
            assertThat(MediaType.parseMediaType(response.getContentType()).getSubtype()).isEqualTo("xml");
            assertThat(response.getContentAsString()).startsWith("<?xml version=");
        }
    }
}
