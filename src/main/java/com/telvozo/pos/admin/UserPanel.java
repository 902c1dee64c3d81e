/*
 * Swing admin screen for managing point-of-sale users. It lists users in a list on the left and
 * edits the selected one's name, role, password and five permission check boxes in a form. It
 * saves through DataLogicAdmin with addUser or updateUser and deletes through deleteUser. init
 * must run first, because it fetches the data beans and creates the shared state; activate then
 * loads the roles before the user list. The selection handler, the add button and save share
 * userCurrent, newElement, m_sPassword and listPermission, so the form's meaning depends on which
 * of them ran last.
 */
package com.telvozo.pos.admin;

import com.telvozo.basic.BasicException;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.Hashcypher;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel serves as its own bean and its own view: getBean and getComponent both return this,
 * and init registers it as a selection listener on the user list.
 */
public class UserPanel extends javax.swing.JPanel implements ListSelectionListener, JPanelView, BeanFactoryApp {

    /**
     * Set in init and used there to look up the data beans by class name.
     */
    protected AppView m_App;
    /**
     * Holds the action listeners registered through addActionListener and removed through
     * removeActionListener.
     */
    protected EventListenerList listeners = new EventListenerList();
    /**
     * Source of users, roles and permissions. It is null until init runs, so activate, loadCatalog
     * and every button handler need init to have run first.
     */
    private DataLogicAdmin m_dlUser;
    protected DataLogicSystem dlSystem;
    /**
     * The user being edited. The list selection handler sets it, the add button clears it to null,
     * and the update branch of save writes the form values into it.
     */
    protected User userCurrent;
    /**
     * newElement is true after the add button, or after loading an empty list, and false after a
     * row is selected. It decides whether save calls addUser or updateUser. Both fields are boxed,
     * so they must be set, as init does, before save unboxes newElement.
     */
    protected Boolean existElement, newElement;
    /**
     * Roles from the last activate. The selection handler matches a user's role ID against this
     * list, so it must be filled before any row is selected.
     */
    protected List<RoleInfo> listRoles;

    private DirtyManager m_Dirty;
    /**
     * Password written to the user on save. It is copied from the selected user, replaced by the
     * password dialog, and set to null by the delete-password button and by the add button.
     */
    private String m_sPassword;
    /**
     * Shared scratch list for permissions. Selecting a user replaces it with the fetched
     * permissions, and save rebuilds it from the check boxes just before writing.
     */
    private List<Permission> listPermission;
    

    private final Map<Integer, CustomerInfoExt> m_supplementItemset = new HashMap<>();

    private final Set<Integer> m_categoriesset = new HashSet<>();
    
    /**
     * Creates new form UserPanel
     */
    public UserPanel() {

        // Builds every widget, including jPanelTitle, so it must come before the layout change
        // below.
        initComponents();
        // Replaces the title panel's layout so the heading sits at the left.
        jPanelTitle.setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    /**
     * Rebuilds the user list from the database on each call and is called by activate, save and
     * delete. A fresh model is installed rather than the old one being updated, because
     * CategoriesListModel fires no change events. Selecting a row here triggers
     * m_jListUserValueChanged, which refills the form. A BasicException from getUsers propagates
     * to the caller.
     */
    public void loadCatalog() throws BasicException {

        m_supplementItemset.clear();
        m_categoriesset.clear();

        List<User> users = m_dlUser.getUsers();
       

        // The renderer shows each user's name rather than the object's toString.
        m_jListUser.setCellRenderer(new SmallCategoryRenderer());
        // JList clears its selection when its model is replaced, so the setSelectedIndex below
        // always produces a real selection change.
        m_jListUser.setModel(new CategoriesListModel(users));

        // Both branches show the same components. An empty list gets no selection, and the form
        // is cleared for a new user, as the new button does, so save adds rather than updates.
        if (m_jListUser.getModel().getSize() == 0) {
            m_jscrollcat.setVisible(true);
            jPanel2.setVisible(true);
            // jAddActionPerformed never reads its event argument, so passing null is accepted.
            jAddActionPerformed(null);


        } else {

            m_jscrollcat.setVisible(true);

            jPanel2.setVisible(true);

            // Fires both selection listeners. The generated one loads the first user into the form
            // and sets newElement to false, and the other scrolls the row into view.
            m_jListUser.setSelectedIndex(0);


        }

    }

    /**
     * Toggles the list, its scroll pane, the arrow buttons and the panel itself. The form fields
     * and the save, delete and add buttons are not touched here.
     */
    public void setComponentEnabled(boolean value) {
        m_jListUser.setEnabled(value);
        m_jscrollcat.setEnabled(value);
        
        m_jUp.setEnabled(value);
        m_jDown.setEnabled(value);
        setEnabled(value);
    }

    /**
     * Listeners are stored under the ActionListener key, which removeActionListener must match.
     */
    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {

        // Intermediate events during a drag are skipped, so the scroll runs once per completed
        // selection.
        if (!evt.getValueIsAdjusting()) {

            // List panel
            int i = m_jListUser.getSelectedIndex();
            
            // The index is -1 when the selection is cleared, for example by setModel, and then
            // there is no cell to scroll to.
            if (i >= 0) {
                // Bounds of the single selected row, passed as the same start and end index.
                Rectangle oRect = m_jListUser.getCellBounds(i, i);
                m_jListUser.scrollRectToVisible(oRect);
            }
        }
    }

    private void selectCategoryPanel(int supplementID) {
    }

    private void selectIndicatorPanel(Icon icon, String label, String texttip) {

        CardLayout cl = ((CardLayout) (m_jCategories.getLayout()));
        cl.show(m_jCategories, "subcategories");
    }

    /**
     * Brings the "rootcategories" card to the front; it is the only card added in initComponents
     * and holds the user list.
     */
    private void selectIndicatorCategories() {

        CardLayout cl = (CardLayout) (m_jCategories.getLayout());
        cl.show(m_jCategories, "rootcategories");
        
    }

    @Override
    public String getTitle() {
        return "Gestion clients";
    }

    /**
     * Roles must be loaded before loadCatalog, because loading the catalogue selects the first
     * user, whose role is looked up in listRoles. In the reverse order the role box would stay
     * empty for that user.
     */
    @Override
    public void activate() throws BasicException {

        System.out.println("AppLocal.demandeLivraison  user " + AppLocal.demandeLivraison);

        

        listRoles = m_dlUser.getRoles();

        // Emptying the box first keeps repeated activations from adding each role twice.
        m_jRole.removeAllItems();
        for (RoleInfo role : listRoles) {
            m_jRole.addItem(role);

        }
        // No role is preselected; the selection handler or the add button sets the box afterwards.
        m_jRole.setSelectedItem(null);

        // A BasicException from getRoles or loadCatalog propagates to the caller of activate.
        loadCatalog();

    }

    /**
     * Always allows leaving the screen; edits that were not saved are discarded without a prompt.
     */
    @Override
    public boolean deactivate() {


        return true;

    }

    /**
     * Wires the panel once: it fetches both data beans, adds the scrolling listener, and resets
     * all editing state.
     */
    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        m_dlUser = (DataLogicAdmin) m_App.getBean("com.telvozo.pos.admin.DataLogicAdmin");


        // This is a second selection listener, besides the generated one in initComponents that
        // fills the form; this one only scrolls.
        m_jListUser.addListSelectionListener(this);

        // Makes the vertical scroll bar 48 pixels wide.
        m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(48, 48));

        existElement = false;
        newElement = false;
        userCurrent = null;
        listRoles = new ArrayList<>();
        m_Dirty = new DirtyManager();
        m_sPassword = null;
        // Starts empty so that clear() in the handlers has a list to act on before any user is
        // loaded.
        listPermission = new ArrayList<>();

    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Read-only list model backed directly by the given list; size and elements are read from it
     * on each call. It never notifies the JList of changes, so new data needs a new model.
     */
    private class CategoriesListModel extends AbstractListModel {

        private final List m_aCategories;

        public CategoriesListModel(List aCategories) {
            m_aCategories = aCategories;
        }

        @Override
        public int getSize() {
            return m_aCategories.size();
        }

        @Override
        public Object getElementAt(int i) {
            return m_aCategories.get(i);
        }
    }

    /**
     * Renders a list row as the user's name. The cast below assumes every element in the list is a
     * User.
     */
    private class SmallCategoryRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // Passing null as the value leaves the text empty while still applying the selection
            // colours and focus border; the name is set just after.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

            User user = ((User) value);
            setText(user.getName());
            return this;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel5 = new javax.swing.JPanel();
        jManage = new javax.swing.JPanel();
        jPersist = new javax.swing.JPanel();
        jSave = new javax.swing.JButton();
        jDelete = new javax.swing.JButton();
        jAdd = new javax.swing.JButton();
        jInfoUser = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jCheckBoxLock = new javax.swing.JCheckBox();
        jCheckBoxPromotion = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        m_jRole = new javax.swing.JComboBox<RoleInfo>();
        jBtnPwd = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        m_jName = new javax.swing.JTextField();
        jCheckBoxCancel = new javax.swing.JCheckBox();
        jCheckBoxDrawer = new javax.swing.JCheckBox();
        jCheckBoxTransfert = new javax.swing.JCheckBox();
        jBtnDeletePwd = new javax.swing.JButton();
        m_jCategories = new javax.swing.JPanel();
        m_jRootCategories = new javax.swing.JPanel();
        m_jscrollcat = new javax.swing.JScrollPane();
        m_jListUser = new javax.swing.JList<User>();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        m_jUp = new javax.swing.JButton();
        m_jDown = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jPanelTitle = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // The layout puts the title at the top, the user list at the left (LINE_START), the user
        // form in the centre, and the save, delete and add buttons at the right (LINE_END).
        setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        jManage.setPreferredSize(new java.awt.Dimension(200, 80));
        jManage.setLayout(new java.awt.BorderLayout());

        jPersist.setPreferredSize(new java.awt.Dimension(10, 50));
        jPersist.setLayout(new java.awt.GridLayout(1, 0));

        jSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/filesave.png"))); // NOI18N
        jSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveActionPerformed(evt);
            }
        });
        jPersist.add(jSave);

        jDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sale_delete.png"))); // NOI18N
        jDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jDeleteActionPerformed(evt);
            }
        });
        jPersist.add(jDelete);

        jAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editnew.png"))); // NOI18N
        jAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAddActionPerformed(evt);
            }
        });
        jPersist.add(jAdd);

        jManage.add(jPersist, java.awt.BorderLayout.NORTH);

        jPanel5.add(jManage, java.awt.BorderLayout.LINE_END);

        jInfoUser.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel9.setPreferredSize(new java.awt.Dimension(10, 50));

        jPanel1.add(jPanel9, java.awt.BorderLayout.PAGE_START);

        jPanel6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // AbsoluteLayout places each form control at fixed pixel coordinates, so moving one field
        // means editing its constraint numbers.
        jPanel6.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxLock.setText("Déverrouillage caisse");
        jPanel6.add(jCheckBoxLock, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 370, -1));

        jCheckBoxPromotion.setText("Ajouter promotion");
        jPanel6.add(jCheckBoxPromotion, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 270, -1));

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel3.setText("Nom");
        jLabel3.setMaximumSize(new java.awt.Dimension(140, 25));
        jLabel3.setMinimumSize(new java.awt.Dimension(140, 25));
        jLabel3.setPreferredSize(new java.awt.Dimension(140, 25));
        jPanel6.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        m_jRole.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jPanel6.add(m_jRole, new org.netbeans.lib.awtextra.AbsoluteConstraints(192, 70, 250, 40));

        jBtnPwd.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jBtnPwd.setText("Mot de passe");
        jBtnPwd.setPreferredSize(new java.awt.Dimension(79, 32));
        jBtnPwd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnPwdActionPerformed(evt);
            }
        });
        jPanel6.add(jBtnPwd, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 120, 250, -1));

        jLabel17.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel17.setText("Rôle");
        jPanel6.add(jLabel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        m_jName.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jPanel6.add(m_jName, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, 250, 40));

        jCheckBoxCancel.setText("Annulation commande");
        jPanel6.add(jCheckBoxCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 230, -1));

        jCheckBoxDrawer.setText("Ouverture terroir caisse");
        jPanel6.add(jCheckBoxDrawer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 270, -1));

        jCheckBoxTransfert.setText("Transferer Commande");
        jPanel6.add(jCheckBoxTransfert, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 330, 230, -1));

        jBtnDeletePwd.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jBtnDeletePwd.setText("Supprimer Mot de passe");
        jBtnDeletePwd.setPreferredSize(new java.awt.Dimension(79, 32));
        jBtnDeletePwd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnDeletePwdActionPerformed(evt);
            }
        });
        jPanel6.add(jBtnDeletePwd, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 160, 250, -1));

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        jInfoUser.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel5.add(jInfoUser, java.awt.BorderLayout.CENTER);

        m_jCategories.setMaximumSize(new java.awt.Dimension(275, 600));
        m_jCategories.setPreferredSize(new java.awt.Dimension(275, 600));
        // CardLayout whose only card, "rootcategories", holds the scrolling list and the arrow
        // buttons.
        m_jCategories.setLayout(new java.awt.CardLayout());

        m_jRootCategories.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        m_jRootCategories.setMinimumSize(new java.awt.Dimension(200, 100));
        m_jRootCategories.setPreferredSize(new java.awt.Dimension(400, 130));
        m_jRootCategories.setLayout(new java.awt.BorderLayout());

        m_jscrollcat.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollcat.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_jscrollcat.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N

        m_jListUser.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        // Single selection makes the minimum and maximum selection index equal, so the up and down
        // handlers can read either one.
        m_jListUser.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_jListUser.setFocusable(false);
        // This generated listener loads the selected user into the form.
        m_jListUser.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                m_jListUserValueChanged(evt);
            }
        });
        m_jscrollcat.setViewportView(m_jListUser);

        m_jRootCategories.add(m_jscrollcat, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel3.setLayout(new java.awt.GridLayout(0, 1, 0, 5));

        m_jUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1uparrow.png"))); // NOI18N
        m_jUp.setFocusPainted(false);
        m_jUp.setFocusable(false);
        m_jUp.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jUp.setRequestFocusEnabled(false);
        m_jUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jUpActionPerformed(evt);
            }
        });
        jPanel3.add(m_jUp);

        m_jDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1downarrow.png"))); // NOI18N
        m_jDown.setFocusPainted(false);
        m_jDown.setFocusable(false);
        m_jDown.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jDown.setRequestFocusEnabled(false);
        m_jDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDownActionPerformed(evt);
            }
        });
        jPanel3.add(m_jDown);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        m_jRootCategories.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jPanel7.setPreferredSize(new java.awt.Dimension(10, 50));

        m_jRootCategories.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        m_jCategories.add(m_jRootCategories, "rootcategories");

        jPanel5.add(m_jCategories, java.awt.BorderLayout.LINE_START);

        add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanelTitle.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jPanelTitle.setPreferredSize(new java.awt.Dimension(1238, 50));

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("Gestion des Utilisateurs");
        jLabel1.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelTitle.add(jLabel1);

        add(jPanelTitle, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>                        

    /**
     * Moves the selection one row down and stops at the last row. For example, with 3 users and
     * row 2 selected, i becomes 3 and is clamped back to 2. With nothing selected it picks row 0.
     */
    private void m_jDownActionPerformed(java.awt.event.ActionEvent evt) {                                        
        int i = m_jListUser.getSelectionModel().getMaxSelectionIndex();
        if (i < 0) {
            // none selected, pick the first
            i = 0;
        } else {
            i++;
            if (i >= m_jListUser.getModel().getSize()) {
                i = m_jListUser.getModel().getSize() - 1;
            }
        }
        // On an empty list i is 0 but the size is 0, so the guard fails and nothing is selected.
        if (i >= 0 && i < m_jListUser.getModel().getSize()) {
            m_jListUser.getSelectionModel().setSelectionInterval(i, i);
        }
    }                                       

    /**
     * Moves the selection one row up and stops at row 0; with row 0 selected, i becomes -1 and is
     * reset to 0. With nothing selected it jumps to the last row. On an empty list that is -1, and
     * the guard below skips it.
     */
    private void m_jUpActionPerformed(java.awt.event.ActionEvent evt) {                                      
        int i = m_jListUser.getSelectionModel().getMinSelectionIndex();
        if (i < 0) {
            i = m_jListUser.getModel().getSize() - 1;
        } else {
            i--;
            if (i < 0) {
                i = 0;
            }
        }

        if (i >= 0 && i < m_jListUser.getModel().getSize()) {
            m_jListUser.getSelectionModel().setSelectionInterval(i, i);
        }
    }                                     

    /**
     * Copies the selected user into the form and marks the form as editing an existing user. A
     * null selection, as after setModel, leaves the form unchanged.
     */
    private void m_jListUserValueChanged(javax.swing.event.ListSelectionEvent evt) {                                         
        if (!evt.getValueIsAdjusting()) {

            // List panel
            User user = m_jListUser.getSelectedValue();

            if (user != null) {
                

                existElement = true;
                newElement = false;
                userCurrent = user;

                // Keeping the stored password means that saving without using the password button
                // leaves it unchanged.
                m_sPassword = user.getPassword();
                
                // The delete-password button is shown only when the selected user has a password.
                if (m_sPassword != null) {
                    jBtnDeletePwd.setVisible(true);
                } else {
                    jBtnDeletePwd.setVisible(false);
                }

                m_jName.setText(user.getName());

                // Select the role; none when the user's role is not among the loaded ones

                m_jRole.setSelectedItem(null);
                for (RoleInfo role : listRoles) {

                    // getRole() is dereferenced, so each user must carry a role. The loop does not
                    // stop at a match, so if several roles share the ID the last one stays
                    // selected.
                    if (userCurrent.getRole().equals(role.getID())) {
                        m_jRole.setSelectedItem(role);

                    }

                }
                
                 // Every box is cleared before the fetch, so no flag carries over from the
                 // previously selected user. If the fetch throws, listPermission stays the cleared
                 // list, all boxes stay unchecked, and the operator is told.
                 listPermission.clear();
                
                jCheckBoxDrawer.setSelected(false);
                jCheckBoxLock.setSelected(false);
                jCheckBoxPromotion.setSelected(false);
                jCheckBoxCancel.setSelected(false);
                jCheckBoxTransfert.setSelected(false);
        
                

        try {
            // Permissions come from the database per user ID. On success the returned list
            // replaces listPermission.
            listPermission = m_dlUser.getPermissionByUser(userCurrent.getId());
        } catch (BasicException ex) {
            Logger.getLogger(UserPanel.class.getName()).log(Level.SEVERE, null, ex);
            // The operator sees an error notification with a 1500 display duration at the screen
            // centre.
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
        }
        
        // Each ID sets one box: "0" drawer, "1" lock, "2" promotion, "3" cancel, "4" transfer. Any
        // other ID is ignored. Save writes back using the same mapping.
        for(Permission permission : listPermission){
        
            switch(permission.getId()){
                
                case "0": 
                    jCheckBoxDrawer.setSelected(true);
                    break; 
                case "1": 
                    jCheckBoxLock.setSelected(true);
                    break;
                case "2": 
                    jCheckBoxPromotion.setSelected(true);
                    break;
                case "3": 
                    jCheckBoxCancel.setSelected(true);
                    break;
                case "4": 
                    jCheckBoxTransfert.setSelected(true);
                    break;
                    
            }
            
        }
                
                
                

            }
        }
    }                                        

    /**
     * Validates the form, turns the check boxes into a permission list, and then adds or updates
     * depending on newElement. A missing name or role only shows a notification and writes
     * nothing.
     */
    private void jSaveActionPerformed(java.awt.event.ActionEvent evt) {                                      

        if (newElement) {

            // Only an empty name is rejected; a name made of spaces passes this check.
            if (m_jName.getText().isEmpty() == false && m_jRole.getSelectedItem() != null) {

                userCurrent = new User();
                // The ID is created here as a random UUID string before addUser runs.
                userCurrent.setId(UUID.randomUUID().toString());

                userCurrent.setName(m_jName.getText());
                // m_sPassword may be null, for example after add or after the delete-password
                // button, and is then stored as null.
                userCurrent.setPassword(m_sPassword);
                

                RoleInfo role = (RoleInfo) m_jRole.getSelectedItem();

                userCurrent.setRole(role.getID());

                // The list is rebuilt from the boxes in ID order. For example, with drawer and
                // cancel checked it becomes [("0",...), ("3",...)].
                listPermission.clear();
                
                if(jCheckBoxDrawer.isSelected())
                    listPermission.add(new Permission("0","Ouverture terroir caisse"));
                
                if(jCheckBoxLock.isSelected())
                    listPermission.add(new Permission("1","Deverrouillage caisse"));
                
                if(jCheckBoxPromotion.isSelected())
                    listPermission.add(new Permission("2","Ajouter promotion"));
                
                if(jCheckBoxCancel.isSelected())
                    listPermission.add(new Permission("3","Annulation commande"));
                
                if(jCheckBoxTransfert.isSelected())
                    listPermission.add(new Permission("4","Transferer commande"));
                
                
                

                try {
                    m_dlUser.addUser(userCurrent, listPermission);
                    new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Utilisateur Ajouté.", 1500, NPosition.CENTER);
                    // A reload failure lands in the same catch as a failed add and shows the same
                    // error notification. A successful reload reselects row 0 and sets newElement
                    // back to false.
                    loadCatalog();

                } catch (BasicException ex) {
                    Logger.getLogger(UserPanel.class.getName()).log(Level.SEVERE, null, ex);
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
                }

            } else {
                new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de préciser tous les champs.", 1500, NPosition.CENTER);
            }

        } else {

            // Update path: userCurrent is the user last selected in the list.
            if (m_jName.getText().isEmpty() == false && m_jRole.getSelectedItem() != null) {

                // The edits go into the same User object the list model holds, and they are
                // applied before updateUser runs.
                userCurrent.setName(m_jName.getText());
                userCurrent.setPassword(m_sPassword);
                
                RoleInfo role = (RoleInfo) m_jRole.getSelectedItem();
                userCurrent.setRole(role.getID());
                listPermission.clear();
                
                if(jCheckBoxDrawer.isSelected())
                    listPermission.add(new Permission("0","Ouverture terroir caisse"));
                
                if(jCheckBoxLock.isSelected())
                    listPermission.add(new Permission("1","Deverrouillage caisse"));
                
                if(jCheckBoxPromotion.isSelected())
                    listPermission.add(new Permission("2","Ajouter promotion"));
                
                if(jCheckBoxCancel.isSelected())
                    listPermission.add(new Permission("3","Annulation commande"));
                
                if(jCheckBoxTransfert.isSelected())
                    listPermission.add(new Permission("4","Transferer commande"));
                
                

                try {
                    // Sends the whole permission list rebuilt above, so unchecked boxes are sent
                    // as permissions left out of the list.
                    m_dlUser.updateUser(userCurrent, listPermission);
                    new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Utilisateur modifié.", 1500, NPosition.CENTER);
                    loadCatalog();

                } catch (BasicException ex) {
                    
                    // Unlike the add path, this failure is only shown to the operator and is not
                    // logged.
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
                }

            } else {
                new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de préciser tous les champs.", 1500, NPosition.CENTER);
            }

        }


    }                                     

    /**
     * Deletes the current user after a yes/no confirmation. With no current user, for example
     * right after the add button, it only beeps.
     */
    private void jDeleteActionPerformed(java.awt.event.ActionEvent evt) {                                        

        if (userCurrent != null) {

            int dialogButton = JOptionPane.YES_NO_OPTION;
            int dialogResult = JOptionPane.showConfirmDialog(getComponent(), "vous voulez vraiment supprimer cet utilisateur ?",
                    "Warning", dialogButton);
            if (dialogResult == JOptionPane.YES_OPTION) {
                
                try {
                    m_dlUser.deleteUser(userCurrent.getId());
                    // The reload runs before the success notification, so a reload failure shows
                    // only the error notification.
                    loadCatalog();
                    new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Utilisateur supprimé.", 1500, NPosition.CENTER);

                } catch (BasicException ex) {

                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);

                }
            }

        } else {
            Toolkit.getDefaultToolkit().beep();

        }

    }                                       

    /**
     * Clears the form for a new user so the next save takes the add path. The list selection is
     * left as it was, so clicking the highlighted row again fires no change and the form stays
     * empty.
     */
    private void jAddActionPerformed(java.awt.event.ActionEvent evt) {                                     
        newElement = true;
        existElement = false;

        userCurrent = null;

        m_jName.setText("");


        m_jRole.setSelectedItem(null);

        // Without this, a new user would inherit the password of the previously selected user.
        m_sPassword = null;
                
                // Clears the permission list and all five boxes, so no permission carries over
                // from the last user shown.
                listPermission.clear();
                
                jCheckBoxDrawer.setSelected(false);
                jCheckBoxLock.setSelected(false);
                jCheckBoxPromotion.setSelected(false);
                jCheckBoxCancel.setSelected(false);
                jCheckBoxTransfert.setSelected(false);

    }                                    

    /**
     * Opens the password dialog with this panel as its parent. A null result means it was
     * cancelled and the current value is kept. Any other result takes effect only when save runs.
     */
    private void jBtnPwdActionPerformed(java.awt.event.ActionEvent evt) {                                        
         String sNewPassword = Hashcypher.changePassword(this);
         
         if (sNewPassword == null) {
            // nothing to do cancel dialog      
        } else {            
            m_sPassword = sNewPassword;
            m_Dirty.setDirty(true);
        }
         
         
    }                                       

    /**
     * Clears the pending password, which is written to the user on the next save. The button stays
     * visible until another row is selected.
     */
    private void jBtnDeletePwdActionPerformed(java.awt.event.ActionEvent evt) {                                              
        m_sPassword = null;
        
        
    }                                             

    // Variables declaration - do not modify                     
    private javax.swing.JButton jAdd;
    private javax.swing.JButton jBtnDeletePwd;
    private javax.swing.JButton jBtnPwd;
    private javax.swing.JCheckBox jCheckBoxCancel;
    private javax.swing.JCheckBox jCheckBoxDrawer;
    private javax.swing.JCheckBox jCheckBoxLock;
    private javax.swing.JCheckBox jCheckBoxPromotion;
    private javax.swing.JCheckBox jCheckBoxTransfert;
    private javax.swing.JButton jDelete;
    private javax.swing.JPanel jInfoUser;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jManage;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelTitle;
    private javax.swing.JPanel jPersist;
    private javax.swing.JButton jSave;
    private javax.swing.JPanel m_jCategories;
    private javax.swing.JButton m_jDown;
    /**
     * Items are User objects supplied through CategoriesListModel and drawn by
     * SmallCategoryRenderer.
     */
    private javax.swing.JList<User> m_jListUser;
    private javax.swing.JTextField m_jName;
    /**
     * Holds the roles added in activate. Its selected item must be a RoleInfo, because save casts
     * it.
     */
    private javax.swing.JComboBox<RoleInfo> m_jRole;
    private javax.swing.JPanel m_jRootCategories;
    private javax.swing.JButton m_jUp;
    private javax.swing.JScrollPane m_jscrollcat;
    // End of variables declaration                   
}
