package com.telvozo.pos.payment;

import static com.telvozo.TestSupport.TAX;
import static com.telvozo.TestSupport.buttonWithIcon;
import static com.telvozo.TestSupport.buttonWithText;
import static com.telvozo.TestSupport.click;
import static com.telvozo.TestSupport.find;
import static com.telvozo.TestSupport.onEdt;
import static com.telvozo.TestSupport.shows;
import static com.telvozo.TestSupport.waitForWindow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestSupport;
import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.printer.screen.DeviceDisplayWindow;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.ComponentOrientation;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class PaymentTest {

    private static Session session;
    private static StartPOS app;

    @BeforeClass
    public static void setUp() throws Exception {
        session = TestSupport.newDatabase();
        // 10.00 before tax at 25 %: 12.50 to pay.
        TestSupport.storeOrder(session, "t42", "42", new TicketLineInfo("Pizza", "cat", 1.0, 10.0, TAX));
        app = onEdt(() -> new StartPOS(session, null));
    }

    private static String cur(double value) {
        return Formats.CURRENCY.formatValue(value);
    }

    @Test
    public void storedOrderIsPaidInCashWithChangeToGiveBack() throws Exception {
        CompletableFuture<Boolean> paid = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                paid.complete(app.payOrder("42"));
            } catch (Exception e) {
                paid.completeExceptionally(e);
            }
        });
        JPaymentDialog dialog = waitForWindow(JPaymentDialog.class, d -> true);
        assertTrue(onEdt(() -> shows(dialog, "Total : " + cur(12.5))));

        click(buttonWithText(dialog, cur(20)));
        assertTrue(onEdt(() -> shows(dialog, "A rendre : " + cur(7.5))));
        click(buttonWithText(dialog, "A rendre : " + cur(7.5)));
        assertTrue(paid.get());
    }

    private JPaymentDialog openDialog() throws Exception {
        TicketInfo ticket = new DataLogicSales(session).loadTicket("42");
        return onEdt(() -> {
            JPaymentDialog dialog = new JPaymentDialog(new JFrame(), false, ComponentOrientation.LEFT_TO_RIGHT);
            dialog.init(app);
            dialog.showDialog(ticket);
            return dialog;
        });
    }

    @Test
    public void deletedEntryPutsItsAmountBackAndCardPrefillsWhatIsDue() throws Exception {
        JPaymentDialog dialog = openDialog();
        onEdt(() -> {
            dialog.addPayment(20.0);
            return null;
        });
        assertTrue(onEdt(() -> shows(dialog, "A rendre : " + cur(7.5))));

        click(buttonWithIcon(dialog, "iconDelete.png"));
        assertTrue(onEdt(() -> shows(dialog, "Reste à payer : " + cur(12.5))));
        assertTrue(dialog.getSelectedPayments().isEmpty());
        assertNull(buttonWithIcon(dialog, "iconDelete.png"));

        click(buttonWithIcon(dialog, "ccard.png"));
        click(buttonWithIcon(dialog, "btnplus.png"));
        assertTrue(onEdt(() -> shows(dialog, "Terminer")));
        assertEquals("CB", dialog.getSelectedPayments().get(0).getName());
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    public void decimalPartPaymentsSettleTheTotalExactly() throws Exception {
        JPaymentDialog dialog = openDialog();
        onEdt(() -> {
            dialog.addPayment(12.2);
            dialog.addPayment(0.3);
            return null;
        });
        assertTrue(onEdt(() -> shows(dialog, "Terminer")));
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    public void dialogShownForANewTicketStartsWithNoEntries() throws Exception {
        JPaymentDialog dialog = openDialog();
        TicketInfo ticket = new DataLogicSales(session).loadTicket("42");
        onEdt(() -> {
            dialog.addPayment(20.0);
            dialog.showDialog(ticket);
            return null;
        });
        assertTrue(onEdt(() -> shows(dialog, "Reste à payer : " + cur(12.5))));
        assertFalse(onEdt(() -> shows(dialog, "A rendre : " + cur(7.5))));
        assertNull(buttonWithIcon(dialog, "iconDelete.png"));
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    public void ticketRestoCoveringTheTotalOffersACreditNote() throws Exception {
        JPaymentDialog resto = openDialog();
        click(buttonWithIcon(resto, "ticketResto.png"));
        click(buttonWithText(resto, cur(20)));
        assertTrue(onEdt(() -> shows(resto, "Imprimer Avoir : " + cur(7.5))));

        // Ticket resto short of the total, then cash: change, not a credit note.
        JPaymentDialog mixed = openDialog();
        click(buttonWithIcon(mixed, "ticketResto.png"));
        click(buttonWithText(mixed, cur(10)));
        click(buttonWithIcon(mixed, "cash.png"));
        click(buttonWithText(mixed, cur(5)));
        assertTrue(onEdt(() -> shows(mixed, "A rendre : " + cur(2.5))));
        onEdt(() -> {
            resto.dispose();
            mixed.dispose();
            return null;
        });
    }

    @Test
    public void customerDisplayListsTheOrderThenEmpties() throws Exception {
        TicketInfo ticket = TestSupport.storeOrder(session, "t7", "7",
                new TicketLineInfo("Pizza", "cat", 2.0, 10.0, TAX), new TicketLineInfo("Café", "cat", 1.5, 2.0, TAX));
        AppLocal.photos.clear();
        DeviceDisplayWindow display = onEdt(() -> new DeviceDisplayWindow());
        onEdt(() -> {
            display.writeVisor("Commande 7", ticket.printTotal(), new DataLogicSales(session).loadTicket("7"));
            return null;
        });
        assertTrue(onEdt(() -> shows(display, "2  x Pizza")));
        assertTrue(onEdt(() -> shows(display, "1,50  x Café")));
        assertTrue(onEdt(() -> shows(display, "20,00")));
        assertTrue(onEdt(() -> shows(display, cur(28.75))));

        onEdt(() -> {
            display.clearVisor();
            return null;
        });
        assertFalse(onEdt(() -> shows(display, "2  x Pizza")));
        assertNull(onEdt(() -> find(display, JLabel.class, l -> l.getText() != null && l.getText().contains("Pizza"))));
        assertTrue(onEdt(() -> shows(display, cur(0))));
        onEdt(() -> {
            display.dispose();
            return null;
        });
    }

    @Test
    public void customerDisplayPassesOverAFileThatIsNoImage() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File photos = new File(home, "images/photosDisplay");
        assertTrue(photos.mkdirs());
        Files.write(new File(photos, "notes.txt").toPath(), "pas une image".getBytes("UTF-8"));
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        // A list of its own: the slideshow's timer goes on reading it after the test.
        AppLocal.photos = new ArrayList<>(Arrays.asList(new PhotoDispaly("notes.txt")));
        try {
            DeviceDisplayWindow display = onEdt(() -> new DeviceDisplayWindow());
            assertTrue(display.isShowing());
            onEdt(() -> {
                display.dispose();
                return null;
            });
        } finally {
            System.setProperty("user.home", userHome);
            AppLocal.photos = new ArrayList<>();
        }
    }

    @Test
    public void receiptAndDrawerCommandReachThePrinterFile() throws Exception {
        File printer = File.createTempFile("printer", ".bin");
        printer.deleteOnExit();
        System.setProperty("machine.printer", printer.getPath());
        TicketInfo ticket = new DataLogicSales(session).loadTicket("42");

        new PrinterHelper().printCaisseTickets("42", ticket, "Merci");
        String receipt = new String(Files.readAllBytes(printer.toPath()), Charset.forName("IBM00858"));
        assertTrue(receipt.startsWith("\u001b@"));
        assertTrue(receipt.contains("Commande n° 42"));
        assertTrue(receipt.matches("(?s).*\n1 x Pizza +10,00\n.*"));
        assertTrue(receipt.contains(cur(12.5).replace('\u202f', '?')));
        assertTrue(receipt.contains("Merci"));
        assertTrue(receipt.endsWith("\u001dV\u0001"));

        long before = printer.length();
        new PrinterHelper().openCashDrawer();
        byte[] bytes = Files.readAllBytes(printer.toPath());
        assertArrayEquals(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA}, Arrays.copyOfRange(bytes, (int) before, bytes.length));
    }
}
