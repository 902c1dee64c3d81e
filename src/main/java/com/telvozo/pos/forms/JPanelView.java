package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import javax.swing.JComponent;

/**
 * A screen shown in the main window.
 */
public interface JPanelView {

    public String getTitle();

    /**
     * StartPOS calls this before it adds getComponent; a failure ends the start.
     */
    public void activate() throws BasicException;

    public boolean deactivate();

    public JComponent getComponent();
}
