/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.content;

import blackboard.data.ValidationException;
import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

public class ContentDbPersister {

    public static final class Default {
        public static ContentDbPersister getInstance() throws PersistenceException {
            return new ContentDbPersister();
        }
    }

    public void persist(Content content) throws PersistenceException, ValidationException {
        if (content.getTitle() == null || content.getCourseId() == null) {
            throw new ValidationException("A content item needs a title and a course.");
        }
        MemoryStore store = MemoryStore.get();
        store.store(store.contents, content, Content.DATA_TYPE);
    }

    public void deleteById(Id id) throws PersistenceException {
        MemoryStore.require(MemoryStore.get().contents, id);
        MemoryStore.get().contents.remove(id);
    }
}
