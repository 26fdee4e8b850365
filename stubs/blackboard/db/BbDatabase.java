/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.db;

import blackboard.persist.MemoryStore;

public class BbDatabase {

    public static BbDatabase getDefaultInstance() {
        return new BbDatabase();
    }

    public static String getDefaultInstanceName() {
        return MemoryStore.get().platform.get("databaseInstanceName");
    }

    public String getDatabaseType() {
        return MemoryStore.get().platform.get("databaseType");
    }
}
