/*
 * Holds the arguments of a createAssignment SOAP call as plain strings, one per element inside the
 * ns1:createAssignment body element, whose root name keeps its ns1 prefix literally next to the
 * service namespace. Nothing here checks or converts a value, so dates, point values and flags
 * stay exactly as the caller wrote them.
 */
package com.dorratro.bb.ws.model.soap.createassignment;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The createAssignment call's arguments; each property is bound to the element of the same name.
 */
@XmlRootElement(name = "ns1:createAssignment", namespace = "http://www.turntin.com/TiiBbWebService")
public class CreateAssignmentRequest extends MethodRequest {

    /**
     * External ids in the "_1_1" form; in the SOAP tests the folder "_20_1" is where the new
     * content item is placed.
     */
    private String courseId;
    private String folderId;
    private String title;
    private String instructions;
    /**
     * Kept as text; the SOAP tests send a start date with a time ("yyyy-MM-dd HH:mm:ss") and a
     * date-only end date ("yyyy-MM-dd").
     */
    private String startDate;
    private String endDate;
    /**
     * Text such as "100"; the tests expect "lots" to give a 0-point column, and the hide flag to
     * be "0" or "1".
     */
    private String pointValue;
    private String hideGradeFromStudents;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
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
