/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.navigation;

import blackboard.data.BbObject;
import blackboard.persist.Id;

/** A course menu entry; its content id is Id.UNSET_ID when it targets no content. */
public class CourseToc extends BbObject {

    public enum Target { CONTENT, APPLICATION, URL }

    private final Id courseId;
    private final Target targetType;
    private final Id contentId;

    public CourseToc(Id id, Id courseId, Target targetType, Id contentId) {
        setId(id);
        this.courseId = courseId;
        this.targetType = targetType;
        this.contentId = contentId == null ? Id.UNSET_ID : contentId;
    }

    public Id getCourseId() {
        return courseId;
    }

    public Target getTargetType() {
        return targetType;
    }

    public Id getContentId() {
        return contentId;
    }
}
