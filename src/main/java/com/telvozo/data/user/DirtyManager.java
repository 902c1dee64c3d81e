package com.telvozo.data.user;

/**
 * Remembers whether an edit form holds changes that are not saved yet.
 */
public class DirtyManager {

    private boolean m_bDirty;

    public DirtyManager() {
        // A new form starts with nothing to save.
        m_bDirty = false;
    }

    public void setDirty(boolean bValue) {
        m_bDirty = bValue;
    }
}
