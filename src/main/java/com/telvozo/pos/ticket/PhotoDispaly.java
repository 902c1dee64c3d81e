package com.telvozo.pos.ticket;

/**
 * A photo of the customer display's slideshow: a file name inside ~/images/photosDisplay.
 */
public class PhotoDispaly {

    private final String m_sPath;

    public PhotoDispaly(String path) {
        // Kept as given and never checked to exist or to be an image.
        m_sPath = path;
    }

    public String getPath() {
        return m_sPath;
    }
}
