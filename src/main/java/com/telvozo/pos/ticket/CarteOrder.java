package com.telvozo.pos.ticket;

import java.util.List;

/**
 * A carte (menu) of an order line with the products changed in it.
 */
public class CarteOrder {

    private final int m_iId;
    private final String m_sName;
    private final List<ProductOrder> m_aProducts;

    public CarteOrder(int id, String name, List<ProductOrder> products) {
        m_iId = id;
        m_sName = name;
        // The list is kept as given, not copied, so a caller's later changes show through
        // getListProducts.
        m_aProducts = products;
    }

    public int getId() {
        return m_iId;
    }

    public List<ProductOrder> getListProducts() {
        return m_aProducts;
    }
}
