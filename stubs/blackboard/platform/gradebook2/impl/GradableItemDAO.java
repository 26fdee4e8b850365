/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.MemoryStore;
import blackboard.platform.gradebook2.GradableItem;

public class GradableItemDAO {

    public static GradableItemDAO get() {
        return new GradableItemDAO();
    }

    public GradableItem loadById(Id id) throws KeyNotFoundException {
        return new GradableItem(MemoryStore.require(MemoryStore.get().lineitems, id));
    }

    public void persist(GradableItem item) {
        MemoryStore.get().lineitems.put(item.getId(), item.getLineitem());
    }
}
