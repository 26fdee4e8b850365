/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.gradebook.impl;

import blackboard.data.BbObject;
import blackboard.persist.Id;

import java.util.Calendar;

public class Attempt extends BbObject implements IAttempt {

    private Status status;
    private String linkRefId;
    private String studentComments;
    private Id outcomeId;
    private Calendar attemptedDate;
    private Calendar dateCreated;
    private Calendar dateModified;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getLinkRefId() {
        return linkRefId;
    }

    public void setLinkRefId(String linkRefId) {
        this.linkRefId = linkRefId;
    }

    public String getStudentComments() {
        return studentComments;
    }

    public void setStudentComments(String studentComments) {
        this.studentComments = studentComments;
    }

    public void setOutcomeId(Id outcomeId) {
        this.outcomeId = outcomeId;
    }

    public void setAttemptedDate(Calendar attemptedDate) {
        this.attemptedDate = attemptedDate;
    }

    public void setDateCreated(Calendar dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Calendar dateModified) {
        this.dateModified = dateModified;
    }
}
