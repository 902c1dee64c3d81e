package com.telvozo.pos.ticket;

/**
 * A supplement added to a product of a carte (menu) on an order line, with how many were asked.
 */
public class OptionItemOrder extends ItemOrderInfo {

    /**
     * The subclass has its own value, read separately from the parent's.
     */
    private static final long serialVersionUID = 1L;

    private final int m_iNumberOption;

    public OptionItemOrder(int idCarte, String nameCarte, int idProduct, String nameProduct, String nameSupplement, int numberOption) {
        super(idCarte, nameCarte, idProduct, nameProduct, nameSupplement);
        // The count is not checked, so zero or a negative number is kept as given.
        m_iNumberOption = numberOption;
    }

    public int getNumberOption() {
        return m_iNumberOption;
    }
}
