/*
 * Checked exception that carries a message and, optionally, an underlying exception as its cause.
 */
package com.dorratro.blackboard.exceptions;

public class TiiListSubmissionsException extends Exception {

    public TiiListSubmissionsException(String message) {
        super(message);
    }

    public TiiListSubmissionsException(String message, Exception ex) { super(message, ex); }

}
