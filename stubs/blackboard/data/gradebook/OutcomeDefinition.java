/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.gradebook;

public class OutcomeDefinition {

    private boolean scorable;

    public boolean isScorable() {
        return scorable;
    }

    public void setScorable(boolean scorable) {
        this.scorable = scorable;
    }
}
