package com.telvozo.pos.forms;

/**
 * A bean that cannot be made or initialised.
 */
public class BeanFactoryException extends RuntimeException {

    /**
     * Unchecked, so AppView.getBean can throw it without declaring it.
     */
    public BeanFactoryException(String msg) {
        super(msg);
    }

    public BeanFactoryException(Throwable cause) {
        super(cause);
    }

    public BeanFactoryException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
