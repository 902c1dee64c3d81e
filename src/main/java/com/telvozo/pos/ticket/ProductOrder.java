/*
 * Pairs a product's id and name with two lists of strings, its ingredients and its options, for
 * one product of a carte.
 */
package com.telvozo.pos.ticket;

import java.util.List;

/**
 * A product of a carte with its removed ingredients and its added options.
 */
public class ProductOrder {

    private final int m_iId;
    private final String m_sName;
    private final List<String> m_aIngredients;
    private final List<String> m_aOptions;

    public ProductOrder(int id, String name, List<String> ingredients, List<String> options) {
        m_iId = id;
        m_sName = name;
        // The lists are kept by reference, not copied, so later changes by the caller show through
        // the getters.
        m_aIngredients = ingredients;
        m_aOptions = options;
    }

    public int getId() {
        return m_iId;
    }

    public List<String> getListIngredient() {
        return m_aIngredients;
    }

    public List<String> getListOptions() {
        return m_aOptions;
    }
}
