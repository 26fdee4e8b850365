/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist;

public class PersistenceRuntimeException extends RuntimeException {

    public PersistenceRuntimeException(String message) {
        super(message);
    }
}
