package com.dorratro.blackboard;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tii API's reply to a list submissions call: a return code (below 100 on success), its message and one
 * object element per submission.
 */
@JacksonXmlRootElement(localName = "returndata")
public class ListSubmissionsResponse {

    private int rcode;
    private String rmessage;
    /**
     * The object elements sit directly under returndata, with no wrapper, and each becomes one
     * list entry. With no object elements the list stays empty, not null.
     */
    @JacksonXmlProperty(localName = "object")
    @JacksonXmlElementWrapper(useWrapping = false)
    private List<TiiSubmission> submissions = new ArrayList<>();

    public int getRcode() {
        return rcode;
    }

    public String getRmessage() {
        return rmessage;
    }

    public List<TiiSubmission> getSubmissions() {
        return submissions;
    }
}
