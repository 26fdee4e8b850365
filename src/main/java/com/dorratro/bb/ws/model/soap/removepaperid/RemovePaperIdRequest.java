/*
 * Carries the user, course and column external ids of a removePaperId call as raw strings under
 * the ns1:removePaperId element; it has no grade or paper fields.
 */
package com.dorratro.bb.ws.model.soap.removepaperid;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The removePaperId call's arguments; each property is bound to the element of the same name.
 */
@XmlRootElement(name = "ns1:removePaperId", namespace = "http://www.turntin.com/TiiBbWebService")
public class RemovePaperIdRequest extends MethodRequest {

    /**
     * The same ids as an editGrade call; the SOAP test expects the call to delete the user's score
     * in that column.
     */
    private String userId;
    private String courseId;
    private String columnId;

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
}
