/*
 * Swing frame that lists currencies in a table above an edit form, and passes every button press
 * and table selection change to a CurrenciesPresenter. The presenter drives the screen back
 * through the ICurrenciesView methods: filling the table, copying a currency into the form,
 * switching between browse and edit mode, and reading the form back into a Currency. ViewManager
 * controls the frame's lifetime through open, close and disposeView. The current table model is
 * held in currencyModel, and all row lookups go through that field.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsHelpers.models.CurrencyTableModel;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Currency;
import sytevel.interfaces.ICurrenciesView;
import sytevel.presenters.CurrenciesPresenter;

public class CurrenciesView extends JFrame implements IView, ICurrenciesView {
	private static final long serialVersionUID = 6612472328940338473L;
	private JPanel contentPane;
	JLabel lblTitleLogo;
	GraphicsViewHandler graphicsHandler;
	private JTable table;	
	/**
	 * Holds the model the table is showing. setCurrencies replaces it, so any code that looks up
	 * rows must read this field rather than keep an older model.
	 */
	private CurrencyTableModel currencyModel = new CurrencyTableModel();
	CurrenciesPresenter presenter;
	private JTextField txtSymbol;
	private JTextField txtUnits;
	private JTextField txtDescription;
	private JTextField txtCommissionSale;
	private JTextField txtCommissionBuy;
	private JCheckBox chkNationalCurrency;
	private JButton btnNew;
	private JButton btnModify;
	private JButton btnCancel;
	private JButton btnSave;
	private JButton btnCurrenciesRates;
	private JButton btnDelete;
	
	 /**
	  * buildView runs first so the table and text fields exist before the presenter is created and
	  * asked to load currencies, since the ICurrenciesView methods it may call use those
	  * components directly.
	  */
	 public CurrenciesView() {
		buildView();
		// Hiding rather than disposing keeps the frame alive so it can be shown again through
		// open; the frame is released only through disposeView.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(ViewHelper.jframeDefaultSize);
	
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(this.lblTitleLogo, ApplicationAssets.Asset.logoTitle);
		
		// graphicsHandler must be set before open or close runs, since both call it without a null
		// check.
		graphicsHandler= new GraphicsViewHandler(this);
		presenter = new CurrenciesPresenter(this);
		presenter.loadCurrencies();
		
	}
	
	//build view components
	private void buildView(){
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below is placed by its setBounds rectangle in
		// pixels, so resizing or moving one means adjusting its neighbours by hand.
		contentPane.setLayout(null);
		
		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(new ImageIcon(CurrenciesView.class.getResource("/Images/LogoTitleEuropos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		contentPane.add(separator);
		
		JLabel lblTitle = new JLabel("Valute");
		lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTitle.setBounds(461, 17, 233, 30);
		contentPane.add(lblTitle);
		
		JButton btnClose = new JButton();
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClose(e);
			}
		});
		btnClose.setText("Inapoi");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnClose.setBounds(576, 517, 118, 33);
		contentPane.add(btnClose);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 160, 684, 346);
		contentPane.add(scrollPane);
		
		table = new JTable(currencyModel);
		table.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// Single selection means getSelectedRow identifies exactly one currency for
		// getSelectedTableCurrency and getCurrencyData.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener does not check getValueIsAdjusting, so one mouse gesture can reach the
		// presenter more than once while the selection settles.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				eventTableSelectionChanged();
			}
		});
		scrollPane.setViewportView(table);
		
		btnNew = new JButton("NOU");
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewEvent(e);
			}
		});
		btnNew.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnNew.setBounds(10, 60, 96, 30);
		contentPane.add(btnNew);
		
		btnModify = new JButton("MODIFICA");
		btnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnModifyEvent(e);
			}
		});
		btnModify.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnModify.setBounds(114, 60, 96, 30);
		contentPane.add(btnModify);
		
		btnSave = new JButton("SALVEAZA");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveEvent(e);
			}
		});
		btnSave.setForeground(new Color(0, 128, 0));
		btnSave.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnSave.setBounds(220, 60, 103, 30);
		contentPane.add(btnSave);
		
		btnCancel = new JButton("ANULEAZA");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelEvent(e);
			}
		});
		btnCancel.setForeground(Color.RED);
		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCancel.setBounds(333, 60, 103, 30);
		contentPane.add(btnCancel);
		
		JLabel lblSimbol = new JLabel("Simbol");
		lblSimbol.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblSimbol.setBounds(10, 100, 42, 20);
		contentPane.add(lblSimbol);
		
		txtSymbol = new JTextField();
		txtSymbol.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtSymbol.setColumns(10);
		txtSymbol.setBounds(10, 119, 70, 30);
		contentPane.add(txtSymbol);
		
		JLabel lblDenumire = new JLabel("Denumire");
		lblDenumire.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblDenumire.setBounds(90, 101, 135, 20);
		contentPane.add(lblDenumire);
		
		txtUnits = new JTextField();
		txtUnits.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtUnits.setColumns(10);
		txtUnits.setBounds(232, 119, 70, 30);
		contentPane.add(txtUnits);
		
		txtDescription = new JTextField();
		txtDescription.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtDescription.setColumns(10);
		txtDescription.setBounds(90, 119, 132, 30);
		contentPane.add(txtDescription);
		
		txtCommissionSale = new JTextField();
		txtCommissionSale.setToolTipText("Comisionul de vanzare in procente. 1.00 = 1%");
		txtCommissionSale.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtCommissionSale.setColumns(10);
		txtCommissionSale.setBounds(591, 91, 103, 30);
		contentPane.add(txtCommissionSale);
		
		txtCommissionBuy = new JTextField();
		txtCommissionBuy.setToolTipText("Comisionul de cumparare in procente. 1.00 = 1%");
		txtCommissionBuy.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtCommissionBuy.setColumns(10);
		txtCommissionBuy.setBounds(591, 119, 103, 30);
		contentPane.add(txtCommissionBuy);
		
		JLabel lblComisionVanzare = new JLabel("Comision vanzare [%]");
		lblComisionVanzare.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblComisionVanzare.setBounds(444, 91, 149, 30);
		contentPane.add(lblComisionVanzare);
		
		JLabel lblComisionCumparare = new JLabel("Comision cumparare [%]");
		lblComisionCumparare.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblComisionCumparare.setBounds(444, 118, 149, 30);
		contentPane.add(lblComisionCumparare);
		
		JLabel lblUnitati = new JLabel("Unitati");
		lblUnitati.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblUnitati.setBounds(235, 100, 70, 20);
		contentPane.add(lblUnitati);
		
		chkNationalCurrency = new JCheckBox("Valuta nationala");
		// The checkbox starts disabled and allowUserInput never enables it, so its state comes
		// only from setCurrencyData or clearInputData, and getCurrencyData writes that state back
		// unchanged.
		chkNationalCurrency.setEnabled(false);
		chkNationalCurrency.setBounds(312, 125, 124, 18);
		contentPane.add(chkNationalCurrency);
		
		JSeparator separator_2 = new JSeparator();
		separator_2.setBounds(10, 88, 684, 2);
		contentPane.add(separator_2);
		
		btnCurrenciesRates = new JButton();
		btnCurrenciesRates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCurrenciesRatesEvent(e);
			}
		});
		btnCurrenciesRates.setText("Curs valutar");
		btnCurrenciesRates.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnCurrenciesRates.setBounds(383, 517, 181, 33);
		contentPane.add(btnCurrenciesRates);
		
		btnDelete = new JButton("STERGE");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteEvent(e);
			}
		});
		btnDelete.setForeground(new Color(255, 51, 0));
		btnDelete.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnDelete.setBounds(604, 60, 90, 30);
		contentPane.add(btnDelete);
		
		// Filters are attached last because they need the text fields created above.
		setupTextFilters();
	}
	
	/**
	 * The PlainDocument casts rely on JTextField creating a PlainDocument by default. Both
	 * commission fields get the same DOUBLE filter settings, while the units field differs in the
	 * last argument.
	 */
	private void setupTextFilters() {
		((PlainDocument)txtCommissionBuy.getDocument()).setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 2));
		((PlainDocument)txtCommissionSale.getDocument()).setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 2));
		((PlainDocument)txtUnits.getDocument()).setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 3));
	}
	
	protected void btnDeleteEvent(ActionEvent e) {
		presenter.btnDeleteEvent();			
	}
	
	protected void btnCurrenciesRatesEvent(ActionEvent e) {
		presenter.btnCurrenciesRatesEvent();
	}
	
	/**
	 * Closing is the one action that skips the presenter and goes straight to ViewManager, which
	 * hides this view and brings back the previous one.
	 */
	protected void btnClose(ActionEvent e) {
		ViewManager.getInstance().closeViewAndOpenPrevious();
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

	/*AUTHORIZATION*/
	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}
	
	@Override
	public ViewType getViewType() {
		return ViewType.CURRENCIES;
	}
	
	@Override
	public void open() {
		 // The frame is made visible before the graphics handler applies the fullscreen setting
		 // and before the presenter is told the view has loaded.
		 setVisible(true);       
	     graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	     presenter.viewLoaded();
	}
	
	@Override
	public void close() {
		// The position is read while the frame is still showing and is handed to the graphics
		// handler before the frame is hidden.
		graphicsHandler.onViewClosedEvents(this.getX(), this.getY());  
	    setVisible(false);
	}
	
	@Override
	public void disposeView() {
		 dispose();
	}

	/*INTERFACE METHODS*/
	@Override
	public void setCurrencies(List<Currency> currenciesList) {
		// Rather than clearing the old model, a fresh one is built and installed on the table, and
		// the field is updated so later row lookups hit the model the table now shows.
		currencyModel = new CurrencyTableModel();
		table.setModel(currencyModel);
		
		// With a null list the new model is left as it was built, so the table shows no rows.
		if(currenciesList!=null)
			currencyModel.setCurrencies(currenciesList);
	}

	@Override
	public void clearInputData() {
		// Resets the form: text fields go blank, the three numeric fields become "0.0" and the
		// national-currency box is unchecked.
		txtSymbol.setText("");
		txtDescription.setText("");
		txtUnits.setText("0.0");
		txtCommissionBuy.setText("0.0");
		txtCommissionSale.setText("0.0");
		chkNationalCurrency.setSelected(false);
	}

	@Override
	public Currency getSelectedTableCurrency() {
		// JTable.getSelectedRow returns -1 when nothing is selected, and that value is passed to
		// the model unchanged.
		return currencyModel.getCurrencyAtRow(table.getSelectedRow());
	}

	@Override
	public void setCurrencyData(Currency selected) {
		// selected is dereferenced straight away, so the caller must pass a non-null Currency.
		// Numbers are shown through String.valueOf, for example 1.5 becomes "1.5".
		txtSymbol.setText(selected.symbol);
		txtDescription.setText(selected.description);
		txtUnits.setText(String.valueOf(selected.defaultUnitsAmount));
		txtCommissionBuy.setText(String.valueOf(selected.commissionBuy));
		txtCommissionSale.setText(String.valueOf(selected.commissionSale));
		chkNationalCurrency.setSelected(selected.isNationalCurrency);	
	}

	@Override
	public void allowUserInput(boolean value) {
		// Switches between edit mode and browse mode. allowUserInput(true) makes the five text
		// fields editable, enables Save and Cancel, and disables New, Modify, Delete and the
		// table, so the selected row cannot change during an edit; false reverses each of these.
		txtSymbol.setEditable(value);
		txtDescription.setEditable(value);
		txtUnits.setEditable(value);
		txtCommissionBuy.setEditable(value);
		txtCommissionSale.setEditable(value);
		
		btnNew.setEnabled(!value);
		btnModify.setEnabled(!value);
		btnSave.setEnabled(value);
		btnCancel.setEnabled(value);
		btnDelete.setEnabled(!value);
		
		table.setEnabled(!value);
	}
	
	@Override
	public Currency getCurrencyData() throws Exception {
		// The form values are written into the object the model returns for the selected row, and
		// that same object is returned. It is not a new Currency.
		Currency c = currencyModel.getCurrencyAtRow(table.getSelectedRow());
		
		c.symbol = txtSymbol.getText();
		c.description = txtDescription.getText();
		c.isNationalCurrency = chkNationalCurrency.isSelected();
		// If a Utils.getDouble call throws, the exception reaches the caller after symbol,
		// description and isNationalCurrency have already been assigned on c.
		c.commissionBuy = Utils.getDouble(txtCommissionBuy.getText());
		c.commissionSale = Utils.getDouble(txtCommissionSale.getText());
		c.defaultUnitsAmount = Utils.getDouble(txtUnits.getText());

		return c;
	}
}
