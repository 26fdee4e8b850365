/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.admin.persist.user;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.user.Person;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

public class PersonLoader {

    public static final class Default {
        public static PersonLoader getInstance() throws PersistenceException {
            return new PersonLoader();
        }
    }

    public Person load(String batchUid) throws PersistenceException {
        IAdminObject.RowStatus rowStatus = MemoryStore.get().personRowStatus.get(batchUid);
        if (rowStatus == null) {
            throw new KeyNotFoundException("No person " + batchUid);
        }
        return new Person(rowStatus);
    }
}
