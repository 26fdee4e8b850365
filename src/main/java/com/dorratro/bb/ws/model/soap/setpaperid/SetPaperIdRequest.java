/*
 * Holds a setPaperId call's arguments as raw strings under the ns1:setPaperId element: the user,
 * course and column ids that locate a score, plus the paper's id and title.
 */
package com.dorratro.bb.ws.model.soap.setpaperid;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The setPaperId call's arguments; each property is bound to the element of the same name.
 */
@XmlRootElement(name = "ns1:setPaperId", namespace = "http://www.turntin.com/TiiBbWebService")
public class SetPaperIdRequest extends MethodRequest {

    private String userId;
    private String courseId;
    private String columnId;
    /**
     * The SOAP test expects a second call for the same user and column to overwrite the latest
     * attempt's paper id and title, keeping one attempt with status needing grading.
     */
    private String paperId;
    private String paperTitle;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }
}
