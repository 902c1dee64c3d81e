/*
 * Holds an id and a money total, with an optional name that the row reader never fills; the name
 * is set only through setM_sName. getSerializerRead builds instances from two-column rows, id then
 * total, and printTotal formats the total as currency.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;

import java.io.Serializable;

public class UserCaisseInfo implements Serializable {
    private static final long serialVersionUID = 7537578737839L;

    private String m_sId;
    private String m_sName;
    private Double total;

    /**
     * m_sName stays null until setM_sName is called.
     */
    public UserCaisseInfo(String id,  Double total) {
        this.m_sId = id;
        this.total = total;
    }


    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    public Double getTotal() {
        return total;
    }

    public void setM_sId(String m_sId) {
        this.m_sId = m_sId;
    }

    public void setM_sName(String m_sName) {
        this.m_sName = m_sName;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    /**
     * Formats the boxed total as currency; a null total comes from the constructor or setTotal
     * only.
     */
    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

    public static SerializerRead getSerializerRead() {
        // Reads column 1 as the id and column 2 as the total; the name is left null.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new UserCaisseInfo(
                        dr.getString(1),
                        dr.getDouble(2)
                );
            }

        };
    }

    @Override
    public String toString() {
        return "UserCaisseInfo{" +
                "m_sId=" + m_sId +
                ", m_sName=" + m_sName +
                ", total=" + total +
                '}';
    }
}
