package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

import java.util.List;

/**
 * A stored order: its id, its order number and its lines.
 */
public class TicketInfo {

    private final String m_sId;
    private final String m_sNumeroOrder;
    private final List<TicketLineInfo> m_aLines;

    /**
     * Each line is attached to this ticket's id.
     */
    public TicketInfo(String id, String numeroOrder, List<TicketLineInfo> lines) {
        m_sId = id;
        m_sNumeroOrder = numeroOrder;
        m_aLines = lines;
        // This changes the caller's lines; a line given to two tickets keeps the later id.
        for (TicketLineInfo line : lines) {
            line.setTicket(id);
        }
    }

    public List<TicketLineInfo> getLines() {
        return m_aLines;
    }

    public String getNumero_order() {
        return m_sNumeroOrder;
    }

    /**
     * Sum over the lines of value plus tax.
     */
    public double getTotal() {
        double dTotal = 0.0;
        for (TicketLineInfo line : m_aLines) {
            // Nothing is rounded here: a line with value 10.0 and tax 2.5 adds 12.5. Rounding
            // happens only in printTotal.
            dTotal += line.getValue() + line.getTax();
        }
        return dTotal;
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }
}
