/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.gradebook;

import blackboard.data.gradebook.Score;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

public class ScoreDbLoader {

    public static final class Default {
        public static ScoreDbLoader getInstance() throws PersistenceException {
            return new ScoreDbLoader();
        }
    }

    public Score loadByCourseMembershipIdAndLineitemId(Id courseMembershipId, Id lineitemId) throws PersistenceException {
        return MemoryStore.get().scores.values().stream()
                          .filter(s -> courseMembershipId.equals(s.getCourseMembershipId()) && lineitemId.equals(s.getLineitemId()))
                          .findFirst()
                          .orElseThrow(() -> new KeyNotFoundException("No score of " + courseMembershipId + " on " + lineitemId));
    }
}
