/*
 * Builds a Swing administration window for creating, editing and deleting application users and
 * their numbered rights. Every button press and list selection goes to an AdministrationPresenter,
 * which drives the window back through the IAdministrationView methods. The presenter reads the
 * form with getUser, fills it with setUser and clearUserInfo, switches between browsing and
 * editing with allowUserInput, and reloads the list through setUserList. The shared usersModel
 * backs the list, and whether it is empty decides what closing the window does and whether the
 * first user must keep the administration and open-app rights. Each right checkbox is bound to one
 * right index, and buildView, getUser and setUser must agree on that index.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sytevel.MainClass;
import sytevel.application.ApplicationAssets;
import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.PublicSymbols;
import sytevel.common.messaging.CommonMessages;
import sytevel.common.messaging.TrayNotification;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsHelpers.renderers.UserRenderer;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.User;
import sytevel.interfaces.IAdministrationView;
import sytevel.presenters.AdministrationPresenter;

public class AdministrationView extends JFrame implements IView, IAdministrationView {

    private static final long serialVersionUID = -355425276945710696L;
    private JPanel contentPane;
    /**
     * Built during field initialisation with this, before the constructor body runs, so every
     * component field is still null at that moment; any view call made from the presenter's
     * constructor would meet null components.
     */
    private AdministrationPresenter presenter = new AdministrationPresenter(this);
    private JLabel lblLogo;
    private JPanel headerPanel;
    private JTextField txtUsername;
    private JPasswordField txtPassword;
    private JPasswordField txtConfirmPassword;
    JLabel lblConfirma;
    JButton btnNewUser;
    JButton btnModify;
    JButton btnSave;
    JButton btnDelete;
    JButton btnRegisterApp;
    JCheckBox chkBasic;
    JCheckBox chkOpenApp;
    JCheckBox chkAdministration;
    JCheckBox chkAccessPos;
    JCheckBox chkReports;
    JCheckBox chkService;
    JCheckBox chkAccessProducts;
    JCheckBox chkAccessNomenclatorCursValutar;
    JCheckBox chkAccessNomenclatorTari;
    JCheckBox chkAccessNomenclatorValuta;
    JCheckBox chkAccessRapoarteBNR;
    JScrollPane scrlUserlist;
    JList<User> listUsers;
    /**
     * Model behind listUsers; setUserList refills it, and both the closing listener and
     * allowUserInput check whether it is empty to treat the no-users case specially.
     */
    DefaultListModel<User> usersModel = new DefaultListModel<>();
    private JButton btnCancel;
    /**
     * Created after loadUsers and used only by open and close, which pass it the fullscreen flag
     * and the frame position.
     */
    GraphicsViewHandler graphicsHandler;


    /**
     * Create the frame.
     */
    public AdministrationView() {
        // Components must exist before anything below sets icons, loads users or changes checkbox
        // visibility; setupSpecifics and the presenter calls would otherwise dereference null
        // fields.
        buildView();

        setBounds(ViewHelper.jframeDefaultSize);
        ViewHelper.setDefaultProperties(this);

        // Closing is left entirely to the listener from setWindowEvents, so the frame stays open
        // unless that handler exits the application or closes the views.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        setWindowEvents();
        ViewHelper.setDefaultIcon(this);

        // Null layout so headerPanel keeps the absolute bounds it was given in buildView inside
        // the content pane.
        contentPane.setLayout(null);

        ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoTitle);

        // Runs after buildView, so setUserList can fill usersModel and the list before the window
        // is shown.
        presenter.loadUsers();

        graphicsHandler = new GraphicsViewHandler(this);

        // Runs last so its visibility and label choices override the defaults set in buildView.
        setupSpecifics();
    }

    private void setWindowEvents() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                // With no user stored, the window asks whether to quit; answering no leaves the
                // frame open, because the close operation does nothing by itself. Otherwise every
                // view is closed through ViewManager, not just this one.
                if (usersModel.isEmpty()) {
                    int res = Dialogs.showYesNoDialog("Nu este nici un utilizator definit. Doriti sa inchideti aplicatia?");

                    if (res == JOptionPane.YES_OPTION) {
                        MainClass.ExitApp();
                    }
                } else {
                    ViewManager.getInstance().closeAllViews();
                }
            }

            @Override
            public void windowIconified(WindowEvent e) {
                // Minimising only adds a tray warning; the frame is still iconified as usual.
                TrayNotification.show(CommonMessages.MsgInterfataMinimizata, TrayNotification.TrayNotificationType.WARNING);
            }
        });
    }

    private void setupSpecifics() {
        // The POS and products checkboxes appear only when Config.isPos is set; their right
        // indices 4 and 6 do not change, so getUser writes the same rights whether they are
        // visible or not.
        if (Config.isPos) {
            chkAccessPos.setVisible(true);
            chkAccessProducts.setVisible(true);
        } else {
            chkAccessPos.setVisible(false);
            chkAccessProducts.setVisible(false);
        }

        // For EUROPOS the same two checkboxes get currency-exchange labels but keep their right
        // indices, and the four currency checkboxes hidden in buildView are revealed. The
        // relabelling also happens when isPos is false, in which case the relabelled boxes stay
        // hidden.
        if (Config.tipAplicatie == ApplicationType.EUROPOS) {
            chkAccessProducts.setText("Acces optiuni valute");
            chkAccessProducts.setToolTipText("Permite acces la optiunile de valuta");

            chkAccessPos.setText("Acces Schimb valuta");
            chkAccessPos.setToolTipText("Permite accesul la interfata de schimb valute");

            chkAccessNomenclatorCursValutar.setVisible(true);
            chkAccessNomenclatorTari.setVisible(true);
            chkAccessNomenclatorValuta.setVisible(true);
            chkAccessRapoarteBNR.setVisible(true);
        }

        if (GlobalVars.isPreActivatedForClients)
            btnRegisterApp.setVisible(false);
        else
            btnRegisterApp.setVisible(false);
    }

    /**
     * Lays out every component with absolute pixel bounds inside null layouts, so moving a widget
     * means editing its bounds, and overlaps are not detected. For example, mainPanel spans y 50
     * to 500, so the footer separator at y 505 and the buttons starting at y 507 and 510 sit just
     * below it.
     */
    private void buildView() {
        setTitle("Administrare");

        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);

        headerPanel = new JPanel();
        headerPanel.setBounds(0, 0, 704, 561);

        JPanel mainPanel = new JPanel();
        mainPanel.setBounds(0, 50, 704, 450);

        lblLogo = new JLabel("");
        lblLogo.setBounds(10, 10, 215, 40);
        lblLogo.setBackground(new Color(192, 192, 192));
        // If the resource is absent, getResource returns null and the ImageIcon constructor
        // throws, which aborts building the frame.
        lblLogo.setIcon(new ImageIcon(AdministrationView.class.getResource("/Images/LogoTitleRompos.png")));

        JLabel lblTitleName = new JLabel("Administrare");
        lblTitleName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTitleName.setBounds(519, 10, 175, 40);
        lblTitleName.setFont(new Font("Tahoma", Font.PLAIN, 20));

        JSeparator separator = new JSeparator();
        separator.setBounds(10, 50, 684, 5);

        JButton btnInapoi = new JButton("Inapoi");
        btnInapoi.setIcon(null);
        btnInapoi.setBounds(574, 510, 120, 40);

        btnInapoi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnInapoi();
            }
        });
        btnInapoi.setFont(new Font("Tahoma", Font.PLAIN, 20));
        headerPanel.setLayout(null);

        headerPanel.add(lblLogo);

        headerPanel.add(lblTitleName);

        headerPanel.add(separator);

        headerPanel.add(btnInapoi);

        headerPanel.add(mainPanel);
        mainPanel.setLayout(null);

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setBounds(10, 11, 684, 428);
        mainPanel.add(tabbedPane);

        JPanel pnlUsers = new JPanel();
        tabbedPane.addTab("Utilizatori", null, pnlUsers, null);
        pnlUsers.setLayout(null);

        JPanel pnlUsersInfo = new JPanel();
        pnlUsersInfo.setBounds(0, 43, 332, 357);
        pnlUsers.add(pnlUsersInfo);
        pnlUsersInfo.setLayout(null);

        JLabel lblNewLabel = new JLabel("Nume:");
        lblNewLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblNewLabel.setBounds(10, 10, 46, 20);
        pnlUsersInfo.add(lblNewLabel);

        txtUsername = new JTextField();
        txtUsername.setFont(new Font("Tahoma", Font.BOLD, 12));
        txtUsername.setBounds(83, 6, 239, 30);
        pnlUsersInfo.add(txtUsername);
        txtUsername.setColumns(10);

        JLabel lblParola = new JLabel("Parola:");
        lblParola.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblParola.setBounds(10, 49, 46, 20);
        pnlUsersInfo.add(lblParola);

        lblConfirma = new JLabel("Confirma:");
        lblConfirma.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblConfirma.setBounds(10, 85, 63, 20);
        pnlUsersInfo.add(lblConfirma);

        JLabel lblDrepturi = new JLabel("Drepturi:");
        lblDrepturi.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblDrepturi.setBounds(10, 123, 63, 20);
        pnlUsersInfo.add(lblDrepturi);

        // Each checkbox's text comes from getRightName with the same index that getUser and
        // setUser use for that box (0 here). Open-app starts selected and disabled, so a fresh
        // form carries right 0 until allowUserInput changes it.
        chkOpenApp = new JCheckBox(PublicSymbols.UserRight.getRightName(0));
        chkOpenApp.setToolTipText("Permite deschiderea aplicatiei si efectuarea operatiilor la prima pornire a aplicatiei");
        chkOpenApp.setEnabled(false);
        chkOpenApp.setSelected(true);
        chkOpenApp.setBounds(10, 150, 150, 23);
        pnlUsersInfo.add(chkOpenApp);

        chkService = new JCheckBox(PublicSymbols.UserRight.getRightName(2));
        chkService.setToolTipText("Ofera acees la meniul de service");

        chkService.setBounds(10, 200, 150, 23);
        pnlUsersInfo.add(chkService);

        chkReports = new JCheckBox(PublicSymbols.UserRight.getRightName(3));
        chkReports.setToolTipText("Ofera acces la meniul de rapoarte");
        chkReports.setBounds(10, 228, 150, 23);
        pnlUsersInfo.add(chkReports);

        chkAccessPos = new JCheckBox(PublicSymbols.UserRight.getRightName(4));
        chkAccessPos.setToolTipText("Ofera acces la vanzare");
        chkAccessPos.setBounds(10, 280, 150, 23);
        pnlUsersInfo.add(chkAccessPos);

        // Placed at y 254, between reports and POS, even though it is created after POS; the
        // on-screen order follows the bounds, not the creation order.
        chkAdministration = new JCheckBox(PublicSymbols.UserRight.getRightName(5));
        chkAdministration.setToolTipText("Ofera acces la meniul de administrare");
        chkAdministration.setBounds(10, 254, 150, 23);
        pnlUsersInfo.add(chkAdministration);

        txtPassword = new JPasswordField();
        txtPassword.setFont(new Font("Tahoma", Font.BOLD, 12));
        txtPassword.setBounds(83, 45, 239, 30);
        pnlUsersInfo.add(txtPassword);

        txtConfirmPassword = new JPasswordField();
        txtConfirmPassword.setFont(new Font("Tahoma", Font.BOLD, 12));
        txtConfirmPassword.setBounds(83, 81, 239, 30);
        pnlUsersInfo.add(txtConfirmPassword);

        chkBasic = new JCheckBox(PublicSymbols.UserRight.getRightName(1));
        chkBasic.setToolTipText("Permite efectuarea de operatii cu imprimanta");
        chkBasic.setSelected(true);
        chkBasic.setBounds(10, 175, 150, 23);
        pnlUsersInfo.add(chkBasic);

        chkAccessProducts = new JCheckBox(PublicSymbols.UserRight.getRightName(6));
        chkAccessProducts.setToolTipText("Ofera acces la adaugarea si modificarea produselor");
        chkAccessProducts.setBounds(10, 306, 150, 23);
        pnlUsersInfo.add(chkAccessProducts);

        // The four currency checkboxes start hidden in a second column at x 160, and only
        // setupSpecifics can show them.
        chkAccessNomenclatorCursValutar = new JCheckBox(PublicSymbols.UserRight.getRightName(7));
        chkAccessNomenclatorCursValutar.setVisible(false);
        chkAccessNomenclatorCursValutar.setToolTipText("Ofera acces la adaugarea si modificarea cursurilor valutare");
        chkAccessNomenclatorCursValutar.setBounds(160, 150, 160, 23);
        pnlUsersInfo.add(chkAccessNomenclatorCursValutar);

        chkAccessNomenclatorTari = new JCheckBox(PublicSymbols.UserRight.getRightName(8));
        chkAccessNomenclatorTari.setVisible(false);
        chkAccessNomenclatorTari.setToolTipText("Ofera acces la vizualizare tari");
        chkAccessNomenclatorTari.setBounds(160, 175, 160, 23);
        pnlUsersInfo.add(chkAccessNomenclatorTari);

        chkAccessNomenclatorValuta = new JCheckBox(PublicSymbols.UserRight.getRightName(9));
        chkAccessNomenclatorValuta.setVisible(false);
        chkAccessNomenclatorValuta.setToolTipText("Ofera acces la adaugarea si modificarea valutelor");
        chkAccessNomenclatorValuta.setBounds(160, 200, 167, 23);
        pnlUsersInfo.add(chkAccessNomenclatorValuta);

        chkAccessRapoarteBNR = new JCheckBox(PublicSymbols.UserRight.getRightName(10));
        chkAccessRapoarteBNR.setVisible(false);
        chkAccessRapoarteBNR.setToolTipText("Ofera acces la vizualizare Rapoarte BNR");
        chkAccessRapoarteBNR.setBounds(160, 225, 160, 23);
        pnlUsersInfo.add(chkAccessRapoarteBNR);

        JPanel pnlUsersFunctions = new JPanel();
        pnlUsersFunctions.setBounds(0, 0, 679, 42);
        pnlUsers.add(pnlUsersFunctions);
        pnlUsersFunctions.setLayout(null);

        btnNewUser = new JButton("NOU");
        btnNewUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNewUserPressed(e);
            }
        });
        btnNewUser.setFont(new Font("Tahoma", Font.PLAIN, 12));
        btnNewUser.setBounds(5, 5, 90, 30);
        pnlUsersFunctions.add(btnNewUser);

        btnModify = new JButton("MODIFICA");
        btnModify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnModifyPressed(e);
            }
        });
        btnModify.setFont(new Font("Tahoma", Font.PLAIN, 12));
        btnModify.setBounds(105, 5, 90, 30);
        pnlUsersFunctions.add(btnModify);

        btnSave = new JButton("SALVEAZA");
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSavePressed(e);
            }
        });
        btnSave.setForeground(new Color(0, 204, 0));
        btnSave.setFont(new Font("Tahoma", Font.BOLD, 12));
        btnSave.setBounds(205, 5, 100, 30);
        pnlUsersFunctions.add(btnSave);

        btnDelete = new JButton("STERGE");
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnDeletePressed(e);
            }
        });
        btnDelete.setForeground(new Color(255, 51, 0));
        btnDelete.setFont(new Font("Tahoma", Font.PLAIN, 12));
        btnDelete.setBounds(579, 5, 90, 30);
        pnlUsersFunctions.add(btnDelete);

        btnCancel = new JButton("ANULEAZA");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelPressed(e);
            }
        });
        btnCancel.setForeground(new Color(255, 51, 0));
        btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        btnCancel.setBounds(315, 5, 100, 30);
        pnlUsersFunctions.add(btnCancel);

        scrlUserlist = new JScrollPane();
        scrlUserlist.setBounds(331, 43, 348, 357);
        // Widens the vertical scroll bar to 20 pixels; only the width matters for a vertical bar.
        scrlUserlist.getVerticalScrollBar().setPreferredSize(new Dimension(20, 0));
        pnlUsers.add(scrlUserlist);

        listUsers = new JList<>();
        // Fires for every selection change, including changes made by setSelectedUser or by
        // emptying the model. It is not filtered by getValueIsAdjusting, so one mouse selection
        // can reach presenter.eventUserSelected more than once.
        listUsers.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                listUsersValueChanger(event);
            }
        });
        // Single selection keeps getSelectedUser pointing at one user.
        listUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listUsers.setModel(usersModel);
        // The model holds User objects themselves, and UserRenderer decides how each one is drawn.
        listUsers.setCellRenderer(new UserRenderer());
        listUsers.setBounds(342, 53, 327, 279);
        scrlUserlist.setViewportView(listUsers);

        JSeparator separatorFooter = new JSeparator();
        separatorFooter.setBounds(10, 505, 690, 5);
        headerPanel.add(separatorFooter);

        contentPane.add(headerPanel);

        btnRegisterApp = new JButton("Inregistrare aplicatie");
        btnRegisterApp.setBounds(10, 507, 220, 50);
        headerPanel.add(btnRegisterApp);
        btnRegisterApp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRegisterAppPressed(e);
            }
        });
        btnRegisterApp.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRegisterApp.setFont(new Font("Tahoma", Font.PLAIN, 16));
        btnRegisterApp.setDebugGraphicsOptions(-1);
        btnRegisterApp.setAlignmentX(CENTER_ALIGNMENT);
    }

    protected void listUsersValueChanger(ListSelectionEvent event) {
        presenter.eventUserSelected();
    }

    protected void btnCancelPressed(ActionEvent e) {
        presenter.eventCancel();
    }

    protected void btnDeletePressed(ActionEvent e) {
        presenter.eventDeleteUser();
    }

    protected void btnSavePressed(ActionEvent e) {
        presenter.eventSaveUser();
    }

    protected void btnModifyPressed(ActionEvent e) {
        presenter.eventModifyUser();
    }

    protected void btnNewUserPressed(ActionEvent e) {
        presenter.eventNewUser();
    }

    protected void btnRegisterAppPressed(ActionEvent e) {
        presenter.eventOpenRegisterApp();
    }

    public void btnInapoi() {
        presenter.eventExit();
    }

    // view Implementation
    @Override
    public void open() {
        // The frame is made visible first, so graphicsHandler applies Config.isFullscreen to a
        // frame that is already shown.
        setVisible(true);

        graphicsHandler.onOpenViewEvents(Config.isFullscreen);
    }

    @Override
    public void close() {
        // After this, later close-box presses hide the frame as well as running the closing
        // listener; the position is handed to graphicsHandler before hiding so it reflects where
        // the frame was.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        graphicsHandler.onViewClosedEvents(getX(), getY());

        setVisible(false);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.ADMINISTRARE;
    }

    @Override
    public void disposeView() {
        this.dispose();
    }

    // == Administration view ==
    @Override
    public void allowUserInput(boolean value) {
        // True means editing. The text fields and right checkboxes follow value, and the
        // confirm-password field and its label are shown only while editing. The action buttons
        // are inverted: new, delete and modify work only while browsing, save and cancel only
        // while editing. The list is locked during editing, so the selection cannot change
        // mid-edit.
        txtUsername.setEnabled(value);
        txtPassword.setEnabled(value);
        txtConfirmPassword.setEnabled(value);

        txtConfirmPassword.setVisible(value);
        lblConfirma.setVisible(value);
        chkAccessPos.setEnabled(value);
        chkService.setEnabled(value);
        chkReports.setEnabled(value);

        chkAccessProducts.setEnabled(value);
        chkAccessNomenclatorCursValutar.setEnabled(value);
        chkAccessNomenclatorTari.setEnabled(value);
        chkAccessNomenclatorValuta.setEnabled(value);
        chkAccessRapoarteBNR.setEnabled(value);

        // With no users yet, administration and open-app are forced selected and locked whatever
        // value is, so the first user read through getUser carries rights 5 and 0. Because
        // clearUserInfo unselects administration, it must run before this method for that forced
        // selection to survive.
        if (usersModel.isEmpty()) {
            chkAdministration.setSelected(true);
            chkAdministration.setEnabled(false);

            chkOpenApp.setSelected(true);
            chkOpenApp.setEnabled(false);
        } else {
            chkAdministration.setEnabled(value);
            chkOpenApp.setEnabled(value);
        }

        // Basic follows value in both branches, unlike administration and open-app.
        chkBasic.setEnabled(value);

        btnNewUser.setEnabled(!value);
        btnDelete.setEnabled(!value);
        btnModify.setEnabled(!value);
        btnSave.setEnabled(value);
        btnCancel.setEnabled(value);

        listUsers.setEnabled(!value);
    }

    @Override
    public void clearUserInfo() {
        // Resets the form to one selected right, open-app (index 0), so a cleared form still
        // yields right 0 from getUser. Basic is cleared here even though buildView starts it
        // selected.
        txtUsername.setText("");
        txtPassword.setText("");
        txtConfirmPassword.setText("");

        chkAccessPos.setSelected(false);
        chkService.setSelected(false);
        chkReports.setSelected(false);
        chkAdministration.setSelected(false);
        chkBasic.setSelected(false);
        chkOpenApp.setSelected(true);

        chkAccessProducts.setSelected(false);
        chkAccessNomenclatorCursValutar.setSelected(false);
        chkAccessNomenclatorTari.setSelected(false);
        chkAccessNomenclatorValuta.setSelected(false);
        chkAccessRapoarteBNR.setSelected(false);
    }

    @Override
    public User getUser() {
        User user = new User();
        // Upper-casing with the English locale makes the result independent of the default locale:
        // "maria" becomes "MARIA", whereas a Turkish default locale would turn the i into a dotted
        // capital.
        user.name = txtUsername.getText().toUpperCase(Locale.ENGLISH);
        // Both password fields are read exactly as shown; after setUser without edits, each holds
        // the eight-asterisk placeholder, not a stored password.
        user.password = new String(txtPassword.getPassword());
        user.confirmedPassword = new String(txtConfirmPassword.getPassword());

        // The addRight calls follow the form's layout, not index order; for example, selecting
        // only administration and reports calls addRight(5) and then addRight(3).
        if (chkOpenApp.isSelected()) {
            user.addRight(0);
        }

        if (chkBasic.isSelected()) {
            user.addRight(1);
        }

        if (chkAdministration.isSelected()) {
            user.addRight(5);
        }
        if (chkReports.isSelected()) {
            user.addRight(3);
        }
        if (chkService.isSelected()) {
            user.addRight(2);
        }
        if (chkAccessPos.isSelected()) {
            user.addRight(4);
        }
        if (chkAccessProducts.isSelected()) {
            user.addRight(6);
        }
        if (chkAccessNomenclatorCursValutar.isSelected()) {
            user.addRight(7);
        }
        if (chkAccessNomenclatorTari.isSelected()) {
            user.addRight(8);
        }
        if (chkAccessNomenclatorValuta.isSelected()) {
            user.addRight(9);
        }
        if (chkAccessRapoarteBNR.isSelected()) {
            user.addRight(10);
        }

        return user;
    }

    @Override
    public void setUser(User user) {
        // A null user returns at once and leaves the previous form content in place.
        if (user == null) return;

        txtUsername.setText(user.name);
        // A fixed eight-asterisk placeholder fills both password fields; getUser reads this
        // placeholder back unless the user retypes them.
        txtPassword.setText("********");
        txtConfirmPassword.setText("********");

        // Uses the same index-to-checkbox mapping as getUser, so loading a user and reading it
        // back gives the same rights for indices 0 to 10.
        chkOpenApp.setSelected(user.hasRight(0));
        chkBasic.setSelected(user.hasRight(1));
        chkAdministration.setSelected(user.hasRight(5));
        chkReports.setSelected(user.hasRight(3));
        chkService.setSelected(user.hasRight(2));
        chkAccessPos.setSelected(user.hasRight(4));

        chkAccessProducts.setSelected(user.hasRight(6));
        chkAccessNomenclatorCursValutar.setSelected(user.hasRight(7));
        chkAccessNomenclatorTari.setSelected(user.hasRight(8));
        chkAccessNomenclatorValuta.setSelected(user.hasRight(9));
        chkAccessRapoarteBNR.setSelected(user.hasRight(10));
    }

    @Override
    public void setUserList(List<User> userList) {
        // Emptying the model first drops any selection, which fires the selection listener. A null
        // userList throws in the loop after the model has already been emptied.
        usersModel.removeAllElements();

        for (User user : userList) {
            usersModel.addElement(user);
        }
    }

    @Override
    public User getSelectedUser() {
        // Null when nothing is selected.
        return listUsers.getSelectedValue();
    }

    @Override
    public void setSelectedUser(User user) {
        // Null clears the selection. Otherwise JList finds the element by equals and scrolls it
        // into view, and a user not in the model leaves nothing selected.
        if (user == null) {
            listUsers.setSelectedIndex(-1);
        } else
            listUsers.setSelectedValue(user, true);
    }

    @Override
    public List<Integer> getRequiredRights() {
        return null;
    }

    @Override
    public void refreshCurrentUser() {
        // Delegates the title update to ViewHelper, passing this frame.
        ViewHelper.setTitleUser(this);
    }
}
