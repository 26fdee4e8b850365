/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.gradebook;

import blackboard.data.ValidationException;
import blackboard.data.gradebook.Score;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.Outcome;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

public class ScoreDbPersister {

    private static final DataType SCORE = new DataType("Score");

    public static final class Default {
        public static ScoreDbPersister getInstance() throws PersistenceException {
            return new ScoreDbPersister();
        }
    }

    /** Stores the score and gives it, its outcome and its attempts ids where they have none. */
    public void persist(Score score) throws PersistenceException, ValidationException {
        score.validate();
        MemoryStore store = MemoryStore.get();
        Outcome outcome = score.getOutcome();
        if (outcome.getId() == null) {
            outcome.setId(store.newId(SCORE));
        }
        for (int i = 0; i < outcome.getAttemptCount(); i++) {
            Attempt attempt = outcome.getAttempt(i);
            if (attempt.getId() == null) {
                attempt.setId(store.newId(SCORE));
            }
        }
        store.store(store.scores, score, SCORE);
    }

    public void deleteById(Id id) throws PersistenceException {
        MemoryStore.require(MemoryStore.get().scores, id);
        MemoryStore.get().scores.remove(id);
    }
}
