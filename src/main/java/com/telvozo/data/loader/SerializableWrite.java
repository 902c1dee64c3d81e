package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * An object that writes itself as the parameters of an SQL text.
 */
public interface SerializableWrite {

    /**
     * Must set every ? of the text, numbered from 1.
     */
    public void writeValues(DataWrite dp) throws BasicException;
}
