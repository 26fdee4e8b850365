/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist;

import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.content.ContentDbPersister;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;
import blackboard.persist.gradebook.ScoreDbLoader;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.persist.navigation.CourseTocDbLoader;

public class BbPersistenceManager {

    public Id generateId(DataType dataType, String externalId) throws PersistenceException {
        return Id.generateId(dataType, externalId);
    }

    /**
     * Only these four names give a loader here, and CourseDbLoader is not one of them, so any
     * other name throws PersistenceException in this stub; the platform's manager also serves
     * CourseDbLoader and its other loaders.
     */
    public Object getLoader(String name) throws PersistenceException {
        switch (name) {
            case "ContentDbLoader":
                return new ContentDbLoader();
            case "CourseTocDbLoader":
                return new CourseTocDbLoader();
            case "LineitemDbLoader":
                return new LineitemDbLoader();
            case "ScoreDbLoader":
                return new ScoreDbLoader();
            default:
                throw new PersistenceException("No loader " + name);
        }
    }

    public Object getPersister(String name) throws PersistenceException {
        switch (name) {
            case "ContentDbPersister":
                return new ContentDbPersister();
            case "LineitemDbPersister":
                return new LineitemDbPersister();
            case "ScoreDbPersister":
                return new ScoreDbPersister();
            default:
                throw new PersistenceException("No persister " + name);
        }
    }
}
