/*
 * Tests the user administration against a fresh database made before each test: adding a user
 * through the user panel of the main window, replacing a user's permissions, deleting one user,
 * and the password dialog. Results are read back through DataLogicAdmin; the Swing tests drive
 * components on the event thread through TestSupport while the code under test runs.
 */
package com.telvozo.pos.admin;

import static com.telvozo.TestSupport.buttonWithIcon;
import static com.telvozo.TestSupport.buttonWithText;
import static com.telvozo.TestSupport.click;
import static com.telvozo.TestSupport.find;
import static com.telvozo.TestSupport.onEdt;
import static com.telvozo.TestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestSupport;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.util.Hashcypher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class UserManagementTest {

    private Session session;
    private DataLogicAdmin dlAdmin;

    @Before
    public void setUp() throws Exception {
        // A new database per test, so each test starts with no users and the exact counts below
        // hold.
        session = TestSupport.newDatabase();
        dlAdmin = new DataLogicAdmin(session);
    }

    private static List<String> ids(List<Permission> permissions) {
        List<String> ids = new ArrayList<>();
        for (Permission p : permissions) {
            ids.add(p.getId());
        }
        return ids;
    }

    /**
     * Each permission's id doubles as its name, and the role is always "2".
     */
    private User storeUser(String id, String name, String... permissions) throws Exception {
        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setRole("2");
        List<Permission> list = new ArrayList<>();
        for (String p : permissions) {
            list.add(new Permission(p, p));
        }
        dlAdmin.addUser(user, list);
        return user;
    }

    @Test
    public void userAddedThroughThePanelOfTheMainWindowIsStored() throws Exception {
        // The panel is built by the main window's bean lookup on the event thread, as in the
        // running application.
        UserPanel panel = onEdt(() -> (UserPanel) new StartPOS(session, null).getBean("com.telvozo.pos.admin.UserPanel"));

        click(buttonWithIcon(panel, "editnew.png"));
        onEdt(() -> {
            // JPasswordField extends JTextField, so it is excluded to reach the name field; the
            // first JComboBox found is the role choice, whose third entry is expected to store
            // role "2".
            find(panel, JTextField.class, f -> !(f instanceof JPasswordField)).setText("Marie");
            find(panel, JComboBox.class, c -> true).setSelectedIndex(2);
            return null;
        });
        // The two boxes ticked are expected back as permission ids "0" and "4", in that order.
        click(find(panel, JCheckBox.class, c -> c.getText().equals("Ouverture terroir caisse")));
        click(find(panel, JCheckBox.class, c -> c.getText().equals("Transferer Commande")));
        click(buttonWithIcon(panel, "filesave.png"));

        List<User> users = dlAdmin.getUsers();
        assertEquals(1, users.size());
        assertEquals("Marie", users.get(0).getName());
        assertEquals("2", users.get(0).getRole());
        assertEquals(Arrays.asList("0", "4"), ids(dlAdmin.getPermissionByUser(users.get(0).getId())));
    }

    @Test
    public void updateReplacesThePermissionSet() throws Exception {
        User user = storeUser("u1", "Paul", "0", "1");
        user.setName("Paul B");
        dlAdmin.updateUser(user, Arrays.asList(new Permission("3", "Annulation commande")));

        assertEquals("Paul B", dlAdmin.getUsers().get(0).getName());
        assertEquals(Arrays.asList("3"), ids(dlAdmin.getPermissionByUser("u1")));
    }

    @Test
    public void deleteRemovesTheUserAndItsPermissionsOnly() throws Exception {
        storeUser("u1", "Paul", "0", "1");
        storeUser("u2", "Anne", "2");
        // u2 is stored too, so the test shows that only u1's rows go.
        dlAdmin.deleteUser("u1");

        assertEquals(1, dlAdmin.getUsers().size());
        assertEquals("Anne", dlAdmin.getUsers().get(0).getName());
        assertTrue(dlAdmin.getPermissionByUser("u1").isEmpty());
        assertEquals(Arrays.asList("2"), ids(dlAdmin.getPermissionByUser("u2")));
    }

    private static void typePasswords(String first, String second) throws Exception {
        JDialog dialog = waitForWindow(JDialog.class, d -> find(d, JPasswordField.class, f -> true) != null);
        onEdt(() -> {
            // Once the first field is filled it is no longer empty, so the same search then finds
            // the second field; an empty first argument would leave it matching the first field
            // again.
            find(dialog, JPasswordField.class, f -> f.getPassword().length == 0).setText(first);
            find(dialog, JPasswordField.class, f -> f.getPassword().length == 0).setText(second);
            return null;
        });
        click(buttonWithText(dialog, "OK"));
    }

    @Test
    public void passwordDialogHashesEqualEntriesAndRefusesDifferentOnes() throws Exception {
        // changePassword blocks in a modal dialog, so it runs on another thread while this one
        // fills and confirms it.
        CompletableFuture<String> equal = CompletableFuture.supplyAsync(() -> Hashcypher.changePassword(null));
        typePasswords("secret", "secret");
        assertEquals("sha256:2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b", equal.get());

        CompletableFuture<String> different = CompletableFuture.supplyAsync(() -> Hashcypher.changePassword(null));
        typePasswords("secret", "secreT");
        // The mismatch message is the dialog without a password field; it must be closed before
        // changePassword returns null.
        JDialog message = waitForWindow(JDialog.class, d -> find(d, JPasswordField.class, f -> true) == null);
        click(buttonWithText(message, "OK"));
        assertNull(different.get());
    }
}
