package com.dorratro.blackboard;

import java.io.Serializable;

/**
 * One entry of a submission's student_responses list. Its content is not read by the integration, so no
 * fields are mapped and unknown elements are ignored.
 */
public final class StudentResponse implements Serializable {
}
