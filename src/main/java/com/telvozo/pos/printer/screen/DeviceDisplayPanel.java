/*
 * Shows a two-line customer display inside the POS window: two green labels in bold monospaced
 * type on a black panel that getDisplayComponent hands to the caller. Both writeVisor methods set
 * the two labels' text, and clearVisor sets both to empty strings.
 */
package com.telvozo.pos.printer.screen;

import com.telvozo.pos.printer.DeviceDisplay;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A two-line customer display drawn on screen, its font scaled by the zoom.
 */
public class DeviceDisplayPanel implements DeviceDisplay {

    private final JPanel m_jPanel;
    private final JLabel m_jLine1;
    private final JLabel m_jLine2;

    public DeviceDisplayPanel(double dZoom) {
        // The size is truncated to an int: zoom 1.5 gives 18 points, zoom 0.05 gives 0.
        Font font = new Font("Monospaced", Font.BOLD, (int) (12 * dZoom));
        m_jLine1 = new JLabel();
        m_jLine2 = new JLabel();
        m_jLine1.setFont(font);
        m_jLine2.setFont(font);
        m_jLine1.setForeground(Color.GREEN);
        m_jLine2.setForeground(Color.GREEN);
        // Two rows and one column: each label gets half the height, with line one above line two
        // in the order they are added.
        m_jPanel = new JPanel(new GridLayout(2, 1));
        m_jPanel.setBackground(Color.BLACK);
        m_jPanel.add(m_jLine1);
        m_jPanel.add(m_jLine2);
    }

    @Override
    public String getDisplayName() {
        return "Afficheur";
    }

    @Override
    public String getDisplayDescription() {
        return "Afficheur client à l'écran";
    }

    @Override
    public JComponent getDisplayComponent() {
        return m_jPanel;
    }

    /**
     * The animation is not played on screen: the lines show at once.
     */
    @Override
    public void writeVisor(int animation, String sLine1, String sLine2, TicketInfo order) {
        writeVisor(sLine1, sLine2, order);
    }

    @Override
    public void writeVisor(String sLine1, String sLine2, TicketInfo order) {
        // Only the two strings are shown; the order argument plays no part here.
        m_jLine1.setText(sLine1);
        m_jLine2.setText(sLine2);
    }

    @Override
    public void clearVisor() {
        m_jLine1.setText("");
        m_jLine2.setText("");
    }
}
