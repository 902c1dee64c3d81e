/*
 * Shows a customer-facing window with a photo slideshow on the left and the current order's lines
 * and total in a sidebar on the right, and forwards every visor write to an inner
 * DeviceDisplayPanel. The constructor builds the Swing layout and sizes the frame to the default
 * screen, or to the second screen device when more than one exists. It then starts a Swing Timer
 * that steps the shared index x through the photo list and shows the window. Each writeVisor call
 * with an order rebuilds jPanelOrder from scratch, so the sidebar mirrors the last order passed
 * in. clearVisor empties the sidebar and resets the total to zero.
 */
package com.telvozo.pos.printer.screen;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.printer.DeviceDisplay;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Implements DeviceDisplay by drawing on its own frame; getDisplayComponent returns null rather
 * than a component for a host to embed.
 */
public class DeviceDisplayWindow extends JFrame implements DeviceDisplay {

    /**
     * Read once from the localized "Display.Window" resource, the same key used for the frame
     * title, and returned by getDisplayName.
     */
    private final String m_sName;
    /**
     * Built with 3.0 and never shown here; both writeVisor overloads pass their arguments on to it
     * after updating this window.
     */
    private final DeviceDisplayPanel m_display;

    /**
     * Holds the AppLocal.photos reference itself, so SetImageSize and the timer index into that
     * same list.
     */
    List<PhotoDispaly> list;
    /**
     * Stays null when the photo list is empty, because no slideshow is started then.
     */
    Timer tm;

    /**
     * Creates new form
     *
     * @throws java.io.IOException
     */
    public DeviceDisplayWindow() throws IOException {
        initComponents();
        // Replaces the 1140x427 size set in initComponents with the full default screen size; the
        // block below overrides it again when there are several screens.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        m_sName = AppLocal.getIntString("Display.Window");
        m_display = new DeviceDisplayPanel(3.0);
        list = AppLocal.photos;
        System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxlist window " + list.size());
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        int width = 0, height = 0;
        // Fixed at 1, so with two or more devices the window uses the second entry of
        // getScreenDevices.
        int screen = 1;
        if (gd.length > 1) {
            width = gd[screen].getDefaultConfiguration().getBounds().width;
            height = gd[screen].getDefaultConfiguration().getBounds().height;
            setSize(width, height);
        }
        // With an empty list no timer runs and jLabelImage never gets an icon. Otherwise the last
        // photo shows first, and the timer then starts from x = 0.
        if (list.size() > 0) {
            SetImageSize(list.size() - 1);
            int time = AppLocal.timeSlide;
            // A timeSlide of 0 would fire the timer with no delay, so it is raised to one second.
            if (time == 0) {
                time = 1;
            }
            // slideshow: show the next photo every "time" seconds
            tm = new Timer(time * 1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Runs on the Swing event thread: shows photo x, then advances and wraps.
                        // With 3 photos the order is 2 (constructor), then 0, 1, 2, 0 and so on.
                        SetImageSize(x);
                    } catch (IOException ex) {
                        Logger.getLogger(DeviceDisplayWindow.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    x++;
                    if (x >= list.size()) {
                        x = 0;
                    }
                }
            });
            tm.start();
        }
        // One screen: shown at the size set above. Several screens: moved to the origin of screen
        // 1's bounds. Because screen is fixed at 1, the exception is thrown only when no screen
        // device is reported.
        if (gd.length == 1) {
            setVisible(true);
        } else if (screen > 0 && screen < gd.length) {
            // place the window on the secondary screen
            this.setLocation(gd[screen].getDefaultConfiguration().getBounds().x,
                    gd[screen].getDefaultConfiguration().getBounds().y);
            setVisible(true);
            System.out.println("this.getSize : " + this.getSize().getWidth() + " , " + this.getSize().getHeight());
        } else {
            throw new RuntimeException("No Screens Found");
        }
        // Set after setVisible, so the sidebar is 30% of the actual frame width. A 1920 px frame
        // gives 576 px.
        jPanel2.setPreferredSize(new Dimension((int) (this.getWidth() * 0.3), 400));
        jPanelOrder.setPreferredSize(new Dimension((int) (this.getWidth() * 0.3), 400));
    }

    /**
     * Shows photo i from ~/images/photosDisplay, scaled to 70% of the window width and 80% of the
     * photo's own height. With a 1920 px window and a 1000 px tall photo the result is 1344×800. i
     * must be a valid index into list. A missing file, or one that no image reader knows, leaves
     * the current icon in place, and read errors are swallowed.
     */
    public void SetImageSize(int i) throws IOException {
        try {
            int width = this.getWidth();
            int height = this.getHeight();
            // Resolved as user.home/images/photosDisplay/ plus the photo's stored path, so that
            // path is relative to this folder.
            File image = new File(new File(System.getProperty("user.home")), "images/photosDisplay/" + list.get(i).getPath());
            if (image.exists()) {
                BufferedImage bimg = ImageIO.read(image);
                // ImageIO.read returns null for formats no registered reader handles.
                if (bimg == null) {
                    return;
                }
                int iheight = bimg.getHeight();
                // Height is scaled from the photo's own height, not the window's; the window
                // height is only logged.
                iheight = (int) (iheight * 0.8);
                int widthImage = (int) (width * 0.7);
                System.out.println("iheight image: " + iheight);
                System.out.println("iheight screen: " + height);
                Image newImg = bimg.getScaledInstance(widthImage, iheight, Image.SCALE_SMOOTH);
                jLabelImage.setIcon(new ImageIcon(newImg));
            }
        } catch (IOException ex) {

        }
    }

    @Override
    public String getDisplayName() {
        return m_sName;
    }

    @Override
    public String getDisplayDescription() {
        return null;
    }

    @Override
    public JComponent getDisplayComponent() {
        return null;
    }

    @Override
    public void writeVisor(int animation, String sLine1, String sLine2, TicketInfo order) {
        if (order != null) {
            int width = this.getWidth();
            jPanelOrder.removeAll();
            for (TicketLineInfo line : order.getLines()) {
                JPanel panelProduct = new JPanel();
                panelProduct.setBackground(Color.WHITE);
                panelProduct.setLayout(new FlowLayout());
                // Rows are 30% of the frame width, matching the sidebar width set in the
                // constructor.
                panelProduct.setPreferredSize(new Dimension((int) (width * 0.3), 40));

                JLabel labelName = new JLabel();
                JLabel labelPrix = new JLabel();
                labelName.setPreferredSize(new Dimension(260, 38));
                labelPrix.setPreferredSize(new Dimension(80, 38));
                labelName.setBackground(Color.WHITE);
                labelPrix.setBackground(Color.WHITE);

                labelPrix.setFont(new Font("Arial", Font.PLAIN, 24));
                labelName.setFont(new Font("Arial", Font.PLAIN, 24));

                if (line.getSizeProduct() != null) {
                    // Quantities below 10 get one extra space so that " x " lines up with
                    // two-digit quantities. The size suffix is added only when the line has one.
                    labelName.setText(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " x " + line.printName() + " - " + line.getSizeProduct());
                } else {
                    labelName.setText(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " x " + line.printName());
                }
                labelPrix.setText(Formats.DOUBLE.formatValue(line.getValue()));
                labelPrix.setHorizontalAlignment(SwingConstants.RIGHT);
                panelProduct.add(labelName);
                panelProduct.add(labelPrix);
                jPanelOrder.add(panelProduct);
            }

            // Taken from the order's own printTotal, not summed from the rows shown.
            jLabelTotal.setText(order.printTotal());
            // revalidate is needed after removeAll and add so that the layout is recomputed;
            // repaint clears rows that were removed.
            jPanelOrder.revalidate();
            jPanelOrder.repaint();
        }
        // Forwarded even when order is null; in that case the sidebar keeps its previous contents.
        m_display.writeVisor(animation, sLine1, sLine2, order);

    }

    /**
     * Same rebuild as the animated overload, except that rows are 40% of the frame width and no
     * animation value is forwarded.
     */
    @Override
    public void writeVisor(String sLine1, String sLine2, TicketInfo order) {
        if (order != null) {
            int width = this.getWidth();
            jPanelOrder.removeAll();

            for (TicketLineInfo line : order.getLines()) {
                JPanel panelProduct = new JPanel();
                panelProduct.setBackground(Color.WHITE);
                panelProduct.setLayout(new FlowLayout());
                // 40% here against 30% in the other overload and in the sidebar width, so rows can
                // be wider than the sidebar.
                panelProduct.setPreferredSize(new Dimension((int) (width * 0.4), 40));

                JLabel labelName = new JLabel();
                JLabel labelPrix = new JLabel();
                labelName.setPreferredSize(new Dimension(260, 38));
                labelPrix.setPreferredSize(new Dimension(80, 38));
                labelName.setBackground(Color.WHITE);
                labelPrix.setBackground(Color.WHITE);

                labelPrix.setFont(new Font("Arial", Font.PLAIN, 24));
                labelName.setFont(new Font("Arial", Font.PLAIN, 24));

                if (line.getSizeProduct() != null) {
                    labelName.setText(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " x " + line.printName() + " - " + line.getSizeProduct());
                } else {
                    labelName.setText(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " x " + line.printName());
                }

                labelPrix.setText(Formats.DOUBLE.formatValue(line.getValue()));
                labelPrix.setHorizontalAlignment(SwingConstants.RIGHT);
                panelProduct.add(labelName);
                panelProduct.add(labelPrix);
                jPanelOrder.add(panelProduct);
            }

            jLabelTotal.setText(order.printTotal());
            jPanelOrder.revalidate();
            jPanelOrder.repaint();
        }
        // Forwarded whether or not order is null.
        m_display.writeVisor(sLine1, sLine2, order);
    }

    /**
     * Only touches this window; unlike writeVisor, nothing is passed on to m_display.
     */
    @Override
    public void clearVisor() {
        jPanelOrder.removeAll();
        jPanelOrder.revalidate();
        jPanelOrder.repaint();
        // Shows zero in currency format, while writeVisor uses the order's printTotal text.
        jLabelTotal.setText(Formats.CURRENCY.formatValue(0));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The image label fills the center of m_jContainer, and jPanel2 sits at the line end,
        // holding the header bar, the order list and the total bar from top to bottom.
        m_jContainer = new JPanel();
        jLabelImage = new JLabel();
        jPanel2 = new JPanel();
        jPanelPanier = new JPanel();
        jLabel1 = new JLabel();
        jPanelOrder = new JPanel();
        jPanel3 = new JPanel();
        jTextTotal = new JLabel();
        jLabelTotal = new JLabel();

        setTitle(AppLocal.getIntString("Display.Window")); // NOI18N

        m_jContainer.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jContainer.setFont(new Font("Arial", 0, 14)); // NOI18N
        m_jContainer.setLayout(new BorderLayout());

        jLabelImage.setBackground(new Color(255, 255, 255));
        jLabelImage.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(153, 153, 153)));
        jLabelImage.setOpaque(true);
        m_jContainer.add(jLabelImage, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(350, 20));
        jPanel2.setLayout(new BorderLayout());

        // Header bar at PAGE_START of the sidebar; the label holds fixed, untranslated text.
        jPanelPanier.setBackground(new Color(240, 52, 52));
        jPanelPanier.setPreferredSize(new Dimension(10, 40));
        jPanelPanier.setLayout(new BorderLayout());

        jLabel1.setFont(new Font("Tahoma", 1, 48)); // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Panier");
        jPanelPanier.add(jLabel1, BorderLayout.CENTER);

        jPanel2.add(jPanelPanier, BorderLayout.PAGE_START);

        jPanelOrder.setBackground(new Color(255, 255, 255));
        // The 500 px preferred width is replaced by 30% of the frame width once the constructor
        // has shown the window.
        jPanelOrder.setPreferredSize(new Dimension(500, 10));
        jPanel2.add(jPanelOrder, BorderLayout.CENTER);

        jPanel3.setBackground(new Color(27, 188, 155));
        jPanel3.setPreferredSize(new Dimension(10, 40));
        // GridLayout(1, 0) gives the "Total" caption and the amount equal halves of one row.
        jPanel3.setLayout(new GridLayout(1, 0));

        jTextTotal.setFont(new Font("Tahoma", 1, 48)); // NOI18N
        jTextTotal.setForeground(new Color(255, 255, 255));
        jTextTotal.setText("Total");
        jPanel3.add(jTextTotal);

        jLabelTotal.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        jLabelTotal.setForeground(new Color(255, 255, 255));
        jLabelTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel3.add(jLabelTotal);

        jPanel2.add(jPanel3, BorderLayout.SOUTH);

        m_jContainer.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(m_jContainer, BorderLayout.CENTER);

        // Overwritten in the constructor by the screen-based size.
        setSize(new Dimension(1140, 427));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabelImage;
    private JLabel jLabelTotal;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelOrder;
    private JPanel jPanelPanier;
    private JLabel jTextTotal;
    private JPanel m_jContainer;
    // End of variables declaration//GEN-END:variables

    int x = 0;

}
