package com.dorratro.bb.ws.model.soap.getusersincoursewithuserinfo;

import com.dorratro.bb.ws.model.soap.common.MethodRequest;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The getUsersInCourseWithUserInfo call's arguments; each property is bound to the element of the same name.
 */
@XmlRootElement(name = "ns1:getUsersInCourseWithUserInfo", namespace = "http://www.turntin.com/TiiBbWebService")
public class GetUsersInCourseRequest extends MethodRequest {

    private String courseId;
    /**
     * A role name such as "STUDENT". The reply lists only available members in that role, keyed by
     * user name.
     */
    private String role;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
