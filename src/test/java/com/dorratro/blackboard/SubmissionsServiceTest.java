/*
 * Exercises SubmissionsService against an in-process TiiApiServer that serves rows from a TSV file
 * written to a temporary directory, with platform records kept in MemoryStore. Each test starts
 * from a reset store that holds one assignment content item and the gradebook column linked to it.
 * The API is then started on a free port, and a properties file pointing at that port is written;
 * the service finds that file through a system property. Tests call syncUserGrade,
 * getAttemptPaperId or persistAttempt and then inspect the scores held in the store.
 */
package com.dorratro.blackboard;

import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.IAttempt;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.content.ContentDbPersister;
import blackboard.persist.gradebook.LineitemDbPersister;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tiiapi.TiiApiServer;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Grade sync against the Tii API replacement, started in-process, on the Learn platform stand-in.
 */
class SubmissionsServiceTest {

    /**
     * Column order of the TSV the API server reads; every data row below supplies the same eight
     * tab-separated fields in this order.
     */
    private static final String HEADER = "assignid\tuid\texternal_user_id\tobjectID\ttitle\tdate_submitted\tscore\tanonymousFlag";

    @TempDir
    Path dir;

    private TiiApiServer api;
    private Course course;
    private Lineitem column;
    private SubmissionsService service;

    @BeforeEach
    void setUp() throws Exception {
        // Reset comes before any lookup so that records persisted by an earlier test cannot leak
        // into this one.
        MemoryStore.reset();
        MemoryStore store = MemoryStore.get();
        course = store.courses.get(new Id(Course.DATA_TYPE, 1));
        Content assignment = new Content();
        assignment.setTitle("Essay 1");
        assignment.setCourseId(course.getId());
        assignment.setContentHandler("resource/x-turnitin-assignment");
        new ContentDbPersister().persist(assignment);
        column = new Lineitem();
        column.setName("Essay 1");
        column.setCourseId(course.getId());
        // Links the column to the content item by its external id, with an external location, so
        // the column relates to the assignment whose rows the API reports.
        column.setAssessmentId(assignment.getId().toExternalString(), Lineitem.AssessmentLocation.EXTERNAL);
        new LineitemDbPersister().persist(column);
        service = new SubmissionsService(user(2), course, column);

        // Rows: user key 4 has an ungraded draft and then a graded final; user 3's row is flagged
        // anonymous; user 5's external id is -1; the last row names another assignment id and
        // should never match.
        String a = assignment.getId().toExternalString();
        Files.write(dir.resolve("submissions.tsv"), Arrays.asList(HEADER,
                a + "\t_4_1\t_4_1\t5001\tDraft\t2025-01-20 14:05:00\t\t0",
                a + "\t_4_1\t_4_1\t5003\tFinal\t2025-01-22 09:30:00\t87\t0",
                a + "\t_3_1\t_3_1\t5004\tAnonymous\t2025-01-22 10:00:00\t55\t1",
                a + "\t_5_1\t-1\t5005\tUnlinked\t2025-01-22 11:00:00\t60\t0",
                "_999_1\t_4_1\t_4_1\t6001\tOther assignment\t2025-01-22 11:00:00\t10\t0"), StandardCharsets.UTF_8);
        // This key matches the one written to the properties file, so requests are signed with the
        // key the server expects.
        startApi("sample-shared-key");
    }

    /**
     * Stopping a running server first lets a test restart it with another key. Port 0 asks for any
     * free port, and the settings file is rewritten with the port actually bound.
     */
    private void startApi(String sharedKey) throws Exception {
        if (api != null) {
            api.stop();
        }
        api = new TiiApiServer(0, dir.resolve("submissions.tsv"), sharedKey);
        api.start();
        pointSettingsAt(api.getPort());
    }

    private void pointSettingsAt(int port) throws Exception {
        // The key line never changes, so a server started with any other key receives requests
        // signed with a key it does not share.
        Files.write(dir.resolve("turnitin.properties"), Arrays.asList("turnitin.prop.accountid=10001",
                "turnitin.prop.key=sample-shared-key", "turnitin.prop.apiurl=http://localhost:" + port));
        // Tells the service where turnitin.properties lives; tearDown clears it so the setting
        // does not reach other test classes.
        System.setProperty("standin.plugin.config", dir.toString());
    }

    @AfterEach
    void tearDown() {
        api.stop();
        System.clearProperty("standin.plugin.config");
    }

    private static User user(int key) {
        return MemoryStore.get().users.get(new Id(User.DATA_TYPE, key));
    }

    /**
     * Takes the user's first membership, then the first score on that membership, or null if there
     * is none; get() throws if the user has no membership at all.
     */
    private Score scoreOf(int userKey) {
        Id membership = MemoryStore.get().memberships.values().stream()
                                   .filter(cm -> cm.getUserId().equals(new Id(User.DATA_TYPE, userKey))).findFirst().get().getId();
        return MemoryStore.get().scores.values().stream().filter(s -> s.getCourseMembershipId().equals(membership))
                          .findFirst().orElse(null);
    }

    @Test
    void syncUserGradeWritesGradableSubmissionsOnly() {
        service.syncUserGrade(user(4));

        Score score = scoreOf(4);
        assertThat(score.getGrade()).isEqualTo("87");
        assertThat(score.getLineitemId()).isEqualTo(column.getId());
        // The last attempt in the outcome is the one written by the most recent sync.
        Attempt attempt = score.getOutcome().getAttempt(score.getOutcome().getAttemptCount() - 1);
        assertThat(attempt.getStatus()).isEqualTo(IAttempt.Status.COMPLETED);
        // Paper id 5003 and title Final come from the graded row, so the ungraded draft 5001 did
        // not win.
        assertThat(attempt.getLinkRefId()).isEqualTo("5003");
        assertThat(attempt.getStudentComments()).isEqualTo("Final");

        service.syncUserGrade(user(3));
        service.syncUserGrade(user(5));
        // Anonymous rows, and rows whose external user id is -1, produce no score record at all.
        assertThat(scoreOf(3)).as("anonymous submission").isNull();
        assertThat(scoreOf(5)).as("external user id -1").isNull();
    }

    @Test
    void getAttemptPaperIdAnswersTheLastObjectIdOrNullWhenTheApiIsUnreachable() throws Exception {
        assertThat(service.getAttemptPaperId(user(4))).isEqualTo("5003");
        // A user with no rows gets an empty string, while an unreachable API gives null, so
        // callers can tell the two cases apart.
        assertThat(service.getAttemptPaperId(user(2))).isEmpty();

        api.stop();
        assertThat(service.getAttemptPaperId(user(4))).isNull();
    }

    @Test
    void aWrongSignatureChangesNothing() throws Exception {
        startApi("another-key");

        service.syncUserGrade(user(4));

        // With a mismatched key the sync writes no score, and the lookup answers empty rather than
        // null, unlike the unreachable case.
        assertThat(MemoryStore.get().scores).isEmpty();
        assertThat(service.getAttemptPaperId(user(4))).isEmpty();
    }

    @Test
    void persistAttemptStoresOnlyNonNegativeGrades() throws Exception {
        // The membership key 12 is set directly, so no enrolled user needs to be looked up.
        Score score = new Score();
        score.setCourseMembershipId(new Id(null, 12));
        score.setLineitemId(column.getId());

        // An empty grade leaves the score without a grade and the attempt as needing grading; the
        // method returns the paper id it was given.
        assertThat(service.persistAttempt("5001", "", "Draft", "2025-01-20 14:05:00", score)).isEqualTo("5001");
        assertThat(score.getGrade()).isNull();
        assertThat(score.getOutcome().getAttempt(0).getStatus()).isEqualTo(IAttempt.Status.NEEDS_GRADING);
        assertThat(MemoryStore.get().scores).containsValue(score);

        // A grade of -1 is also left ungraded, yet the attempt's link id moves to the new paper.
        service.persistAttempt("5002", "-1", "Draft 2", "2025-01-21", score);
        assertThat(score.getGrade()).isNull();
        assertThat(score.getOutcome().getAttempt(0).getLinkRefId()).isEqualTo("5002");

        service.persistAttempt("5003", "87", "Final", "2025-01-22 09:30:00", score);
        assertThat(score.getGrade()).isEqualTo("87");
        // Later calls update the one existing attempt instead of adding another, so the count
        // stays at 1.
        assertThat(score.getOutcome().getAttemptCount()).isEqualTo(1);
        assertThat(score.getOutcome().getAttempt(0).getStatus()).isEqualTo(IAttempt.Status.COMPLETED);
    }
}
