package com.telvozo;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A fresh test database made from the shipped schema, stored orders, and finding and using
 * Swing components from the test thread.
 */
public class TestSupport {

    /** The MariaDB server of the tests; -Dtest.db.url points them at another one. */
    private static final String SERVER = System.getProperty("test.db.url", "jdbc:mariadb://localhost:3306/");
    /**
     * This database is dropped on every newDatabase, so it must never name one whose data is
     * needed.
     */
    private static final String DATABASE = "telvozo_test";

    public static final TaxInfo TAX = new TaxInfo("tva25", "TVA 25", null, null, null, 0.25, false, 1);

    /** Drops and makes the test database from create.sql, with the tax TAX, and opens a session on it. */
    public static Session newDatabase() throws Exception {
        String script;
        try (InputStream in = TestSupport.class.getResourceAsStream("/com/telvozo/pos/scripts/create.sql");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // With "\\A" as the delimiter, next() returns the whole script. An empty file throws
            // NoSuchElementException.
            script = scanner.useDelimiter("\\A").next();
        }
        // The URL has no database name, because the database is dropped and made here.
        try (Connection c = DriverManager.getConnection(SERVER, "root", ""); Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS " + DATABASE);
            st.execute("CREATE DATABASE " + DATABASE + " CHARACTER SET utf8mb4");
        }
        // create.sql holds many statements run in one execute, which needs allowMultiQueries.
        try (Connection c = DriverManager.getConnection(SERVER + DATABASE + "?allowMultiQueries=true", "root", "");
             Statement st = c.createStatement()) {
            st.execute(script);
        }
        Session session = new Session(SERVER + DATABASE, "root", "");
        // Only id, name and rate are set; the other columns take the schema's defaults.
        session.exec("INSERT INTO taxes (id, name, rate) VALUES (?, ?, ?)", dp -> {
            dp.setString(1, TAX.getId());
            dp.setString(2, "TVA 25");
            dp.setDouble(3, TAX.getRate());
        });
        return session;
    }

    /** Stores an order and its lines, each line written by its own writeValues. */
    public static TicketInfo storeOrder(Session session, String id, String numeroOrder, TicketLineInfo... lines) throws Exception {
        // The ticket is built first because its constructor gives each line this id before the
        // lines are written.
        TicketInfo ticket = new TicketInfo(id, numeroOrder, Arrays.asList(lines));
        session.exec("INSERT INTO tickets (id, numero_order) VALUES (?, ?)", dp -> {
            dp.setString(1, id);
            dp.setString(2, numeroOrder);
        });
        for (TicketLineInfo line : lines) {
            session.exec("INSERT INTO ticketlines (ticket, product, units, price, taxid, attributes) VALUES (?, ?, ?, ?, ?, ?)", line);
        }
        return ticket;
    }

    /**
     * Runs the task on the event thread and waits for it. Exceptions are rethrown on the calling
     * thread. Calling this from the event thread itself throws an Error.
     */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void click(AbstractButton button) throws Exception {
        onEdt(() -> {
            // Listeners run before this returns, so a click that opens a modal dialog blocks the
            // test thread until the dialog closes.
            button.doClick();
            return null;
        });
    }

    /** The first component of that type under root that matches, or null. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        // The search is depth-first and checks root before its children, so the outermost match
        // wins.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button whose icon is the image of that file name. */
    public static AbstractButton buttonWithIcon(Component root, String image) {
        // String.valueOf turns a null description into "null". The leading "/" keeps "new.png"
        // from matching "editnew.png".
        return find(root, AbstractButton.class, b -> b.getIcon() instanceof ImageIcon
                && String.valueOf(((ImageIcon) b.getIcon()).getDescription()).endsWith("/" + image));
    }

    public static AbstractButton buttonWithText(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Whether a showing label or button under root has exactly this text. */
    public static boolean shows(Component root, String text) {
        // Only showing components count, so hidden or cleared labels do not match.
        return find(root, Component.class, c -> c.isShowing()
                && (c instanceof JLabel && text.equals(((JLabel) c).getText())
                || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))) != null;
    }

    /** Waits up to ten seconds for a showing window of that type that matches. */
    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws InterruptedException {
        // 200 tries with 50 ms between them is about ten seconds.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }
}
