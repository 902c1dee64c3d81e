/*
 * Runs a modal checkout dialog that splits one ticket's total across several part payments, each
 * made in one of five modes, and tracks what is still due. A caller calls init with the AppView,
 * then showDialog with the ticket. showDialog resets the state, shows the dialog and returns
 * acceptedT once setVisible returns. The cashier picks a mode, which sets typePayment, and enters
 * an amount on the keypad or with a fixed amount button. addPayment records a PaymentInfo entry
 * and lowers remaining, and each row's delete button reverses one entry. The finish button copies
 * accepted into acceptedT and disposes the dialog, after which getSelectedPayments returns the
 * recorded entries.
 */
package com.telvozo.pos.payment;

import com.telvozo.format.Formats;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JPaymentDialog extends javax.swing.JDialog implements JPaymentNotifier {

    /**
     * Entries recorded for the current ticket, in the order they were added. showDialog replaces
     * it with a new list, so a reference obtained earlier keeps the previous ticket's entries.
     * loadPayment draws one row per element.
     */
    private List<PaymentInfo> m_aPaymentInfo;

    /**
     * Becomes true when remaining reaches zero or below, and false again while money is still due.
     * addPayment and the row delete buttons set it; only the finish button reads it.
     */
    private boolean accepted;
    /**
     * Value that showDialog returns. It is cleared at the start of showDialog and set only by the
     * finish button, so closing the window by its frame leaves it false.
     */
    private boolean acceptedT;
    private AppView app;

    /**
     * Ticket total, shown in the header and compared with the "Ticket Resto" sum to choose between
     * the credit note and change captions.
     */
    private double m_dTotal;

    private CustomerInfoExt customerext;
    private DataLogicSystem dlSystem;

    private DataLogicSales dlSales;
    private TicketInfo m_oTicket;

    private double render;
    /**
     * Amount still due, rounded to the cent after every change. A negative value is the surplus
     * tendered, shown as its absolute value on the finish button.
     */
    private double remaining;
    /**
     * Mode key that addPayment switches on: "cash", "cb", "ticketresto", "free" or "cheque". The
     * mode buttons and initBorder set it.
     */
    private String typePayment;
    private Map<String, JPaymentInterface> payments = new HashMap<>();
    private String m_sTransactionID;
    /**
     * Static, so one value is shared by every instance of the dialog rather than held per dialog;
     * the two accessors below are the only code here that touches it.
     */
    private static PaymentInfo returnPayment = null;

    
    public static PaymentInfo getReturnPayment() {
        return returnPayment;
    }

    public static void setReturnPayment(PaymentInfo returnPayment) {
        JPaymentDialog.returnPayment = returnPayment;
    }

    /*
     * Creates new form JPaymentDialog
     */
    public JPaymentDialog(java.awt.Frame parent, boolean modal, ComponentOrientation o) {
        // With modal true, the setVisible call in showDialog blocks the caller until the dialog is
        // disposed.
        super(parent, modal);

        // Must run first, because it creates every component that the following lines label,
        // orient or colour.
        initComponents();
        // labels of the fixed amount buttons
        price5.setText(Formats.CURRENCY.formatValue(5));
        price10.setText(Formats.CURRENCY.formatValue(10));
        price20.setText(Formats.CURRENCY.formatValue(20));
        price50.setText(Formats.CURRENCY.formatValue(50));
        price100.setText(Formats.CURRENCY.formatValue(100));
        price200.setText(Formats.CURRENCY.formatValue(200));
        // Applied after all children exist, so the orientation reaches the whole component tree.
        applyComponentOrientation(o);

        // Starts in cash mode, with the cash tile highlighted and the amount cleared.
        initBorder();
    }

    /*
     * Creates new form JPaymentDialog
     */
    protected JPaymentDialog(java.awt.Dialog parent, boolean modal, ComponentOrientation o) {

        // Unlike the Frame constructor, this one neither labels the fixed amount buttons nor calls
        // initBorder, so those buttons have no text and typePayment starts null until a mode tile
        // is pressed.
        super(parent, modal);
        initComponents();
        applyComponentOrientation(o);
    }

    /**
     * Must be called before the dialog is used with data. Both beans are looked up by their fully
     * qualified class name and cast to the matching type.
     */
    public void init(AppView app) {
        this.app = app;
        dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
    }

    /**
     * Returns the live list itself, not a copy. It is meaningful after showDialog has returned
     * true.
     */
    public List<PaymentInfo> getSelectedPayments() {
        return m_aPaymentInfo;
    }

    /**
     * Prepares the dialog for one ticket and shows it. For a modal dialog, the return comes only
     * after the dialog is disposed, by the finish button or the window close. The result is true
     * only when the finish button closed it.
     */
    public boolean showDialog(TicketInfo ticket) {

        // A fresh list, cleared flags, emptied rows and the amount due back in jPanelValider keep
        // entries from a previous ticket from leaking into this one. typePayment is not reset here.
        m_aPaymentInfo = new ArrayList<>();
        // Runs with the fresh empty list, so it removes the rows drawn for the previous ticket.
        loadPayment();
        accepted = false;
        acceptedT = false;
        m_dTotal = ticket.getTotal();
        // Nothing is paid yet, so the amount due equals the ticket total; a total of 23.40 shows
        // "Reste à payer" with 23.40.
        remaining = m_dTotal;
        // BorderLayout keeps only one component in CENTER, so the panel is emptied and only the
        // label is added back, which hides the finish button.
        jPanelValider.removeAll();
        jPanelValider.add(labelRemaining, BorderLayout.CENTER);
        jbtnTerminer.setVisible(false);
        labelRemaining.setVisible(true);
        // revalidate and repaint are needed after changing the children of a container that may
        // already be shown.
        jPanelValider.revalidate();
        jPanelValider.repaint();
        labelRemaining.setText("Reste à payer : " + Formats.CURRENCY.formatValue(remaining));
        // Kept for the print button, which prints this ticket.
        m_oTicket = ticket;

        m_jPayTotal.setText("Total : " + Formats.CURRENCY.formatValue(m_dTotal));

        // Centres using the current size, which initComponents fixes at 834 by 497. On a 1920 by
        // 1080 screen this gives x = 543 and y = 291, replacing the position set by
        // setLocationRelativeTo.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension thisDim = getSize();
        int x = (screenDim.width - thisDim.width) / 2;
        int y = (screenDim.height - thisDim.height) / 2;
        setLocation(x, y);
        // Blocks here while the modal dialog is open; all payment entry happens in event handlers
        // during this call.
        setVisible(true);
        // Read after the dialog has closed, so it reflects the finish button or stays false if the
        // window was closed another way.
        return acceptedT;

    }

    /**
     * Rebuilds every payment row from m_aPaymentInfo on each call instead of patching the display.
     * addPayment, the delete buttons and showDialog all call it after changing the list.
     */
    public void loadPayment() {
        // Clears the old rows first; without this, each rebuild would append a second copy of
        // every row.
        jpanelPayments.removeAll();
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            JPanel panelPayment = new JPanel();
            JPanel panelDelete = new JPanel();
            JPanel panelPaymentDelete = new JPanel();
            JButton btnDelete = new JButton();
            // The icon is loaded from the classpath for each row; getResource returns null if the
            // image is absent.
            btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/iconDelete.png")));
            btnDelete.setBackground(new java.awt.Color(240, 240, 240));
            btnDelete.setFocusPainted(false);
            btnDelete.setBorderPainted(false);
            btnDelete.setRequestFocusEnabled(false);

            // Each listener captures the entry of its own row, so a click deletes that specific
            // entry and then recomputes the state of the finish area.
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Adds the entry's getPaid() back to the amount still due before the entry is
                    // removed, rounded to the cent as in addPayment.
                    remaining = Math.round((remaining + paymentInfo.getPaid()) * 100) / 100.0;
                    // List.remove(Object) removes the first element equal to the captured entry,
                    // so only one entry goes even if several are equal.
                    m_aPaymentInfo.remove(paymentInfo);
                    // Rebuilds the rows from inside the clicked row's own listener; the clicked
                    // row's panel is discarded and replaced by new rows.
                    loadPayment();
                    // Clear the entered amount
                    price.setText("");
                    // After the deletion money is still due, so the panel goes back to the "Reste
                    // à payer" label and the dialog can no longer be finished.
                    if (remaining > 0) {
                        jPanelValider.removeAll();
                        jPanelValider.add(labelRemaining, BorderLayout.CENTER);
                        jbtnTerminer.setVisible(false);
                        labelRemaining.setVisible(true);
                        jPanelValider.revalidate();
                        jPanelValider.repaint();
                        labelRemaining.setText("Reste à payer : " + Formats.CURRENCY.formatValue(remaining));
                        accepted = false;
                    } else if (remaining < 0) {
                        // Stays -1 for the change caption and becomes 1 for the credit note
                        // caption.
                        int printAvoir = -1;
                        // Inside this loop, paymentInfo is the iterated entry, not the deleted
                        // one. The same credit-note rule as in addPayment: the "Ticket Resto"
                        // entries together cover the ticket total.
                        double totalAvoir = 0.0;
                        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
                            if ("Ticket Resto".equals(paymentInfo.getName())) {
                                totalAvoir += paymentInfo.getPaid();
                            }
                        }
                        // For example, with a total of 15 and "Ticket Resto" entries whose
                        // getPaid() values sum to 20, the test holds and the button offers a
                        // credit note for the surplus instead of change.
                        if (totalAvoir >= m_dTotal) {
                            printAvoir = 1;
                        }
                        jPanelValider.removeAll();
                        jPanelValider.add(jbtnTerminer, BorderLayout.CENTER);
                        jbtnTerminer.setVisible(true);
                        labelRemaining.setVisible(false);
                        jPanelValider.revalidate();
                        jPanelValider.repaint();
                        if (printAvoir == 1) {
                            jbtnTerminer.setText("Imprimer Avoir : "
                                    + Formats.CURRENCY.formatValue(Math.abs(remaining)));
                        } else {
                            jbtnTerminer.setText("A rendre : "
                                    + Formats.CURRENCY.formatValue(Math.abs(remaining)));
                        }
                        // A surplus still counts as fully paid, so the finish button may close the
                        // dialog with a true result.
                        accepted = true;
                    } else {
                        // Here remaining is exactly 0 after rounding, so the button offers plain
                        // completion with no amount shown.
                        jPanelValider.removeAll();
                        jPanelValider.add(jbtnTerminer, BorderLayout.CENTER);
                        jbtnTerminer.setVisible(true);
                        labelRemaining.setVisible(false);
                        jPanelValider.revalidate();
                        jPanelValider.repaint();
                        jbtnTerminer.setText("Terminer");

                        accepted = true;
                    }
                }

            });

            // Fixes the delete cell at 40 by 30 at the row's line end, leaving the rest of the
            // 300-wide row to the name and amount.
            panelDelete.setLayout(new BorderLayout());
            panelDelete.setPreferredSize(new Dimension(40, 30));
            panelDelete.add(btnDelete, BorderLayout.CENTER);

            // GridLayout with default arguments gives a single row with one equal-width column per
            // child, so the name and printPaid() text each take half.
            panelPayment.setLayout(new GridLayout());
            JLabel labelPayment = new JLabel();
            JLabel labelTotal = new JLabel();
            labelPayment.setText(paymentInfo.getName());
            labelTotal.setText(paymentInfo.printPaid());
            panelPayment.add(labelPayment);
            panelPayment.add(labelTotal);

            panelPaymentDelete.setLayout(new BorderLayout());
            // A 300 by 30 preferred size; in the 320-wide column this places one row per line in
            // jpanelPayments' default FlowLayout.
            panelPaymentDelete.setPreferredSize(new Dimension(300,30));
            panelPaymentDelete.add(panelDelete, BorderLayout.LINE_END);
            panelPaymentDelete.add(panelPayment, BorderLayout.CENTER);

            jpanelPayments.add(panelPaymentDelete);
        }
        // The rows changed under a possibly visible container, so it must lay out and paint again.
        jpanelPayments.revalidate();
        jpanelPayments.repaint();
    }

    /**
     * jPanel6 holds the print button, the drawer button and the total label, so hiding it hides
     * all three.
     */
    protected void setHeaderVisible(boolean value) {

        jPanel6.setVisible(value);
    }

    /**
     * Walks up the parent chain to the nearest Frame or Dialog; JFrame and JDialog qualify as
     * subclasses. A panel inside a JFrame returns that JFrame after one or more getParent steps.
     * When the chain ends without one, the null parent yields a new JFrame that is never shown.
     */
    protected static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Records a part payment of the currently selected mode for the tendered amount dPaid.
     * Nothing happens once the ticket is already settled, meaning remaining is zero or below. Each
     * entry's first argument is the part applied to the ticket, capped at what is still due, and
     * its last argument is the full amount tendered.
     */
    public void addPayment(double dPaid) {
        // A settled ticket, with remaining at 0 or a surplus, ignores further amounts, so the
        // fixed buttons and the add button then do nothing.
        if (remaining > 0) {
            // Add payment
            PaymentInfo payment = null;
            switch (typePayment) {
                case "cash":
                    // Tendered covers the rest; with 12.50 due and 20 tendered, the entry is
                    // (12.50, 20). With 5 tendered against 12.50, the else branch records (5, 5).
                    if (dPaid - remaining >= 0) {
                        payment = new PaymentInfoCash_original(remaining, dPaid);
                    } else {
                        payment = new PaymentInfoCash_original(dPaid, dPaid);
                    }
                    break;
                case "ticketresto":
                    if (dPaid - remaining >= 0) {
                        payment = new PaymentInfoTicket(remaining, dPaid);
                    } else {
                        payment = new PaymentInfoTicket(dPaid, dPaid);
                    }
                    break;
                case "free":
                    if (dPaid - remaining >= 0) {
                        payment = new PaymentInfoFree(remaining, dPaid);
                    } else {
                        payment = new PaymentInfoFree(dPaid, dPaid);
                    }
                    break;
                // Cheque and card share the same entry class, told apart only by the "cheque" or
                // "CB" string passed in the middle.
                case "cheque":
                    if (dPaid - remaining >= 0) {
                        payment = new PaymentInfoTicket_1(remaining, "cheque", dPaid);
                    } else {
                        payment = new PaymentInfoTicket_1(dPaid, "cheque", dPaid);
                    }
                    break;
                case "cb":                    
                    if (dPaid - remaining >= 0) {
                        payment = new PaymentInfoTicket_1(remaining, "CB", dPaid);
                    } else {
                        payment = new PaymentInfoTicket_1(dPaid, "CB", dPaid);
                    }
                    break;
            }
            // payment stays null only when typePayment matches no case; then no row is added.
            if (payment != null) {
                m_aPaymentInfo.add(payment);
            }
            // The rows depend only on the list, so redrawing them before remaining is updated
            // shows the correct content.
            loadPayment();
            // Clear the entered amount
            price.setText("");
            // The full tendered amount is subtracted, not the capped part. For example, 12.50 - 20
            // = -7.50, which the button below shows as 7.50 to hand back. Rounding to the cent
            // drops the floating residue of decimal amounts, so 12.20 then 0.30 settle 12.50.
            remaining = Math.round((remaining - dPaid) * 100) / 100.0;
            // Money is still due: show the new amount in the label and block finishing.
            if (remaining > 0) {
                jPanelValider.removeAll();
                jPanelValider.add(labelRemaining, BorderLayout.CENTER);
                jbtnTerminer.setVisible(false);
                labelRemaining.setVisible(true);
                jPanelValider.revalidate();
                jPanelValider.repaint();

                labelRemaining.setText("Reste à payer : " + Formats.CURRENCY.formatValue(remaining));

                accepted = false;
            } else if (remaining < 0) {
                // Same rule as the delete handler: the credit note caption is chosen only when the
                // "Ticket Resto" entries' getPaid() values together reach the ticket total.
                int printAvoir = -1;
                double totalAvoir = 0.0;
                for (PaymentInfo paymentInfo : m_aPaymentInfo) {
                    if ("Ticket Resto".equals(paymentInfo.getName())) {
                        totalAvoir += paymentInfo.getPaid();
                    }
                }
                if (totalAvoir >= m_dTotal) {
                    printAvoir = 1;
                }
                jPanelValider.removeAll();
                jPanelValider.add(jbtnTerminer, BorderLayout.CENTER);
                jbtnTerminer.setVisible(true);
                labelRemaining.setVisible(false);
                jPanelValider.revalidate();
                jPanelValider.repaint();
                if (printAvoir == 1) {
                    jbtnTerminer.setText("Imprimer Avoir : "
                            + Formats.CURRENCY.formatValue(Math.abs(remaining)));
                } else {
                    jbtnTerminer.setText("A rendre : "
                            + Formats.CURRENCY.formatValue(Math.abs(remaining)));
                }

                // A surplus counts as paid, so finishing returns true.
                accepted = true;
            } else {
                // Exactly settled, for example 12.20 followed by 0.30 on a 12.50 ticket after
                // rounding, so the button simply reads "Terminer".
                jPanelValider.removeAll();
                jPanelValider.add(jbtnTerminer, BorderLayout.CENTER);
                jbtnTerminer.setVisible(true);
                labelRemaining.setVisible(false);
                jPanelValider.revalidate();
                jPanelValider.repaint();
                jbtnTerminer.setText("Terminer");
                accepted = true;
            }
        }
    }

    /**
     * Puts the mode selection in its default state: cash selected, its tile shaded as selected and
     * the others white. It has the same effect as pressing the cash tile.
     */
    public void initBorder() {
        typePayment = "cash";
        btnCach.setBackground(new java.awt.Color(162, 222, 208));
        btnCB.setBackground(new java.awt.Color(255, 255, 255));
        btnTicketResto.setBackground(new java.awt.Color(255, 255, 255));
        btnFree.setBackground(new java.awt.Color(255, 255, 255));
        btnCheque.setBackground(new java.awt.Color(255, 255, 255));
        price.setText("");
    }

    public void setTransactionID(String tID) {
        // Only stored here; no method in this class reads m_sTransactionID.
        m_sTransactionID = tID;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jprint = new javax.swing.JButton();
        jOpenDrawer = new javax.swing.JButton();
        m_jPayTotal = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jpanelPayments = new javax.swing.JPanel();
        jPanelValider = new javax.swing.JPanel();
        jbtnTerminer = new javax.swing.JButton();
        labelRemaining = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jbtn9 = new javax.swing.JButton();
        jbtn8 = new javax.swing.JButton();
        jbtn7 = new javax.swing.JButton();
        jbtn4 = new javax.swing.JButton();
        jbtn5 = new javax.swing.JButton();
        jbtn6 = new javax.swing.JButton();
        jbtn3 = new javax.swing.JButton();
        jbtn2 = new javax.swing.JButton();
        jbtn1 = new javax.swing.JButton();
        jbtn0 = new javax.swing.JButton();
        jbtnback = new javax.swing.JButton();
        price = new javax.swing.JLabel();
        jbtnPoint = new javax.swing.JButton();
        m_jButtonAdd = new javax.swing.JButton();
        price5 = new javax.swing.JButton();
        price10 = new javax.swing.JButton();
        price100 = new javax.swing.JButton();
        price50 = new javax.swing.JButton();
        price20 = new javax.swing.JButton();
        price200 = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        btnCach = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        btnCB = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        btnTicketResto = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        btnFree = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        btnCheque = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();

        // Closing the window by its frame disposes it without running the finish handler, so
        // acceptedT keeps the false set in showDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title comes from the localized string resources under the key "payment.title".
        setTitle(AppLocal.getIntString("payment.title"));
        setResizable(false);

        // The header row is 45 high: jPanel1 with the caption fills the centre and jPanel6 with
        // the buttons and the total sits at its line end.
        jPanel4.setPreferredSize(new java.awt.Dimension(320, 45));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel6.setBackground(new java.awt.Color(30, 139, 195));
        jPanel6.setPreferredSize(new java.awt.Dimension(320, 45));
        // The right-aligned flow with no vertical gap keeps the print button, the drawer button
        // and the total flush with the header's trailing edge.
        jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jprint.setBackground(new java.awt.Color(30, 139, 195));
        jprint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/printer.png"))); // NOI18N
        jprint.setBorderPainted(false);
        jprint.setFocusPainted(false);
        jprint.setOpaque(false);
        jprint.setPreferredSize(new java.awt.Dimension(50, 45));
        jprint.setRequestFocusEnabled(false);
        // Printing is available at any time while the dialog is open, before or after the ticket
        // is settled.
        jprint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jprintActionPerformed(evt);
            }
        });
        jPanel6.add(jprint);

        jOpenDrawer.setBackground(new java.awt.Color(30, 139, 195));
        jOpenDrawer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/drawerMenu.png"))); // NOI18N
        jOpenDrawer.setBorderPainted(false);
        jOpenDrawer.setFocusPainted(false);
        jOpenDrawer.setOpaque(false);
        jOpenDrawer.setPreferredSize(new java.awt.Dimension(50, 45));
        jOpenDrawer.setRequestFocusEnabled(false);
        jOpenDrawer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOpenDrawerActionPerformed(evt);
            }
        });
        jPanel6.add(jOpenDrawer);

        m_jPayTotal.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        m_jPayTotal.setForeground(new java.awt.Color(255, 255, 255));
        m_jPayTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // 190 pixels wide, to hold "Total :" followed by the formatted currency amount.
        m_jPayTotal.setPreferredSize(new java.awt.Dimension(190, 45));
        m_jPayTotal.setRequestFocusEnabled(false);
        jPanel6.add(m_jPayTotal);

        jPanel4.add(jPanel6, java.awt.BorderLayout.LINE_END);

        jPanel1.setBackground(new java.awt.Color(30, 139, 195));
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        // Fixed French caption; it is not taken from AppLocal like the title.
        jLabel2.setText("Nouvelle commande");
        jLabel2.setPreferredSize(new java.awt.Dimension(300, 14));
        jPanel1.add(jLabel2);

        jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel4, java.awt.BorderLayout.NORTH);

        jPanel5.setPreferredSize(new java.awt.Dimension(320, 50));
        jPanel5.setLayout(new java.awt.BorderLayout());

        // A 1-pixel grey left border separates the payment list column from the keypad area.
        jpanelPayments.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        jPanel5.add(jpanelPayments, java.awt.BorderLayout.CENTER);

        // Only the height of 50 matters at PAGE_END; BorderLayout stretches the width to the
        // column.
        jPanelValider.setPreferredSize(new java.awt.Dimension(10, 50));
        jPanelValider.setLayout(new java.awt.BorderLayout());

        jbtnTerminer.setBackground(new java.awt.Color(3, 201, 169));
        jbtnTerminer.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jbtnTerminer.setForeground(new java.awt.Color(255, 255, 255));
        // Placeholder text; every path that shows this button sets its caption first.
        jbtnTerminer.setText("jButton1");
        jbtnTerminer.setBorderPainted(false);
        jbtnTerminer.setFocusPainted(false);
        jbtnTerminer.setRequestFocusEnabled(false);
        jbtnTerminer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnTerminerActionPerformed(evt);
            }
        });
        // Both this button and labelRemaining are added to CENTER, but BorderLayout lays out only
        // the last one added there. That is why every state change empties this panel and adds
        // back the single wanted child.
        jPanelValider.add(jbtnTerminer, java.awt.BorderLayout.CENTER);

        labelRemaining.setBackground(new java.awt.Color(245, 171, 53));
        labelRemaining.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        labelRemaining.setForeground(new java.awt.Color(255, 255, 255));
        labelRemaining.setHorizontalAlignment(SwingConstants.CENTER);
        // A JLabel paints its background colour only when opaque, so this is needed for the orange
        // band.
        labelRemaining.setOpaque(true);
        jPanelValider.add(labelRemaining, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanelValider, java.awt.BorderLayout.PAGE_END);

        // The payment list column sits to the right of the keypad and the mode tiles, with a
        // preferred width of 320.
        getContentPane().add(jPanel5, java.awt.BorderLayout.LINE_END);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // One of twelve keypad keys sharing one style: blue, with no border or focus painting.
        // Each digit key's handler appends its digit to the price label.
        jbtn9.setBackground(new java.awt.Color(0, 153, 204));
        jbtn9.setText("9");
        jbtn9.setBorderPainted(false);
        jbtn9.setFocusPainted(false);
        jbtn9.setRequestFocusEnabled(false);
        jbtn9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn9ActionPerformed(evt);
            }
        });

        jbtn8.setBackground(new java.awt.Color(0, 153, 204));
        jbtn8.setText("8");
        jbtn8.setBorderPainted(false);
        jbtn8.setFocusPainted(false);
        jbtn8.setRequestFocusEnabled(false);
        jbtn8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn8ActionPerformed(evt);
            }
        });

        jbtn7.setBackground(new java.awt.Color(0, 153, 204));
        jbtn7.setText("7");
        jbtn7.setBorderPainted(false);
        jbtn7.setFocusPainted(false);
        jbtn7.setRequestFocusEnabled(false);
        jbtn7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn7ActionPerformed(evt);
            }
        });

        jbtn4.setBackground(new java.awt.Color(0, 153, 204));
        jbtn4.setText("4");
        jbtn4.setBorderPainted(false);
        jbtn4.setFocusPainted(false);
        jbtn4.setRequestFocusEnabled(false);
        jbtn4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn4ActionPerformed(evt);
            }
        });

        jbtn5.setBackground(new java.awt.Color(0, 153, 204));
        jbtn5.setText("5");
        jbtn5.setBorderPainted(false);
        jbtn5.setFocusPainted(false);
        jbtn5.setRequestFocusEnabled(false);
        jbtn5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn5ActionPerformed(evt);
            }
        });

        jbtn6.setBackground(new java.awt.Color(0, 153, 204));
        jbtn6.setText("6");
        jbtn6.setBorderPainted(false);
        jbtn6.setFocusPainted(false);
        jbtn6.setRequestFocusEnabled(false);
        jbtn6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn6ActionPerformed(evt);
            }
        });

        jbtn3.setBackground(new java.awt.Color(0, 153, 204));
        jbtn3.setText("3");
        jbtn3.setBorderPainted(false);
        jbtn3.setFocusPainted(false);
        jbtn3.setRequestFocusEnabled(false);
        jbtn3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn3ActionPerformed(evt);
            }
        });

        jbtn2.setBackground(new java.awt.Color(0, 153, 204));
        jbtn2.setText("2");
        jbtn2.setBorderPainted(false);
        jbtn2.setFocusPainted(false);
        jbtn2.setRequestFocusEnabled(false);
        jbtn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn2ActionPerformed(evt);
            }
        });

        jbtn1.setBackground(new java.awt.Color(0, 153, 204));
        jbtn1.setText("1");
        jbtn1.setBorderPainted(false);
        jbtn1.setFocusPainted(false);
        jbtn1.setRequestFocusEnabled(false);
        jbtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn1ActionPerformed(evt);
            }
        });

        jbtn0.setBackground(new java.awt.Color(0, 153, 204));
        jbtn0.setText("0");
        jbtn0.setBorderPainted(false);
        jbtn0.setFocusPainted(false);
        jbtn0.setRequestFocusEnabled(false);
        jbtn0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtn0ActionPerformed(evt);
            }
        });

        jbtnback.setBackground(new java.awt.Color(0, 153, 204));
        jbtnback.setText("<");
        jbtnback.setBorderPainted(false);
        jbtnback.setFocusPainted(false);
        jbtnback.setRequestFocusEnabled(false);
        jbtnback.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnbackActionPerformed(evt);
            }
        });

        // price is a JLabel, not a text field, so only the keypad, the CB and cheque prefill and
        // the resets change it. The add button parses its text.
        price.setBackground(new java.awt.Color(255, 255, 255));
        price.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        // The point key only appends when the rules in jbtnPointActionPerformed allow it.
        jbtnPoint.setBackground(new java.awt.Color(0, 153, 204));
        jbtnPoint.setText(".");
        jbtnPoint.setBorderPainted(false);
        jbtnPoint.setFocusPainted(false);
        jbtnPoint.setRequestFocusEnabled(false);
        jbtnPoint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnPointActionPerformed(evt);
            }
        });

        // Records the amount shown in price as a part payment in the selected mode.
        m_jButtonAdd.setBackground(new java.awt.Color(0, 153, 204));
        m_jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/btnplus.png"))); // NOI18N
        m_jButtonAdd.setToolTipText("Add Part Payment");
        m_jButtonAdd.setBorderPainted(false);
        m_jButtonAdd.setFocusPainted(false);
        m_jButtonAdd.setRequestFocusEnabled(false);
        m_jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonAddActionPerformed(evt);
            }
        });

        // The fixed amount buttons get their currency text in the Frame constructor. Each one
        // records its amount directly in the current mode, without touching price.
        price5.setBackground(new java.awt.Color(255, 255, 255));
        price5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price5.setFocusPainted(false);
        price5.setPreferredSize(new java.awt.Dimension(70, 22));
        price5.setRequestFocusEnabled(false);
        price5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                price5ActionPerformed(evt);
            }
        });

        price10.setBackground(new java.awt.Color(255, 255, 255));
        price10.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price10.setFocusPainted(false);
        price10.setPreferredSize(new java.awt.Dimension(70, 22));
        price10.setRequestFocusEnabled(false);
        price10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                price10ActionPerformed(evt);
            }
        });

        price100.setBackground(new java.awt.Color(255, 255, 255));
        price100.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price100.setFocusPainted(false);
        price100.setRequestFocusEnabled(false);
        price100.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                price100ActionPerformed(evt);
            }
        });

        price50.setBackground(new java.awt.Color(255, 255, 255));
        price50.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price50.setFocusPainted(false);
        price50.setRequestFocusEnabled(false);
        price50.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                price50ActionPerformed(evt);
            }
        });

        price20.setBackground(new java.awt.Color(255, 255, 255));
        price20.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price20.setFocusPainted(false);
        price20.setRequestFocusEnabled(false);
        price20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                price20ActionPerformed(evt);
            }
        });

        price200.setBackground(new java.awt.Color(255, 255, 255));
        price200.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price200.setFocusPainted(false);
        price200.setRequestFocusEnabled(false);
        price200.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                price200ActionPerformed(evt);
            }
        });

        // Uses the swing-layout GroupLayout from org.jdesktop.layout. Horizontally, it arranges
        // the keypad as three 50-wide columns with 10-pixel gaps, then a 71-pixel gap before the
        // fixed amount buttons, the 88-wide price label and the 126-wide add button.
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jbtn8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jbtn9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jbtn5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jbtn6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jbtn2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jbtn3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jbtnPoint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jbtnback, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(71, 71, 71)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(price5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(price20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(22, 22, 22)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(price10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(price50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(price, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(price100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jPanel3Layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(m_jButtonAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 126, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(price200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(56, 56, 56)))))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        // Vertically, keypad rows are 40 high with unrelated gaps between them. The right-hand
        // column stacks the fixed amount buttons, then the price label and the add button on one
        // line.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jbtn7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jbtn8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(price10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jbtn9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(price5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(price20, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
                            .add(price50, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(price100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 41, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(price200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(price, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(m_jButtonAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(64, 64, 64))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jbtn4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jbtn5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jbtn6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jbtn1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jbtn2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jbtn3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jbtn0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jbtnPoint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jbtnback, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
            )
        );

        // The keypad panel fills the centre, under the mode selection strip added to PAGE_START
        // further down.
        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        // A 150-high strip: the "Mode Paiement" caption on top and jPanel8 below it. jPanel8 keeps
        // JPanel's default FlowLayout and holds five 80 by 100 tiles.
        jPanel7.setPreferredSize(new java.awt.Dimension(10, 150));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Mode Paiement");
        jLabel1.setPreferredSize(new java.awt.Dimension(34, 25));
        jPanel7.add(jLabel1, java.awt.BorderLayout.PAGE_START);

        jPanel9.setPreferredSize(new java.awt.Dimension(80, 100));
        jPanel9.setLayout(new java.awt.BorderLayout());

        // Each tile is a 80 by 60 icon button above a caption. The selected tile is shaded with
        // the colour (162, 222, 208) and the rest are white.
        btnCach.setBackground(new java.awt.Color(255, 255, 255));
        btnCach.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/cash.png"))); // NOI18N
        btnCach.setFocusPainted(false);
        btnCach.setPreferredSize(new java.awt.Dimension(80, 60));
        btnCach.setRequestFocusEnabled(false);
        btnCach.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCachActionPerformed(evt);
            }
        });
        jPanel9.add(btnCach, java.awt.BorderLayout.CENTER);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        // The "Espèces" tile selects the "cash" mode.
        jLabel3.setText("Espèces");
        jLabel3.setPreferredSize(new java.awt.Dimension(34, 25));
        jPanel9.add(jLabel3, java.awt.BorderLayout.PAGE_END);

        jPanel8.add(jPanel9);

        jPanel10.setPreferredSize(new java.awt.Dimension(80, 100));
        jPanel10.setLayout(new java.awt.BorderLayout());

        btnCB.setBackground(new java.awt.Color(255, 255, 255));
        btnCB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/ccard.png"))); // NOI18N
        btnCB.setFocusPainted(false);
        btnCB.setPreferredSize(new java.awt.Dimension(80, 60));
        btnCB.setRequestFocusEnabled(false);
        btnCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCBActionPerformed(evt);
            }
        });
        jPanel10.add(btnCB, java.awt.BorderLayout.CENTER);

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("CB");
        jLabel4.setPreferredSize(new java.awt.Dimension(34, 25));
        jPanel10.add(jLabel4, java.awt.BorderLayout.PAGE_END);

        jPanel8.add(jPanel10);

        jPanel11.setPreferredSize(new java.awt.Dimension(80, 100));
        jPanel11.setLayout(new java.awt.BorderLayout());

        btnTicketResto.setBackground(new java.awt.Color(255, 255, 255));
        btnTicketResto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/ticketResto.png"))); // NOI18N
        btnTicketResto.setFocusPainted(false);
        btnTicketResto.setPreferredSize(new java.awt.Dimension(80, 60));
        btnTicketResto.setRequestFocusEnabled(false);
        btnTicketResto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTicketRestoActionPerformed(evt);
            }
        });
        jPanel11.add(btnTicketResto, java.awt.BorderLayout.CENTER);

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Ticket resto");
        jLabel5.setPreferredSize(new java.awt.Dimension(34, 25));
        jPanel11.add(jLabel5, java.awt.BorderLayout.PAGE_END);

        jPanel8.add(jPanel11);

        jPanel12.setPreferredSize(new java.awt.Dimension(80, 100));
        jPanel12.setLayout(new java.awt.BorderLayout());

        btnFree.setBackground(new java.awt.Color(255, 255, 255));
        btnFree.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/wallet.png"))); // NOI18N
        btnFree.setFocusPainted(false);
        btnFree.setPreferredSize(new java.awt.Dimension(80, 60));
        btnFree.setRequestFocusEnabled(false);
        btnFree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFreeActionPerformed(evt);
            }
        });
        jPanel12.add(btnFree, java.awt.BorderLayout.CENTER);

        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        // The tile captioned "Avoir" selects the "free" mode, whose entries are PaymentInfoFree.
        jLabel6.setText("Avoir");
        jLabel6.setPreferredSize(new java.awt.Dimension(34, 25));
        jPanel12.add(jLabel6, java.awt.BorderLayout.PAGE_END);

        jPanel8.add(jPanel12);

        jPanel13.setPreferredSize(new java.awt.Dimension(80, 100));
        jPanel13.setLayout(new java.awt.BorderLayout());

        btnCheque.setBackground(new java.awt.Color(255, 255, 255));
        btnCheque.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/cheque.png"))); // NOI18N
        btnCheque.setFocusPainted(false);
        btnCheque.setPreferredSize(new java.awt.Dimension(80, 60));
        btnCheque.setRequestFocusEnabled(false);
        btnCheque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnChequeActionPerformed(evt);
            }
        });
        jPanel13.add(btnCheque, java.awt.BorderLayout.CENTER);

        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        // The cheque caption gets a 37-pixel preferred width, slightly wider than the others.
        jLabel7.setText("Chèque");
        jLabel7.setPreferredSize(new java.awt.Dimension(37, 25));
        jPanel13.add(jLabel7, java.awt.BorderLayout.PAGE_END);

        jPanel8.add(jPanel13);

        jPanel7.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // This fixed size is what showDialog uses to compute the centred position.
        setSize(new java.awt.Dimension(834, 497));
        // Centres now; showDialog recomputes the position from the screen size each time it opens.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents
    /**
     * The empty check avoids a NumberFormatException on an empty string. A trailing point still
     * parses, since Double.parseDouble("12.") returns 12.0.
     */
    private void m_jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonAddActionPerformed
        if (!price.getText().isEmpty()) {
            addPayment(Double.parseDouble(price.getText()));
        }
    }//GEN-LAST:event_m_jButtonAddActionPerformed

    private void jbtn9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn9ActionPerformed
        // Digits are only appended, with no length limit; pressing 1, 2, point, 5 builds "12.5".
        price.setText(price.getText() + "9");
    }//GEN-LAST:event_jbtn9ActionPerformed

    private void jbtn8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn8ActionPerformed
        price.setText(price.getText() + "8");
    }//GEN-LAST:event_jbtn8ActionPerformed

    private void jbtn7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn7ActionPerformed
        price.setText(price.getText() + "7");
    }//GEN-LAST:event_jbtn7ActionPerformed

    private void jbtn4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn4ActionPerformed
        price.setText(price.getText() + "4");
    }//GEN-LAST:event_jbtn4ActionPerformed

    private void jbtn5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn5ActionPerformed
        price.setText(price.getText() + "5");
    }//GEN-LAST:event_jbtn5ActionPerformed

    private void jbtn6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn6ActionPerformed
        price.setText(price.getText() + "6");
    }//GEN-LAST:event_jbtn6ActionPerformed

    private void jbtn3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn3ActionPerformed
        price.setText(price.getText() + "3");
    }//GEN-LAST:event_jbtn3ActionPerformed

    private void jbtn2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn2ActionPerformed
        price.setText(price.getText() + "2");
    }//GEN-LAST:event_jbtn2ActionPerformed

    private void jbtn1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn1ActionPerformed
        price.setText(price.getText() + "1");
    }//GEN-LAST:event_jbtn1ActionPerformed

    private void jbtn0ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtn0ActionPerformed
        price.setText(price.getText() + "0");
    }//GEN-LAST:event_jbtn0ActionPerformed

    private void jbtnbackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnbackActionPerformed
        // Removes the last character, which may be the point; an empty amount is left as it is.
        if (price.getText().length() >= 1) {
            price.setText(price.getText().substring(0, price.getText().length() - 1));
        }
    }//GEN-LAST:event_jbtnbackActionPerformed

    private void jbtnPointActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnPointActionPerformed
        // Requires a digit first and at most one point, so "." alone or "1.2.3" cannot be typed.
        if (price.getText().length() >= 1 && !price.getText().contains(".")) {
            price.setText(price.getText() + ".");
        }
    }//GEN-LAST:event_jbtnPointActionPerformed

    private void btnCachActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCachActionPerformed
        typePayment = "cash";
        btnCach.setBackground(new java.awt.Color(162, 222, 208));
        btnCB.setBackground(new java.awt.Color(255, 255, 255));
        btnTicketResto.setBackground(new java.awt.Color(255, 255, 255));
        btnFree.setBackground(new java.awt.Color(255, 255, 255));
        btnCheque.setBackground(new java.awt.Color(255, 255, 255));
        // Cash starts with an empty amount, unlike card and cheque, which are prefilled.
        price.setText("");
    }//GEN-LAST:event_btnCachActionPerformed

    private void btnCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCBActionPerformed
        typePayment = "cb";
        // Prefills the amount due so that one press of add settles it; with 7.50 due,
        // String.valueOf gives "7.5". Because remaining is a double, 20 due shows as "20.0".
        price.setText(String.valueOf(remaining));
        btnCach.setBackground(new java.awt.Color(255, 255, 255));
        btnCB.setBackground(new java.awt.Color(162, 222, 208));
        btnTicketResto.setBackground(new java.awt.Color(255, 255, 255));
        btnFree.setBackground(new java.awt.Color(255, 255, 255));
        btnCheque.setBackground(new java.awt.Color(255, 255, 255));
    }//GEN-LAST:event_btnCBActionPerformed

    private void btnTicketRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTicketRestoActionPerformed
        typePayment = "ticketresto";
        // Meal voucher amounts are typed in, so the field starts empty.
        price.setText("");
        btnCach.setBackground(new java.awt.Color(255, 255, 255));
        btnCB.setBackground(new java.awt.Color(255, 255, 255));
        btnTicketResto.setBackground(new java.awt.Color(162, 222, 208));
        btnFree.setBackground(new java.awt.Color(255, 255, 255));
        btnCheque.setBackground(new java.awt.Color(255, 255, 255));
    }//GEN-LAST:event_btnTicketRestoActionPerformed

    private void btnFreeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFreeActionPerformed
        typePayment = "free";
        // Mode "free", shown as "Avoir", also starts with an empty amount.
        price.setText("");
        btnCach.setBackground(new java.awt.Color(255, 255, 255));
        btnCB.setBackground(new java.awt.Color(255, 255, 255));
        btnTicketResto.setBackground(new java.awt.Color(255, 255, 255));
        btnFree.setBackground(new java.awt.Color(162, 222, 208));
        btnCheque.setBackground(new java.awt.Color(255, 255, 255));
    }//GEN-LAST:event_btnFreeActionPerformed

    private void btnChequeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnChequeActionPerformed
        typePayment = "cheque";
        // Same prefill as card: the amount still due, as String.valueOf of the double.
        price.setText(String.valueOf(remaining));
        btnCach.setBackground(new java.awt.Color(255, 255, 255));
        btnCB.setBackground(new java.awt.Color(255, 255, 255));
        btnTicketResto.setBackground(new java.awt.Color(255, 255, 255));
        btnFree.setBackground(new java.awt.Color(255, 255, 255));
        btnCheque.setBackground(new java.awt.Color(162, 222, 208));
    }//GEN-LAST:event_btnChequeActionPerformed

    private void price5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_price5ActionPerformed
        // Records 5.00 in the current mode; on a 3.20 ticket paid in cash this leaves remaining at
        // -1.80, and the button offers 1.80 to give back.
        addPayment(5.0);
    }//GEN-LAST:event_price5ActionPerformed

    private void price10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_price10ActionPerformed
        addPayment(10.0);
    }//GEN-LAST:event_price10ActionPerformed

    private void price20ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_price20ActionPerformed
        addPayment(20.0);
    }//GEN-LAST:event_price20ActionPerformed

    private void price50ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_price50ActionPerformed
        addPayment(50.0);
    }//GEN-LAST:event_price50ActionPerformed

    private void price100ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_price100ActionPerformed
        addPayment(100.0);
    }//GEN-LAST:event_price100ActionPerformed

    private void price200ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_price200ActionPerformed
        addPayment(200.0);
    }//GEN-LAST:event_price200ActionPerformed

    private void jbtnTerminerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnTerminerActionPerformed
        // The button is shown only after remaining has dropped to 0 or below, where accepted is
        // true. dispose() ends the modal setVisible in showDialog, which then returns this value.
        acceptedT = accepted;
        dispose();
    }//GEN-LAST:event_jbtnTerminerActionPerformed

    private void jprintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jprintActionPerformed
        PrinterHelper printer = new PrinterHelper();       
        // Prints the ticket passed to showDialog, with its order number and an empty third
        // argument.
        printer.printCaisseTickets(m_oTicket.getNumero_order(), m_oTicket, "");
    }//GEN-LAST:event_jprintActionPerformed

    private void jOpenDrawerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jOpenDrawerActionPerformed
        PrinterHelper printer = new PrinterHelper();
        // Opens the cash drawer through a new PrinterHelper, independent of any payment state.
        printer.openCashDrawer();
    }//GEN-LAST:event_jOpenDrawerActionPerformed

    @Override
    public void setStatus(boolean isPositive, boolean isComplete) {
        throw new UnsupportedOperationException("Not supported yet.");
    }    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCB;
    private javax.swing.JButton btnCach;
    private javax.swing.JButton btnCheque;
    private javax.swing.JButton btnFree;
    private javax.swing.JButton btnTicketResto;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JButton jOpenDrawer;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelValider;
    private javax.swing.JButton jbtn0;
    private javax.swing.JButton jbtn1;
    private javax.swing.JButton jbtn2;
    private javax.swing.JButton jbtn3;
    private javax.swing.JButton jbtn4;
    private javax.swing.JButton jbtn5;
    private javax.swing.JButton jbtn6;
    private javax.swing.JButton jbtn7;
    private javax.swing.JButton jbtn8;
    private javax.swing.JButton jbtn9;
    private javax.swing.JButton jbtnPoint;
    private javax.swing.JButton jbtnTerminer;
    private javax.swing.JButton jbtnback;
    private javax.swing.JPanel jpanelPayments;
    private javax.swing.JButton jprint;
    private javax.swing.JLabel labelRemaining;
    private javax.swing.JButton m_jButtonAdd;
    private javax.swing.JLabel m_jPayTotal;
    private javax.swing.JLabel price;
    private javax.swing.JButton price10;
    private javax.swing.JButton price100;
    private javax.swing.JButton price20;
    private javax.swing.JButton price200;
    private javax.swing.JButton price5;
    private javax.swing.JButton price50;
    // End of variables declaration//GEN-END:variables

}
