/*
 * Shows a window for choosing an ANAF file type and path, saving it, and testing or checking
 * communication with the ANAF server. The view only gathers input and forwards each button press
 * to CertificateAnafPresenter. The presenter reads state back through the ICertificateAnafView
 * getters, the path text and a numeric file type, and can push a path in through setCaleFisier.
 * Opening and closing go through the shared GraphicsViewHandler.
 */
package sytevel.views;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsHelpers.ComboBoxesEnums;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.ICertificateAnafView;
import sytevel.presenters.CertificateAnafPresenter;

public class CertificateAnafView extends javax.swing.JFrame implements IView,ICertificateAnafView {
	private static final long serialVersionUID = -8579117360948468868L;
	
	private JButton btnSalveaza;
	private JButton btnExit;
	private JLabel lblTitleLogo;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JLabel lblTitle;
	private JTextField txtCaleFisier;
	private GraphicsViewHandler graphicsHandler;
	/**
	 * Field initializers run before the constructor body, so the presenter receives this view
	 * while every widget is still null; any use of the controls from the presenter's constructor
	 * would find them unset.
	 */
	private CertificateAnafPresenter presenter = new CertificateAnafPresenter(this);
    private JButton btnTestComAnaf;
    private JButton btnStareComAnaf;
    private JLabel lblTipFisier;
    private JComboBox<ComboBoxesEnums.fileType> cmbTipFisier;

	public CertificateAnafView() {
		setBounds(ViewHelper.jframeDefaultSize);
		// buildView creates lblTitleLogo and the other fixed widgets, so it must precede
		// setImageIconAsset below.
		buildView();
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setDefaultProperties(this);

		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);

		JLabel lblCaleFisier = new JLabel("Cale fi\u0219ier:");
		lblCaleFisier.setHorizontalAlignment(SwingConstants.LEFT);
		lblCaleFisier.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblCaleFisier.setBounds(21, 91, 68, 20);
		getContentPane().add(lblCaleFisier);
		

		final JButton btnBrowse = new JButton(" Caut\u0103 Fi\u0219ier");
		btnBrowse.setHorizontalTextPosition(SwingConstants.CENTER);
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The file choice is left to the presenter, which can return a chosen path through
				// setCaleFisier.
				presenter.eventLoadCertificateAnaf();
			}
		});
		btnBrowse.setBounds(560, 115, 120, 23);
		getContentPane().add(btnBrowse);
		
        btnTestComAnaf = new JButton("Test Comunica\u0163ie Server ANAF");
        btnTestComAnaf.setFont(new Font("Tahoma", Font.BOLD, 14));
        btnTestComAnaf.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			btnTestCommAnafActionPerformed(evt);
        		}

			// Helper declared inside the anonymous listener; it writes a trace line before asking
			// the presenter to start the server test.
			private void btnTestCommAnafActionPerformed(ActionEvent evt) {
				SystemMessages.addTrace("Comunicatie Server ANAF : BTN: Test Comunicatie Server Anaf");
				presenter.InitServerCommunicationTest();
			}
        });
        btnTestComAnaf.setBounds(44, 222, 250, 50);
        getContentPane().add(btnTestComAnaf);
        
        btnStareComAnaf = new JButton("Stare Comunica\u0163ie Server ANAF");
        btnStareComAnaf.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        			btnStareComAnafActionPerformed(evt);
        	}
			// Traces the click, then asks the presenter for the current communication status.
			private void btnStareComAnafActionPerformed(ActionEvent evt) {
				SystemMessages.addTrace("Comunicatie Server ANAF : BTN: Stare Comunicatie Server Anaf");
				presenter.GetCommunicationStatus();
			}
        });
        btnStareComAnaf.setFont(new Font("Tahoma", Font.BOLD, 14));
        btnStareComAnaf.setBounds(385, 222, 250, 50);
        getContentPane().add(btnStareComAnaf);
        
        lblTipFisier = new JLabel("Tip fi\u0219ier:");
        lblTipFisier.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lblTipFisier.setHorizontalAlignment(SwingConstants.LEFT);
        lblTipFisier.setBounds(20, 61, 69, 23);
        getContentPane().add(lblTipFisier);
        
        cmbTipFisier = new JComboBox<ComboBoxesEnums.fileType>();
        cmbTipFisier.setFont(new Font("Tahoma", Font.BOLD, 14));
        cmbTipFisier.setBounds(91, 61, 203, 23);
        // A DefaultComboBoxModel built from a non-empty array selects its first element, so
        // getFileType normally has a value before the user touches the combo.
        cmbTipFisier.setModel(new DefaultComboBoxModel<ComboBoxesEnums.fileType>(ComboBoxesEnums.fileType.values()));
        getContentPane().add(cmbTipFisier);

		// Created last; open and close both depend on it.
		graphicsHandler = new GraphicsViewHandler(this);
	}
	
	private void buildView() {
		lblTitleLogo = new JLabel();
		lblTitleLogo.setBounds(10, 11, 221, 39);

		jSeparator1 = new JSeparator();
		jSeparator1.setBounds(10, 50, 683, 2);

		lblTitle = new JLabel();
		lblTitle.setBounds(362, 11, 331, 39);

		jSeparator2 = new JSeparator();
		jSeparator2.setBounds(10, 205, 683, 2);

		txtCaleFisier = new JTextField();
		txtCaleFisier.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtCaleFisier.setBounds(90, 90, 590, 23);

		jSeparator3 = new JSeparator();
		jSeparator3.setBounds(10, 496, 720, 6);

		btnExit = new JButton();
		btnExit.setBounds(560, 508, 120, 40);

		btnSalveaza = new JButton();
		btnSalveaza.setBounds(237, 150, 221, 50);

		// EXIT_ON_CLOSE makes the window's close box end the JVM rather than just hiding the
		// frame; the Inapoi button is the route back, through the presenter.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Incarcare certificat ANAF");
		setResizable(false);

		lblTitleLogo.setIcon(new ImageIcon(CertificateAnafView.class.getResource("/Images/LogoTitleRompos.png")));

		lblTitle.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 20));
		lblTitle.setHorizontalAlignment(SwingConstants.TRAILING);
		lblTitle.setText("Comunicatie Server ANAF ");

		txtCaleFisier.setToolTipText("Cale fi\u0219ier certificat");

		btnExit.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnExit.setText("Inapoi");
		btnExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExitActionPerformed(evt);
			}
		});

		btnSalveaza.setFont(new java.awt.Font("Tahoma", Font.BOLD, 16));
		btnSalveaza.setText("Salveaz\u0103");
		btnSalveaza.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExecutaActionPerformed(evt);
			}
		});

		getContentPane().setLayout(null);
		getContentPane().add(lblTitleLogo);
		getContentPane().add(jSeparator1);
		getContentPane().add(jSeparator2);
		getContentPane().add(lblTitle);
		getContentPane().add(txtCaleFisier);
		getContentPane().add(jSeparator3);
		getContentPane().add(btnSalveaza);
		getContentPane().add(btnExit);

		// Centers the frame on screen, keeping the size set earlier by setBounds.
		setLocationRelativeTo(null);
	}

	private void btnExitActionPerformed(ActionEvent evt) {
		presenter.btnExit();
	}

	/**
	 * The click is traced and then fully delegated; the presenter reads the path and type back
	 * through the getters.
	 */
	private void btnExecutaActionPerformed(ActionEvent evt) {
		SystemMessages.addTrace("Certificate Anaf: BTN: Salveaza");
		presenter.btnExecute();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.CERTIFICATE_ANAF;
	}

	@Override
	public void open() {
		this.setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);

	}

	@Override
	public void close() {
		graphicsHandler.onViewClosedEvents(getX(), getY());
		this.setVisible(false);
	}

	@Override
	public void disposeView() {
		this.dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}

	@Override
	public JFrame getView() {
		return this;
	}

	@Override
	public void setCaleFisier(String value) {
		txtCaleFisier.setText(value);
	}

	@Override
	public String getCaleFisier() {
		return txtCaleFisier.getText();
	}
	
	/**
	 * Maps the selected enum to the numeric code the presenter receives: Certificat_digital gives
	 * 1, Profil_functionare_AMEF gives 2, and any other constant also gives 1. With no selection
	 * the switch would get null and throw NullPointerException.
	 */
	@Override
	public int getFileType() {
		switch ((ComboBoxesEnums.fileType)cmbTipFisier.getSelectedItem()) {
		case Certificat_digital:
			return 1;
		case Profil_functionare_AMEF:
			return 2;
		default:
			return 1;
		}	
	}
}
