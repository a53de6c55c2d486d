/*
 * Swing window that lets the user pick an XML report either for one month or for a range of Z
 * numbers, then hands the choice to a RaportXMLPresenter. The constructor builds a fixed,
 * absolutely positioned layout, applies shared view defaults and installs input filters on the two
 * Z-number fields. Pressing Executa gathers the current selection into a GenericReportHelper
 * through getReportParams and passes it to presenter.execXMLReport while a loading dialog is
 * shown. The two radio buttons have no ButtonGroup, so their own handlers keep them exclusive and
 * record the mode in IsNrZ. The open, close and disposeView methods let the view manager show,
 * hide and release the frame.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.Utils;
import sytevel.common.viewsHelpers.GenericReportHelper;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.presenters.RaportXMLPresenter;

public class RaportXMLView extends JFrame implements IView
{
	private static final long	serialVersionUID	= 7193166270079702322L;
	private JButton				btnDataCurentaS;
	private JButton				btnExecuta;
	private JButton				btnExit;
	private JLabel				lblEndNrZ, lblNrInchideri;
	private JLabel				lblStartDate;
	private JLabel				lblStartNrZ;
	private JSpinner pickTimeMonth;
	private JRadioButton		rbtnMonth;
	private JRadioButton		rbtnNrZ;
	private JTextField			txtEndNrZ, txtStartNrZ;
	private JSeparator			separator_1;
	private JSeparator			separator_2;
	private JLabel				lblTitle;
	private JPanel				pnlReportByDate;

	public RaportXMLPresenter		presenter;
	GraphicsViewHandler graphicsHandler;
	/**
	 * Report mode flag: 0 for month mode and 1 for Z-number mode, written by the two radio-button
	 * handlers.
	 */
	public int					IsNrZ				= 0;

	public RaportXMLView()
	{
		presenter = new RaportXMLPresenter();
		
		setBounds(ViewHelper.jframeDefaultSize);
		// buildView has to run before the ViewHelper calls and setupTextFilters, because lblTitle
		// and the Z-number text fields are only created inside it.
		buildView();

		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitle, ApplicationAssets.Asset.logoTitle);
		
		graphicsHandler = new GraphicsViewHandler(this);
		
		setupTextFilters();
	}

	private void setupTextFilters()
	{
		// The cast relies on a JTextField's default document being a PlainDocument, which is what
		// allows a DocumentFilter to be attached to it.
		PlainDocument docStart = (PlainDocument)txtStartNrZ.getDocument();
		docStart.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));

		PlainDocument docStop = (PlainDocument)txtEndNrZ.getDocument();
		docStop.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));
	}

	private void buildView()
	{
		btnExit = new JButton();
		btnExit.setBounds(584, 520, 120, 40);
		btnExecuta = new JButton();
		btnExecuta.setBounds(20, 416, 308, 80);

		// Closing the window only hides the frame, so the same instance can be shown again by
		// open(); disposeView is what releases it.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		setTitle("Rapoarte fiscale");
		setResizable(false);

		btnExit.setFont(new java.awt.Font("Tahoma", 0, 20));
		btnExit.setIcon(null);
		btnExit.setText("Inapoi");
		btnExit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnExitActionPerformed(evt);
			}
		});

		btnExecuta.setFont(new java.awt.Font("Tahoma", 1, 20));
		btnExecuta.setIcon(new ImageIcon(getClass().getResource("/Images/Executa.png")));
		btnExecuta.setText("Executa");
		btnExecuta.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnExecutaActionPerformed(evt);
			}
		});
		btnExecuta.getAccessibleContext().setAccessibleName("btnExecuta");

		// With a null layout, every component is placed and sized only by its own setBounds call.
		getContentPane().setLayout(null);
		getContentPane().add(btnExecuta);
		getContentPane().add(btnExit);

		lblTitle = new JLabel("");
		lblTitle.setIcon(new ImageIcon(RaportXMLView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitle.setBackground(Color.LIGHT_GRAY);
		lblTitle.setBounds(10, 11, 215, 40);
		getContentPane().add(lblTitle);

		JLabel lblRapoarteFiscale = new JLabel("Rapoarte XML");
		lblRapoarteFiscale.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblRapoarteFiscale.setFont(new Font("Tahoma", 0, 20));
		lblRapoarteFiscale.setBounds(471, 11, 223, 40);
		getContentPane().add(lblRapoarteFiscale);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		getContentPane().add(separator);

		separator_1 = new JSeparator();
		separator_1.setBounds(6, 169, 684, 2);
		getContentPane().add(separator_1);

		separator_2 = new JSeparator();
		separator_2.setBounds(10, 507, 684, 2);
		getContentPane().add(separator_2);

		JSeparator separator_3 = new JSeparator();
		separator_3.setBounds(6, 340, 684, 2);
		getContentPane().add(separator_3);

		pnlReportByDate = new JPanel();
		pnlReportByDate.setBounds(10, 65, 680, 93);
		getContentPane().add(pnlReportByDate);
		pnlReportByDate.setLayout(null);

		rbtnMonth = new JRadioButton();
		rbtnMonth.setSelected(true);
		rbtnMonth.setBounds(6, 7, 195, 23);
		rbtnMonth.setText("Raport in functie de luna");
		pnlReportByDate.add(rbtnMonth);

		lblStartDate = new JLabel();
		lblStartDate.setBounds(16, 41, 37, 30);
		pnlReportByDate.add(lblStartDate);
		lblStartDate.setText("Luna:");

		pickTimeMonth = new JSpinner();
		pickTimeMonth.setFont(new Font("Tahoma", Font.BOLD, 11));
		pickTimeMonth.setBounds(68, 41, 120, 30);
		pnlReportByDate.add(pickTimeMonth);
		
		// The spinner starts from a date that Utils.getDate derives from now, and the model has no
		// lower or upper bound. The MM/yyyy editor shows only the month and year. The step field
		// is DAY_OF_WEEK, so each arrow click moves the date by one day.
		Date data = Utils.getDate(new Date(), 0, -1, 0);
		pickTimeMonth.setModel(new SpinnerDateModel(data, null, null, java.util.Calendar.DAY_OF_WEEK));
		pickTimeMonth.setEditor(new JSpinner.DateEditor(pickTimeMonth, "MM/yyyy"));

		btnDataCurentaS = new JButton();
		btnDataCurentaS.setBounds(198, 41, 120, 30);
		pnlReportByDate.add(btnDataCurentaS);
		btnDataCurentaS.setText("Luna curenta");
		btnDataCurentaS.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnDataCurentaSActionPerformed(evt);
			}
		});
		lblStartDate.getAccessibleContext().setAccessibleName("lblStartDate");
		rbtnMonth.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbtnDataActionPerformed(evt);
			}
		});

		JPanel pnlReportByZ = new JPanel();
		pnlReportByZ.setBounds(10, 182, 680, 100);
		getContentPane().add(pnlReportByZ);
		pnlReportByZ.setLayout(null);

		rbtnNrZ = new JRadioButton();
		rbtnNrZ.setBounds(6, 7, 177, 23);
		rbtnNrZ.setText("Raport in functie de nr. Z");
		pnlReportByZ.add(rbtnNrZ);

		lblNrInchideri = new JLabel();
		lblNrInchideri.setBounds(6, 37, 120, 25);
		lblNrInchideri.setText("Numere inchideri:");
		pnlReportByZ.add(lblNrInchideri);

		lblStartNrZ = new JLabel();
		lblStartNrZ.setBounds(6, 67, 50, 25);
		lblStartNrZ.setText("     De la:");

		txtStartNrZ = new JTextField();
		txtStartNrZ.setBounds(66, 67, 50, 30);
		pnlReportByZ.add(lblStartNrZ);
		pnlReportByZ.add(txtStartNrZ);

		lblEndNrZ = new JLabel();
		lblEndNrZ.setBounds(126, 67, 100, 25);
		pnlReportByZ.add(lblEndNrZ);
		lblEndNrZ.setText("   Pana la:");

		txtEndNrZ = new JTextField();
		txtEndNrZ.setBounds(213, 67, 50, 30);
		pnlReportByZ.add(txtEndNrZ);

		rbtnNrZ.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbtnNrZActionPerformed(evt);
			}
		});

		// Month mode is the default, matching rbtnMonth being selected at construction.
		IsNrZ = 0;
	}

	private void btnExitActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Closes this view through the ViewManager singleton and brings back the view that was
		// open before it.
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	private void btnExecutaActionPerformed(java.awt.event.ActionEvent evt)
	{
		GenericReportHelper helperParams = getReportParams();
		
		// The loading dialog is shown just before execXMLReport and disposed as soon as that call
		// returns.
		LoadingDialogView.show(this);
		presenter.execXMLReport(helperParams);
		LoadingDialogView.disposeDialog();
	}

	private GenericReportHelper getReportParams()
	{
		GenericReportHelper helperParams = new GenericReportHelper();
		
		// Z-number mode is chosen only when rbtnNrZ is selected; any other state falls through to
		// a month report.
		if (rbtnNrZ.isSelected())
		{
			helperParams.type = GenericReportHelper.ReportType.Z_NUMBER;
			helperParams.zStart = getStartZ();
			helperParams.zStop = getStopZ();
		}
		else
		{
			helperParams.type = GenericReportHelper.ReportType.MONTH;
			helperParams.dateStart = getStartDate();
			// The parsed date is replaced by the result of GlobalMethods.setGetDateTime with three
			// zero arguments. Month reports set only dateStart and never zStart or zStop.
			helperParams.dateStart = GlobalMethods.setGetDateTime(helperParams.dateStart, 0, 0, 0);
		}

		// Both modes write to the same media type, SD_CARD.
		helperParams.mediaType = GenericReportHelper.ReportMediaType.SD_CARD;
		return helperParams;
	}
	
	private int getStartZ()
	{
		// An empty or whitespace-only field yields 1. Non-empty text is passed untrimmed to
		// Utils.getIntOrDefault, which decides the result for text that does not parse.
		int startZ = 1; 
		
		if (!txtStartNrZ.getText().toString().trim().equals(""))
			startZ = Utils.getIntOrDefault(txtStartNrZ.getText().toString()); 
		
		return startZ;
	}
	
	private int getStopZ()
	{
		// Works the same way as getStartZ, so with both fields blank the requested range is 1 to
		// 1.
		int stopZ = 1;
			
		if (!txtEndNrZ.getText().toString().trim().equals(""))
			stopZ = Utils.getIntOrDefault(txtEndNrZ.getText().toString());
		
		return stopZ;
	}
	
	private Date getStartDate()
	{
		Date startDate;
		// The spinner value is turned into text with Date.toString and parsed back with this
		// pattern. Locale.ENGLISH makes the English day and month names parse whatever the default
		// locale is, and when parsing, the Z letter also accepts the zone name that toString
		// prints. Milliseconds are lost in the round trip.
		DateFormat DF = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		
		try
		{
			startDate = DF.parse(pickTimeMonth.getValue().toString());
		}
		catch (ParseException ex)
		{
			// If the text cannot be parsed, the report falls back to the current date and time.
			startDate = new Date();
		}
		return startDate;
	}
	
	private void btnDataCurentaSActionPerformed(java.awt.event.ActionEvent evt)
	{
		Date writeDate = new Date();
		// Setting the spinner to now makes the MM/yyyy editor show the current month.
		pickTimeMonth.setValue(writeDate);
	}

	private void rbtnNrZActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The handler deselects the other button itself, because the buttons share no ButtonGroup.
		IsNrZ = 1;
		rbtnMonth.setSelected(false);
		rbtnNrZ.setSelected(true);
	}

	private void rbtnDataActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Mirror of rbtnNrZActionPerformed: it switches back to month mode and deselects the
		// Z-number option.
		IsNrZ = 0;
		rbtnMonth.setSelected(true);
		rbtnNrZ.setSelected(false);
	}

	@Override
	public ViewType getViewType()
	{
		return ViewType.RAPORT_XML;
	}

	@Override
	public void open()
	{
		setVisible(true);
		// The frame is made visible before graphicsHandler applies its open-time handling with the
		// fullscreen setting from Config.
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close()
	{
		// The frame's current position is handed to graphicsHandler while the window is still
		// visible, and only then is it hidden.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);
	}

	@Override
	public void disposeView()
	{
		dispose();
	}
	
	@Override
	public List<Integer> getRequiredRights()
	{
		return null;
	}
}
