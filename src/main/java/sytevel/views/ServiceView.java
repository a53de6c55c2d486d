/*
 * Builds a fixed-size Swing window of service actions, namely printer utility, fiscal elements,
 * application settings and server communication, and routes every click, back included, to a
 * ServicePresenter. The constructor runs buildView to place the components at absolute
 * coordinates, then applies ViewHelper frame defaults, attaches headerPanel to contentPane and
 * finally creates a GraphicsViewHandler. A digital-certificate button is built and added but
 * hidden, so four of the five grid buttons show. The IView methods let a view manager show, hide,
 * dispose and identify the frame, with open and close also notifying the graphics handler.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DebugGraphics;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IServiceView;
import sytevel.presenters.ServicePresenter;

public class ServiceView extends JFrame implements IView, IServiceView {

	private static final long serialVersionUID = -355425276945710696L;
	private JPanel contentPane;
	/**
	 * Created during field initialization, before buildView runs, so the presenter receives this
	 * view while its components are still null.
	 */
	private ServicePresenter presenter = new ServicePresenter(this);
	private JLabel lblLogo;
	private JPanel headerPanel;
	GraphicsViewHandler graphicsHandler;

	public ServiceView() {
		buildView();

		// default options
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);

		// A null layout lets headerPanel keep the bounds set in buildView instead of being placed
		// by JPanel's default FlowLayout.
		contentPane.setLayout(null);
		// set main logo
		ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoTitle);

		contentPane.add(headerPanel);

		// Built last; open and close depend on it being non-null.
		graphicsHandler = new GraphicsViewHandler(this);
	}

	private void buildView() {

		// settings for main window
		this.setTitle("Service");

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		headerPanel = new JPanel();
		headerPanel.setBounds(0, 0, 704, 561);

		JPanel mainPanel = new JPanel();
		// Spans y = 50 to 500, leaving room below for the lower separator at 505 and the back
		// button at 510 to 550.
		mainPanel.setBounds(0, 50, 704, 450);

		JButton btnStareImprimanta = new JButton("  Utilitar imprimanta");
		// Grid cells are 220 by 50 with 10-pixel gaps: x = 10, 240 and 470 for the columns, y = 11
		// and 72 for the two rows.
		btnStareImprimanta.setBounds(10, 11, 220, 50);
		btnStareImprimanta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnStariImprimanta();
			}
		});
		btnStareImprimanta.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnStareImprimanta.setHorizontalAlignment(SwingConstants.LEFT);
		btnStareImprimanta.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnStareImprimanta.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnStareImprimanta.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnStareImprimanta.setIcon(new ImageIcon(ServiceView.class.getResource("/Images/UtilitareSmall.png")));

		JButton btnElementeFicale = new JButton("  Elemente fiscale");
		btnElementeFicale.setBounds(240, 11, 220, 50);
		btnElementeFicale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnElementeFiscale();
			}
		});
		btnElementeFicale.setIcon(new ImageIcon(ServiceView.class.getResource("/Images/ElementeFiscaleSmall.png")));
		btnElementeFicale.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnElementeFicale.setHorizontalAlignment(SwingConstants.LEFT);
		btnElementeFicale.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnElementeFicale.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnElementeFicale.setAlignmentX(Component.CENTER_ALIGNMENT);

		JButton btnIncarcare = new JButton("Incarcare Certificat Digital");
		btnIncarcare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIncarcareCertificatDigital();
			}
		});
		btnIncarcare.setBounds(10, 72, 220, 50);
		// No icon is set, so the CENTER text position changes nothing visible; the default centred
		// alignment places the label.
		btnIncarcare.setHorizontalTextPosition(SwingConstants.CENTER);
		btnIncarcare.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnIncarcare.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnIncarcare.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Still added to mainPanel at (10, 72), so while hidden, row two's first cell shows empty
		// and the server-communication button sits alone at (240, 72).
		btnIncarcare.setVisible(false);

		lblLogo = new JLabel("");
		lblLogo.setBounds(10, 10, 215, 40);
		lblLogo.setBackground(new Color(192, 192, 192));
		lblLogo.setIcon(new ImageIcon(ServiceView.class.getResource("/Images/LogoTitleRompos.png")));

		JLabel lblTitleName = new JLabel("Service");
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

		// Main panel
		mainPanel.add(btnStareImprimanta);
		mainPanel.add(btnIncarcare);
		mainPanel.add(btnElementeFicale);
		
		// Fills column three of row one, at x = 470.
		JButton btnSettings = new JButton("Setari aplicatie");
		btnSettings.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSettingsPressed(e);
			}
		});
		btnSettings.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSettings.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnSettings.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnSettings.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnSettings.setBounds(470, 11, 220, 50);
		mainPanel.add(btnSettings);
		
		JButton btnIncarcareAnaf = new JButton("Comunicatie Server ANAF ");
		btnIncarcareAnaf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIncarcareCertificatANAF();
			}
		});
		btnIncarcareAnaf.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnIncarcareAnaf.setBounds(240, 72, 220, 50);
		btnIncarcareAnaf.setHorizontalTextPosition(SwingConstants.CENTER);
		btnIncarcareAnaf.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnIncarcareAnaf.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnIncarcareAnaf.setAlignmentX(Component.CENTER_ALIGNMENT);
		mainPanel.add(btnIncarcareAnaf);
		
		JSeparator separator_1 = new JSeparator();
		// Lower divider between mainPanel and the back button, drawn 10 pixels in from the left.
		separator_1.setBounds(10, 505, 690, 5);
		headerPanel.add(separator_1);
	}

	protected void btnSettingsPressed(ActionEvent e) {
		presenter.eventBtnSettings();
	}

	private void btnIncarcareCertificatDigital() {
		presenter.eventLoadDigitalCertificate();
	}

	private void btnIncarcareCertificatANAF() {
		presenter.eventLoadDigitalCertificateANAF();
	}

	private void btnStariImprimanta() {
		presenter.eventPrinterStates();
	}

	private void btnElementeFiscale() {
		presenter.eventBtnFiscalElements();
	}

	/**
	 * Goes through the presenter, so whatever the back action does is decided there.
	 */
	public void btnInapoi() {
		presenter.eventBtnBack();
	}

	@Override
	public void open() {
		setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	/**
	 * Reports the current position to the graphics handler, then hides the frame; the window-close
	 * operation is left unchanged here.
	 */
	@Override
	public void close() {
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.SERVICE;
	}

	/**
	 * Releases native resources, whereas close only hides the frame.
	 */
	@Override
	public void disposeView() {
		dispose();
	}

	/**
	 * Returns null rather than a list of rights.
	 */
	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}

	@Override
	public JFrame getView() {
		return this;
	}
}
