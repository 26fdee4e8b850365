package com.dorratro.blackboard;

/**
 * Codes of the Tii API calls that the integration makes.
 */
public final class TiiRequestDispatcher {

    /**
     * fid: list the submissions of an assignment.
     */
    public static final String FID_VIEW_INBOX = "10";

    /**
     * fcmd: answer with XML, without a logged-in session.
     */
    public static final String FCMD_NOT_LOGGED_IN = "2";

    /**
     * utp: the user acts as a student.
     */
    public static final String STUDENT = "1";

    /**
     * Constants only, and the private constructor stops instances. The values are posted as text
     * and signed exactly as written.
     */
    private TiiRequestDispatcher() {
    }
}
