/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.persistence;

public class PersistenceServiceFactory {

    public static PersistenceService getInstance() {
        return new PersistenceService();
    }
}
