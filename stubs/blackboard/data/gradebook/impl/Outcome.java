/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.gradebook.impl;

import blackboard.data.BbObject;

import java.util.ArrayList;
import java.util.List;

/** A score's attempts, oldest first. */
public class Outcome extends BbObject {

    private final List<Attempt> attempts = new ArrayList<>();

    public int getAttemptCount() {
        return attempts.size();
    }

    public Attempt getAttempt(int index) {
        return attempts.get(index);
    }

    public Attempt createAttempt() {
        return new Attempt();
    }

    /** Replaces the attempt at that index, or adds it when the index is the count. */
    public void setAttempt(int index, Attempt attempt) {
        if (index == attempts.size()) {
            attempts.add(attempt);
        } else {
            attempts.set(index, attempt);
        }
    }
}
