package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.payment.JPaymentDialog;
import com.telvozo.pos.printer.DeviceDisplay;
import com.telvozo.pos.printer.screen.DeviceDisplayWindow;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The start of the program and its main window. The window shows the user management panel and
 * the button that takes the payment of a stored order. It is the AppView of the panels: each bean
 * is made once per class name, on the data session when its class takes one.
 */
public class StartPOS extends JFrame implements AppView {

    private final Session m_session;
    private final DeviceDisplay m_display;
    /**
     * Cache by class name. It is only touched on the Swing event thread, from the constructor and
     * the button.
     */
    private final Map<String, Object> m_beans = new HashMap<>();

    /**
     * display is null when the machine has no customer display.
     */
    public StartPOS(Session session, DeviceDisplay display) throws BasicException {
        m_session = session;
        m_display = display;

        JPanelView panel = (JPanelView) getBean("com.telvozo.pos.admin.UserPanel");
        // Activated before its component goes into the window.
        panel.activate();
        setTitle(panel.getTitle());
        getContentPane().add(panel.getComponent(), BorderLayout.CENTER);

        JButton jPay = new JButton("Encaisser");
        jPay.setFont(new Font("Arial", Font.BOLD, 18));
        jPay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // null means Cancel or a closed dialog. An empty text still goes to payOrder.
                String numeroOrder = JOptionPane.showInputDialog(StartPOS.this, "Numéro de commande");
                if (numeroOrder != null) {
                    try {
                        payOrder(numeroOrder);
                    } catch (BasicException ex) {
                        JOptionPane.showMessageDialog(StartPOS.this, ex.getMessage(), "Encaisser", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        getContentPane().add(jPay, BorderLayout.PAGE_END);

        // Closing this window ends the whole program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1280, 800);
        setLocationRelativeTo(null);
    }

    @Override
    public Object getBean(String className) {
        // A factory that returned null is cached as null, so it is made again on the next call.
        Object bean = m_beans.get(className);
        if (bean == null) {
            try {
                Class<?> beanClass = Class.forName(className);
                try {
                    // A public constructor that takes the Session wins; without one, the public
                    // no-argument constructor is used.
                    bean = beanClass.getConstructor(Session.class).newInstance(m_session);
                } catch (NoSuchMethodException e) {
                    bean = beanClass.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new BeanFactoryException("Impossible de créer " + className, e);
            }
            // init runs before caching, so a failing init caches nothing and the next call tries
            // again.
            if (bean instanceof BeanFactoryApp) {
                ((BeanFactoryApp) bean).init(this);
                bean = ((BeanFactoryApp) bean).getBean();
            }
            m_beans.put(className, bean);
        }
        return bean;
    }

    /**
     * Shows the stored order on the customer display, takes its payment in the payment dialog,
     * then clears the display. Returns what the dialog returns: true once the order is settled.
     * An unknown order number only says so.
     */
    public boolean payOrder(String numeroOrder) throws BasicException {
        TicketInfo ticket = ((DataLogicSales) getBean("com.telvozo.pos.forms.DataLogicSales")).loadTicket(numeroOrder);
        if (ticket == null) {
            JOptionPane.showMessageDialog(this, "Commande inconnue : " + numeroOrder, "Encaisser", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (m_display != null) {
            m_display.writeVisor("Commande " + numeroOrder, ticket.printTotal(), ticket);
        }
        JPaymentDialog dialog = new JPaymentDialog(this, true, getComponentOrientation());
        dialog.init(this);
        boolean paid = dialog.showDialog(ticket);
        // Cleared whether or not the order got paid.
        if (m_display != null) {
            m_display.clearVisor();
        }
        return paid;
    }

    /**
     * Reads the settings file (the first argument, else telvozo.properties in the home folder),
     * opens the data session and shows the customer display and the main window.
     */
    public static void main(String[] args) {
        // The dialogs' own buttons (OK, Annuler) speak French too.
        Locale.setDefault(Locale.FRANCE);
        // A relative first argument is resolved against the working folder.
        File settings = args.length > 0 ? new File(args[0]) : new File(System.getProperty("user.home"), "telvozo.properties");
        final Properties props = new Properties();
        try (InputStream in = new FileInputStream(settings)) {
            props.load(in);
        } catch (IOException e) {
            // fail exits, so an unreadable file never reaches the session.
            fail("Fichier de réglages illisible : " + settings);
        }
        // PrinterHelper reads this property. Empty means no printer, and receipts only log a
        // warning.
        System.setProperty("machine.printer", props.getProperty("machine.printer", ""));

        final Session session;
        try {
            // A missing db.url passes null, and the connection fails with that message.
            session = new Session(props.getProperty("db.url"), props.getProperty("db.user"), props.getProperty("db.password"));
        } catch (BasicException e) {
            fail(e.getMessage());
            // fail exits, but Java still needs this return so that session is definitely assigned.
            return;
        }

        // The windows are built on the Swing event thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceDisplay display = null;
                    if ("window".equals(props.getProperty("machine.display"))) {
                        File folder = new File(System.getProperty("user.home"), "images/photosDisplay");
                        // list gives null when the folder is missing, and the slideshow stays
                        // empty.
                        String[] names = folder.list();
                        if (names != null) {
                            // Sorting fixes the slideshow order: a.jpg shows before b.jpg.
                            Arrays.sort(names);
                            for (String name : names) {
                                // Only plain files count; sub-folders are left out.
                                if (new File(folder, name).isFile()) {
                                    AppLocal.photos.add(new PhotoDispaly(name));
                                }
                            }
                        }
                        // Five seconds by default. A setting that is not a whole number throws
                        // NumberFormatException.
                        AppLocal.timeSlide = Integer.parseInt(props.getProperty("display.timeslide", "5"));
                        display = new DeviceDisplayWindow();
                    }
                    new StartPOS(session, display).setVisible(true);
                } catch (BasicException | IOException e) {
                    fail(e.getMessage());
                }
            }
        });
    }

    private static void fail(String message) {
        JOptionPane.showMessageDialog(null, message, "Telvozo", JOptionPane.ERROR_MESSAGE);
        // Exit status 1 marks a failed start.
        System.exit(1);
    }
}
