package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * One row of a query result. Columns are numbered from 1, and SQL NULL gives null.
 */
public interface DataRead {

    public String getString(int columnIndex) throws BasicException;

    /**
     * Boxed types, so that SQL NULL reads as null and not as zero or false.
     */
    public Integer getInt(int columnIndex) throws BasicException;

    public Double getDouble(int columnIndex) throws BasicException;

    public Boolean getBoolean(int columnIndex) throws BasicException;

    public byte[] getBytes(int columnIndex) throws BasicException;
}
