package com.telvozo.pos.forms;

/**
 * A bean that needs the program before use. AppView.getBean calls init once, then hands out
 * getBean().
 */
public interface BeanFactoryApp {

    public void init(AppView app) throws BeanFactoryException;

    /**
     * Its result, not the factory, is what AppView.getBean hands out and caches.
     */
    public Object getBean();
}
