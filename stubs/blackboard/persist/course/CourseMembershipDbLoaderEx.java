/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.course;

import blackboard.base.BbList;
import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

public class CourseMembershipDbLoaderEx extends CourseMembershipDbLoader {

    public static final class Default {
        public static CourseMembershipDbLoader getInstance() throws PersistenceException {
            return new CourseMembershipDbLoaderEx();
        }
    }

    /** The course's memberships whose role acts as instructor. */
    public BbList<CourseMembership> loadByCourseIdAndInstructorFlag(Id courseId) throws PersistenceException {
        return select(cm -> cm.getCourseId().equals(courseId) && cm.getRole().actsAsInstructor());
    }
}
