package com.telvozo.basic;

/**
 * Checked exception of the program: data access and panel activation report their failures
 * through it.
 */
public class BasicException extends Exception {

    public BasicException(String msg) {
        super(msg);
    }

    /**
     * The message becomes the cause's toString(), and that is the text the error dialogs show.
     */
    public BasicException(Throwable cause) {
        super(cause);
    }

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
