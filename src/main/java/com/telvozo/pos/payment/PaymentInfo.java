package com.telvozo.pos.payment;

import com.telvozo.format.Formats;

/**
 * One payment entry of a ticket: the part applied to the ticket and the amount tendered.
 */
public abstract class PaymentInfo {

    private final String m_sName;
    private final double m_dTotal;
    /**
     * It differs from total when more is tendered than is applied to the ticket.
     */
    private final double m_dPaid;

    protected PaymentInfo(String name, double total, double paid) {
        m_sName = name;
        m_dTotal = total;
        m_dPaid = paid;
    }

    public String getName() {
        return m_sName;
    }

    /**
     * The amount tendered.
     */
    public double getPaid() {
        return m_dPaid;
    }

    public String printPaid() {
        // French currency: 12.5 gives 12,50 €.
        return Formats.CURRENCY.formatValue(getPaid());
    }
}
