package com.telvozo.pos.admin;

/**
 * A role that a user can be given. The role list shows its name.
 */
public class RoleInfo {

    private final String m_sID;
    private final String m_sName;

    public RoleInfo(String id, String name) {
        m_sID = id;
        m_sName = name;
    }

    public String getID() {
        return m_sID;
    }

    /**
     * A user's role holds the id, so compare getID and not this text.
     */
    @Override
    public String toString() {
        return m_sName;
    }
}
