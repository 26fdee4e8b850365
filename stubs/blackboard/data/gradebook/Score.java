/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.gradebook;

import blackboard.data.BbObject;
import blackboard.data.ValidationException;
import blackboard.data.gradebook.impl.Outcome;
import blackboard.persist.Id;

import java.util.Calendar;

/** A member's score on a gradebook column, with its outcome and attempts. */
public class Score extends BbObject {

    private final Outcome outcome = new Outcome();
    private Id courseMembershipId;
    private Id lineitemId;
    private String grade;
    private Calendar dateChanged;
    private Calendar dateAdded;

    public Id getCourseMembershipId() {
        return courseMembershipId;
    }

    public void setCourseMembershipId(Id courseMembershipId) {
        this.courseMembershipId = courseMembershipId;
    }

    public Id getLineitemId() {
        return lineitemId;
    }

    public void setLineitemId(Id lineitemId) {
        this.lineitemId = lineitemId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public void setDateChanged() {
        setDateChanged(Calendar.getInstance());
    }

    public void setDateChanged(Calendar dateChanged) {
        this.dateChanged = dateChanged;
    }

    public void setDateAdded(Calendar dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** A score needs a course membership and a column. */
    public void validate() throws ValidationException {
        if (courseMembershipId == null || lineitemId == null) {
            throw new ValidationException("A score needs a course membership and a gradebook column.");
        }
    }
}
