/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.context;

public class ContextManager {

    /**
     * Does nothing here; the platform's releaseContext releases the current request context.
     */
    public void releaseContext() {
    }
}
