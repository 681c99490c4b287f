/*
 * An exception that carries an integer status next to its message, readable through the public
 * status field.
 */
package com.dorsario.component.bean;

/**
 * A request the server answered with an error: {@link #status} is its ErrorCode and the message is
 * its Message.
 */
public class TaskException extends Exception {

    public final int status;

    public TaskException(int status, String message) {
        super(message);
        this.status = status;
    }
}
