/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.course;

import blackboard.data.BbObject;
import blackboard.persist.Id;

import java.util.Calendar;

public class CourseMembership extends BbObject {

    public enum Role {
        INSTRUCTOR(true), TEACHING_ASSISTANT(true), COURSE_BUILDER(false), GRADER(false), STUDENT(false), GUEST(false);

        private final boolean actsAsInstructor;

        Role(boolean actsAsInstructor) {
            this.actsAsInstructor = actsAsInstructor;
        }

        public boolean actsAsInstructor() {
            return actsAsInstructor;
        }

        public String toFieldName() {
            return name();
        }

        /** The role with that field name, or null when there is none. */
        public static Role fromFieldName(String fieldName, Class<Role> type) {
            for (Role role : values()) {
                if (role.toFieldName().equals(fieldName)) {
                    return role;
                }
            }
            return null;
        }
    }

    private final Id courseId;
    private final Id userId;
    private final Role role;
    private final boolean available;
    private final Calendar enrollmentDate;

    /**
     * Every field is fixed by this constructor and the stub has no setters, whereas the platform's
     * CourseMembership can be built empty and filled in through setters.
     */
    public CourseMembership(Id id, Id courseId, Id userId, Role role, boolean available, Calendar enrollmentDate) {
        setId(id);
        this.courseId = courseId;
        this.userId = userId;
        this.role = role;
        this.available = available;
        this.enrollmentDate = enrollmentDate;
    }

    public Id getCourseId() {
        return courseId;
    }

    public Id getUserId() {
        return userId;
    }

    public Role getRole() {
        return role;
    }

    public boolean getIsAvailable() {
        return available;
    }

    public Calendar getEnrollmentDate() {
        return enrollmentDate;
    }
}
