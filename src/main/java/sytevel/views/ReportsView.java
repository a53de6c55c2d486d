/*
 * Builds a fixed-size Swing window offering nine report and journal actions plus a back button,
 * and hands every report click to a ReportsPresenter. The constructor first lays out all
 * components at absolute coordinates through buildView, then applies shared frame defaults from
 * ViewHelper and creates a GraphicsViewHandler. The IView methods let a view manager show, hide,
 * dispose and identify the frame, with open and close notifying the graphics handler as visibility
 * changes. Only the back button skips the presenter and asks the ViewManager singleton to close
 * this view and reopen the previous one.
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
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IReportsView;
import sytevel.presenters.ReportsPresenter;

/**
 * Serves both as the frame managed through IView and as the IReportsView handed to the presenter;
 * every visible component ends up inside headerPanel, which sits in contentPane.
 */
public class ReportsView extends JFrame implements IView, IReportsView {

	private static final long serialVersionUID = -355425276945710696L;
	private JPanel contentPane;
	/**
	 * Runs during field initialization, before the constructor body calls buildView, so when the
	 * presenter receives this view its panels and labels are still null.
	 */
	private ReportsPresenter presenter = new ReportsPresenter(this);
	private JLabel lblLogo;
	private JPanel headerPanel;
	/**
	 * Package-private and assigned only as the constructor's last step; open and close dereference
	 * it, so neither may run before construction completes.
	 */
	GraphicsViewHandler graphicsHandler;

	/**
	 * Order matters: buildView must come first because contentPane, headerPanel and lblLogo are
	 * created there and used by the lines below.
	 */
	public ReportsView() {
		buildView();

		// default options
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);

		// A null layout makes contentPane honour headerPanel's explicit bounds; with JPanel's
		// default FlowLayout the setBounds call would be overridden.
		contentPane.setLayout(null);
		// set main logo
		ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoTitle);

		// headerPanel is attached here rather than in buildView, and by this point it already
		// holds every other component.
		contentPane.add(headerPanel);

		graphicsHandler = new GraphicsViewHandler(this);
	}

	private void buildView() {

		// settings for main window
		this.setTitle("Rapoarte");

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		headerPanel = new JPanel();
		// Vertical plan: mainPanel starts at y = 47 with height 453, ending at 500, just above the
		// lower separator at 505 and the back button spanning 510 to 550, all within the panel's
		// 561.
		headerPanel.setBounds(0, 0, 704, 561);

		JPanel mainPanel = new JPanel();
		mainPanel.setBounds(0, 47, 693, 453);

		// Grid buttons are 220 by 50 cells with 10-pixel gaps: columns at x = 10, 240 (10 + 220 +
		// 10) and 470, rows at y = 11, 72 (11 + 50 + 11) and 133. This one takes column three, row
		// two.
		JButton btnRaportjurnalHash = new JButton("Raport Jurnal HASH");

		btnRaportjurnalHash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportJurnalHash();
			}
		});
		btnRaportjurnalHash.setBounds(470, 72, 220, 50);
		btnRaportjurnalHash.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRaportjurnalHash.setHorizontalAlignment(SwingConstants.LEFT);
		btnRaportjurnalHash.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnRaportjurnalHash.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnRaportjurnalHash.setAlignmentX(Component.CENTER_ALIGNMENT);

		// With the text placed right of the icon, the leading spaces widen the gap between them;
		// the same prefix appears on every label that gets an icon.
		JButton btnRaportTehnic = new JButton("  Raport Tehnic");
		btnRaportTehnic.setBounds(10, 11, 220, 50);
		btnRaportTehnic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportTehnic();
			}
		});
		// getResource returns null when the image is absent from the classpath, and the ImageIcon
		// URL constructor then throws, so a missing image aborts building the whole window.
		btnRaportTehnic.setIcon(new ImageIcon(ReportsView.class.getResource("/Images/RaportTehnicSmall.png")));
		btnRaportTehnic.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRaportTehnic.setHorizontalAlignment(SwingConstants.LEFT);
		btnRaportTehnic.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnRaportTehnic.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnRaportTehnic.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Placed at column two, row one, between the technical and XML buttons.
		JButton btnRaportJurnalElectronic = new JButton("Raport Jurnal Electronic");
		btnRaportJurnalElectronic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportJurnalElectronic();
			}
		});
		btnRaportJurnalElectronic.setBounds(240, 11, 220, 50);
		btnRaportJurnalElectronic.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRaportJurnalElectronic.setHorizontalAlignment(SwingConstants.LEFT);
		btnRaportJurnalElectronic.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnRaportJurnalElectronic.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnRaportJurnalElectronic.setAlignmentX(Component.CENTER_ALIGNMENT);

		JButton btnGenerareRaportXml = new JButton("  Raport XML");
		btnGenerareRaportXml.setIcon(new ImageIcon(ReportsView.class.getResource("/Images/XmlFileSmall.png")));
		btnGenerareRaportXml.setBounds(470, 11, 220, 50);
		btnGenerareRaportXml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportXML();
			}
		});
		btnGenerareRaportXml.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnGenerareRaportXml.setHorizontalAlignment(SwingConstants.LEFT);
		btnGenerareRaportXml.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnGenerareRaportXml.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnGenerareRaportXml.setAlignmentX(Component.CENTER_ALIGNMENT);

		lblLogo = new JLabel("");
		lblLogo.setBounds(10, 10, 215, 40);
		lblLogo.setBackground(new Color(192, 192, 192));
		// This icon is set while building; the constructor later passes the same label to
		// ViewHelper.setImageIconAsset with the title-logo asset.
		lblLogo.setIcon(new ImageIcon(ReportsView.class.getResource("/Images/LogoTitleRompos.png")));

		JLabel lblNewLabel = new JLabel("Rapoarte");
		lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lblNewLabel.setBounds(519, 10, 175, 40);
		lblNewLabel.setFont(new Font("Tahoma", Font.PLAIN, 20));

		JSeparator separator = new JSeparator();
		separator.setBounds(0, 50, 700, 2);

		JButton btnInapoi = new JButton("Inapoi");
		btnInapoi.setIcon(null);
		btnInapoi.setBounds(574, 510, 120, 40);
		btnInapoi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInapoi();
			}
		});
		btnInapoi.setFont(new Font("Tahoma", Font.PLAIN, 20));
		// Each of the header's children carries its own bounds, which only take effect under this
		// null layout; mainPanel gets the same treatment below.
		headerPanel.setLayout(null);
		headerPanel.add(lblLogo);
		headerPanel.add(lblNewLabel);
		headerPanel.add(separator);
		headerPanel.add(btnInapoi);
		headerPanel.add(mainPanel);
		mainPanel.setLayout(null);

		// Main panel
		mainPanel.add(btnRaportjurnalHash);
		mainPanel.add(btnRaportTehnic);
		mainPanel.add(btnRaportJurnalElectronic);
		mainPanel.add(btnGenerareRaportXml);

		// Carries no icon, so its LEFT text position has no visible effect; only the LEFT
		// horizontal alignment places the text, as on the other buttons.
		JButton btnRaportInitializare = new JButton("Raport Initializare");
		btnRaportInitializare.setHorizontalAlignment(SwingConstants.LEFT);
		btnRaportInitializare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportInitializare();
			}
		});
		btnRaportInitializare.setHorizontalTextPosition(SwingConstants.LEFT);
		btnRaportInitializare.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnRaportInitializare.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnRaportInitializare.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnRaportInitializare.setBounds(240, 133, 220, 50);
		mainPanel.add(btnRaportInitializare);

		JButton btnCustomerReport = new JButton("Raport Date Identificare");
		btnCustomerReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportDateIdentificareClient();
			}
		});
		btnCustomerReport.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCustomerReport.setHorizontalAlignment(SwingConstants.LEFT);
		btnCustomerReport.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnCustomerReport.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnCustomerReport.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnCustomerReport.setBounds(240, 72, 220, 50);
		mainPanel.add(btnCustomerReport);

		JButton btnRaportJurnalX = new JButton("  Raport Jurnal X");
		btnRaportJurnalX.setIcon(new ImageIcon(ReportsView.class.getResource("/Images/RaportXSmall.png")));
		btnRaportJurnalX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportJurnalX();
			}
		});
		btnRaportJurnalX.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRaportJurnalX.setHorizontalAlignment(SwingConstants.LEFT);
		btnRaportJurnalX.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnRaportJurnalX.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnRaportJurnalX.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnRaportJurnalX.setBounds(10, 133, 220, 50);
		mainPanel.add(btnRaportJurnalX);

		JButton btnRaportPeriodic = new JButton("  Raport periodic");
		btnRaportPeriodic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRaportPeriodicPressed(e);
			}
		});
		btnRaportPeriodic.setHorizontalAlignment(SwingConstants.LEFT);
		btnRaportPeriodic.setIcon(new ImageIcon(ReportsView.class.getResource("/Images/RaportariFiscaleSmall.png")));
		btnRaportPeriodic.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRaportPeriodic.setFont(new Font("Tahoma", Font.PLAIN, 16));
		btnRaportPeriodic.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnRaportPeriodic.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnRaportPeriodic.setBounds(10, 72, 220, 50);
		mainPanel.add(btnRaportPeriodic);

		// Uses 14-point text instead of the grid's usual 16 so the longer label fits the same
		// 220-pixel width.
		JButton btnCopiereJurnalPeCardSD = new JButton("Copiere jurnal pe card SD");
		btnCopiereJurnalPeCardSD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCopiereJurnalPeCardSDPressed(e);
			}
		});
		btnCopiereJurnalPeCardSD.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCopiereJurnalPeCardSD.setHorizontalAlignment(SwingConstants.LEFT);
		btnCopiereJurnalPeCardSD.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCopiereJurnalPeCardSD.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		btnCopiereJurnalPeCardSD.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnCopiereJurnalPeCardSD.setBounds(470, 133, 220, 50);
		mainPanel.add(btnCopiereJurnalPeCardSD);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(0, 505, 700, 2);
		headerPanel.add(separator_1);

	}

	/**
	 * Each handler below forwards straight to one presenter event and keeps no state of its own,
	 * so any report behaviour lives in the presenter.
	 */
	protected void btnCopiereJurnalPeCardSDPressed(ActionEvent e) {
		presenter.eventCopyJournalFileToExternalSdCard();
	}

	protected void btnRaportPeriodicPressed(ActionEvent e) {
		presenter.eventBtnPeriodicReport();
	}

	private void btnRaportJurnalHash() {
		presenter.eventBtnHashJournalReport();
	}

	private void btnRaportJurnalX() {
		presenter.eventBtnJournalXReport();
	}

	private void btnRaportXML() {
		presenter.eventBtnXmlReports();
	}

	private void btnRaportDateIdentificareClient() {
		presenter.eventBtnClientInfoChangeReport();
	}

	private void btnRaportJurnalElectronic() {
		presenter.eventBtnOpenElectronicJournalReport();
	}

	private void btnRaportInitializare() {
		presenter.eventBtnInitReport();
	}

	private void btnRaportTehnic() {
		presenter.eventBtnTehnicalReport();
	}

	/**
	 * Unlike the report buttons, this goes straight to the ViewManager singleton, which closes
	 * this view and reopens the one shown before it.
	 */
	public void btnInapoi() {
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	/**
	 * The frame is made visible first, and the graphics handler is then told about the opening
	 * along with the global fullscreen flag.
	 */
	@Override
	public void open() {
		setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	/**
	 * Switches the window-close operation to hiding on every call, then passes the frame's current
	 * position to the graphics handler before hiding it.
	 */
	@Override
	public void close() {
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.RAPOARTE;
	}

	/**
	 * Releases the frame's native resources, whereas close only hides it and keeps it ready to
	 * reopen.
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
