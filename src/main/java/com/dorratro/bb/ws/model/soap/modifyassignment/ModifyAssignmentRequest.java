/*
 * Holds a modifyAssignment call's arguments as unchecked strings under the ns1:modifyAssignment
 * element. It has the same assignment fields as the createAssignment request, but names an
 * existing item and column instead of a folder, so a caller passes the ids that createAssignment
 * answered.
 */
package com.dorratro.bb.ws.model.soap.modifyassignment;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The modifyAssignment call's arguments; each property is bound to the element of the same name.
 */
@XmlRootElement(name = "ns1:modifyAssignment", namespace = "http://www.turntin.com/TiiBbWebService")
public class ModifyAssignmentRequest extends MethodRequest {

    /**
     * contentId and gradebookColId take the assignment_id and column_id values from a
     * createAssignment reply; the SOAP test expects the reply to keep the same column_id.
     */
    private String contentId;
    private String gradebookColId;
    private String courseId;
    private String title;
    private String instructions;
    /**
     * Text in either date form; the test sends an end date with a time and reads back its month
     * and hour from the column's due date.
     */
    private String startDate;
    private String endDate;
    /**
     * The tests expect a point value that does not parse to leave the column's earlier points
     * unchanged, and a hide flag of "1" to make the column unavailable.
     */
    private String pointValue;
    private String hideGradeFromStudents;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getGradebookColId() {
        return gradebookColId;
    }

    public void setGradebookColId(String gradebookColId) {
        this.gradebookColId = gradebookColId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getHideGradeFromStudents() {
        return hideGradeFromStudents;
    }

    public void setHideGradeFromStudents(String hideGradeFromStudents) {
        this.hideGradeFromStudents = hideGradeFromStudents;
    }
}
