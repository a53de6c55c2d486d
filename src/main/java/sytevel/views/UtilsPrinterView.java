/*
 * Builds a fixed-layout Swing window for a printer utility with three tabs: one for reading the
 * printer's state, transaction status and date/time and for writing a date/time, one for three
 * header and two footer lines with a text preview, and one for TCP/IP settings. Every button
 * except "Data curenta" only forwards to UtilsPrinterPresenter. The presenter then pulls input
 * through this view's getters (header/footer text, the picked date, a NetParamsContainer) and
 * pushes results back through its setters. The constructor order matters: widgets must exist
 * before presenter.viewLoaded runs, and the 40-character document filters are attached only after
 * that call.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.border.LineBorder;
import javax.swing.text.PlainDocument;

import calnetro.containers.NetParamsContainer;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.InputTextFilter.InputTextFilterType;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IUtilsPrinterView;
import sytevel.presenters.UtilsPrinterPresenter;

/**
 * Serves two roles: the IView methods (getViewType, open, close, disposeView, getRequiredRights)
 * let a views manager drive the window, and the IUtilsPrinterView getters and setters are the only
 * way the presenter touches widget content.
 */
public class UtilsPrinterView extends JFrame implements IView,IUtilsPrinterView
{
	private static final long serialVersionUID = 4702140209578089784L;
	private JButton btnCitesteDataOra;
	private JButton btnCitesteStare;
	private JButton btnCitesteStareTranzactie;
	private JButton btnDataCurenta;
	private JButton btnExit2;
	private JButton btnWriteHeaderAndFooter;
	private JButton btnScrieDataOra;
	private JLabel lblTitleLogo;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel6;
	private JSeparator jSeparator1;
	private JLabel lblTitle;
	private JSpinner dateTimePicker;
	private JTextField txtPrinterDateTime;
	private JTextField txtPrinterState;
	private JTextField txtPrinterTransactionStatus;
	private JTextField txtFooter1;
	private JTextField txtFooter2;
	private JTextField txtHeader1;
	private JTextField txtHeader2;
	private JTextField txtHeader3;
	private JTextField txtNetIp;
	private JTextField txtNetMask;
	private JTextField txtNetGateway;
	private JTextField txtNetDns;
	private JTextField txtNetHostname;
	private JButton btnReadNetStats;
	private JLabel lblPreview;
	/**
	 * Package-private and read-only to the user; its content is replaced only through
	 * clearPreviewPane and appendPreviewText.
	 */
	JTextArea txtPreview;

	/**
	 * A field initializer, so it runs before the constructor body: the presenter receives this
	 * view while every widget field is still null, and it must not touch widgets until viewLoaded
	 * is called.
	 */
	UtilsPrinterPresenter presenter  = new UtilsPrinterPresenter(this);
	GraphicsViewHandler graphicsHandler;
	private JScrollPane scrollPane;

	/**
	 * Sets the frame size first, because buildView positions children absolutely inside it. It
	 * then builds every widget before viewLoaded so the presenter can fill them, and creates
	 * graphicsHandler before open or close can use it.
	 */
	public UtilsPrinterView()
	{
		this.setBounds(ViewHelper.jframeDefaultSize);
		buildView();	
		presenter.viewLoaded();	
		graphicsHandler = new GraphicsViewHandler(this);
		// Filters are installed after viewLoaded, so any header/footer text set during viewLoaded
		// is inserted without passing through them.
		this.setupFilters();
	}

	/**
	 * Each JTextField is created with the default constructor, whose document is a PlainDocument,
	 * so the casts hold unless a different document is set first. Only the five header/footer
	 * fields are limited; the network and state fields accept any text.
	 */
	private void setupFilters() 
	{
		PlainDocument h1 = (PlainDocument) this.txtHeader1.getDocument();
		h1.setDocumentFilter(new InputTextFilter(InputTextFilterType.TXT40CHARS));

		PlainDocument h2 = (PlainDocument) this.txtHeader2.getDocument();
		h2.setDocumentFilter(new InputTextFilter(InputTextFilterType.TXT40CHARS));

		PlainDocument h3 = (PlainDocument) this.txtHeader3.getDocument();
		h3.setDocumentFilter(new InputTextFilter(InputTextFilterType.TXT40CHARS));

		PlainDocument f1 = (PlainDocument) this.txtFooter1.getDocument();
		f1.setDocumentFilter(new InputTextFilter(InputTextFilterType.TXT40CHARS));

		PlainDocument f2 = (PlainDocument) this.txtFooter2.getDocument();
		f2.setDocumentFilter(new InputTextFilter(InputTextFilterType.TXT40CHARS));
	}

	/**
	 * Uses absolute positioning throughout: every component gets explicit pixel bounds, so moving
	 * or resizing one control means adjusting its neighbours by hand. The suppressed serial
	 * warning covers the anonymous listener classes created here.
	 */
	@SuppressWarnings("serial")
	private void buildView()
	{		
		this.lblTitleLogo = new JLabel();
		this.lblTitleLogo.setBounds(10, 10, 215, 40);
		
		this.jSeparator1 = new JSeparator();
		this.jSeparator1.setBounds(10, 50, 694, 5);
		
		this.lblTitle = new JLabel();
		this.lblTitle.setAlignmentX(0.5f);
		this.lblTitle.setBounds(403, 11, 301, 39);

		this.btnExit2 = new JButton();
		this.btnExit2.setBounds(584, 520, 120, 40);
		// Closing through the title bar exits the JVM, while the "Inapoi" button instead goes
		// through presenter.eventExit.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		this.setTitle("Utilitar stari");
		this.setResizable(false);

		// getResource returns null if the image is missing from the classpath, and ImageIcon then
		// fails with a NullPointerException. The icon is replaced again by
		// ViewHelper.setImageIconAsset below.
		this.lblTitleLogo.setIcon(new ImageIcon(UtilsPrinterView.class.getResource("/Images/LogoTitleRompos.png")));
		this.lblTitle.setFont(new java.awt.Font("Tahoma", 0, 20));
		this.lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.lblTitle.setText("Utilitar imprimanta");
		this.btnExit2.setFont(new java.awt.Font("Tahoma", 0, 20));
		this.btnExit2.setText("Inapoi");
		this.btnExit2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnExit2ActionPerformed(evt);
			}
		});

		// A null layout is what makes the setBounds calls above take effect; with a layout manager
		// they would be overridden.
		this.getContentPane().setLayout(null);

		this.getContentPane().add(this.btnExit2);
		this.getContentPane().add(this.lblTitle);
		this.getContentPane().add(this.jSeparator1);
		this.getContentPane().add(this.lblTitleLogo);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 510, 694, 6);
		getContentPane().add(separator_1);
		
		// The shared helpers run after the title, separators and back button are added but before
		// the tabs exist, so they only see those components at this point.
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitleLogo,ApplicationAssets.Asset.logoTitle);
		
		// Fills the band between the top separator (y 50) and the bottom separator (y 510): 66 +
		// 435 = 501, leaving the back button at y 520 outside the tabs.
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(10, 66, 694, 435);
		getContentPane().add(tabbedPane);
		
		JPanel pnlPrinterStates = new JPanel();
		tabbedPane.addTab("Stari imprimanta", null, pnlPrinterStates, null);
		pnlPrinterStates.setLayout(null);
		
		txtPrinterState = new JTextField();
		txtPrinterState.setBounds(10, 11, 471, 30);
		pnlPrinterStates.add(txtPrinterState);
	
		txtPrinterTransactionStatus = new JTextField();
		txtPrinterTransactionStatus.setBounds(10, 46, 471, 30);
		pnlPrinterStates.add(txtPrinterTransactionStatus);
	
		txtPrinterDateTime = new JTextField();
		txtPrinterDateTime.setBounds(10, 81, 471, 30);
		pnlPrinterStates.add(txtPrinterDateTime);
		btnCitesteDataOra = new JButton();
		btnCitesteDataOra.setBounds(491, 81, 188, 30);
		pnlPrinterStates.add(btnCitesteDataOra);
		btnCitesteDataOra.setFont(new java.awt.Font("Tahoma", 1, 11));
		btnCitesteDataOra.setText("Citeste Data/Ora");
		
		btnCitesteStareTranzactie = new JButton();
		btnCitesteStareTranzactie.setBounds(491, 46, 188, 30);
		pnlPrinterStates.add(btnCitesteStareTranzactie);
		btnCitesteStareTranzactie.setFont(new java.awt.Font("Tahoma", 1, 11));
		btnCitesteStareTranzactie.setText("Citeste Stare Tranzactie");
		
		btnCitesteStare = new JButton();
		btnCitesteStare.setBounds(491, 11, 188, 30);
		pnlPrinterStates.add(btnCitesteStare);
		btnCitesteStare.setFont(new java.awt.Font("Tahoma", 1, 11));
		btnCitesteStare.setText("Citeste Stare");
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 126, 669, 2);
		pnlPrinterStates.add(separator);
		
		jLabel6 = new JLabel();
		jLabel6.setBounds(10, 147, 44, 14);
		pnlPrinterStates.add(jLabel6);
		jLabel6.setText("  Data");
		
		dateTimePicker = new JSpinner();
		dateTimePicker.setBounds(75, 139, 150, 30);
		pnlPrinterStates.add(dateTimePicker);
		// Starts at the current time with no lower or upper bound, so any date can be chosen. The
		// editor pattern below shows day/month/year and 24-hour time down to seconds.
		dateTimePicker.setModel(new SpinnerDateModel(new Date(), null, null, 7));
		dateTimePicker.setEditor(new JSpinner.DateEditor(this.dateTimePicker, "dd/MM/yyyy HH:mm:ss"));
		
		// Resets the picker to the current time locally, without involving the presenter.
		btnDataCurenta = new JButton();
		btnDataCurenta.setBounds(235, 139, 105, 30);
		pnlPrinterStates.add(btnDataCurenta);
		btnDataCurenta.setText("Data curenta");
		
		// Sends the picker value to the printer through presenter.eventWriteDateTime, which reads
		// it back via getDateTimePickerValue.
		btnScrieDataOra = new JButton();
		btnScrieDataOra.setBackground(Color.GREEN);
		btnScrieDataOra.setBounds(562, 139, 117, 30);
		pnlPrinterStates.add(btnScrieDataOra);
		btnScrieDataOra.setFont(new java.awt.Font("Tahoma", 1, 11));
		btnScrieDataOra.setText("Scrie Data/Ora");
		btnScrieDataOra.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnScrieDataOraActionPerformed(evt);
			}
		});
		this.btnScrieDataOra.getAccessibleContext().setAccessibleName("btnScrieDataOra");
		this.btnScrieDataOra.getAccessibleContext().setAccessibleDescription("");
		
		btnDataCurenta.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnDataCurentaActionPerformed(evt);
			}
		});
		
		// Header rows sit at y 38/73/108 and footer rows at y 176/211, each 35 pixels apart. The
		// preview area to the right spans y 38 to 342.
		JPanel pnlHeaderFooter = new JPanel();
		tabbedPane.addTab("Header si footer", null, pnlHeaderFooter, null);
		pnlHeaderFooter.setLayout(null);
	
		jLabel2 = new JLabel();
		jLabel2.setBounds(10, 11, 67, 20);
		pnlHeaderFooter.add(jLabel2);
		jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
		jLabel2.setText("Header:");
	
		jLabel3 = new JLabel();
		jLabel3.setBounds(10, 149, 67, 20);
		pnlHeaderFooter.add(jLabel3);
		jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
		jLabel3.setText("Footer:");
	
		txtHeader1 = new JTextField();
		txtHeader1.setBounds(10, 38, 300, 30);
		pnlHeaderFooter.add(txtHeader1);
	
		txtFooter1 = new JTextField();
		txtFooter1.setBounds(10, 176, 300, 30);
		pnlHeaderFooter.add(txtFooter1);
		
		txtHeader2 = new JTextField();
		txtHeader2.setBounds(10, 73, 300, 30);
		pnlHeaderFooter.add(txtHeader2);
		
		txtFooter2 = new JTextField();
		txtFooter2.setBounds(10, 211, 300, 30);
		pnlHeaderFooter.add(txtFooter2);
		
		txtHeader3 = new JTextField();
		txtHeader3.setBounds(10, 108, 300, 30);
		pnlHeaderFooter.add(txtHeader3);
		
		btnWriteHeaderAndFooter = new JButton();
		btnWriteHeaderAndFooter.setBackground(Color.GREEN);
		btnWriteHeaderAndFooter.setBounds(190, 252, 120, 40);
		pnlHeaderFooter.add(btnWriteHeaderAndFooter);
		btnWriteHeaderAndFooter.setFont(new java.awt.Font("Tahoma", 1, 14));
		btnWriteHeaderAndFooter.setText("Scrie");
		
		scrollPane = new JScrollPane();
		scrollPane.setBounds(320, 38, 359, 304);
		
		// A monospaced font with 40 columns sets the preview's preferred width and lines up
		// characters column by column. Tab stops are 4 characters wide.
		this.txtPreview = new JTextArea();
		this.txtPreview.setEditable(false);
		this.txtPreview.setFont(new Font("Consolas", Font.PLAIN, 13));
		this.txtPreview.setRows(5);
		this.txtPreview.setColumns(40);
		this.txtPreview.setTabSize(4);
		this.txtPreview.setBorder(new LineBorder(Color.LIGHT_GRAY));
		this.txtPreview.setMargin(new Insets(2,2,2,2));
		
		scrollPane.setViewportView(this.txtPreview);
		pnlHeaderFooter.add(scrollPane);
		
		// Held only in a local variable, so after buildView this button is reachable only through
		// its own listener.
		JButton btnPreview = new JButton();
		btnPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPreviewPressed(e);
			}
		});
		btnPreview.setText("Previzualizeaza");
		btnPreview.setFont(new java.awt.Font("Tahoma", 0, 12));
		btnPreview.setBounds(559, 356, 120, 40);
		pnlHeaderFooter.add(btnPreview);
		
		lblPreview = new JLabel();
		lblPreview.setText("Previzualizare");
		lblPreview.setFont(new java.awt.Font("Tahoma", 1, 12));
		lblPreview.setBounds(320, 11, 112, 20);
		pnlHeaderFooter.add(lblPreview);
		
		
		// Five unfiltered fields. "Citeste" asks the presenter to read the parameters, which
		// arrive through setPrinterParams; "Scrie" hands the presenter the current text through
		// getNetParamsContainer.
		JPanel pnlNetStats = new JPanel();
		tabbedPane.addTab("Setari TCP/IP", null, pnlNetStats, null);
		pnlNetStats.setLayout(null);
		
		JLabel lblIp = new JLabel();
		lblIp.setBounds(10, 11, 102, 30);
		pnlNetStats.add(lblIp);
		lblIp.setText("IP:");
		
		JLabel lblMask = new JLabel();
		lblMask.setBounds(10, 46, 102, 30);
		pnlNetStats.add(lblMask);
		lblMask.setText("MASK:");
	
		JLabel lblGateway = new JLabel();
		lblGateway.setBounds(10, 81, 102, 30);
		pnlNetStats.add(lblGateway);
		lblGateway.setText("GATEWAY:");
	
		txtNetGateway = new JTextField();
		txtNetGateway.setBounds(122, 81, 205, 30);
		pnlNetStats.add(txtNetGateway);
		txtNetGateway.setText("");
		
		txtNetMask = new JTextField();
		txtNetMask.setBounds(122, 46, 205, 30);
		pnlNetStats.add(txtNetMask);
		txtNetMask.setText("");
		
		txtNetIp = new JTextField();
		txtNetIp.setBounds(122, 11, 205, 30);
		pnlNetStats.add(txtNetIp);
		txtNetIp.setText("");
		
		JLabel lblDns = new JLabel();
		lblDns.setBounds(10, 116, 102, 30);
		pnlNetStats.add(lblDns);
		lblDns.setText("DNS:");
	
		JLabel lblHostname = new JLabel();
		lblHostname.setBounds(10, 151, 102, 30);
		pnlNetStats.add(lblHostname);
		lblHostname.setText("HOSTNAME:");
	
		txtNetHostname = new JTextField();
		txtNetHostname.setBounds(122, 151, 205, 30);
		pnlNetStats.add(txtNetHostname);
		txtNetHostname.setText("");
		
		txtNetDns = new JTextField();
		txtNetDns.setBounds(122, 116, 205, 30);
		pnlNetStats.add(txtNetDns);
		txtNetDns.setText("");

		// Also local only, unlike btnReadNetStats, which is kept as a field.
		JButton btnWriteNetStats = new JButton();
		btnWriteNetStats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnWriteNetStatsPressed(e);
			}
		});
		
		
		btnWriteNetStats.setText("Scrie");
		btnWriteNetStats.setFont(new java.awt.Font("Tahoma", 1, 14));
		btnWriteNetStats.setBackground(Color.GREEN);
		btnWriteNetStats.setBounds(207, 193, 120, 40);
		pnlNetStats.add(btnWriteNetStats);
	
		btnReadNetStats = new JButton();
		btnReadNetStats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReadNetStatsPressed(e);
			}
		});
		
		btnReadNetStats.setText("Citeste");
		btnReadNetStats.setFont(new java.awt.Font("Tahoma", 1, 14));
		btnReadNetStats.setBounds(77, 192, 120, 40);
		pnlNetStats.add(btnReadNetStats);
		// The header/footer write listener is attached here, well after the button was created; it
		// forwards to presenter.eventWriteHeaderAndFooter.
		this.btnWriteHeaderAndFooter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnWriteHeaderFooterActionPerformed(evt);
			}
		});
		// The accessible names do not always match the field names: this button is "btnScrie", and
		// below txtPrinterDateTime and txtPrinterTransactionStatus are named "txtCitesteDataOra"
		// and "txtCitesteStareTranzactie". Anything that looks up components by accessible name
		// must use these strings.
		this.btnWriteHeaderAndFooter.getAccessibleContext().setAccessibleName("btnScrie");
		this.txtHeader3.getAccessibleContext().setAccessibleName("txtHeader3");
		this.txtFooter2.getAccessibleContext().setAccessibleName("txtFooter2");
		this.txtHeader2.getAccessibleContext().setAccessibleName("txtHeader2");
		this.txtHeader2.getAccessibleContext().setAccessibleDescription("");
		this.txtFooter1.getAccessibleContext().setAccessibleName("txtFooter1");
		this.txtFooter1.getAccessibleContext().setAccessibleDescription("");
		this.txtHeader1.getAccessibleContext().setAccessibleName("txtHeader1");
		this.btnCitesteStare.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCitesteStareActionPerformed(evt);
			}
		});
		this.btnCitesteStare.getAccessibleContext().setAccessibleName("btnCitesteStare");
		this.btnCitesteStareTranzactie.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCitesteStareTranzactieActionPerformed(evt);
			}
		});
		this.btnCitesteStareTranzactie.getAccessibleContext().setAccessibleName("btnCitesteStareTranzactie");
		this.btnCitesteDataOra.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCitesteDataOraActionPerformed(evt);
			}
		});
	
		this.btnCitesteDataOra.getAccessibleContext().setAccessibleName("btnCitesteDataOra");
		this.txtPrinterDateTime.getAccessibleContext().setAccessibleName("txtCitesteDataOra");
		this.txtPrinterTransactionStatus.getAccessibleContext().setAccessibleName("txtCitesteStareTranzactie");

	}
	
	/**
	 * The handlers pass no data to the presenter; it gathers what it needs through the interface
	 * getters at the time of the call.
	 */
	protected void btnPreviewPressed(ActionEvent e) 
	{
		presenter.eventPreview();
	}

	protected void btnWriteNetStatsPressed(ActionEvent e) 
	{
		presenter.eventWriteNetStats();
	}

	protected void btnReadNetStatsPressed(ActionEvent e) 
	{
		presenter.eventReadNetParams();
	}

	private void btnExit2ActionPerformed(java.awt.event.ActionEvent evt)
	{                                               
		presenter.eventExit();
	}

	private void btnCitesteStareActionPerformed(java.awt.event.ActionEvent evt)
	{                                               
		presenter.eventPrinterReadState();
	}

	private void btnCitesteStareTranzactieActionPerformed(java.awt.event.ActionEvent evt)
	{                                               
		presenter.eventPrinterReadTransactionStatus();
	}

	private void btnCitesteDataOraActionPerformed(java.awt.event.ActionEvent evt)
	{                                               
		presenter.eventPrinterReadDateTime();
	}


	private void btnWriteHeaderFooterActionPerformed(java.awt.event.ActionEvent evt)
	{                                               
		presenter.eventWriteHeaderAndFooter();
	}

	private void btnScrieDataOraActionPerformed(java.awt.event.ActionEvent evt)
	{
		presenter.eventWriteDateTime();
	}

	private void btnDataCurentaActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The current time at the moment of the click, e.g. a click at 14:05:09 shows that time in
		// the picker until the user changes it.
		Date writeDate = new Date();
		dateTimePicker.setValue(writeDate);
	}

	/**
	 * The views manager identifies this frame by this constant.
	 */
	@Override
	public ViewType getViewType() 
	{
		return ViewType.UTILITAR_STARI;
	}

	/**
	 * Shows the frame before applying the graphics handler's open events, so those events act on a
	 * visible window with the global fullscreen flag.
	 */
	@Override
	public void open() 
	{
		this.setVisible(true);
		
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	/**
	 * Reads the window position before hiding it and passes x and y to the graphics handler. The
	 * frame is only hidden here and can be opened again.
	 */
	@Override
	public void close() 
	{
		graphicsHandler.onViewClosedEvents(this.getX(), getY());
		
		this.setVisible(false);
	}

	/**
	 * Releases the native window resources, unlike close, which only hides the frame.
	 */
	@Override
	public void disposeView() 
	{
		this.dispose();
	}

	/**
	 * Returns null rather than a list, so no rights are listed for this view.
	 */
	@Override
	public List<Integer> getRequiredRights() 
	{
		return null;
	}

	/**
	 * Copies each of the five strings into its field. A null netParams throws a
	 * NullPointerException; a null string member just clears its field, since
	 * JTextComponent.setText treats null like empty.
	 */
	@Override
	public void setPrinterParams(NetParamsContainer netParams) 
	{
		this.txtNetIp.setText(netParams.ip);
		this.txtNetGateway.setText(netParams.gateway);
		this.txtNetDns.setText(netParams.dns);
		this.txtNetMask.setText(netParams.mask);
		this.txtNetHostname.setText(netParams.hostname);
	}

	/**
	 * Builds a new container from the current field text on every call, with no validation: an
	 * empty field yields an empty string, never null.
	 */
	@Override
	public NetParamsContainer getNetParamsContainer() 
	{
		NetParamsContainer params = new NetParamsContainer();
		params.ip = this.txtNetIp.getText();
		params.dns = this.txtNetDns.getText();
		params.gateway = this.txtNetGateway.getText();
		params.mask = this.txtNetMask.getText();
		params.hostname = this.txtNetHostname.getText();

		return params;
	}

	/**
	 * Called by the presenter after a transaction-status read; the text replaces whatever was
	 * shown before.
	 */
	@Override
	public void setTransactionStatus(String value) 
	{
		this.txtPrinterTransactionStatus.setText(value);
	}

	/**
	 * Shows the result of a printer state read, replacing the previous text.
	 */
	@Override
	public void setPrinterState(String value) 
	{
		this.txtPrinterState.setText(value);
	}

	/**
	 * Shows the printer's date/time as text; the value is unrelated to the picker below it.
	 */
	@Override
	public void setPrinterDateTime(String value) 
	{
		this.txtPrinterDateTime.setText(value);
	}

	/**
	 * Returns the current field text, an empty string if nothing was typed. The same holds for the
	 * other four header/footer getters.
	 */
	@Override
	public String getHeader1() 
	{
		return this.txtHeader1.getText();
	}

	@Override
	public String getHeader2() 
	{
		return this.txtHeader2.getText();
	}

	@Override
	public String getHeader3() 
	{
		return this.txtHeader3.getText();
	}

	@Override
	public String getFooter1() 
	{
		return this.txtFooter1.getText();
	}

	@Override
	public String getFooter2() 
	{
		return this.txtFooter2.getText();
	}

	/**
	 * Typed as Object, but with the SpinnerDateModel set in buildView the value is a
	 * java.util.Date.
	 */
	@Override
	public Object getDateTimePickerValue() 
	{
		return this.dateTimePicker.getValue();
	}

	/**
	 * Programmatic setText also passes through the document filter once setupFilters has run.
	 */
	@Override
	public void setHeader1(String value) 
	{
		this.txtHeader1.setText(value);
	}

	@Override
	public void setHeader2(String value) 
	{
		this.txtHeader2.setText(value);
	}

	@Override
	public void setHeader3(String value) 
	{
		this.txtHeader3.setText(value);
	}

	@Override
	public void setFooter1(String value) 
	{
		this.txtFooter1.setText(value);
	}

	@Override
	public void setFooter2(String value) 
	{
		this.txtFooter2.setText(value);
	}

	/**
	 * The presenter is expected to clear first and then append the preview line by line.
	 */
	@Override
	public void clearPreviewPane() 
	{
		this.txtPreview.setText("");	
	}

	/**
	 * Each call adds a newline after the text, so appending "A" and then "B" leaves "A\nB\n", with
	 * a trailing newline.
	 */
	@Override
	public void appendPreviewText(String txt) 
	{
		this.txtPreview.append(txt+"\n");
	}
}
