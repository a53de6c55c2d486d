/*
 * A Swing window for browsing and editing currency exchange rates, with a currency combo box, four
 * numeric rate fields and a single-selection table of rates. Every button and table-selection
 * event is forwarded to a CurrenciesRatesPresenter built with this view, and the presenter drives
 * the window back through the ICurrenciesRatesView setters and getters. open shows the frame and
 * runs the graphics handler's open events before calling presenter.viewLoaded, and close records
 * the window position before hiding it. setEnableUserInput switches between a browse mode (table,
 * New, Modify and Delete active) and an edit mode (fields, combo, Save and Cancel active).
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.InputTextFilter.InputTextFilterType;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsHelpers.models.CurrenciesRatesTableModel;
import sytevel.common.viewsHelpers.renderers.CurrenciesComboBoxRenderer;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Currency;
import sytevel.database.entities.CurrencyRateExtended;
import sytevel.interfaces.ICurrenciesRatesView;
import sytevel.presenters.CurrenciesRatesPresenter;

public class CurrenciesRatesView extends JFrame implements IView, ICurrenciesRatesView {

	private static final long serialVersionUID = 6612472328940338473L;

	/**
	 * Created during field initialization, so the presenter is handed this view before buildView
	 * has created any widget.
	 */
	private CurrenciesRatesPresenter presenter = new CurrenciesRatesPresenter(this);
	/**
	 * Replaced by setCurrencyRates on every refresh; getSelectedCurrencyRate reads rows from
	 * whichever instance is current, which is also the one the table shows.
	 */
	private CurrenciesRatesTableModel tableModel;
	/**
	 * Backs cmbCurrency; filled by setCurrenciesComboBox and read by getSelectedCurrencyCombo.
	 */
	private DefaultComboBoxModel<Currency> currenciesModel;
	
	private JPanel contentPane;
	JLabel lblTitleLogo;
	GraphicsViewHandler graphicsHandler;
	private JTextField txtRateSell;
	private JTextField txtRateBuy;
	private JTextField txtNationalBankRate;
	private JTable tblCurrenciesRates;
	JButton btnNew;
	JButton btnModify;
	JButton btnSave;
	JButton btnCancel;
	JButton btnDelete;
	JComboBox<Currency> cmbCurrency;
	private JTextField txtNationalBankRateEuro;

	/**
	 * buildView has to run first, because the later steps add to contentPane, set the logo on
	 * lblTitleLogo and attach filters to text fields that it creates. HIDE_ON_CLOSE keeps the
	 * frame alive so that open can show it again.
	 */
	public CurrenciesRatesView() {
		buildView();				
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);
				
		// The euro rate label and field are built here rather than in buildView. setupTextFilters
		// is called after them, so txtNationalBankRateEuro already exists when its filter is
		// attached.
		JLabel lblCursBnreur = new JLabel("Curs BNR (pentru EUR)");
		lblCursBnreur.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblCursBnreur.setHorizontalAlignment(SwingConstants.CENTER);
		lblCursBnreur.setBounds(549, 114, 149, 20);
		contentPane.add(lblCursBnreur);
		
		txtNationalBankRateEuro = new JTextField();
		txtNationalBankRateEuro.setColumns(10);
		txtNationalBankRateEuro.setBounds(565, 134, 106, 30);
		contentPane.add(txtNationalBankRateEuro);
		
		JLabel lblPentruZiuaPrecedenta = new JLabel("Pentru ziua precedenta");
		lblPentruZiuaPrecedenta.setBounds(461, 95, 216, 20);
		contentPane.add(lblPentruZiuaPrecedenta);
		lblPentruZiuaPrecedenta.setHorizontalAlignment(SwingConstants.CENTER);
		lblPentruZiuaPrecedenta.setFont(new Font("Tahoma", Font.PLAIN, 11));	
		
		// Created after the widgets; open and close both call into it, so it must be set before
		// the view is first shown.
		graphicsHandler = new GraphicsViewHandler(this);

		setupTextFilters();
	}

	/**
	 * The four rate fields all get a DOUBLE-type InputTextFilter with the same arguments, so every
	 * rate is limited by the same input rule. The cast works because a JTextField uses a
	 * PlainDocument by default.
	 */
	private void setupTextFilters() {
		((PlainDocument)txtNationalBankRate.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilterType.DOUBLE, 4, 8));
		((PlainDocument)txtNationalBankRateEuro.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilterType.DOUBLE, 4, 8));
		((PlainDocument)txtRateBuy.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilterType.DOUBLE, 4, 8));
		((PlainDocument)txtRateSell.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilterType.DOUBLE, 4, 8));
	}
	
	protected void btnCurrenciesEvent(ActionEvent e) {
		presenter.btnCurrenciesEvent();
	}

	protected void btnClose(ActionEvent e) {
		// Navigation belongs to the ViewManager singleton, which closes this view and reopens the
		// one shown before it.
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}
	
	/**
	 * The content pane has a null layout, so every component is placed by the absolute pixel
	 * bounds given to it.
	 */
	private void buildView() {
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);		
		
		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(new ImageIcon(CurrenciesRatesView.class.getResource("/Images/LogoTitleEuropos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);				
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		contentPane.add(separator);
				
		JLabel lblTitle = new JLabel("Curs valutar");
		lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTitle.setBounds(461, 17, 233, 30);
		contentPane.add(lblTitle);
		
		JButton btnClose = new JButton();		
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnClose(e);
			}
		});
		btnClose.setText("Inapoi");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnClose.setBounds(576, 517, 118, 33);
		contentPane.add(btnClose);					
		
		// The action buttons sit in their own null-layout panel, so their bounds are relative to
		// the panel and not to the window.
		JPanel pnlUserActions = new JPanel();
		pnlUserActions.setLayout(null);
		pnlUserActions.setBounds(10, 58, 679, 42);
		contentPane.add(pnlUserActions);
		
		btnNew = new JButton("NOU");
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewEvent(e);
			}
		});
		btnNew.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnNew.setBounds(5, 5, 90, 30);
		pnlUserActions.add(btnNew);
		
		btnModify = new JButton("MODIFICA");
		btnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnModifyEvent(e);
			}
		});
		btnModify.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnModify.setBounds(105, 5, 90, 30);
		pnlUserActions.add(btnModify);
		
		btnSave = new JButton("SALVEAZA");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveEvent(e);
			}
		});
		btnSave.setForeground(new Color(0, 204, 0));
		btnSave.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnSave.setBounds(205, 5, 100, 30);
		pnlUserActions.add(btnSave);
		
		btnDelete = new JButton("STERGE");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteEvent(e);
			}
		});
		btnDelete.setForeground(new Color(255, 51, 0));
		btnDelete.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnDelete.setBounds(579, 5, 90, 30);
		pnlUserActions.add(btnDelete);
		
		btnCancel = new JButton("ANULEAZA");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelEvent(e);
			}
		});
		btnCancel.setForeground(new Color(255, 51, 0));
		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnCancel.setBounds(315, 5, 100, 30);	
		pnlUserActions.add(btnCancel);
		
		JLabel lblNewLabel = new JLabel("Valuta");
		lblNewLabel.setBounds(10, 104, 55, 30);
		contentPane.add(lblNewLabel);
		
		// The model is attached to the combo here, so later removeAllElements and addElement calls
		// on currenciesModel change what the combo lists.
		currenciesModel =  new DefaultComboBoxModel<Currency>();
		cmbCurrency = new JComboBox<Currency>();
		cmbCurrency.setRenderer(new CurrenciesComboBoxRenderer());
		cmbCurrency.setModel(currenciesModel);
		cmbCurrency.setBounds(10, 134, 215, 30);
		contentPane.add(cmbCurrency);
		
		JLabel lblNewLabel_1 = new JLabel("Vanzare");
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel_1.setBounds(235, 104, 118, 30);
		contentPane.add(lblNewLabel_1);
		
		txtRateSell = new JTextField();		
		txtRateSell.setBounds(235, 134, 107, 30);
		contentPane.add(txtRateSell);
		txtRateSell.setColumns(10);
		
		JLabel lblCotatieCumparare = new JLabel("Cumparare");
		lblCotatieCumparare.setHorizontalAlignment(SwingConstants.CENTER);
		lblCotatieCumparare.setBounds(346, 104, 107, 30);
		contentPane.add(lblCotatieCumparare);
		
		txtRateBuy = new JTextField();
		txtRateBuy.setColumns(10);
		txtRateBuy.setBounds(346, 134, 106, 30);
		contentPane.add(txtRateBuy);
		
		JLabel lblCursBnr = new JLabel("Curs BNR ");
		lblCursBnr.setHorizontalAlignment(SwingConstants.CENTER);
		lblCursBnr.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblCursBnr.setBounds(455, 115, 98, 20);
		contentPane.add(lblCursBnr);
		
		txtNationalBankRate = new JTextField();
		txtNationalBankRate.setColumns(10);
		txtNationalBankRate.setBounds(455, 134, 106, 30);
		contentPane.add(txtNationalBankRate);
		
		JButton btnCurrencies = new JButton();
		btnCurrencies.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCurrenciesEvent(e);
			}
		});
		btnCurrencies.setText("Valute");
		btnCurrencies.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnCurrencies.setBounds(446, 517, 118, 33);
		// Hidden from the start, so its handler can only run if the button is made visible.
		btnCurrencies.setVisible(false);
		contentPane.add(btnCurrencies);	
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 171, 679, 334);
		contentPane.add(scrollPane);
		
		this.tableModel = new CurrenciesRatesTableModel();		
		tblCurrenciesRates = new JTable(tableModel);
		// Single selection makes getSelectedRow name exactly one rate row for
		// getSelectedCurrencyRate.
		tblCurrenciesRates.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);			
		// The listener sits on the table's selection model, not on the table model, so it stays
		// attached when setCurrencyRates swaps in a new table model.
		tblCurrenciesRates.getSelectionModel().addListSelectionListener(new ListSelectionListener() {			
			@Override
			public void valueChanged(ListSelectionEvent event) {
				eventTableSelectionChanged();
			}
		});
		scrollPane.setViewportView(tblCurrenciesRates);		
	}
	
	protected void btnDeleteEvent(ActionEvent e) {
		presenter.btnDeleteEvent();
	}

	protected void btnCancelEvent(ActionEvent e) {
		presenter.btnCancelEvent();
	}

	protected void btnSaveEvent(ActionEvent e) {
		presenter.btnSaveEvent();
	}

	protected void btnModifyEvent(ActionEvent e) {
		presenter.btnModifyEvent();
	}

	protected void btnNewEvent(ActionEvent e) {
		presenter.btnNewEvent();
	}

	protected void eventTableSelectionChanged() {
		presenter.eventTableSelectionChanged();		
	}
		
	@Override
	public ViewType getViewType() {
		return ViewType.EXCHANGE_RATES;
	}

	@Override
	public void open() {
		setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
		presenter.viewLoaded();
	}

	@Override
	public void close() {
		// The position is read while the frame is still visible, before it is hidden.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);
	}
	
	@Override
	public void disposeView() {
		dispose();		
	}
	
	@Override
	public List<Integer> getRequiredRights() {		
		return null;
	}
	
	@Override
	public void setCurrencyRates(List<CurrencyRateExtended> currencyRates) {
		// A fresh model is used on each call. JTable.setModel rebuilds the column model from the
		// new model, which drops any widths set earlier, so the widths are applied again each
		// time. This relies on the model having at least seven columns. A null list leaves the new
		// table empty.
		tableModel = new CurrenciesRatesTableModel();
		tblCurrenciesRates.setModel(tableModel);						
		tblCurrenciesRates.getColumnModel().getColumn(0).setPreferredWidth(40);
		tblCurrenciesRates.getColumnModel().getColumn(1).setPreferredWidth(100);
		tblCurrenciesRates.getColumnModel().getColumn(2).setPreferredWidth(100);				
		tblCurrenciesRates.getColumnModel().getColumn(3).setPreferredWidth(100);
		tblCurrenciesRates.getColumnModel().getColumn(4).setPreferredWidth(100);
		tblCurrenciesRates.getColumnModel().getColumn(5).setPreferredWidth(80);
		tblCurrenciesRates.getColumnModel().getColumn(6).setPreferredWidth(80);
						
		if(currencyRates != null)
			tableModel.setCurrencies(currencyRates);		
	}

	@Override
	public void setCurrenciesComboBox(List<Currency> currencies) {
		// DefaultComboBoxModel selects the first element added to an empty model, so the selection
		// is cleared after refilling and no currency appears chosen until the user or
		// setCurrencyRateData picks one.
		currenciesModel.removeAllElements();
		for(Currency c : currencies)
			currenciesModel.addElement(c);
		currenciesModel.setSelectedItem(null);
	}

	@Override
	public void clearData() {		
		// Clears only the four rate fields; the combo selection and the table are left as they
		// are.
		txtNationalBankRate.setText("");
		txtNationalBankRateEuro.setText("");
		txtRateBuy.setText("");
		txtRateSell.setText("");
	}

	@Override
	public void setEnableUserInput(boolean value) {
		btnNew.setEnabled(!value);
		btnModify.setEnabled(!value);
		btnDelete.setEnabled(!value);
		
		btnSave.setEnabled(value);
		btnCancel.setEnabled(value);
		
		cmbCurrency.setEnabled(value);		
		txtNationalBankRate.setEditable(value);
		txtNationalBankRateEuro.setEditable(value);
		txtRateBuy.setEditable(value);
		txtRateSell.setEditable(value);
		
		// Disabling the table stops the selection from being changed, and with it the presenter's
		// selection handling, while a rate is being edited.
		tblCurrenciesRates.setEnabled(!value);
	}

	@Override
	public CurrencyRateExtended getSelectedCurrencyRate() {				
		// Looks up the row in the current tableModel; getSelectedRow is -1 when no row is
		// selected.
		return tableModel.getCurrencyAtRow(tblCurrenciesRates.getSelectedRow());
	}

	@Override
	public void setCurrencyRateData(CurrencyRateExtended rate, Currency currency) {
		// The pattern gives exactly four decimals, e.g. 4.97 becomes "4.9700" and 0 becomes
		// "0.0000". DecimalFormat follows the default locale, so the separator may be a comma.
		DecimalFormat decimalFormat = new DecimalFormat("0.0000");
		txtNationalBankRate.setText(decimalFormat.format(rate.nationalBankRate));
		txtNationalBankRateEuro.setText(decimalFormat.format(rate.nationalBankRateEuro));
		txtRateBuy.setText(decimalFormat.format(rate.rateBuy));
		txtRateSell.setText(decimalFormat.format(rate.rateSell));
		currenciesModel.setSelectedItem(currency);
	}

	@Override
	public Currency getSelectedCurrencyCombo() {
		// Returns null when nothing is selected, as after setCurrenciesComboBox.
		return (Currency) currenciesModel.getSelectedItem();
	}

	@Override
	public String getRateBuy() {
		// The getters return the raw field text, limited only by the document filters set in
		// setupTextFilters; turning it into numbers is left to the caller.
		return txtRateBuy.getText();
	}

	@Override
	public String getRateSell() {
		return txtRateSell.getText();
	}
	
	@Override
	public String getRateNationalBank() {
		return txtNationalBankRate.getText();
	}
	
	@Override
	public String getRateNationalBankEuro() {
		return txtNationalBankRateEuro.getText();
	}	

	@Override
	public void setEnableCurrencyComboBox(boolean value) {
		// Changes only the combo, unlike setEnableUserInput, which switches the combo together
		// with the rate fields and buttons.
		cmbCurrency.setEnabled(value);		
	}
}
