package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.PhotoDispaly;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Texts of the program, and the values that the start shares with the screens.
 */
public class AppLocal {

    /**
     * Loaded once, when the class loads; a missing bundle throws on the first use of AppLocal.
     */
    private static final ResourceBundle m_messages = ResourceBundle.getBundle("com.telvozo.pos.forms.messages");

    /**
     * Photos of the customer display's slideshow, filled by the start.
     */
    public static List<PhotoDispaly> photos = new ArrayList<>();

    /**
     * Seconds between two photos of the slideshow, set by the start.
     */
    public static int timeSlide;

    public static boolean demandeLivraison;

    public static String getIntString(String sKey) {
        // An unknown key throws MissingResourceException and does not return null.
        return m_messages.getString(sKey);
    }
}
