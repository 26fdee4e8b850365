/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.gradebook;

import blackboard.base.BbList;
import blackboard.data.gradebook.Lineitem;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

import java.util.function.Predicate;
import java.util.stream.Collectors;

public class LineitemDbLoader {

    public static final class Default {
        public static LineitemDbLoader getInstance() throws PersistenceException {
            return new LineitemDbLoader();
        }
    }

    public Lineitem loadById(Id id) throws PersistenceException {
        return MemoryStore.require(MemoryStore.get().lineitems, id);
    }

    private BbList<Lineitem> select(Predicate<Lineitem> filter) {
        return MemoryStore.get().lineitems.values().stream().filter(filter).collect(Collectors.toCollection(BbList::new));
    }

    public BbList<Lineitem> loadByCourseId(Id courseId) throws PersistenceException {
        return select(l -> courseId.equals(l.getCourseId()));
    }

    public BbList<Lineitem> loadByCourseIdAndLineitemName(Id courseId, String name) throws PersistenceException {
        return select(l -> courseId.equals(l.getCourseId()) && name.equals(l.getName()));
    }
}
