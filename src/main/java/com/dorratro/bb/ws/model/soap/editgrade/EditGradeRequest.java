/*
 * Carries the editGrade call's user, course and column external ids and the new grade as raw
 * strings under the ns1:editGrade element, with the prefix written into the root name.
 */
package com.dorratro.bb.ws.model.soap.editgrade;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The editGrade call's arguments; each property is bound to the element of the same name.
 */
@XmlRootElement(name = "ns1:editGrade", namespace = "http://www.turntin.com/TiiBbWebService")
public class EditGradeRequest extends MethodRequest {

    private String userId;
    private String courseId;
    private String columnId;
    /**
     * Text rather than a number; the SOAP tests send "88" and also the literal word "null", which
     * they expect to put the latest attempt back to needing grading.
     */
    private String grade;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
