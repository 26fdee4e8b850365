/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist;

public class PersistenceException extends Exception {

    public PersistenceException(String message) {
        super(message);
    }
}
