/*
 * Holds a product's int id, name, string tax category id and int category id, set once by the
 * constructor and read through getters; it is Serializable.
 */
package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * A product of the menu. Category -1 means none.
 */
public class ProductInfoExt implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int m_iID;
    private final String m_sName;
    /**
     * A string key, unlike the int product and category ids.
     */
    private final String m_sTaxCategoryID;
    private final int m_iCategoryid;

    public ProductInfoExt(int id, String name, String taxcategoryid, int categoryid) {
        m_iID = id;
        m_sName = name;
        m_sTaxCategoryID = taxcategoryid;
        m_iCategoryid = categoryid;
    }

    public int getID() {
        return m_iID;
    }

    public String getName() {
        return m_sName;
    }

    public String getTaxCategoryID() {
        return m_sTaxCategoryID;
    }

    public int getCategoryid() {
        return m_iCategoryid;
    }
}
