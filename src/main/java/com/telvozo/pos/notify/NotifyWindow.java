package com.telvozo.pos.notify;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A short notice in a small undecorated window: green for a success, red for an error. It shows at
 * once and closes itself, with its owner, after the given time.
 */
public class NotifyWindow extends JWindow {

    public NotifyWindow(final JFrame owner, NotifyType type, String message, int millis, NPosition position) {
        super(owner);

        JLabel label = new JLabel(message, SwingConstants.CENTER);
        label.setFont(new Font("Arial", Font.BOLD, 16));
        label.setForeground(Color.WHITE);
        label.setOpaque(true);
        label.setBackground(type == NotifyType.SUCCESS_NOTIFICATION ? new Color(27, 188, 155) : new Color(240, 52, 52));
        label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        getContentPane().add(label);
        // pack comes before positioning, so the centring uses the label's real size.
        pack();

        // CENTER, the only position, is the centre of the screen.
        setLocationRelativeTo(null);
        setVisible(true);

        // A Swing Timer fires on the event thread, so disposing the windows there is allowed.
        Timer timer = new Timer(millis, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
                // The owner frame closes together with the notice.
                owner.dispose();
            }
        });
        // It fires once; a repeating timer would dispose again every millis.
        timer.setRepeats(false);
        timer.start();
    }
}
