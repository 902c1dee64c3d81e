package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * A supplement added to a product of a carte (menu) on an order line, with how many were asked.
 */
public class OptionItemOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int m_iIdCarte;
    private final String m_sNameCarte;
    private final int m_iIdProduct;
    private final String m_sNameProduct;
    private final String m_sNameSupplement;
    private final int m_iNumberOption;

    public OptionItemOrder(int idCarte, String nameCarte, int idProduct, String nameProduct, String nameSupplement, int numberOption) {
        m_iIdCarte = idCarte;
        m_sNameCarte = nameCarte;
        m_iIdProduct = idProduct;
        m_sNameProduct = nameProduct;
        m_sNameSupplement = nameSupplement;
        m_iNumberOption = numberOption;
    }

    public int getIdCarte() {
        return m_iIdCarte;
    }

    public String getNameCarte() {
        return m_sNameCarte;
    }

    public int getIdProduct() {
        return m_iIdProduct;
    }

    public String getNameProduct() {
        return m_sNameProduct;
    }

    public String getNameSupplement() {
        return m_sNameSupplement;
    }

    public int getNumberOption() {
        return m_iNumberOption;
    }
}
