/*
 * A Swing window for the electronic journal report, where the user picks a start and end date-time
 * and chooses whether the report goes to the printer or an SD card. The constructor builds the
 * absolutely positioned controls, and then the ViewHelper defaults and the graphics handler are
 * applied. Pressing Executa gathers the dates and media choice into a GenericReportHelper and
 * passes it to the presenter while a loading dialog is shown. The window implements IView, so
 * ViewManager opens, closes and disposes it, and the Inapoi button returns to the previous view.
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
import javax.swing.SpinnerDateModel;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.viewsHelpers.GenericReportHelper;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.presenters.RaportJurnalElectrionicPresenter;

public class RaportJurnalElectronicView extends JFrame implements IView
{

	private static final long serialVersionUID = -4423871831231318516L;
	private JRadioButton rbtnCardSD;
	private JRadioButton rbtnPrinter;
	private JButton btnDataCurentaS;
	private JButton btnDataCurentaE;
	private JButton btnExecuta;
	private JButton btnExit;
	private JSpinner pickTimeStart;
	private JSpinner pickTimeEnd;
	private JSeparator separator_2;
	private JLabel lblTitle;
	private JLabel lblStartDate;
	private JLabel lblEndDate;

	/**
	 * Despite its prefix this is a plain JLabel caption, not a selectable button.
	 */
	private JLabel rbtnData;

	public RaportJurnalElectrionicPresenter presenter;
	/**
	 * Created last in the constructor; open and close depend on it being set.
	 */
	GraphicsViewHandler graphicsHandler;

	public RaportJurnalElectronicView()
	{
		presenter = new RaportJurnalElectrionicPresenter();
		setBounds(ViewHelper.jframeDefaultSize);
		// The components, lblTitle among them, only exist after buildView, so the ViewHelper calls
		// and the title asset below must come after it.
		buildView();
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitle, ApplicationAssets.Asset.logoTitle);        
		graphicsHandler = new GraphicsViewHandler(this);
	}

	private void buildView()
	{
		lblStartDate = new JLabel();
		lblStartDate.setBounds(20, 104, 120, 30);
		lblEndDate = new JLabel();
		lblEndDate.setBounds(20, 138, 120, 30);
		btnExit = new JButton();
		btnExit.setBounds(584, 520, 120, 40);
		btnExecuta = new JButton();
		btnExecuta.setBounds(20, 416, 308, 80);
		btnDataCurentaS = new JButton();
		btnDataCurentaS.setBounds(338, 101, 120, 30);
		btnDataCurentaE = new JButton();
		btnDataCurentaE.setBounds(338, 135, 120, 30);
		pickTimeStart = new JSpinner();
		pickTimeStart.setBounds(136, 101, 192, 30);
		pickTimeEnd = new JSpinner();
		pickTimeEnd.setBounds(136, 135, 192, 30);

		rbtnData = new JLabel();
		rbtnData.setBounds(20, 62, 195, 23);

		// Closing the frame only hides it, so the same instance can be shown again by the view
		// manager.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		setTitle("Rapoarte fiscale");
		setResizable(false);

		lblStartDate.setText("Data de inceput:");

		lblEndDate.setText("Data de sfarsit:");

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

		btnDataCurentaS.setText("Data curenta");
		btnDataCurentaS.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnDataCurentaSActionPerformed(evt);
			}
		});

		btnDataCurentaE.setText("Data curenta");
		btnDataCurentaE.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnDataCurentaEActionPerformed(evt);
			}
		});

		// DAY_OF_WEEK is the model's step unit, so each arrow click moves the value by one day;
		// the two nulls leave the range unbounded.
		pickTimeStart.setModel(new javax.swing.SpinnerDateModel(GlobalMethods.setGetDateTime(new Date(), 0, 0, 0), null, null,
			java.util.Calendar.DAY_OF_WEEK));
		// The editor shows and accepts text such as 05/03/2000 14:30:00, with day before month and
		// a 24-hour clock.
		pickTimeStart.setEditor(new javax.swing.JSpinner.DateEditor(pickTimeStart, "dd/MM/yyyy HH:mm:ss"));

		// The end picker starts at the moment the window is built.
		pickTimeEnd.setModel(new javax.swing.SpinnerDateModel(new Date(), null, null, java.util.Calendar.DAY_OF_WEEK));
		pickTimeEnd.setEditor(new javax.swing.JSpinner.DateEditor(pickTimeEnd, "dd/MM/yyyy HH:mm:ss"));

		rbtnData.setText("Raport in functie de data");

		lblStartDate.getAccessibleContext().setAccessibleName("lblStartDate");
		lblEndDate.getAccessibleContext().setAccessibleName("lblEndDate");

		btnExecuta.getAccessibleContext().setAccessibleName("btnExecuta");

		// With no layout manager, every component relies on the setBounds values above to appear
		// at all.
		getContentPane().setLayout(null);
		getContentPane().add(lblEndDate);
		getContentPane().add(pickTimeEnd);
		getContentPane().add(lblStartDate);
		getContentPane().add(pickTimeStart);
		getContentPane().add(btnDataCurentaS);
		getContentPane().add(btnDataCurentaE);
		getContentPane().add(rbtnData);
		getContentPane().add(btnExecuta);
		getContentPane().add(btnExit);

		lblTitle = new JLabel("");
		lblTitle.setIcon(new ImageIcon(RaportJurnalElectronicView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitle.setBackground(Color.LIGHT_GRAY);
		lblTitle.setBounds(10, 11, 215, 40);
		getContentPane().add(lblTitle);

		JLabel lblRapoartJurnal = new JLabel("Raport Jurnal Electronic");
		lblRapoartJurnal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblRapoartJurnal.setFont(new Font("Tahoma", Font.PLAIN, 20));
		lblRapoartJurnal.setBounds(426, 11, 268, 40);
		getContentPane().add(lblRapoartJurnal);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		getContentPane().add(separator);

		separator_2 = new JSeparator();
		separator_2.setBounds(10, 507, 684, 2);
		getContentPane().add(separator_2);

		JSeparator separator_3 = new JSeparator();
		separator_3.setBounds(10, 179, 684, 2);
		getContentPane().add(separator_3);

		JPanel panel = new JPanel();
    panel.setBounds(10, 212, 500, 30);
    getContentPane().add(panel);

    // The two radio buttons share no ButtonGroup; their action handlers keep exactly one of them
    // selected instead.
    rbtnPrinter = new JRadioButton("Tipareste la imprimanta");
    rbtnPrinter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnPrinter();
      }
    });

    // Printer is the default, so getReportParams yields PRINTER until the SD card option is
    // clicked.
    rbtnPrinter.setSelected(true);
    panel.add(rbtnPrinter);

    rbtnCardSD = new JRadioButton("Creeaza pe card SD");
    rbtnCardSD.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnCardSD();
      }
    });
    panel.add(rbtnCardSD);

    JLabel lblNewLabel = new JLabel("Mod de emitere al raportului:");
    lblNewLabel.setBounds(20, 192, 228, 14);
    getContentPane().add(lblNewLabel);
	}

	private void btnExitActionPerformed(java.awt.event.ActionEvent evt)
	{
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	private void btnExecutaActionPerformed(java.awt.event.ActionEvent evt)
	{	   
		// The dialog is shown before the presenter call and disposed after it; the report runs
		// inside this listener, so the call blocks until it returns.
		LoadingDialogView.show(this);
		GenericReportHelper helperParams = getReportParams();
		presenter.execJournalReport(helperParams);
		LoadingDialogView.disposeDialog();
	}

	private GenericReportHelper getReportParams()
	{
		GenericReportHelper helperParams = new GenericReportHelper();

		// This window always requests a date-range report; only the dates and the media type vary.
		helperParams.type = GenericReportHelper.ReportType.DATE;
		helperParams.dateStart = getStartDate();
		helperParams.dateStop = getStopDate();
		// Any state other than the printer being selected maps to SD_CARD.
		if (rbtnPrinter.isSelected())
		{
			helperParams.mediaType = GenericReportHelper.ReportMediaType.PRINTER;
		}
		else
		{
			helperParams.mediaType = GenericReportHelper.ReportMediaType.SD_CARD;
		}
		return helperParams;
	}

	private Date getStartDate()
	{
		// The pattern matches the text Date.toString produces, so the spinner value goes out as
		// text and back into a Date; that text has no milliseconds, so the result is cut to whole
		// seconds.
		final DateFormat DF = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		Date startDate;
		try
		{
			startDate = DF.parse(pickTimeStart.getValue().toString());
		}
		catch (ParseException ex)
		{
			// If the text cannot be parsed, the report silently starts at the current time instead
			// of failing.
			startDate = new Date();
		}
		return startDate;
	}

	private Date getStopDate()
	{
		// Same round trip as getStartDate, applied to the end picker.
		final DateFormat DF = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		Date stopDate;
		try
		{
			stopDate = DF.parse(pickTimeEnd.getValue().toString());
		}
		catch (ParseException ex)
		{
			// An unparseable end value falls back to now, which can make the range end before the
			// chosen start.
			stopDate = new Date();
		}
		return stopDate;
	}

	private void btnDataCurentaSActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The full current time is used here, unlike the start picker's initial value, which
		// passes through GlobalMethods.setGetDateTime.
		Date writeDate = new Date();
		pickTimeStart.setValue(writeDate);
	}

	private void btnDataCurentaEActionPerformed(java.awt.event.ActionEvent evt)
	{
		Date writeDate = new Date();

		pickTimeEnd.setValue(writeDate);
	}

	private void rbtnPrinter()
	{
		// Clicking an already selected radio button outside a group deselects it; setting it back
		// here keeps one choice always active.
		rbtnPrinter.setSelected(true);
		rbtnCardSD.setSelected(false);
	}

	private void rbtnCardSD()
	{
		// Mirrors rbtnPrinter so that selecting the SD card clears the printer choice.
		rbtnPrinter.setSelected(false);
		rbtnCardSD.setSelected(true);
	}

	@Override
	public ViewType getViewType()
	{
		// This constant identifies the window to the IView contract it implements.
		return ViewType.RAPORT_JURNAL_ELECRONIC;
	}

	@Override
	public void open()
	{
		// The frame is made visible before the handler applies the fullscreen setting from Config.
		this.setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close()
	{
		// The current window position is handed to the handler before hiding, while getX and getY
		// still reflect the shown frame.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		this.setVisible(false);
	}

	@Override
	public void disposeView()
	{
		// Unlike close, this releases the frame's native resources rather than just hiding it.
		this.dispose();
	}

  	@Override
  	public List<Integer> getRequiredRights()
  	{
  		// No rights list is supplied; callers receive null rather than an empty list.
  		return null;
  	}
}
