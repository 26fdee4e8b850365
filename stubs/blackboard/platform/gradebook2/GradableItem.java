/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.gradebook2;

import blackboard.data.gradebook.Lineitem;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;

/** gradebook2's view of a gradebook column: it reads and writes the column's Lineitem record. */
public class GradableItem {

    public static final DataType DATA_TYPE = new DataType("GradableItem");

    private final Lineitem column;

    public GradableItem(Lineitem column) {
        this.column = column;
    }

    public Lineitem getLineitem() {
        return column;
    }

    public Id getId() {
        return column.getId();
    }

    public void setTitle(String title) {
        column.setName(title);
    }

    public void setDateModified(Calendar dateModified) {
        column.setDateModified(dateModified);
    }

    public void setPoints(double points) {
        column.setPointsPossible((float) points);
    }

    public void setAssessmentId(Id contentId) {
        column.setAssessmentId(contentId.toExternalString(), Lineitem.AssessmentLocation.EXTERNAL);
    }

    public void setVisibleToStudents(boolean visible) {
        column.setIsAvailable(visible);
    }

    public void setScorable(boolean scorable) {
        column.getOutcomeDefinition().setScorable(scorable);
    }
}
