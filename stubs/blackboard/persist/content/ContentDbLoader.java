/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist.content;

import blackboard.base.BbList;
import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.MemoryStore;
import blackboard.persist.PersistenceException;

import java.util.Comparator;
import java.util.stream.Collectors;

public class ContentDbLoader {

    public static final class Default {
        public static ContentDbLoader getInstance() throws PersistenceException {
            return new ContentDbLoader();
        }
    }

    public Content loadById(Id id) throws PersistenceException {
        return MemoryStore.require(MemoryStore.get().contents, id);
    }

    /** The folder's items, by position. */
    public BbList<Content> loadChildren(Id parentId) throws PersistenceException {
        return MemoryStore.get().contents.values().stream().filter(c -> parentId.equals(c.getParentId()))
                                         .sorted(Comparator.comparingInt(Content::getPosition))
                                         .collect(Collectors.toCollection(BbList::new));
    }

    /** The item and everything under it. */
    public BbList<Content> loadListById(Id id) throws PersistenceException {
        BbList<Content> list = new BbList<>();
        list.add(loadById(id));
        for (Content child : loadChildren(id)) {
            list.addAll(loadListById(child.getId()));
        }
        return list;
    }
}
