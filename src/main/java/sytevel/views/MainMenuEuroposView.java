/*
 * Builds a fixed-layout Swing main-menu window whose buttons each forward their click to a
 * MainMenuPresenter, and gives that presenter setters for a status text area, a printer-connection
 * icon and the exchange button's visibility. The presenter is created in a field initializer with
 * this, so it holds the view before buildView has created any component. The constructor sizes the
 * frame, builds every component, hooks window events and applies default icon and properties; only
 * then does it call presenter.onLoaded and create the GraphicsViewHandler. After that, open() and
 * close() bring the window in and out of view around that handler, and open() also starts the
 * presenter's status refresher.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IMainMenuView;
import sytevel.presenters.MainMenuPresenter;

/**
 * Serves as the window for the IView interface (for open, close and dispose) and as the target of
 * presenter updates through IMainMenuView.
 */
public class MainMenuEuroposView extends JFrame implements IView , IMainMenuView{

	private static final long serialVersionUID = -918724224280131960L;
	private JButton btnDespre;
	private JButton btnExit;
	private JButton btnSumeSertar;
	private JLabel lblLogo;
	private JTextArea txtStatus;
	private JButton btnAdministrare;
	private JButton btnExchange;
	private JButton btnKeyboard;
	private JButton btnDelogare;
	private JLabel lblPrinterConnStatus;
	/**
	 * Runs before the constructor body, so all component fields are still null while
	 * MainMenuPresenter is being constructed.
	 */
	private MainMenuPresenter presenter = new MainMenuPresenter(this);
	/**
	 * Stays null until the last steps of the constructor; the fullscreen button, open() and
	 * close() all depend on it.
	 */
	GraphicsViewHandler graphicsHandler;


	public MainMenuEuroposView() {
        // The size is set before buildView because every child is placed with absolute coordinates
        // inside this fixed frame.
        setBounds(ViewHelper.jframeDefaultSize);

		buildView();
		setWindowEvents();

		//used to set a default icon image for the win title (small logo)
		//and to set saved window fullscreen state
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setDefaultProperties(this);
		// Must follow buildView, since lblLogo is created there; it replaces the logo image that
		// buildView loaded directly from the classpath.
		ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoFull);

        // Runs once all components exist, so any status or icon the presenter sets during loading
        // lands on built widgets.
        presenter.onLoaded();

        //fullscreen handle and view bounds handler
		graphicsHandler = new GraphicsViewHandler(this);
        // Passes the frame's current position, the same call close() makes before hiding, so the
        // handler starts from the bounds applied above.
        graphicsHandler.onViewClosedEvents(getX(), getY());
    }

	protected void btnResetPrinterConnectionPressed(ActionEvent e) {
		presenter.eventRefreshPrinterConnection();
	}

	protected void btnRapoarteBnrPressed(ActionEvent evt) {
		presenter.eventRapoarteBnr();
	}

	/**
	 * Minimizing is handled exactly like closing: both events ask the ViewManager to close its
	 * most recently opened view.
	 */
	private void setWindowEvents() {
		addWindowListener(new WindowAdapter() {
			@Override
		      public void windowClosing(WindowEvent windowEvent){
		        ViewManager.getInstance().closeLastOpenedView();
		      }
			@Override
		    public void windowIconified(WindowEvent e) {
		        ViewManager.getInstance().closeLastOpenedView();
		    }
		});
	}

	private void buildView(){
		setBackground(new Color(205, 230, 255));
		lblLogo = new JLabel();
		lblLogo.setBounds(8, 35, 305, 155);

		// Window listeners are notified before the default close operation, so closeLastOpenedView
		// runs first and then the JVM exits.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Fixed size matters because the null layout below never repositions components when the
		// frame is resized.
		setResizable(false);

		lblLogo.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/LogoFullEuropos.png")));
		// With a null layout, every component added here needs its own setBounds or it is not
		// shown.
		getContentPane().setLayout(null);
		getContentPane().add(lblLogo);
		lblLogo.getAccessibleContext().setAccessibleName("imageMain");

		//fullscreen btn
		JButton btnFullscreen = new JButton("");
		btnFullscreen.setToolTipText("Afiseaza aplicatia pe intregul ecran");
		btnFullscreen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event){
				btnFullscreenPressed(event);
			}
		});
		btnFullscreen.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/maximizeIcon.png")));
		// The top-right strip is laid out edge to edge: status icon at x 580, keyboard 605 to 641,
		// printer reset 643 to 677, fullscreen 678 to 712.
		btnFullscreen.setBounds(678, 2, 34, 32);
		getContentPane().add(btnFullscreen);

		//keyboard btn
		btnKeyboard = new JButton("T");
		btnKeyboard.setMargin(new Insets(0, 0, 0, 0));
		btnKeyboard.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event){
				btnKeyboardPressed(event);
			}
		});
		btnKeyboard.setFont(new Font("Times New Roman", Font.BOLD, 10));
		btnKeyboard.setBounds(605, 2, 36, 32);
		getContentPane().add(btnKeyboard);

		JLabel lblMeniuPrincipa = new JLabel();
		lblMeniuPrincipa.setText("Meniu principal");
		lblMeniuPrincipa.setHorizontalAlignment(SwingConstants.LEFT);
		lblMeniuPrincipa.setFont(new Font("Tahoma", Font.PLAIN, 20));
		lblMeniuPrincipa.setBounds(319, 1, 197, 39);
		getContentPane().add(lblMeniuPrincipa);

		JSeparator separator = new JSeparator();
		separator.setBounds(325, 35, 385, 5);
		getContentPane().add(separator);

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(new Font("Segoe UI", Font.BOLD, 16));
		// Spans x 313 to 708 and y 35 to 463, leaving room below for the status area at y 475.
		tabbedPane.setBounds(313, 35, 395, 428);
		getContentPane().add(tabbedPane);

		JPanel pnlOptions = new JPanel();
		pnlOptions.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		tabbedPane.addTab("Optiuni", null, pnlOptions, null);
		pnlOptions.setLayout(null);

		JButton btnReports = new JButton();
		btnReports.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnReportsEvent(e);
			}
		});
		btnReports.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/RaportariFiscale.png")));
		// The four option buttons form a 2×2 grid of 190-pixel squares at x 5 and 200, y 6 and
		// 196, so the right column ends at x 390.
		btnReports.setBounds(200, 6, 190, 190);
		pnlOptions.add(btnReports);
		btnReports.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnReports.setVerticalAlignment(SwingConstants.TOP);
		btnReports.setText("Rapoarte");
		// Under the panel's null layout these minimum and maximum sizes are never consulted; the
		// 190×190 bounds decide the size.
		btnReports.setMinimumSize(new Dimension(275, 240));
		btnReports.setMaximumSize(new Dimension(275, 240));
		btnReports.setHorizontalTextPosition(SwingConstants.CENTER);
		btnReports.setFont(new Font("Tahoma", Font.BOLD, 20));

		JButton btnXReport = new JButton();
		btnXReport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnXReportEvent(e);
			}
		});
		btnXReport.setBounds(200, 196, 190, 190);
		pnlOptions.add(btnXReport);
		btnXReport.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/RaportX.png")));
		btnXReport.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnXReport.setVerticalAlignment(SwingConstants.TOP);
		btnXReport.setText("Raport X");
		btnXReport.setMinimumSize(new Dimension(275, 240));
		btnXReport.setMaximumSize(new Dimension(275, 240));
		btnXReport.setHorizontalTextPosition(SwingConstants.CENTER);
		btnXReport.setFont(new Font("Tahoma", Font.BOLD, 20));

		JButton btnService = new JButton();
		btnService.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnServiceEvent(e);
			}
		});
		btnService.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/ServicePOS.png")));
		btnService.setBounds(5, 6, 190,190);
		pnlOptions.add(btnService);
		btnService.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnService.setVerticalAlignment(SwingConstants.TOP);
		btnService.setText("Service");
		btnService.setMinimumSize(new Dimension(275, 240));
		btnService.setMaximumSize(new Dimension(275, 240));
		btnService.setHorizontalTextPosition(SwingConstants.CENTER);
		btnService.setFont(new Font("Tahoma", Font.BOLD, 20));

		JButton btnCloseDay = new JButton();
		btnCloseDay.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCloseDayEvent(e);
			}
		});
		btnCloseDay.setBounds(5, 196, 190, 190);
		pnlOptions.add(btnCloseDay);
		btnCloseDay.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/InchidereDeZi.png")));
		btnCloseDay.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCloseDay.setVerticalAlignment(SwingConstants.TOP);
		btnCloseDay.setText("Inchidere zi");
		btnCloseDay.setMinimumSize(new Dimension(275, 240));
		btnCloseDay.setMaximumSize(new Dimension(275, 240));
		btnCloseDay.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCloseDay.setFont(new Font("Tahoma", Font.BOLD, 20));

		JPanel pnlNomenclatoare = new JPanel();
		tabbedPane.addTab("Nomenclatoare", null, pnlNomenclatoare, null);
		pnlNomenclatoare.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		pnlNomenclatoare.setLayout(null);

		JButton btnCurrenciesRates = new JButton();
		btnCurrenciesRates.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCurrenciesRatesEvent(e);
			}
		});
		btnCurrenciesRates.setHorizontalAlignment(SwingConstants.LEFT);
		btnCurrenciesRates.setText("Curs valutar");
		btnCurrenciesRates.setFont(new Font("Tahoma", Font.BOLD, 20));
		// On screen the order is rates at y 6, countries at y 73, currencies at y 140: 55-pixel
		// rows with 12-pixel gaps, which differs from the order in this code.
		btnCurrenciesRates.setBounds(6, 6, 293, 55);
		pnlNomenclatoare.add(btnCurrenciesRates);

		JButton btnValute = new JButton();
		btnValute.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCurrenciesEvent(e);
			}
		});
		btnValute.setHorizontalAlignment(SwingConstants.LEFT);
		btnValute.setText("Nomenclator Valute");
		btnValute.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnValute.setBounds(6, 140, 293, 55);
		pnlNomenclatoare.add(btnValute);

		JButton btnTari = new JButton();
		btnTari.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCountriesEvent(e);
			}
		});
		btnTari.setHorizontalAlignment(SwingConstants.LEFT);
		btnTari.setText("Nomenclator Tari");
		btnTari.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnTari.setBounds(6, 73, 293, 55);
		pnlNomenclatoare.add(btnTari);

		btnExchange = new JButton();

		// The left column under the logo runs top to bottom: exchange (202 to 300), BNR reports
		// (313), change user (379), administration (438), then exit and about (505).
		btnExchange.setBounds(10, 202, 291, 98);
		getContentPane().add(btnExchange);
		btnExchange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {

				btnExchange(event);
			}
		});
		btnExchange.setText("Schimb valutar");
		btnExchange.setFont(new Font("Tahoma", Font.BOLD, 20));


		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(313, 475, 395, 90);
		getContentPane().add(scrollPane);
		// Sits in the same x range as the tabbed pane, 12 pixels below its bottom edge at y 463.
		scrollPane.setBorder(UIManager.getBorder("ScrollPane.border"));

		txtStatus = new JTextArea();
		txtStatus.setBackground(UIManager.getColor("CheckBox.disabled"));
		txtStatus.setWrapStyleWord(true);
		txtStatus.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		txtStatus.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		txtStatus.setLineWrap(true);
		// The text is read-only, with line and word wrapping so long status messages stay inside
		// the 395-pixel width instead of scrolling sideways.
		txtStatus.setEditable(false);
		scrollPane.setViewportView(txtStatus);

		btnExit = new JButton();

		// Exit (x 10 to 256) and the about button (x 255 to 304) share one row at y 505.
		btnExit.setBounds(10, 505, 246, 60);
		getContentPane().add(btnExit);
		btnExit.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnExit.setIcon(new ImageIcon(getClass().getResource("/Images/Exit.png")));
		btnExit.setText("Exit");

		btnDespre = new JButton();

		btnDespre.setBounds(255, 505, 49, 60);
		getContentPane().add(btnDespre);
		btnDespre.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnDespre.setText("?");

		btnAdministrare = new JButton();

		btnAdministrare.setBounds(10, 438, 291, 55);
		getContentPane().add(btnAdministrare);
		btnAdministrare.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				btnAddministrationPressed();
			}
		});
		btnAdministrare.setText("Administrare");
		btnAdministrare.setFont(new Font("Tahoma", Font.BOLD, 20));


		btnDelogare = new JButton();

		btnDelogare.setBounds(10, 379, 291, 55);
		getContentPane().add(btnDelogare);
		btnDelogare.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnDelogarePressed(e);
			}
		});
		btnDelogare.setText("Schimba utilizatorul");
		btnDelogare.setFont(new Font("Tahoma", Font.BOLD, 20));


		btnDespre.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDespreActionPerformed(evt);
            }
        });
        btnDespre.getAccessibleContext().setAccessibleName("btnDespre");

        btnExit.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        btnExit.getAccessibleContext().setAccessibleName("btnExit");

        JButton btnRapoarteBnr = new JButton("Rapoarte BNR");
        btnRapoarteBnr.addActionListener(new java.awt.event.ActionListener() {
        	@Override
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        		btnRapoarteBnrPressed(evt);
        	}
        });
        btnRapoarteBnr.setFont(new Font("Tahoma", Font.BOLD, 20));
        btnRapoarteBnr.setBounds(10, 313, 291, 55);
        getContentPane().add(btnRapoarteBnr);

		btnSumeSertar = new JButton();
		// Starts hidden and sits at almost the same bounds as the BNR reports button (y 312
		// against 313), so the two take the same slot; nothing in this class shows it again.
		btnSumeSertar.setVisible(false);

		btnSumeSertar.setBounds(10, 312, 291, 55);
		getContentPane().add(btnSumeSertar);
		btnSumeSertar.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnSumeSertar.setText("Sume in sertar");
		btnSumeSertar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSumeSertarPressed(evt);
			}
		});
		btnSumeSertar.getAccessibleContext().setAccessibleName("btnSumeSertar");

		JButton btnResetPrinterConnection = new JButton("");
		btnResetPrinterConnection.setToolTipText("Reseteaza conexiunea cu imprimanta");
		btnResetPrinterConnection.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnResetPrinterConnectionPressed(e);
			}
		});
		btnResetPrinterConnection.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/refreshIcon.png")));
		btnResetPrinterConnection.setBounds(643, 2, 34, 32);
		getContentPane().add(btnResetPrinterConnection);

		lblPrinterConnStatus = new JLabel("");
		// The off icon is the starting state, shown until the presenter passes another image
		// through setPrinterConnStatusImg.
		lblPrinterConnStatus.setIcon(new ImageIcon(MainMenuEuroposView.class.getResource("/Images/iconOff.png")));
		lblPrinterConnStatus.setToolTipText("Conexiunea cu imprimanta");
		lblPrinterConnStatus.setBounds(580, 8, 20, 20);
		getContentPane().add(lblPrinterConnStatus);
    }

	/**
	 * This handler and the ones below ignore the event object and just forward the click to the
	 * matching presenter method.
	 */
	protected void btnCurrenciesEvent(ActionEvent e) {
		presenter.btnCurrenciesEvent();
	}

	protected void btnCountriesEvent(ActionEvent e) {
		presenter.btnCountriesEvent();
	}

	protected void btnCurrenciesRatesEvent(ActionEvent e) {
		presenter.btnCurrenciesRatesEvent();
	}

	protected void btnCloseDayEvent(ActionEvent e) {
		presenter.eventCloseFiscalDay();
	}
	protected void btnXReportEvent(ActionEvent e) {
		presenter.eventXReport();
	}
	protected void btnReportsEvent(ActionEvent e) {
		presenter.eventReportsMenu();
	}
	protected void btnServiceEvent(ActionEvent e) {
		 presenter.eventServiceMenu();
	}
	protected void btnKeyboardPressed(ActionEvent event) {
		presenter.eventVirtualKeyboard();
	}
	/**
	 * Works only after the constructor has finished, because graphicsHandler is assigned at its
	 * end.
	 */
	protected void btnFullscreenPressed(ActionEvent event) {
		graphicsHandler.setFullscreenEvent();
	}


	protected void btnDelogarePressed(ActionEvent e) {
		presenter.eventChangeUser();
	}

    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {
        presenter.eventExit();
    }

    private void btnDespreActionPerformed(java.awt.event.ActionEvent evt) {
        presenter.eventAbout();
    }

    private void btnSumeSertarPressed(java.awt.event.ActionEvent evt) {
    	presenter.eventSumeSertar();
    }



	/**
	 * Unlike the other handlers it takes no event; its listener calls it without arguments.
	 */
	protected void btnAddministrationPressed() {
		presenter.eventAdministration();
	}

	protected void btnExchange(ActionEvent event) {
		presenter.eventBtnExchange();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.MAIN_MENU_EUROPOS;
	}

	@Override
	public void open() {
		// The status journal refresher starts after the frame is visible and the fullscreen state
		// from Config has been applied, and this happens on every open.
		setVisible(true);//important for onOpenViewEvents
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);

		presenter.startStatusJournalRefresher();
	}

	@Override
	public void close() {
		// Records the position while the frame is still visible, so a later open can restore it.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);//important for onViewClosedEvents
	}

	@Override
	public void disposeView() {
		// Frees the frame's native resources; close() alone only hides the window.
		dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		return null;	//no rights requirement
	}

	@Override
	public JFrame getView() {
		// Returns the frame itself, because this class is both the view and its JFrame.
		return this;
	}

	@Override
	public boolean isViewVisible() {
		return this.isVisible();
	}

	@Override
	public void setStatus(String string) {
		// Replaces the whole status text instead of appending to it.
		txtStatus.setText(string);


	}

	@Override
	public void setSalesBtnVisibility(boolean value) {
		// Shows or hides the exchange button; with the null layout its slot at y 202 stays empty
		// rather than the buttons below moving up.
		btnExchange.setVisible(value);
	}

	@Override
	public void setPrinterConnStatusImg(ImageIcon printerConnOn) {
		// The caller's icon replaces the off icon loaded in buildView; the label keeps its 20×20
		// bounds whatever the image size.
		lblPrinterConnStatus.setIcon(printerConnOn);
	}
}
