/*
 * Holds one submission's metadata as a Serializable bean that Jackson XML binds to an element
 * named object, with each getter giving the element name, such as userid, title or score. Getters
 * marked with a bare @JsonInclude use its default of always including the property, so those
 * elements are written even when null. The three status strings default to "0" and the integer
 * scores to 0, so values never set still serialize as zeros. After the fields are populated,
 * isGradable reads them to decide whether the submission can take a grade.
 */
package com.dorratro.blackboard;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;
import java.util.List;

/**
 * This will be the full submission object with all the meta-data therein
 */
@JacksonXmlRootElement(localName = "object")
public final class TiiSubmission implements Serializable {

    private String turnitinUserId;
    private String externalUserId;
    private String firstName;
    private String lastName;
    private String paperTitle;
    private String objectID;
    private String dateSubmitted;
    /**
     * Primitive ints, so a score that is never set reads as 0 rather than null.
     */
    private int similarityScore;
    private int overlap;
    private int webOverlap;
    private int publicationOverlap;
    private int studentPaperOverlap;
    private String grade;
    /**
     * Status flags are kept as strings of digits, not booleans, and start at "0".
     */
    private String gradeMarkStatus = "0";
    private String markupExists = "0";
    private List<StudentResponse> studentResponses;
    /**
     * A value of "1" makes isGradable return false; the "0" default keeps an unset flag gradable.
     */
    private String anonymousFlag = "0";

    @JacksonXmlProperty(localName = "userid")
    @JsonInclude
    public String getTurnitinUserId() {
        return turnitinUserId;
    }

    public void setTurnitinUserId(String turnitinUserId) {
        this.turnitinUserId = turnitinUserId;
    }

    @JacksonXmlProperty(localName = "external_user_id")
    @JsonInclude
    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    @JacksonXmlProperty(localName = "firstname")
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JacksonXmlProperty(localName = "lastname")
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JacksonXmlProperty(localName = "title")
    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    /**
     * With no localName, the element name is derived from the getter.
     */
    @JacksonXmlProperty()
    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    @JacksonXmlProperty(localName = "date_submitted")
    public String getDateSubmitted() {
        return dateSubmitted;
    }

    public void setDateSubmitted(String dateSubmitted) {
        this.dateSubmitted = dateSubmitted;
    }

    @JacksonXmlProperty()
    @JsonInclude
    public int getSimilarityScore() {
        return similarityScore;
    }

    public void setSimilarityScore(int similarityScore) {
        this.similarityScore = similarityScore;
    }

    @JacksonXmlProperty()
    @JsonInclude
    public int getOverlap() {
        return overlap;
    }

    public void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    @JacksonXmlProperty(localName = "web_overlap")
    @JsonInclude
    public int getWebOverlap() {
        return webOverlap;
    }

    public void setWebOverlap(int webOverlap) {
        this.webOverlap = webOverlap;
    }

    @JacksonXmlProperty(localName = "publication_overlap")
    @JsonInclude
    public int getPublicationOverlap() {
        return publicationOverlap;
    }

    public void setPublicationOverlap(int publicationOverlap) {
        this.publicationOverlap = publicationOverlap;
    }

    @JacksonXmlProperty(localName = "student_paper_overlap")
    @JsonInclude
    public int getStudentPaperOverlap() {
        return studentPaperOverlap;
    }

    public void setStudentPaperOverlap(int studentPaperOverlap) {
        this.studentPaperOverlap = studentPaperOverlap;
    }

    /**
     * The grade is written under the element score, which is separate from similarityScore.
     */
    @JacksonXmlProperty(localName = "score")
    @JsonInclude
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JacksonXmlProperty()
    public String getGradeMarkStatus() {
        return gradeMarkStatus;
    }

    public void setGradeMarkStatus(String gradeMarkStatus) {
        this.gradeMarkStatus = gradeMarkStatus;
    }

    @JacksonXmlProperty(localName = "markup_exists")
    public String getMarkupExists() {
        return markupExists;
    }

    public void setMarkupExists(String markupExists) {
        this.markupExists = markupExists;
    }

    @JacksonXmlProperty(localName = "student_responses")
    public List<StudentResponse> getStudentResponses() {
        return studentResponses;
    }

    public void setStudentResponses(List<StudentResponse> studentResponses) {
        this.studentResponses = studentResponses;
    }

    /**
     * Unlike the other properties, this element name keeps its camel-case spelling.
     */
    @JacksonXmlProperty(localName = "anonymousFlag")
    @JsonInclude
    public String getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(String anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    /**
     * Returns false when the external user id is empty or "-1", when objectID is "0", or when
     * anonymousFlag is "1", and true otherwise. externalUserId and objectID must be set before the
     * call, because methods are invoked on them directly. Example: externalUserId "42", objectID
     * "7" and flag "0" give true; the same values with flag "1" give false.
     */
    public boolean isGradable() {
        if (getExternalUserId().isEmpty() || getExternalUserId().equals("-1")) {
            return false;
        }
        if (getObjectID().equals("0")) {
            return false;
        }
        return !getAnonymousFlag().equals("1");
    }
}
