/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.course;

import blackboard.base.BbList;
import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CourseMembershipDbLoader {

    public static class Default {
        public static CourseMembershipDbLoader getInstance() throws PersistenceException {
            return new CourseMembershipDbLoader();
        }
    }

    protected BbList<CourseMembership> select(Predicate<CourseMembership> filter) {
        return MemoryStore.get().memberships.values().stream().filter(filter)
                          .collect(Collectors.toCollection(BbList::new));
    }

    public CourseMembership loadByCourseAndUserId(Id courseId, Id userId) throws PersistenceException {
        return select(cm -> cm.getCourseId().equals(courseId) && cm.getUserId().equals(userId)).stream().findFirst()
                .orElseThrow(() -> new KeyNotFoundException("No membership of user " + userId + " in course " + courseId));
    }

    public BbList<CourseMembership> loadByCourseId(Id courseId) throws PersistenceException {
        return select(cm -> cm.getCourseId().equals(courseId));
    }

    public BbList<CourseMembership> loadByCourseIdAndRole(Id courseId, CourseMembership.Role role) throws PersistenceException {
        return select(cm -> cm.getCourseId().equals(courseId) && cm.getRole() == role);
    }
}
