package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Builds one object from the current row.
 */
public interface SerializerRead {

    /**
     * Called once per row; it must not move the cursor itself.
     */
    public Object readValues(DataRead dr) throws BasicException;
}
