/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.gradebook;

import blackboard.data.ValidationException;
import blackboard.data.gradebook.Lineitem;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

public class LineitemDbPersister {

    public void persist(Lineitem lineitem) throws PersistenceException, ValidationException {
        lineitem.validate();
        MemoryStore store = MemoryStore.get();
        store.store(store.lineitems, lineitem, Lineitem.LINEITEM_DATA_TYPE);
    }

    public void deleteById(Id id) throws PersistenceException {
        MemoryStore.require(MemoryStore.get().lineitems, id);
        MemoryStore.get().lineitems.remove(id);
    }
}
