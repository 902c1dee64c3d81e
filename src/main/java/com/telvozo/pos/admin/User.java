package com.telvozo.pos.admin;

/**
 * A person who works the till. Role holds the role's id; a null password means none.
 */
public class User {

    /**
     * Also the key of this user's permission rows.
     */
    private String m_sId;
    private String m_sName;
    /**
     * Written back exactly as it was read from apppassword.
     */
    private String m_sPassword;
    private String m_sRole;

    public User() {
    }

    public String getId() {
        return m_sId;
    }

    public void setId(String sId) {
        m_sId = sId;
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String sName) {
        m_sName = sName;
    }

    public String getPassword() {
        return m_sPassword;
    }

    public void setPassword(String sPassword) {
        m_sPassword = sPassword;
    }

    public String getRole() {
        return m_sRole;
    }

    public void setRole(String sRole) {
        m_sRole = sRole;
    }
}
