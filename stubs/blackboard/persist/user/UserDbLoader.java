/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.user;

import blackboard.base.BbList;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

import java.util.stream.Collectors;

public class UserDbLoader {

    public static final class Default {
        public static UserDbLoader getInstance() throws PersistenceException {
            return new UserDbLoader();
        }
    }

    public User loadById(Id id) throws PersistenceException {
        return MemoryStore.require(MemoryStore.get().users, id);
    }

    public User loadByBatchUid(String batchUid) throws PersistenceException {
        return MemoryStore.get().users.values().stream().filter(u -> u.getBatchUid().equals(batchUid)).findFirst()
                                      .orElseThrow(() -> new KeyNotFoundException("No user " + batchUid));
    }

    /** The users who hold a membership in the course. */
    public BbList<User> loadByCourseId(Id courseId) throws PersistenceException {
        MemoryStore store = MemoryStore.get();
        return store.memberships.values().stream().filter(cm -> cm.getCourseId().equals(courseId))
                                .map(cm -> store.users.get(cm.getUserId())).filter(u -> u != null)
                                .collect(Collectors.toCollection(BbList::new));
    }
}
