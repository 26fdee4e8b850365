/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist;

import blackboard.admin.data.IAdminObject;
import blackboard.data.BbObject;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.navigation.CourseToc;
import blackboard.data.user.User;
import blackboard.db.DbUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's records, held in memory and seeded once, at first use, from the sample data file that the
 * system property standin.data names (by default stubs/learn-sample-data.json). reset() drops them, so that
 * the next use seeds them anew.
 */
public final class MemoryStore {

    private static MemoryStore instance;

    public final Map<Id, Course> courses = new LinkedHashMap<>();
    public final Map<Id, User> users = new LinkedHashMap<>();
    public final Map<String, IAdminObject.RowStatus> personRowStatus = new HashMap<>();
    public final Map<Id, CourseMembership> memberships = new LinkedHashMap<>();
    public final Map<Id, CourseToc> courseTocs = new LinkedHashMap<>();
    public final Map<Id, Content> contents = new LinkedHashMap<>();
    public final Map<Id, Lineitem> lineitems = new LinkedHashMap<>();
    public final Map<Id, Score> scores = new LinkedHashMap<>();
    public final Map<String, Set<String>> entitlementsByRole = new HashMap<>();
    public final Map<String, String> platform = new HashMap<>();
    private long nextKey = 1;

    public static synchronized MemoryStore get() {
        if (instance == null) {
            instance = new MemoryStore();
            instance.seed(new File(System.getProperty("standin.data", "stubs/learn-sample-data.json")));
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public synchronized Id newId(DataType dataType) {
        return new Id(dataType, nextKey++);
    }

    /** Gives the record an id when it has none, and stores it. */
    public <T extends BbObject> T store(Map<Id, T> table, T record, DataType dataType) {
        if (record.getId() == null) {
            record.setId(newId(dataType));
        }
        table.put(record.getId(), record);
        return record;
    }

    public static <T> T require(Map<Id, T> table, Id id) throws KeyNotFoundException {
        T record = id == null ? null : table.get(id);
        if (record == null) {
            throw new KeyNotFoundException("No record with id " + id);
        }
        return record;
    }

    private Id seededId(DataType dataType, JsonNode node, String field) {
        if (!node.hasNonNull(field)) {
            return null;
        }
        long key = node.get(field).asLong();
        nextKey = Math.max(nextKey, key + 1);
        return new Id(dataType, key);
    }

    private void seed(File file) {
        JsonNode data;
        try {
            data = new ObjectMapper().readTree(file);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the stand-in's sample data " + file, e);
        }
        data.get("platform").fields().forEachRemaining(f -> platform.put(f.getKey(), f.getValue().asText()));
        data.get("entitlements").fields().forEachRemaining(f -> {
            Set<String> held = new HashSet<>();
            f.getValue().forEach(e -> held.add(e.asText()));
            entitlementsByRole.put(f.getKey(), held);
        });
        for (JsonNode n : data.get("courses")) {
            Course course = new Course(seededId(Course.DATA_TYPE, n, "id"), n.get("batchUid").asText(), n.get("title").asText());
            courses.put(course.getId(), course);
        }
        for (JsonNode n : data.get("users")) {
            User user = new User(seededId(User.DATA_TYPE, n, "id"), n.get("userName").asText(), n.get("batchUid").asText(),
                                 n.get("givenName").asText(), n.get("familyName").asText(), n.get("email").asText(),
                                 n.get("available").asBoolean());
            users.put(user.getId(), user);
            personRowStatus.put(user.getBatchUid(), IAdminObject.RowStatus.valueOf(n.get("rowStatus").asText()));
        }
        for (JsonNode n : data.get("memberships")) {
            CourseMembership cm = new CourseMembership(seededId(Course.DATA_TYPE, n, "id"),
                                                       seededId(Course.DATA_TYPE, n, "course"),
                                                       seededId(User.DATA_TYPE, n, "user"),
                                                       CourseMembership.Role.valueOf(n.get("role").asText()),
                                                       n.get("available").asBoolean(),
                                                       DbUtil.stringToCalendar(n.get("enrolled").asText()));
            memberships.put(cm.getId(), cm);
        }
        for (JsonNode n : data.get("contents")) {
            Content content = new Content();
            content.setId(seededId(Content.DATA_TYPE, n, "id"));
            content.setCourseId(seededId(Course.DATA_TYPE, n, "course"));
            content.setParentId(seededId(Content.DATA_TYPE, n, "parent"));
            content.setTitle(n.get("title").asText());
            content.setContentHandler(n.get("handler").asText());
            content.setPosition(n.path("position").asInt());
            content.setIsAvailable(true);
            contents.put(content.getId(), content);
        }
        for (JsonNode n : data.get("courseTocs")) {
            CourseToc toc = new CourseToc(seededId(Course.DATA_TYPE, n, "id"), seededId(Course.DATA_TYPE, n, "course"),
                                          CourseToc.Target.valueOf(n.get("target").asText()),
                                          seededId(Content.DATA_TYPE, n, "content"));
            courseTocs.put(toc.getId(), toc);
        }
    }
}
