/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.navigation;

import blackboard.base.BbList;
import blackboard.data.navigation.CourseToc;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

import java.util.stream.Collectors;

public class CourseTocDbLoader {

    public BbList<CourseToc> loadByCourseId(Id courseId) throws PersistenceException {
        return MemoryStore.get().courseTocs.values().stream().filter(t -> t.getCourseId().equals(courseId))
                                           .collect(Collectors.toCollection(BbList::new));
    }
}
