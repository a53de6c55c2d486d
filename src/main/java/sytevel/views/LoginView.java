/*
 * Modal login dialog that collects a username, a password and a "remain logged in" choice. It
 * passes each button press, key press and window close to a LoginPresenter, which reports the
 * outcome through returnResult. showDialog uses the static isOpen flag to refuse a second dialog
 * while one is open. It resets loginResult, shows a new dialog and blocks until that dialog is
 * disposed, then returns whatever returnResult stored.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.ILoginView;
import sytevel.presenters.LoginPresenter;

public class LoginView extends JDialog implements IView, ILoginView
{
	private static final long serialVersionUID = -938269595248912070L;
	private JTextField txtUsername;
	private JPasswordField txtPassword;
	private JCheckBox chkRemainLoggedIn;
    private JLabel lblTitleLogo;
	private JLabel lblRights;
	/**
	 * Both flags are static, so they outlive the dialog instance and are shared by every call to
	 * showDialog.
	 */
	private static boolean loginResult;
	private static boolean isOpen;
	private LoginPresenter presenter;
	GraphicsViewHandler resizeHandler;
	
	public static boolean showDialog(JFrame parent, int requiredAccessRole)
	{	
		// When a login dialog is already open, the call returns false at once and shows nothing.
		if (isOpen == false)
		{
			// Resetting first means that closing the dialog in any way that skips returnResult
			// still gives false.
			loginResult = false;
			LoginView loginView = new LoginView(parent, requiredAccessRole);
			// Because the dialog is APPLICATION_MODAL, this call blocks until the dialog is hidden
			// or disposed.
			loginView.setVisible(true);
			return loginResult;
		} 
		else 
			return false;
	}
	
	/**
	 * @param requiredAccessRole - rolul de acces necesar.
	 */
	public LoginView(JFrame parent, int requiredAccessRole) 
	{
		super(parent);
		this.setResizable(false);
		presenter = new LoginPresenter(this);
		buildView();
		setWindowEvents();
		
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);

		setTitle(Config.appTitle); // se seteaza titlul
        setLocationRelativeTo(null); // se centreaza pe ecran
        // This runs after buildView because the setters of this view that the presenter can call
        // need the components built there.
        presenter.setupLogin(requiredAccessRole); // se configureaza loginul pe baza rolului necesar
        // isOpen is cleared again only by close or returnResult.
        isOpen = true;
        
        resizeHandler = new GraphicsViewHandler(this);
	}
	
	// registers listener that performs action on window closing
	private void setWindowEvents() 
	{
		 addWindowListener(new WindowAdapter() {
			 @Override
			 public void windowClosing(WindowEvent e)
			 {
				 // Closing the window counts as a cancel, so the presenter decides the outcome.
				 // DISPOSE_ON_CLOSE then disposes the dialog after this handler returns.
				 presenter.eventCancel();
			 }
		 });
	}

	private void buildView() 
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Application modality is what makes setVisible in showDialog wait for the login to
		// finish.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		
		setBounds(100, 100, 251, 269);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Every component below is placed with absolute setBounds coordinates, which the null
		// layout requires.
		contentPane.setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setBounds(0, 0, 245, 241);
		contentPane.add(panel);
		panel.setLayout(null);
		
		txtUsername = new JTextField();
		txtUsername.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent arg0) {
				// Both text fields send their key presses to the same presenter handler.
				keyPressedEvent(arg0);
			}
		});
		txtUsername.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtUsername.setBounds(74, 75, 156, 30);
		panel.add(txtUsername);
		txtUsername.setColumns(10);
		
		JLabel lblUser = new JLabel("Utilizator:");
		lblUser.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblUser.setBounds(10, 75, 65, 30);
		panel.add(lblUser);
		
		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(new ImageIcon(LoginView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitleLogo.setBounds(10, 11, 220, 38);
		panel.add(lblTitleLogo);
		
		JLabel lblPassword = new JLabel("Parola:");
		lblPassword.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblPassword.setBounds(10, 110, 65, 30);
		panel.add(lblPassword);
		
		JButton btnCancel = new JButton("Anuleaza");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelPressed(e);
			}
		});
		btnCancel.setForeground(new Color(255, 0, 51));
		btnCancel.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnCancel.setBounds(125, 192, 105, 38);
		panel.add(btnCancel);
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOkPressed(e);
			}
		});
		btnOk.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnOk.setBounds(10, 192, 105, 38);
		panel.add(btnOk);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 179, 220, 2);
		panel.add(separator);
		
		txtPassword = new JPasswordField();
		txtPassword.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				keyPressedEvent(e);
			}
		});
		txtPassword.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtPassword.setBounds(74, 110, 156, 30);
		panel.add(txtPassword);
		
		chkRemainLoggedIn = new JCheckBox("Ramai logat");
		chkRemainLoggedIn.setToolTipText("Marcati aceasta casuta daca doriti ca sa ramaneti autentificat in program cu acest utilizator.");
		chkRemainLoggedIn.setBounds(10, 149, 220, 23);
		panel.add(chkRemainLoggedIn);
		
		lblRights = new JLabel("Drept necesar:");
		lblRights.setBounds(10, 55, 220, 20);
		panel.add(lblRights);
		
	}
	
	protected void keyPressedEvent(KeyEvent arg0) 
	{
		presenter.handleKeyEvent(arg0);
	}

	protected void btnCancelPressed(ActionEvent e) 
	{
		presenter.eventCancel();
	}

	protected void btnOkPressed(ActionEvent e) 
	{
		presenter.eventValidateCredentials();
	}


	@Override
	public List<Integer> getRequiredRights() 
	{
		return null;
	}

	@Override
	public ViewType getViewType() 
	{
		return ViewType.LOGIN_VIEW;
	}

	@Override
	public void open() 
	{
		setVisible(true);
	}

	@Override
	public void close() 
	{
		setVisible(false);
		// Hiding through close also clears isOpen, so a later showDialog is allowed again.
		isOpen = false;
	}

	@Override
	public void disposeView() 
	{
		dispose();
	}
	
	/* (non-Javadoc)
	 * @see sytevel.interfaces.ILoginView#getUsername()
	 */
	@Override
	public String getUsername()
	{
		return txtUsername.getText();
	}
	
	/* (non-Javadoc)
	 * @see sytevel.interfaces.ILoginView#getPassword()
	 */
	@Override
	public char[] getPassword()
	{
		// JPasswordField returns the password as a char array rather than a String.
		return txtPassword.getPassword();
	}
	
	/* (non-Javadoc)
	 * @see sytevel.interfaces.ILoginView#getRemainedLoggedIn()
	 */
	@Override
	public boolean getRemainedLoggedIn() 
	{
		return chkRemainLoggedIn.isSelected();
	}

	@Override
	public void returnResult(boolean result) 
	{
		// The result and the flag are set before dispose, because dispose ends the modal wait in
		// showDialog, which then reads loginResult.
		loginResult = result;
		isOpen = false;
		
		dispose();
	}

	@Override
	public void setRemainLoggedInEnabled(boolean value) 
	{
		chkRemainLoggedIn.setEnabled(value);
	}

	@Override
	public void setRemainLoggedInSelected(boolean value) 
	{
		chkRemainLoggedIn.setSelected(value);
	}

	@Override
	public void setRequiredRights(String string) 
	{
		lblRights.setText(string);
	}
}
