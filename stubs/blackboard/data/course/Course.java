/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.course;

import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

public class Course extends BbObject {

    public static final DataType DATA_TYPE = new DataType("Course");

    private final String batchUid;
    private final String title;

    public Course(Id id, String batchUid, String title) {
        setId(id);
        this.batchUid = batchUid;
        this.title = title;
    }

    public String getBatchUid() {
        return batchUid;
    }

    public String getTitle() {
        return title;
    }
}
