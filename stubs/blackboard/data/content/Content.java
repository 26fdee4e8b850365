/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.content;

import blackboard.base.FormattedText;
import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;

/** A content item: a folder or a document, under its parent. */
public class Content extends BbObject {

    /**
     * Unlike the platform's Content, which also has getEndDate and getIsAvailable, this stub has
     * no getter for the end date or availability, so values set through those setters cannot be
     * read back.
     */
    public static final DataType DATA_TYPE = new DataType("Content");

    private Id courseId;
    private Id parentId;
    private String title;
    private String contentHandler;
    private FormattedText body;
    private Calendar startDate;
    private Calendar endDate;
    private int position;
    private boolean available;

    public Id getCourseId() {
        return courseId;
    }

    public void setCourseId(Id courseId) {
        this.courseId = courseId;
    }

    public Id getParentId() {
        return parentId;
    }

    public void setParentId(Id parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(String contentHandler) {
        this.contentHandler = contentHandler;
    }

    public FormattedText getBody() {
        return body;
    }

    public void setBody(FormattedText body) {
        this.body = body;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIsAvailable(boolean available) {
        this.available = available;
    }
}
