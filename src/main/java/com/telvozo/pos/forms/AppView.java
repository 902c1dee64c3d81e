package com.telvozo.pos.forms;

/**
 * The running program as the panels and dialogs see it.
 */
public interface AppView {

    /**
     * One instance per class name, made on the first call.
     */
    public Object getBean(String className);
}
