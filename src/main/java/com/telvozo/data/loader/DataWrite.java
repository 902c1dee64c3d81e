package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * The parameters of an SQL text. Parameters are numbered from 1, and null writes SQL NULL.
 */
public interface DataWrite {

    public void setString(int paramIndex, String sValue) throws BasicException;

    /**
     * Boxed, so that a null writes SQL NULL and is not forced to zero.
     */
    public void setInt(int paramIndex, Integer iValue) throws BasicException;

    public void setDouble(int paramIndex, Double dValue) throws BasicException;

    public void setBytes(int paramIndex, byte[] value) throws BasicException;
}
