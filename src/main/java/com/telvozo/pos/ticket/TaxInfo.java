/*
 * Holds one tax row: string ids for the tax, its category, customer category and parent, its name,
 * a rate, a cascade flag and an order, all set once by the constructor.
 */
package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * A tax as stored in the taxes table, one field per column.
 */
public class TaxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_sId;
    private final String m_sName;
    private final String m_sTaxCategoryID;
    private final String m_sTaxCustCategoryID;
    private final String m_sParentID;
    private final double m_dRate;
    private final Boolean m_bCascade;
    private final Integer m_iTaxOrder;

    public TaxInfo(String id, String name, String taxcategoryid, String taxcustcategoryid, String parentid, Double rate, Boolean cascade, Integer taxorder) {
        m_sId = id;
        m_sName = name;
        m_sTaxCategoryID = taxcategoryid;
        m_sTaxCustCategoryID = taxcustcategoryid;
        m_sParentID = parentid;
        // The boxed rate is unboxed here, so a null rate throws NullPointerException; cascade and
        // taxorder stay boxed and may be null.
        m_dRate = rate;
        m_bCascade = cascade;
        m_iTaxOrder = taxorder;
    }

    public String getId() {
        return m_sId;
    }

    public double getRate() {
        return m_dRate;
    }
}
