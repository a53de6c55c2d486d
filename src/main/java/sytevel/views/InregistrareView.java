/*
 * Runs the activation window: it shows a primary key for the machine and takes an installation key
 * typed by the user. The primary key is generated on a background thread, and the formatted key is
 * written back on the Swing event thread. Validare checks the typed key with LicenseValidator; on
 * the first successful activation it sets GlobalVars.isActivated and resumes application loading.
 * Inapoi and the window close both depend on that flag: they either route to other views according
 * to the user's rights or lead toward exiting. As an IView, the window is shown, hidden and
 * disposed through ViewManager.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import sytevel.MainClass;
import sytevel.application.ApplicationAssets;
import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.licensing.ComputerInfo;
import sytevel.common.licensing.LicenseValidator;
import sytevel.common.licensing.LicensingApplicationType;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.security.UserManager;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class InregistrareView extends JFrame implements IView {
	private static final long serialVersionUID = -221266040196184232L;
	private LicenseValidator licenseValidator;
	GraphicsViewHandler resizeHandler;
	/**
	 * Written by the key-generation thread and read in invokeSetKeyValue on the event thread.
	 */
	private String realKeyValue;
	/**
	 * Set when key generation throws, so the field shows an error text instead of a key.
	 */
	private boolean errorOnKeyGen = false;
	private JButton btnInapoi;
	private JButton btnValidare;
	private JLabel lblTitle;
	private JTextField txtCheieInstalare;
	private JTextField txtCheieReala;
	private JSeparator separator;
	private JLabel lblPentruInregistrareIntroduceti;
	private JLabel lblCheiePrimara;
	private JLabel lblPentruAObtine;
	private JLabel lblPentruMaiMulte;
	private JButton btnOpenLink;
	private JLabel lblCheieDeInstalare;
	private JLabel lblInregistrare;

	public InregistrareView() {
		licenseValidator = new LicenseValidator();
		setResizable(false);
		// Bounds are set before buildView so that its setLocationRelativeTo centers the final 720
		// by 600 size.
		setBounds(new Rectangle(0, 0, 720, 600));
	
		// Must come first: the window events, the ViewHelper calls, loadKeyInBackground and
		// setupSpecifics all use components created here.
		buildView();
		setWindowEvents();
		
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setImageIconAsset(lblTitle, ApplicationAssets.Asset.logoTitle);
		
		// A second separator above the Validare and Inapoi buttons, matching the one under the
		// title.
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 508, 694, 2);
		getContentPane().add(separator_1);
		
		this.resizeHandler = new GraphicsViewHandler(this);
		//încărcăm cheia în fundal
		loadKeyInBackground();
		setupSpecifics();
	}

	private void setupSpecifics(){
		// For BITPOS_ROMPOS the vendor link and its caption are hidden.
		if(Config.tipAplicatie == ApplicationType.BITPOS_ROMPOS){
			lblPentruMaiMulte.setVisible(false);
			btnOpenLink.setVisible(false);
		}
	}
	
	private void loadKeyInBackground(){
		// This placeholder stays until invokeSetKeyValue replaces it with the key or an error
		// text.
		this.txtCheieReala.setText("Se genereaza cheia primara...");
		Thread th = (new Thread(new Runnable(){
				@Override
				public void run() {
					SystemMessages.addTrace("Reg: generare cheie primara.");
					try{ 
						// Runs off the event thread, so the constructor returns and the window can
						// appear while the key is computed; the finally block updates the field
						// whether or not generation succeeds.
						realKeyValue = ComputerInfo.GeneratePrimaryKey(LicensingApplicationType.ROMPOS_TEXT);
					}catch(Exception ex){
						errorOnKeyGen = true;
						LoggerRom.error(ex);
					}finally{invokeSetKeyValue();}
				}
			}
		));
		th.setName("thread-loadPrimaryKey");
		th.start();
	}
	
	private void invokeSetKeyValue(){
		// Posts the update to the event thread, where Swing components must be changed.
		SwingUtilities.invokeLater(
				new Runnable(){	
					@Override
					public void run() {
						//format to: XXXXX-XXXXX-XXXXX-XXXXX-XXXXX
						String formattedKey = "";
						if(!errorOnKeyGen){
							try{
								// A 30-character key is shown as five groups of five from its
								// first 25 characters, and the rest is dropped. A 12-character key
								// throws at substring(10,15), so the raw text is shown instead; a
								// null key also lands in the catch and shows as the text null.
								formattedKey = realKeyValue.substring(0,5) + "-" + realKeyValue.substring(5,10) + "-" + realKeyValue.substring(10,15) + "-" + realKeyValue.substring(15,20) + "-" + realKeyValue.substring(20,25);
							}catch(Exception ex){
								formattedKey = String.valueOf(realKeyValue);
								LoggerRom.error(ex);
							}
							txtCheieReala.setText(formattedKey);
							SystemMessages.addTrace("Reg: cheie primara generata: " + formattedKey);
						}else{
							txtCheieReala.setText("Eroare generare cheie primara");
						}
					}
				}
		);
	}
	
	private void setWindowEvents(){
		this.addWindowListener(new WindowAdapter() {
            @Override
            @SuppressWarnings("static-access")
			public void windowClosing(WindowEvent windowEvent){
            	// The frame uses DO_NOTHING_ON_CLOSE, so this handler alone decides: without
            	// activation it warns and exits the application, otherwise it closes all views.
            	if(!GlobalVars.isActivated){
            		Messanger.showInfoMsgBox("Atentie! Aplicatia nu este inregistrata!");
            		MainClass.ExitApp();
            	}else{
            		ViewManager.getInstance().closeAllViews();
            	}
            }
            @Override
            public void windowIconified(WindowEvent e){
            }
        });
	}
	
	private void buildView() {
		// Centers on screen using the bounds the constructor already set.
		this.setLocationRelativeTo(null);
		getContentPane().setLayout(null);
		
		lblTitle = new JLabel();
		lblTitle.setBounds(10, 11, 221, 35);
		btnValidare = new JButton();
		btnValidare.setBackground(new Color(51, 255, 204));
		btnValidare.setBounds(454, 521, 120, 40);
		btnInapoi = new JButton();
		btnInapoi.setBounds(584, 520, 120, 40);
		setTitle("Inregistrare");

		lblTitle.setIcon(new ImageIcon(InregistrareView.class.getResource("/Images/LogoTitleRompos.png"))); // NOI18N

		btnValidare.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
		btnValidare.setText("Validare");
		btnValidare.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnValidareActionPerformed(evt);
			}
		});

		btnInapoi.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
		btnInapoi.setText("Inapoi");
		btnInapoi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnIesireActionPerformed(evt);
			}
		});

		lblPentruInregistrareIntroduceti = new JLabel("Pentru Inregistrare introduceti cheia de instalare obtinuta de la furnizorul aplicatiei.");
		lblPentruInregistrareIntroduceti.setBounds(10, 156, 638, 20);
		
		txtCheieInstalare = new JTextField();
		txtCheieInstalare.setBounds(10, 200, 694, 30);
		txtCheieInstalare.setHorizontalAlignment(SwingConstants.CENTER);
		txtCheieInstalare.setFont(new Font("Tahoma", Font.PLAIN, 13));
		txtCheieInstalare.setColumns(10);
		
		lblCheieDeInstalare = new JLabel("Cheie de instalare:");
		lblCheieDeInstalare.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCheieDeInstalare.setBounds(539, 180, 165, 20);
		
		lblCheiePrimara = new JLabel("Cheie primara:");
		lblCheiePrimara.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCheiePrimara.setBounds(595, 251, 109, 20);
		
		txtCheieReala = new JTextField();
		txtCheieReala.setBounds(10, 275, 694, 30);
		txtCheieReala.setFont(new Font("Tahoma", Font.BOLD, 13));
		txtCheieReala.setHorizontalAlignment(SwingConstants.CENTER);
		txtCheieReala.setEditable(false);
		txtCheieReala.setColumns(10);
		
		lblPentruAObtine = new JLabel("<html>\r\nPentru a obtine cheia de instalare, trebuie sa trimiteti prin telefon sau e-mail furnizorului <br>\r\naplicatiei cheia primara.\r\n</html>");
		lblPentruAObtine.setBounds(10, 316, 638, 30);
		lblPentruAObtine.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		lblPentruMaiMulte = new JLabel("Pentru mai multe informatii accesati:");
		lblPentruMaiMulte.setBounds(20, 510, 249, 20);
		
		btnOpenLink = new JButton("www.vendor.example");
		btnOpenLink.setHorizontalAlignment(SwingConstants.LEFT);
		btnOpenLink.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		btnOpenLink.setBounds(30, 534, 239, 20);
		// The hand cursor is set only once the link button gains focus, and it stays set
		// afterwards.
		btnOpenLink.addFocusListener(new FocusAdapter() {/* LINK EVENTS - cursor */
			@Override
			public void focusGained(FocusEvent arg0) {
				btnOpenLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});	
		// Transparent, without fill or border, so the button looks like a plain text link.
		btnOpenLink.setOpaque(false);
	    btnOpenLink.setContentAreaFilled(false);
		btnOpenLink.setBorderPainted(false);
		btnOpenLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				openWebpage("http://www.vendor.example");
			}
		});
		btnOpenLink.setBorder(null);
		
		separator = new JSeparator();
		separator.setBounds(10, 52, 694, 2);
		
		lblInregistrare = new JLabel("Inregistrare");
		lblInregistrare.setBounds(552, 11, 152, 40);
		lblInregistrare.setHorizontalAlignment(SwingConstants.RIGHT);
		lblInregistrare.setFont(new Font("Tahoma", Font.BOLD, 16));

		btnValidare.getAccessibleContext().setAccessibleName("btnValidare");
		btnValidare.getAccessibleContext().setAccessibleDescription("");
		btnInapoi.getAccessibleContext().setAccessibleName("btnIesire");
		btnInapoi.getAccessibleContext().setAccessibleDescription("");
		
		getContentPane().add(separator);
		getContentPane().add(txtCheieInstalare);
		getContentPane().add(lblPentruInregistrareIntroduceti);
		getContentPane().add(lblCheiePrimara);
		getContentPane().add(txtCheieReala);
		getContentPane().add(lblPentruAObtine);
		getContentPane().add(lblPentruMaiMulte);
		getContentPane().add(btnOpenLink);
		getContentPane().add(lblCheieDeInstalare);
		getContentPane().add(btnValidare);
		getContentPane().add(btnInapoi);
		getContentPane().add(lblTitle);
		getContentPane().add(lblInregistrare);
		
		// Closing is left to the windowClosing handler in setWindowEvents.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	private void btnIesireActionPerformed(java.awt.event.ActionEvent evt) {
		SystemMessages.addTrace("Reg: BTN: Iesire");
		// When activated, the user goes to the administration view if hasRight(5) holds, checked
		// first; else to the main menu if hasRight(0) holds; else a login is required. When not
		// activated, confirmExit is offered instead.
		if(GlobalVars.isActivated){
			if(UserManager.getInstance().hasRight(5)){
				/* deschidem fereastra de administrare */
				ViewManager.getInstance().closeAllViews();
				// The main menu is loaded before the administration view is opened.
				ViewManager.getInstance().loadView(ViewType.MAIN_MENU);
				ViewManager.getInstance().openView(ViewType.ADMINISTRARE);
			}else if(UserManager.getInstance().hasRight(0)){
				//deschide meniul principal.
				ViewManager.getInstance().closeAllViews();
				ViewManager.getInstance().openView(ViewType.MAIN_MENU);
			}else{
				UserManager.getInstance().requireUserLogin();
			}
		}else{
			//confirmă ieșirea
			confirmExit();
		}
	}

	private void confirmExit(){
		// Only YES exits; NO or dismissing the dialog keeps the registration window open.
		final int dialogResult = Dialogs.showYesNoDialog("Aplicatia nu a fost activata. Doriti sa inchideti aplicatia?");
		if(dialogResult == JOptionPane.YES_OPTION){
			MainClass.ExitApp();
		}
	}
	
	private void btnValidareActionPerformed(java.awt.event.ActionEvent evt) {
		SystemMessages.addTrace("Reg: BTN: Validare");
		// An already activated application first asks the user to confirm reactivation.
		if(GlobalVars.isActivated){
			//întreabă; daca accepta, se activează 
			final int res = Dialogs.showYesNoDialog("Aplicatia este deja activata! Doriti sa reactivati aplicatia?");
			if(res == JOptionPane.YES_OPTION){
				activateApp();
			}
		}else{
			activateApp();
		}
	}
	
	private void activateApp(){
		// A key rejected by Validate changes nothing here. When reactivating, a valid key also
		// changes no state, since the flag is already set.
		if(licenseValidator.Validate(txtCheieInstalare.getText())){
			if(!GlobalVars.isActivated){
				GlobalVars.isActivated = true;
				// Views are closed before loading continues, so the flow after activation starts
				// from a clean set of windows.
				ViewManager.getInstance().closeAllViews();
				MainClass.continueAppLoading();			
			}
		}
	}
	
	public static void openWebpage(String urlString) {
	    // Desktop.getDesktop throws if desktop browsing is not supported; that failure and a
	    // malformed address are both caught and only printed.
	    try {
	        Desktop.getDesktop().browse(new URL(urlString).toURI());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		/* Set the Nimbus look and feel */
		/*
		 * If Nimbus is not available, stay with the default look and feel.
		 */
		try {
			// Nimbus is applied if it is installed; otherwise the default look and feel stays.
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(InregistrareView.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(InregistrareView.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(InregistrareView.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(InregistrareView.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		}

		/* Create and display the form */
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// The frame is created on the event thread.
				new InregistrareView().setVisible(true);
			}
		});
	}

	@Override
	public ViewType getViewType() {
		return ViewType.INREGISTRARE;
	}

	@Override
	public void open() {
		this.setVisible(true);
		// Shows the window first, then lets the resize handler apply the configured fullscreen
		// mode.
		resizeHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close() {
		this.setVisible(false);
	}

	@Override
	public void disposeView() {
		this.dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		// Returns null rather than a list of rights.
		return null;
	}
}
