/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform;

public class BbServiceException extends Exception {

    public BbServiceException(String message) {
        super(message);
    }
}
