package com.telvozo.pos.admin;

/**
 * A right given to a user, such as opening the cash drawer.
 */
public class Permission {

    private final String m_sId;
    private final String m_sName;

    /**
     * name may be null: permissions read back from the store carry only the id.
     */
    public Permission(String id, String name) {
        m_sId = id;
        m_sName = name;
    }

    public String getId() {
        return m_sId;
    }
}
