/*
 * Loads one stored order in two queries over the shared Session. The first finds the ticket id
 * from the order number; the second reads that ticket's lines joined with their tax rows, and
 * TicketLineInfo decodes each row itself. The result is a TicketInfo holding the id, the number
 * and the lines in line id order.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data logic of the orders: tickets and their lines.
 */
public class DataLogicSales {

    private final Session m_s;

    public DataLogicSales(Session s) {
        m_s = s;
    }

    /**
     * Loads the stored order with this number, or null when there is none. Each line is read by
     * TicketLineInfo.readValues: columns 1 to 12 from the line, 13 to 20 its tax, 21 its
     * attributes.
     */
    public TicketInfo loadTicket(String numeroOrder) throws BasicException {
        List<Object> ids = m_s.query("SELECT id FROM tickets WHERE numero_order = ?", Session.param(numeroOrder), new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getString(1);
            }
        });
        // A number with no ticket gives null, so callers such as StartPOS.payOrder must test for
        // it.
        if (ids.isEmpty()) {
            return null;
        }
        // Only the first id returned is used when several tickets share the number.
        String id = (String) ids.get(0);

        List<TicketLineInfo> lines = new ArrayList<>();
        // The inner join drops any line whose taxid has no taxes row. The column order must match
        // the indices TicketLineInfo.readValues uses.
        for (Object o : m_s.query("SELECT L.id, L.ticket, L.product, L.units, L.price, L.menu, L.htamount, L.taxamount, "
                + "L.next, L.note, L.discount, L.sizeproduct, "
                + "T.id, T.name, T.category, T.custcategory, T.parentid, T.rate, T.ratecascade, T.rateorder, "
                + "L.attributes "
                + "FROM ticketlines L JOIN taxes T ON L.taxid = T.id WHERE L.ticket = ? ORDER BY L.id", Session.param(id), new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TicketLineInfo line = new TicketLineInfo();
                line.readValues(dr);
                return line;
            }
        })) {
            lines.add((TicketLineInfo) o);
        }
        // An order with no lines still gives a TicketInfo, with an empty line list.
        return new TicketInfo(id, numeroOrder, lines);
    }
}
