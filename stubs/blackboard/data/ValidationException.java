/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
