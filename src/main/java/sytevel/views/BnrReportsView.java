/*
 * Shows a window where the user picks a month and types a four-digit year, then opens one of three
 * monthly BNR reports for that period. Each report button first runs ValidateData and calls its
 * handler only if that passes. The handler turns the inputs into the first day of that month and
 * refuses dates after now. It then loads the data through the BNR report DAO reached from
 * GlobalVars.database and hands it, with the year text and month label, to a report opener.
 * Opening, closing and disposing follow the IView contract, with window handling shared through
 * GraphicsViewHandler.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.objects.BnrCumparariNerezidenti;
import sytevel.common.objects.BnrOperatiuni;
import sytevel.common.objects.BnrVanzariNerezidenti;
import sytevel.common.objects.ComboItem;
import sytevel.common.objects.OpenOperatiuni;
import sytevel.common.objects.OpenTanzactiiCumparare;
import sytevel.common.objects.OpenTranzactiiVanzare;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class BnrReportsView extends JFrame implements IView {
	private static final long serialVersionUID = -8857045438714077969L;

	private JButton btnExit;
	private JSeparator separator_2;
	private JLabel lblTitle;

	/**
	 * Created at the end of the constructor; open and close both call it, so neither may run
	 * before construction has finished.
	 */
	GraphicsViewHandler graphicsHandler;

	/**
	 * Year input read by every report handler and by the button listeners; its document gets a
	 * numeric filter in setupTextFilters.
	 */
	private JTextField txtAnul;

	public BnrReportsView() {
		setBounds(ViewHelper.jframeDefaultSize);
		// buildView must run before setImageIconAsset below because it is what creates lblTitle;
		// in the other order that call would receive a null label.
		buildView();
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitle, ApplicationAssets.Asset.logoTitle);

		JLabel lblAlegetiLuna = new JLabel("Alegeti Luna :");
		lblAlegetiLuna.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAlegetiLuna.setBounds(10, 71, 109, 30);
		getContentPane().add(lblAlegetiLuna);

		final JComboBox<Object> cmbLuna = new JComboBox<Object>();
		cmbLuna.setBounds(139, 73, 162, 30);
		getContentPane().add(cmbLuna);

		// Each value is the zero-based month index that java.util.Date expects, so Ianuarie is 0
		// and Decembrie is 11; the handlers feed getValue() straight into the Date constructor.
		cmbLuna.addItem(new ComboItem("Ianuarie", "0"));
		cmbLuna.addItem(new ComboItem("Februarie", "1"));
		cmbLuna.addItem(new ComboItem("Martie", "2"));
		cmbLuna.addItem(new ComboItem("Aprilie", "3"));
		cmbLuna.addItem(new ComboItem("Mai", "4"));
		cmbLuna.addItem(new ComboItem("Iunie", "5"));
		cmbLuna.addItem(new ComboItem("Iulie", "6"));
		cmbLuna.addItem(new ComboItem("August", "7"));
		cmbLuna.addItem(new ComboItem("Septembrie", "8"));
		cmbLuna.addItem(new ComboItem("Octombrie", "9"));
		cmbLuna.addItem(new ComboItem("Noiembrie", "10"));
		cmbLuna.addItem(new ComboItem("Decembrie", "11"));
		// Starts with no selection, so getSelectedItem() returns null until the user picks a
		// month; ValidateData relies on that to detect a missing month.
		cmbLuna.setSelectedIndex(-1);

		JLabel lblIntroducetiAnul = new JLabel("Introduceti anul:");
		lblIntroducetiAnul.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIntroducetiAnul.setBounds(10, 113, 131, 30);
		getContentPane().add(lblIntroducetiAnul);

		txtAnul = new JTextField(4);
		txtAnul.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtAnul.setBounds(139, 114, 162, 30);
		getContentPane().add(txtAnul);

		JButton btnOperatiuniLunare = new JButton("Operatiuni Lunare");
		btnOperatiuniLunare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Validation must come first because the handler parses the year and month with no
				// checks of its own.
				if (ValidateData(cmbLuna, BnrReportsView.this.txtAnul.getText())) {
					btnOperatiuniLunarePressed(evt, cmbLuna);
				}
			}
		});
		btnOperatiuniLunare.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnOperatiuniLunare.setBounds(10, 167, 210, 50);
		getContentPane().add(btnOperatiuniLunare);

		JButton btnTranzactiiCumparari = new JButton("Tranzactii Cumparari");
		btnTranzactiiCumparari.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (ValidateData(cmbLuna, BnrReportsView.this.txtAnul.getText())) {
					btnTranzactiiCumparariPressed(evt, cmbLuna);
				}
			}
		});
		btnTranzactiiCumparari.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnTranzactiiCumparari.setBounds(245, 167, 210, 50);
		getContentPane().add(btnTranzactiiCumparari);

		JButton btnTranzactiiVanzari = new JButton("Tranzactii Vanzari");
		btnTranzactiiVanzari.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (ValidateData(cmbLuna, BnrReportsView.this.txtAnul.getText())) {
					btnTranzactiiVanzariPressed(evt, cmbLuna);
				}
			}
		});
		btnTranzactiiVanzari.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnTranzactiiVanzari.setBounds(480, 167, 210, 50);
		getContentPane().add(btnTranzactiiVanzari);

		graphicsHandler = new GraphicsViewHandler(this);
		// Runs after txtAnul has been created; calling it earlier would dereference a null field.
		this.setupTextFilters();

	}

	/**
	 * Builds the report date with the Date(year - 1900, month, day) constructor: year text 2023
	 * and month value 2 give Date(123, 2, 1), midnight of 1 March 2023 in the local time zone.
	 */
	protected void btnTranzactiiVanzariPressed(ActionEvent evt, JComboBox<Object> Luna) {

		Date dataRaport = new Date((Integer.valueOf(txtAnul.getText()) - 1900),
				Integer.valueOf(((ComboItem) Luna.getSelectedItem()).getValue()), 1);
		Date currentDate = Calendar.getInstance(Locale.ENGLISH).getTime();
		// The current month passes because its first day at midnight is not after now; any later
		// month shows a warning and no query is made.
		if (dataRaport.after(currentDate)) {
			Messanger.showWarnMsgBox("Data aleasa nu poate fi mai mare decat data curenta!");
			return;
		}
		SystemMessages.addTrace("Data Raport:" + dataRaport.toString());

		BnrVanzariNerezidenti r = new BnrVanzariNerezidenti();
		r = GlobalVars.database.query().getBnrRaportDao().getTanzactiiVanzare(dataRaport);

		// Receives the loaded sales data together with the raw year text and the month's display
		// string.
		new OpenTranzactiiVanzare(r, txtAnul.getText(), Luna.getSelectedItem().toString());

	}

	/**
	 * Same date building and future-date check as the sales handler, but loads purchase
	 * transactions and opens them with OpenTanzactiiCumparare.
	 */
	protected void btnTranzactiiCumparariPressed(ActionEvent evt, JComboBox<Object> Luna) {
		Date dataRaport = new Date((Integer.valueOf(txtAnul.getText()) - 1900),
				Integer.valueOf(((ComboItem) Luna.getSelectedItem()).getValue()), 1);
		Date currentDate = Calendar.getInstance(Locale.ENGLISH).getTime();
		if (dataRaport.after(currentDate)) {
			Messanger.showWarnMsgBox("Data aleasa nu poate fi mai mare decat data curenta!");
			return;
		}
		SystemMessages.addTrace("Data Raport:" + dataRaport.toString());

		BnrCumparariNerezidenti r = new BnrCumparariNerezidenti();
		r = GlobalVars.database.query().getBnrRaportDao().getTanzactiiCumparare(dataRaport);

		new OpenTanzactiiCumparare(r, txtAnul.getText(), Luna.getSelectedItem().toString());

	}

	/**
	 * Shows an error for the first check that fails and returns false at once, so at most one
	 * message appears per click.
	 */
	protected boolean ValidateData(JComboBox<Object> Luna, String strAn) {
		try {
			// throws when no month is selected
			Luna.getSelectedItem().toString();
		} catch (Exception e) {
			Messanger.showErrMsgBox("Alegeti o luna !");
			return false;
		}

		// The length test rejects any text that is not exactly four characters long, which also
		// covers empty input; whether those characters are digits is left to the field's filter.
		if (strAn == "" || strAn.length() != 4) {
			Messanger.showErrMsgBox("Introduceti un an din patru cifre!");
			return false;

		}
		return true;
	}

	/**
	 * A JTextField created this way uses a PlainDocument, which is why the cast holds; the filter
	 * is built as type INT with the arguments 0 and 4.
	 */
	private void setupTextFilters() {
		((PlainDocument) txtAnul.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));
	}

	/**
	 * Loads the month's operation totals, writes the six buy and sell totals (euro, USD, other) to
	 * the trace log, then opens them with OpenOperatiuni.
	 */
	protected void btnOperatiuniLunarePressed(ActionEvent evt, JComboBox<Object> Luna) {
		Date dataRaport = new Date((Integer.valueOf(txtAnul.getText()) - 1900),
				Integer.valueOf(((ComboItem) Luna.getSelectedItem()).getValue()), 1);
		Date currentDate = Calendar.getInstance(Locale.ENGLISH).getTime();
		if (dataRaport.after(currentDate)) {
			Messanger.showWarnMsgBox("Data aleasa nu poate fi mai mare decat data curenta!");
			return;
		}

		SystemMessages.addTrace("Data Raport:" + dataRaport.toString());

		BnrOperatiuni r = GlobalVars.database.query().getBnrRaportDao().getOperatiuni(dataRaport);
		SystemMessages.addTrace("TotalEuroCump:" + r.TotalAmountEuroBuy);
		SystemMessages.addTrace("TotalEuroVand:" + r.TotalAmountEuroSell);
		SystemMessages.addTrace("TotalUsdCump:" + r.TotalAmountUsdBuy);
		SystemMessages.addTrace("ToalUsdVand:" + r.TotalAmountUsdSell);
		SystemMessages.addTrace("TotalAlteCump:" + r.TotalAmountOtherBuy);
		SystemMessages.addTrace("TotalAlteVand:" + r.TotalAmountOtherSell);

		new OpenOperatiuni(r, txtAnul.getText(), Luna.getSelectedItem().toString());
	}

	/**
	 * Lays out the fixed parts with absolute bounds on a null layout; the month, year and report
	 * controls are added afterwards in the constructor at their own coordinates.
	 */
	private void buildView() {
		btnExit = new JButton();

		btnExit.setBounds(584, 520, 120, 40);

		// Closing the window only hides it, so the frame and its inputs remain until disposeView
		// is called.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setTitle("Rapoarte Lunare BNR");
		setResizable(false);

		btnExit.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnExit.setIcon(null);
		btnExit.setText("Inapoi");
		btnExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExitActionPerformed(evt);
			}
		});

		getContentPane().setLayout(null);
		getContentPane().add(btnExit);

		lblTitle = new JLabel("");
		lblTitle.setIcon(new ImageIcon(BnrReportsView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitle.setBackground(Color.LIGHT_GRAY);
		lblTitle.setBounds(10, 11, 215, 40);
		getContentPane().add(lblTitle);

		JLabel lblRaportBnr = new JLabel("Rapoarte lunare BNR");
		lblRaportBnr.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRaportBnr.setFont(new Font("Tahoma", Font.PLAIN, 20));
		lblRaportBnr.setBounds(382, 11, 308, 40);
		getContentPane().add(lblRaportBnr);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		getContentPane().add(separator);

		separator_2 = new JSeparator();
		separator_2.setBounds(10, 507, 684, 2);
		getContentPane().add(separator_2);

		JSeparator separator_3 = new JSeparator();
		separator_3.setBounds(10, 154, 684, 2);
		getContentPane().add(separator_3);
	}

	private void btnExitActionPerformed(ActionEvent evt) {
		// Leaving goes through ViewManager rather than hiding the frame directly, so the manager
		// can bring back the previous view.
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	public ViewType getViewType() {
		return ViewType.RAPOARTE_BNR;
	}

	public void open() {
		this.setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	public void close() {
		// The frame's current position goes to the handler before the window is hidden;
		// disposeView, by contrast, releases the frame entirely.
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
}
