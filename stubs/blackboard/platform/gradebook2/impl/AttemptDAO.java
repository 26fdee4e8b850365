/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.gradebook2.impl;

import blackboard.data.gradebook.Score;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.IAttempt;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceRuntimeException;

public class AttemptDAO {

    public static AttemptDAO get() {
        return new AttemptDAO();
    }

    public void setAttemptToNeedsGrading(Id attemptId) {
        for (Score score : MemoryStore.get().scores.values()) {
            for (int i = 0; i < score.getOutcome().getAttemptCount(); i++) {
                Attempt attempt = score.getOutcome().getAttempt(i);
                if (attemptId.equals(attempt.getId())) {
                    attempt.setStatus(IAttempt.Status.NEEDS_GRADING);
                    return;
                }
            }
        }
        throw new PersistenceRuntimeException("No attempt " + attemptId);
    }
}
