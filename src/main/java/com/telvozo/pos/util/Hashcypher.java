package com.telvozo.pos.util;

import java.awt.Component;
import java.awt.GridLayout;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Password dialog and one-way hash of the password kept for a user.
 */
public class Hashcypher {

    /**
     * Asks the new password twice in a modal dialog. Returns "sha256:" followed by the hex digest
     * when both are equal, and null when they differ (after saying so) or on cancel.
     */
    public static String changePassword(Component parent) {
        JPasswordField password1 = new JPasswordField();
        JPasswordField password2 = new JPasswordField();
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 5));
        panel.add(new JLabel("Nouveau mot de passe"));
        panel.add(password1);
        panel.add(new JLabel("Confirmer le mot de passe"));
        panel.add(password2);

        if (JOptionPane.showConfirmDialog(parent, panel, "Mot de passe", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        // Two empty entries compare equal, so an empty password is accepted and hashed.
        if (!Arrays.equals(password1.getPassword(), password2.getPassword())) {
            JOptionPane.showMessageDialog(parent, "Les mots de passe ne sont pas identiques.", "Mot de passe",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // getPassword returns a new array on each call, so reading it again gives the same
        // characters.
        return hashString(new String(password1.getPassword()));
    }

    private static String hashString(String sPassword) {
        try {
            // UTF-8 makes non-ASCII passwords hash to the same digest on every platform.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sPassword.getBytes(StandardCharsets.UTF_8));
            // The prefix names the scheme. A result is 7 + 64 hex characters, 71 in all.
            StringBuilder hex = new StringBuilder("sha256:");
            for (byte b : digest) {
                // %02x keeps the leading zero, so each byte always gives exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
