package com.telvozo.pos.printer;

import com.telvozo.pos.ticket.TicketInfo;

import javax.swing.JComponent;

/**
 * A customer display: two lines of text, and the order when the display can show it.
 */
public interface DeviceDisplay {

    public String getDisplayName();

    public String getDisplayDescription();

    public JComponent getDisplayComponent();

    public void writeVisor(int animation, String sLine1, String sLine2, TicketInfo order);

    public void writeVisor(String sLine1, String sLine2, TicketInfo order);

    /**
     * Clears what writeVisor last wrote; payOrder calls it after the payment dialog.
     */
    public void clearVisor();
}
