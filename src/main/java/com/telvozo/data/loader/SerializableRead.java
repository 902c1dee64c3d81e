package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * An object that fills itself from the current row.
 */
public interface SerializableRead {

    /**
     * Reads the current row only; the caller moves the cursor.
     */
    public void readValues(DataRead dr) throws BasicException;
}
