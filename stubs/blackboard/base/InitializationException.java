/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.base;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
