/*
 * Builds the point-of-sale main menu window in Swing: absolutely positioned buttons, a logo, a
 * read-only status area and a printer connection indicator. Every listener calls a one-line
 * handler that forwards to a single MainMenuPresenter method, except fullscreen, which goes to
 * GraphicsViewHandler, so the view keeps no business logic. The presenter is created in a field
 * initializer with this frame, before the constructor body runs, and can update the window only
 * through the IMainMenuView setters at the end. ViewManager drives the window through the IView
 * methods open, close and disposeView.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IMainMenuView;
import sytevel.presenters.MainMenuPresenter;

public class MainMenuView extends JFrame implements IView, IMainMenuView {

	private static final long serialVersionUID = -918724224280131960L;
	private JButton btnDespre, btnExit, btnInchidereDeZi, btnSumeSertar, btnRaportX, btnRaportariFiscale, btnServicePOS;
	private JLabel lblLogo;
	private JTextArea txtStatus;
	/**
	 * Java runs this initializer before the constructor body, so the presenter gets a view whose
	 * components are all still null; only later calls such as onLoaded find them built.
	 */
	private MainMenuPresenter presenter = new MainMenuPresenter(this);
	private JButton btnAdministrare;
	private JButton btnVanzari;
	private JButton btnKeyboard;
	private JButton btnDelogare;
	private JLabel lblPrinterConnectionStatus;
	
	/**
	 * Null until the constructor creates it after presenter.onLoaded(), so any path that uses it
	 * during onLoaded would throw a NullPointerException.
	 */
	GraphicsViewHandler graphicsHandler;

	/**
	 * Order matters: components must exist before the ViewHelper calls and onLoaded touch them,
	 * and lblLogo's icon from buildView is replaced here by the logoFull asset.
	 */
	public MainMenuView() {
		setBounds(ViewHelper.jframeDefaultSize);
		buildView();
		
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoFull);
		
		presenter.onLoaded();
		graphicsHandler = new GraphicsViewHandler(this);
		// Passes the frame's current position at construction, the same call close() makes before
		// hiding the window.
		graphicsHandler.onViewClosedEvents(getX(),getY());
		
		setWindowEvents();
	}

	/**
	 * With tray support, closing only hides the frame and lets ViewManager close its last opened
	 * view, so the window object survives for a later open(). Without it, the close button does
	 * nothing by itself and only shows the exit dialog, so the frame stays up unless that dialog
	 * ends the application.
	 */
	private void setWindowEvents(){
		if (Config.isSystemTraySupported) {
			setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosing(WindowEvent windowEvent){
					ViewManager.getInstance().closeLastOpenedView();
				}

				@Override
				public void windowIconified(WindowEvent e) { }
			});
		}
		else {
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosing(WindowEvent windowEvent){
					Dialogs.showExitDialog();
				}

				@Override
				public void windowIconified(WindowEvent e) { }
			});
		}

	}

	/**
	 * Uses a null layout, so the setBounds values alone place every component and
	 * setResizable(false) keeps them valid. The left column has 305x60 buttons at x=10, spaced 71
	 * pixels apart: 214, 285, 356, 427 (214+60+11=285). The right grid has 190x200 tiles at x=321
	 * and x=520, in rows near y=45 and y=257.
	 */
	private void buildView() {
		setBackground(new Color(205, 230, 255));

		btnSumeSertar = new JButton();
		btnSumeSertar.setBounds(10, 285, 305, 60);
		btnInchidereDeZi = new JButton();
		btnInchidereDeZi.setBounds(321, 257, 190, 200);
		btnServicePOS = new JButton();
		btnServicePOS.setBounds(321, 46, 190, 200);
		btnRaportariFiscale = new JButton();
		btnRaportariFiscale.setBounds(520, 44, 190, 200);
		btnRaportX = new JButton();
		btnRaportX.setBounds(520, 257, 190, 200);
		lblLogo = new JLabel();
		lblLogo.setBounds(10, 28, 305, 155);
		btnDespre = new JButton();
		btnDespre.setBounds(266, 498, 49, 60);

		setResizable(false);

		btnSumeSertar.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnSumeSertar.setText("Sume in sertar");
		btnSumeSertar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnSumeSertarPressed(evt);
			}
		});

		btnInchidereDeZi.setFont(new Font("Tahoma", Font.BOLD, 20));
		// getResource returns null when the image is not on the classpath, and ImageIcon then
		// throws on the null URL, so a missing image fails the whole window construction.
		btnInchidereDeZi.setIcon(new ImageIcon(getClass().getResource("/Images/InchidereDeZi.png")));
		btnInchidereDeZi.setText("Inchidere zi");
		btnInchidereDeZi.setHorizontalTextPosition(SwingConstants.CENTER);
		// Under the null layout these sizes do not decide the button size; the 190x200 bounds set
		// earlier do.
		btnInchidereDeZi.setMaximumSize(new Dimension(275, 240));
		btnInchidereDeZi.setMinimumSize(new Dimension(275, 240));
		// Puts the icon at the top of the tile and the text centred under it; the same pattern is
		// repeated for the other three tiles.
		btnInchidereDeZi.setVerticalAlignment(SwingConstants.TOP);
		btnInchidereDeZi.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnInchidereDeZi.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnInchidereDeZiActionPerformed(evt);
			}
		});

		btnServicePOS.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnServicePOS.setIcon(new ImageIcon(getClass().getResource("/Images/ServicePOS.png")));
		btnServicePOS.setText("Service");
		btnServicePOS.setHorizontalTextPosition(SwingConstants.CENTER);
		btnServicePOS.setMaximumSize(new Dimension(275, 240));
		btnServicePOS.setMinimumSize(new Dimension(275, 240));
		btnServicePOS.setVerticalAlignment(SwingConstants.TOP);
		btnServicePOS.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnServicePOS.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnServiceMenuActionPerformed(evt);
			}
		});
		
		btnRaportariFiscale.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnRaportariFiscale.setIcon(new ImageIcon(getClass().getResource("/Images/RaportariFiscale.png")));
		btnRaportariFiscale.setText("Rapoarte");
		btnRaportariFiscale.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRaportariFiscale.setMaximumSize(new Dimension(275, 240));
		btnRaportariFiscale.setMinimumSize(new Dimension(275, 240));
		btnRaportariFiscale.setVerticalAlignment(SwingConstants.TOP);
		btnRaportariFiscale.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnRaportariFiscale.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnRaportariFiscaleActionPerformed(evt);
			}
		});
		
		btnRaportX.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnRaportX.setIcon(new ImageIcon(MainMenuView.class.getResource("/Images/RaportX.png")));
		btnRaportX.setText("Raport X");
		btnRaportX.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRaportX.setMaximumSize(new Dimension(275, 240));
		btnRaportX.setMinimumSize(new Dimension(275, 240));
		btnRaportX.setVerticalAlignment(SwingConstants.TOP);
		btnRaportX.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnRaportX.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnRaportXActionPerformed(evt);
			}
		});

		// Temporary: the constructor overwrites this icon through ViewHelper.setImageIconAsset
		// after buildView returns.
		lblLogo.setIcon(new ImageIcon(MainMenuView.class.getResource("/Images/LogoFullRompos.png")));
		
		btnDespre.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnDespre.setText("?");
		btnDespre.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnDespreActionPerformed(evt);
			}
		});

		// A null layout means components added later keep fixed pixel positions and nothing
		// reflows when one is hidden.
		getContentPane().setLayout(null);
		getContentPane().add(btnSumeSertar);
		getContentPane().add(lblLogo);
		getContentPane().add(btnDespre);
		getContentPane().add(btnInchidereDeZi);
		getContentPane().add(btnServicePOS);
		getContentPane().add(btnRaportariFiscale);
		getContentPane().add(btnRaportX);

		btnExit = new JButton();
		btnExit.setBounds(10, 498, 246, 60);
		getContentPane().add(btnExit);

		btnExit.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnExit.setIcon(new ImageIcon(getClass().getResource("/Images/Exit.png")));
		btnExit.setText("Exit");
		btnExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnExitActionPerformed(evt);
			}
		});

		// Gives each component a fixed accessible name matching its field, lblLogo taking a
		// different name.
		btnExit.getAccessibleContext().setAccessibleName("btnExit");
		btnSumeSertar.getAccessibleContext().setAccessibleName("btnSumeSertar");
		btnInchidereDeZi.getAccessibleContext().setAccessibleName("btnInchidereDeZi");
		btnServicePOS.getAccessibleContext().setAccessibleName("btnServicePOS");
		btnRaportariFiscale.getAccessibleContext().setAccessibleName("btnRaportariFiscale");
		btnRaportX.getAccessibleContext().setAccessibleName("btnRaportX");
		lblLogo.getAccessibleContext().setAccessibleName("imageMain");
		btnDespre.getAccessibleContext().setAccessibleName("btnDespre");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(UIManager.getBorder("ScrollPane.border"));
		// Spans y=468 to 558, ending on the same line as the bottom of the Exit and "?" buttons
		// (498+60=558).
		scrollPane.setBounds(321, 468, 388, 90);
		getContentPane().add(scrollPane);
		
		// Read-only and word-wrapped; its text changes only through setStatus.
		txtStatus = new JTextArea();
		txtStatus.setWrapStyleWord(true);
		txtStatus.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		txtStatus.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		txtStatus.setLineWrap(true);
		txtStatus.setEditable(false);
		scrollPane.setViewportView(txtStatus);
		
		btnAdministrare = new JButton();
		btnAdministrare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnAddministrationPressed();
			}
		});
		btnAdministrare.setText("Administrare");
		btnAdministrare.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnAdministrare.setBounds(10, 356, 305, 60);
		getContentPane().add(btnAdministrare);
		
		btnVanzari = new JButton();
		btnVanzari.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnVanzari(arg0);
			}
		});
		btnVanzari.setText("Vanzari");
		btnVanzari.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnVanzari.setBounds(10, 214, 305, 60);
		getContentPane().add(btnVanzari);
		
		btnDelogare = new JButton();
		btnDelogare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDelogarePressed(e);
			}
		});
		btnDelogare.setText("Schimba utilizatorul");
		btnDelogare.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnDelogare.setBounds(10, 427, 305, 60);
		getContentPane().add(btnDelogare);
		
		// Local variable: no other method needs it, since its handler goes to graphicsHandler and
		// not to the presenter.
		JButton btnFullscreen = new JButton("");
		btnFullscreen.setToolTipText("Afiseaza aplicatia pe intregul ecran");
		btnFullscreen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnFullscreenPressed(arg0);
			}
		});
		btnFullscreen.setIcon(new ImageIcon(MainMenuView.class.getResource("/Images/maximizeIcon.png")));
		btnFullscreen.setBounds(678, 2, 34, 32);
		getContentPane().add(btnFullscreen);
		
		btnKeyboard = new JButton("T");
		// Zero margin lets the single "T" fit inside the 36-pixel button.
		btnKeyboard.setMargin(new Insets(0, 0, 0, 0));
		btnKeyboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnKeyboardPressed(arg0);
			}
		});
		btnKeyboard.setFont(new Font("Times New Roman", Font.BOLD, 10));
		// Top bar, right to left: fullscreen 678-712, refresh 642-676, keyboard 604-640, status
		// icon 580-600.
		btnKeyboard.setBounds(604, 2, 36, 32);
		getContentPane().add(btnKeyboard);
		
		JLabel lblMeniuPrincipa = new JLabel();
		lblMeniuPrincipa.setText("Meniu principal");
		lblMeniuPrincipa.setHorizontalAlignment(SwingConstants.LEFT);
		lblMeniuPrincipa.setFont(new Font("Tahoma", Font.PLAIN, 20));
		lblMeniuPrincipa.setBounds(323, 0, 234, 39);
		getContentPane().add(lblMeniuPrincipa);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(325, 35, 385, 5);
		getContentPane().add(separator);
		
		JButton btnRefreshPrinterConnectio = new JButton("");
		btnRefreshPrinterConnectio.setToolTipText("Reseteaza conexiunea cu imprimanta");
		btnRefreshPrinterConnectio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRefreshPrinterConnectionPressed(e);
			}
		});
		btnRefreshPrinterConnectio.setIcon(new ImageIcon(MainMenuView.class.getResource("/Images/refreshIcon.png")));
		btnRefreshPrinterConnectio.setBounds(642, 2, 34, 32);
		getContentPane().add(btnRefreshPrinterConnectio);
		
		// Starts with the off icon and changes only when setPrinterConnStatusImg is called.
		lblPrinterConnectionStatus = new JLabel("");
		lblPrinterConnectionStatus.setToolTipText("Conexiunea cu imprimanta");
		lblPrinterConnectionStatus.setIcon(new ImageIcon(MainMenuView.class.getResource("/Images/iconOff.png")));
		lblPrinterConnectionStatus.setBounds(580, 9, 20, 20);
		getContentPane().add(lblPrinterConnectionStatus);
	}
	/**
	 * Like the other handlers below, it ignores the event argument and makes exactly one presenter
	 * call.
	 */
	protected void btnRefreshPrinterConnectionPressed(ActionEvent e) {
		presenter.eventRefreshPrinterConnection();
	}
	protected void btnKeyboardPressed(ActionEvent arg0) {
		presenter.eventVirtualKeyboard();
	}
	/**
	 * The only button handler that bypasses the presenter; it relies on graphicsHandler, which is
	 * set by the time the window can be shown.
	 */
	protected void btnFullscreenPressed(ActionEvent arg0) {
		graphicsHandler.setFullscreenEvent();
	}
	protected void btnDelogarePressed(ActionEvent e) {
		presenter.eventChangeUser();
	}
	private void btnExitActionPerformed(ActionEvent evt) {
		presenter.eventExit();
	}

	private void btnDespreActionPerformed(ActionEvent evt) {
		presenter.eventAbout();
	}
	
	private void btnSumeSertarPressed(ActionEvent evt) {
		presenter.eventSumeSertar();
	}

	private void btnServiceMenuActionPerformed(ActionEvent evt) {
		presenter.eventServiceMenu();
	}

	private void btnRaportariFiscaleActionPerformed(ActionEvent evt) {
		presenter.eventReportsMenu();
	}
	
	protected void btnAddministrationPressed() {
		presenter.eventAdministration();
	}
	
	protected void btnVanzari(ActionEvent arg0) {
		presenter.eventSalesPos();
	}
	/**
	 * Bound to the "Inchidere zi" tile.
	 */
	private void btnInchidereDeZiActionPerformed(ActionEvent evt) {
		presenter.eventCloseFiscalDay();
	}

	private void btnRaportXActionPerformed(ActionEvent evt) {
		presenter.eventXReport();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.MAIN_MENU;
	}

	/**
	 * Shows the frame first, then starts the presenter's status refresher, then applies the
	 * fullscreen setting from Config. Each reopen after close() repeats all three steps.
	 */
	@Override
	public void open() {
		setVisible(true);
		presenter.startStatusJournalRefresher();
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close() {
		// Reads the position while the frame is still visible, before hiding it.
		graphicsHandler.onViewClosedEvents(getX(),getY());
		setVisible(false);
	}

	/**
	 * Releases the frame's native resources; close() only hides it, so a closed view can be opened
	 * again, while a disposed one should not be reused.
	 */
	@Override
	public void disposeView() {
		dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		// Returns null rather than an empty list, so any caller must handle null.
		return null;
	}

	@Override
	public JFrame getView() {
		return this;
	}

	@Override
	public boolean isViewVisible() {
		return isVisible();
	}

	@Override
	public void setStatus(String status) {
		// Replaces the whole text rather than appending to it.
		txtStatus.setText(status);
	}

	@Override
	public void setSalesBtnVisibility(boolean value) {
		// Hiding the sales button leaves a gap, because the null layout does not move the other
		// buttons up.
		btnVanzari.setVisible(value);
	}

	@Override
	public void setPrinterConnStatusImg(ImageIcon printerConnOn) {
		// Accepts any icon, despite the parameter name, and replaces the off icon set in
		// buildView.
		lblPrinterConnectionStatus.setIcon(printerConnOn);
	}

}
