/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.content;

import blackboard.persist.DataType;

public class CourseDocument extends Content {

    public static final DataType DATA_TYPE = new DataType("CourseDocument");
}
