package com.telvozo.pos.printer;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The receipt printer (ESC/POS). It is the device file named by the setting machine.printer, for
 * example /dev/usb/lp0; a plain file there receives the same bytes.
 */
public class PrinterHelper {

    private static final Logger logger = Logger.getLogger(PrinterHelper.class.getName());

    /**
     * ESC @ resets the printer, so settings from an earlier job do not carry over.
     */
    private static final byte[] INIT = {0x1B, 0x40};
    // ESC t 19: code page PC858, which holds the accents and the euro sign.
    private static final byte[] CODE_PAGE = {0x1B, 0x74, 19};
    /**
     * Four line feeds move the last text past the cutter before GS V 1, a partial cut.
     */
    private static final byte[] CUT = {0x0A, 0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01};
    // ESC p 0: pulse on the drawer-kick pin 2.
    private static final byte[] OPEN_DRAWER = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
    /**
     * Must match CODE_PAGE: IBM00858 is Java's name for PC858.
     */
    private static final Charset CHARSET = Charset.forName("IBM00858");
    /**
     * Characters per printed line; every row is laid out to this width.
     */
    private static final int WIDTH = 42;
    private static final String RULE = new String(new char[WIDTH]).replace('\0', '-');

    private final String m_sPrinter;

    public PrinterHelper() {
        m_sPrinter = System.getProperty("machine.printer", "");
    }

    /**
     * Prints the order number, a row per line (quantity, name, value), the total and, when not
     * empty, the text, then cuts the paper.
     */
    public void printCaisseTickets(String numeroOrder, TicketInfo ticket, String text) {
        StringBuilder receipt = new StringBuilder();
        receipt.append("Commande n° ").append(numeroOrder).append('\n');
        receipt.append(RULE).append('\n');
        for (TicketLineInfo line : ticket.getLines()) {
            String value = Formats.DOUBLE.formatValue(line.getValue());
            String name = line.printMultiply() + " x " + line.getProductName();
            // Room for the name is the width less the value and one space. With 12,50 (5
            // characters), 42 - 5 - 1 leaves 36.
            int room = WIDTH - value.length() - 1;
            // Long names are cut and never wrapped, so each line prints as one row.
            if (name.length() > room) {
                name = name.substring(0, room);
            }
            // The name is left-aligned and padded to room, then comes a space and the value:
            // exactly 42 characters.
            receipt.append(String.format("%-" + room + "s %s", name, value)).append('\n');
        }
        receipt.append(RULE).append('\n');
        // Two halves of 21 characters: TOTAL on the left and the total right-aligned.
        receipt.append(String.format("%-" + (WIDTH / 2) + "s%" + (WIDTH / 2) + "s", "TOTAL", ticket.printTotal())).append('\n');
        if (text != null && !text.isEmpty()) {
            receipt.append(text).append('\n');
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(INIT, 0, INIT.length);
        // The code page is set before the text, so the accents and € print correctly.
        bytes.write(CODE_PAGE, 0, CODE_PAGE.length);
        // Characters that PC858 cannot hold are replaced rather than thrown.
        byte[] body = receipt.toString().getBytes(CHARSET);
        bytes.write(body, 0, body.length);
        bytes.write(CUT, 0, CUT.length);
        send(bytes.toByteArray());
    }

    public void openCashDrawer() {
        send(OPEN_DRAWER);
    }

    private void send(byte[] data) {
        if (m_sPrinter.isEmpty()) {
            logger.log(Level.WARNING, "Aucune imprimante : machine.printer n'est pas réglé.");
            return;
        }
        // Append mode, so a plain file collects every receipt instead of keeping only the last.
        try (OutputStream out = new FileOutputStream(m_sPrinter, true)) {
            out.write(data);
        } catch (IOException e) {
            // Printer failures are only logged; the caller never sees them.
            logger.log(Level.WARNING, "Imprimante inaccessible : " + m_sPrinter, e);
        }
    }
}
