/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

public class CourseDbLoader {

    public static final class Default {
        public static CourseDbLoader getInstance() throws PersistenceException {
            return new CourseDbLoader();
        }
    }

    public Course loadById(Id id) throws PersistenceException {
        return MemoryStore.require(MemoryStore.get().courses, id);
    }

    public Course loadByBatchUid(String batchUid) throws PersistenceException {
        return MemoryStore.get().courses.values().stream().filter(c -> c.getBatchUid().equals(batchUid)).findFirst()
                                        .orElseThrow(() -> new KeyNotFoundException("No course " + batchUid));
    }
}
