/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.persistence;

import blackboard.persist.BbPersistenceManager;

public class PersistenceService {

    public BbPersistenceManager getDbPersistenceManager() {
        return new BbPersistenceManager();
    }
}
