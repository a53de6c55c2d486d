/*
 * Builds and runs a Swing window for a currency exchange point-of-sale screen. It lays out client
 * identity fields, an operation and currency choice, read-only rate, units and commission fields,
 * two amount fields and navigation buttons, all with absolute positions. Each button, combo, radio
 * and amount-field event is forwarded to the PosExchangePresenter created in the constructor. The
 * presenter writes results back and reads input through the IPosExchangeView setters and getters
 * below. setEnabledCloseTrasaction switches the form between an editable state and a locked state
 * in which the transaction can only be closed or taken back, and clearInterface empties the form
 * and restores the editing button state.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.PublicSymbols.ExchangeOperationType;
import sytevel.common.PublicSymbols.IdentityCard;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.InputTextFilter.InputTextFilterType;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsHelpers.renderers.CountriesComboBoxRenderer;
import sytevel.common.viewsHelpers.renderers.CurrenciesComboBoxRenderer;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Client;
import sytevel.database.entities.Country;
import sytevel.database.entities.Currency;
import sytevel.interfaces.IPosExchangeView;
import sytevel.presenters.PosExchangePresenter;

public class PosExchangeView extends JFrame implements IView, IPosExchangeView {

	private static final long serialVersionUID = 6612472328940338473L;
	private JPanel contentPane;
	private JLabel lblTitleLogo;
	private GraphicsViewHandler graphicsHandler;
	/**
	 * Created right after buildView and never replaced; nearly every handler in this class
	 * delegates to it, so the view holds no exchange logic of its own.
	 */
	private PosExchangePresenter presenter;
	private JTextField txtClientName;
	private JTextField txtClientIdNo;
	private JTextField txtClientCnp;
	private JTextField txtClientIdSeries;
	private JTextField txtExchangeRate;
	private JTextField txtExCurrencyAmount;
	private JComboBox<ExchangeOperationType> cmbExchangeOperationType;
	private JTextField txtNationalCurrencyAmount;
	private JTextField txtNationalCurrencySymbol;
	private JTextField txtCurrencyUnits;
	private JTextField txtCommission;
	private JButton btnClose;
	private JLabel lblCurrentTime;
	private JButton btnKeyboard;
	private JButton btnFullscreen;
	private JButton btnClearTransaction;
	private JRadioButton rbtnResident;
	private JRadioButton rbtnNonResident;
	private JButton btnCurrencies;
	private JButton btnCurrencyRates;
	private JButton btnConfirmTransaction;
	private JButton btnCloseTransaction;
	private JButton btnAbort;
	private JPanel pnlExchangeOperations;
	private JPanel pnlClientInfo;
	private JComboBox<Currency> cmbCurrency;
	/**
	 * Holds the list given to setCurrencies; its selected item, possibly null, is what
	 * getSelectedCurrency returns.
	 */
	private DefaultComboBoxModel<Currency> currenciesModel;
	private JComboBox<Country> cmbCountry;
	/**
	 * Holds the list given to setCountries; getClient reads the client's country from this model's
	 * selection.
	 */
	private DefaultComboBoxModel<Country> countriesModel;
	private JTextField txtClientSurname;
	private JLabel lblPrenume;
	private JButton btnCountries;
	private JSeparator separator_3;
	private JTextField txtExCurrencySymbol;
	private JPanel pnlSums;
	private JTabbedPane tabOptions;
	private JLabel lblUnitati;
	private JLabel lblSumNationalCurrency;
	private JLabel lblSumExCurrency;
	private JComboBox<IdentityCard> cmbIdCardType;
	/**
	 * Warning icon shown only when setCurrencies receives an empty list, and hidden again as soon
	 * as a non-empty list arrives.
	 */
	private JLabel lblCurrenciesWarning;
	private JLabel lblInformatii;

	/**
	 * The order matters: buildView must create every component before setupTextFilters touches
	 * their documents and before the presenter and graphics handler are given this frame.
	 * HIDE_ON_CLOSE keeps the frame alive when the window is closed, so it is released only
	 * through disposeView.
	 */
	public PosExchangeView() {
		buildView();
		presenter = new PosExchangePresenter(this);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);
		graphicsHandler = new GraphicsViewHandler(this);
		setupTextFilters();
	}

	/**
	 * A default JTextField holds a PlainDocument, which makes these casts hold. Because a
	 * DocumentFilter sits on the document itself, it screens text written by the setters below as
	 * well as typed text. Amount and commission fields share one numeric filter, the rate field
	 * gets its own numeric filter, and the name and identity fields get text filters; the CNP
	 * field is left without one.
	 */
	private void setupTextFilters() {
		((PlainDocument) txtExCurrencyAmount.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.DOUBLE, 2));
		((PlainDocument) txtNationalCurrencyAmount.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.DOUBLE, 2));
		((PlainDocument) txtCommission.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.DOUBLE, 2));
		((PlainDocument) txtExchangeRate.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.DOUBLE, 4));
		((PlainDocument) txtClientName.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.TEXT_ALPHABETIC, 0, 20));
		((PlainDocument) txtClientSurname.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.TEXT_ALPHABETIC, 0, 30));
		((PlainDocument) txtClientIdSeries.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.TEXT_ALPHANUMERIC, 0, 10));
		((PlainDocument) txtClientIdNo.getDocument())
				.setDocumentFilter(new InputTextFilter(InputTextFilterType.TEXT_ALPHANUMERIC, 0, 20));
	}

	/**
	 * Every container uses a null layout, so each component keeps the exact bounds given here and
	 * nothing reflows on resize; moving or widening a control means editing its setBounds numbers.
	 * Controls the interface methods need later are kept in fields, and purely decorative labels
	 * and separators stay local.
	 */
	private void buildView() {
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(
				new ImageIcon(PosExchangeView.class.getResource("/Images/LogoTitleEuropos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 10);
		contentPane.add(separator);

		// The text shown here is overwritten whenever the presenter calls setCurrentTime.
		lblCurrentTime = new JLabel("12:00:00");
		lblCurrentTime.setHorizontalAlignment(SwingConstants.CENTER);
		lblCurrentTime.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblCurrentTime.setBackground(Color.WHITE);
		lblCurrentTime.setBounds(286, 17, 120, 30);
		contentPane.add(lblCurrentTime);

		btnKeyboard = new JButton("T");
		btnKeyboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeyboardEvent(e);
			}
		});
		btnKeyboard.setMargin(new Insets(0, 0, 0, 0));
		btnKeyboard.setFont(new Font("Times New Roman", Font.BOLD, 10));
		btnKeyboard.setBounds(622, 15, 36, 32);
		contentPane.add(btnKeyboard);

		btnFullscreen = new JButton("");
		btnFullscreen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFullscreenEvent(e);
			}
		});
		btnFullscreen.setIcon(
				new ImageIcon(PosExchangeView.class.getResource("/Images/maximizeIcon.png")));
		btnFullscreen.setBounds(658, 15, 36, 32);
		contentPane.add(btnFullscreen);

		// Starts disabled; the currency combo's listener enables it once a currency is selected
		// and disables it again when the selection goes back to index -1.
		btnClearTransaction = new JButton();
		btnClearTransaction.setEnabled(false);
		btnClearTransaction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClearTransactionEvent(e);
			}
		});
		btnClearTransaction.setBackground(Color.RED);
		btnClearTransaction.setForeground(Color.WHITE);
		btnClearTransaction.setText("Anuleaza");
		btnClearTransaction.setFont(new Font("Tahoma", Font.PLAIN, 18));
		btnClearTransaction.setBounds(580, 55, 118, 32);
		contentPane.add(btnClearTransaction);

		JTabbedPane tabClientInfo = new JTabbedPane(JTabbedPane.TOP);
		tabClientInfo.setFont(new Font("SansSerif", Font.BOLD, 14));
		tabClientInfo.setBounds(10, 59, 329, 351);
		contentPane.add(tabClientInfo);

		pnlClientInfo = new JPanel();
		tabClientInfo.addTab("INFORMATII CLIENT", null, pnlClientInfo, null);
		pnlClientInfo.setLayout(null);

		txtClientName = new JTextField();
		txtClientName.setBounds(6, 27, 115, 30);
		pnlClientInfo.add(txtClientName);
		txtClientName.setColumns(10);

		JLabel lblNewLabel = new JLabel("Nume*");
		lblNewLabel.setBounds(6, 6, 45, 20);
		pnlClientInfo.add(lblNewLabel);

		JLabel lblActDeIdentitate = new JLabel("Act de identitate");
		lblActDeIdentitate.setBounds(6, 62, 156, 20);
		pnlClientInfo.add(lblActDeIdentitate);

		JLabel lblSerie = new JLabel("Serie*");
		lblSerie.setBounds(123, 88, 45, 20);
		pnlClientInfo.add(lblSerie);

		JLabel lblNumar = new JLabel("Numar*");
		lblNumar.setBounds(183, 88, 55, 20);
		pnlClientInfo.add(lblNumar);

		txtClientIdNo = new JTextField();
		txtClientIdNo.setColumns(10);
		txtClientIdNo.setBounds(183, 107, 122, 30);
		pnlClientInfo.add(txtClientIdNo);

		JLabel lblTara = new JLabel("Tara*");
		lblTara.setBounds(6, 154, 68, 20);
		pnlClientInfo.add(lblTara);

		cmbCountry = new JComboBox<Country>();
		countriesModel = new DefaultComboBoxModel<Country>();
		cmbCountry.setModel(countriesModel);
		cmbCountry.setRenderer(new CountriesComboBoxRenderer());
		cmbCountry.setBounds(63, 149, 242, 30);
		pnlClientInfo.add(cmbCountry);

		// The two radio buttons are not in a ButtonGroup, so their item listeners keep exactly one
		// of them selected by hand; Rezident is the starting choice and the one clearInterface
		// restores.
		rbtnResident = new JRadioButton("Rezident");
		rbtnResident.setSelected(true);
		rbtnResident.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rbtnResidentEvent(e);
			}
		});
		rbtnResident.setFont(new Font("SansSerif", Font.PLAIN, 14));
		rbtnResident.setBounds(6, 186, 115, 30);
		pnlClientInfo.add(rbtnResident);

		rbtnNonResident = new JRadioButton("Nerezident");
		rbtnNonResident.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rbtnNonResidentEvent(e);
			}
		});
		rbtnNonResident.setFont(new Font("SansSerif", Font.PLAIN, 14));
		rbtnNonResident.setBounds(123, 186, 115, 30);
		pnlClientInfo.add(rbtnNonResident);

		JSeparator separator1 = new JSeparator();
		separator1.setBounds(102, 72, 203, 10);
		pnlClientInfo.add(separator1);

		// The CNP label and field are created hidden, but getClient still copies the field's text,
		// which clearInterface resets to empty.
		JLabel lblCnp = new JLabel("CNP");
		lblCnp.setVisible(false);
		lblCnp.setBounds(6, 233, 45, 20);
		pnlClientInfo.add(lblCnp);

		txtClientCnp = new JTextField();
		txtClientCnp.setVisible(false);
		txtClientCnp.setColumns(10);
		txtClientCnp.setBounds(63, 228, 242, 30);
		pnlClientInfo.add(txtClientCnp);

		JLabel lblTip = new JLabel("Tip*");
		lblTip.setBounds(6, 88, 45, 20);
		pnlClientInfo.add(lblTip);

		txtClientIdSeries = new JTextField();
		txtClientIdSeries.setColumns(10);
		txtClientIdSeries.setBounds(125, 107, 55, 30);
		pnlClientInfo.add(txtClientIdSeries);

		txtClientSurname = new JTextField();
		txtClientSurname.setColumns(10);
		txtClientSurname.setBounds(124, 28, 178, 30);
		pnlClientInfo.add(txtClientSurname);

		lblPrenume = new JLabel("Prenume*");
		lblPrenume.setBounds(123, 6, 93, 20);
		pnlClientInfo.add(lblPrenume);

		// The model is filled with every IdentityCard constant, so clearInterface can always
		// select index 0 and getClient always finds a selected card type.
		cmbIdCardType = new JComboBox<IdentityCard>();
		cmbIdCardType.setModel(new DefaultComboBoxModel<IdentityCard>(IdentityCard.values()));
		cmbIdCardType.setBounds(0, 107, 121, 30);
		pnlClientInfo.add(cmbIdCardType);

		lblInformatii = new JLabel("* informatii obligatorii");
		lblInformatii.setBounds(0, 275, 325, 20);
		pnlClientInfo.add(lblInformatii);

		JTabbedPane tabExchangeOperations = new JTabbedPane(JTabbedPane.TOP);
		tabExchangeOperations.setFont(new Font("SansSerif", Font.BOLD, 14));
		tabExchangeOperations.setBounds(351, 59, 343, 225);
		contentPane.add(tabExchangeOperations);

		pnlExchangeOperations = new JPanel();
		tabExchangeOperations.addTab("OPERATIUNI", null, pnlExchangeOperations, null);
		pnlExchangeOperations.setLayout(null);

		cmbExchangeOperationType = new JComboBox<ExchangeOperationType>();
		// Swing fires this listener twice per user change, once for the DESELECTED item and once
		// for the SELECTED one, so the presenter is notified twice for each new operation.
		cmbExchangeOperationType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cmbExchangeOperationTypeChanged(e);
			}
		});
		cmbExchangeOperationType.setFont(new Font("SansSerif", Font.BOLD, 12));
		cmbExchangeOperationType
				.setModel(new DefaultComboBoxModel<ExchangeOperationType>(ExchangeOperationType.values()));
		cmbExchangeOperationType.setBounds(80, 7, 192, 30);
		pnlExchangeOperations.add(cmbExchangeOperationType);

		JLabel lblNewLabel_1 = new JLabel("Operatie:");
		lblNewLabel_1.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lblNewLabel_1.setBounds(6, 6, 79, 30);
		pnlExchangeOperations.add(lblNewLabel_1);

		JLabel lblCurrency = new JLabel("Valuta:");
		lblCurrency.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lblCurrency.setBounds(6, 48, 66, 30);
		pnlExchangeOperations.add(lblCurrency);

		cmbCurrency = new JComboBox<Currency>();
		// Also fires once per DESELECTED and once per SELECTED event; because the index is read
		// when each event arrives, the clear button ends in the state of the final selection.
		// Clearing the selection with setSelectedItem(null) or setSelectedIndex(-1) yields index
		// -1 and disables the button.
		cmbCurrency.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// daca se face deselect => nothing
				if (cmbCurrency.getSelectedIndex() == -1)
					btnClearTransaction.setEnabled(false);
				// daca se face select din primul de la nothing
				else
					btnClearTransaction.setEnabled(true);
				eventCurrencyChanged(e);
			}
		});
		currenciesModel = new DefaultComboBoxModel<Currency>();
		cmbCurrency.setRenderer(new CurrenciesComboBoxRenderer());
		cmbCurrency.setModel(currenciesModel);
		cmbCurrency.setBounds(80, 49, 192, 30);
		pnlExchangeOperations.add(cmbCurrency);

		JLabel lblExchangeRate = new JLabel("Curs:");
		lblExchangeRate.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lblExchangeRate.setBounds(6, 100, 55, 30);
		pnlExchangeOperations.add(lblExchangeRate);

		// Rate, units and commission are never user-editable; only the presenter fills them
		// through setExchangeRate, setCurrencyUnits and setCommissionAmount.
		txtExchangeRate = new JTextField();
		txtExchangeRate.setEditable(false);
		txtExchangeRate.setFont(new Font("SansSerif", Font.BOLD, 14));
		txtExchangeRate.setColumns(10);
		txtExchangeRate.setBounds(80, 101, 115, 30);
		pnlExchangeOperations.add(txtExchangeRate);

		JSeparator separator_2 = new JSeparator();
		separator_2.setBounds(6, 185, 330, 10);
		pnlExchangeOperations.add(separator_2);

		txtCurrencyUnits = new JTextField();
		txtCurrencyUnits.setEditable(false);
		txtCurrencyUnits.setFont(new Font("SansSerif", Font.BOLD, 14));
		txtCurrencyUnits.setColumns(10);
		txtCurrencyUnits.setBounds(257, 101, 79, 30);
		pnlExchangeOperations.add(txtCurrencyUnits);

		txtCommission = new JTextField();
		txtCommission.setEditable(false);
		txtCommission.setFont(new Font("SansSerif", Font.BOLD, 14));
		txtCommission.setColumns(10);
		txtCommission.setBounds(80, 143, 115, 30);
		pnlExchangeOperations.add(txtCommission);

		JLabel lblComision = new JLabel("Comision:");
		lblComision.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lblComision.setBounds(6, 142, 79, 30);
		pnlExchangeOperations.add(lblComision);

		separator_3 = new JSeparator();
		separator_3.setBounds(6, 90, 330, 10);
		pnlExchangeOperations.add(separator_3);

		lblUnitati = new JLabel("Unitati:");
		lblUnitati.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lblUnitati.setBounds(200, 100, 55, 30);
		pnlExchangeOperations.add(lblUnitati);

		// daca nu avem valute setate aparel acest label
		// adica nu avem cursuri setate
		lblCurrenciesWarning = new JLabel("");
		// Shown next to the currency combo when no currency is available, with the tooltip naming
		// the reason.
		lblCurrenciesWarning.setVisible(false);
		lblCurrenciesWarning.setToolTipText("Nu aveti nici un curs de schimb setat!");
		lblCurrenciesWarning.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		lblCurrenciesWarning.setBounds(281, 48, 30, 30);
		pnlExchangeOperations.add(lblCurrenciesWarning);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(343, 51, 10, 454);
		contentPane.add(separator_1);
		separator_1.setOrientation(SwingConstants.VERTICAL);

		// setEnabledCloseTrasaction walks only this pane's direct children, which is the inner
		// panel and not the buttons in it; disabling a JPanel in Swing does not disable its
		// children, so the buttons are switched one by one there.
		tabOptions = new JTabbedPane(JTabbedPane.TOP);
		tabOptions.setFont(new Font("SansSerif", Font.BOLD, 14));
		tabOptions.setBounds(10, 476, 684, 74);
		contentPane.add(tabOptions);

		JPanel pnlCurrenciesOptions = new JPanel();
		tabOptions.addTab("Navigare rapida", null, pnlCurrenciesOptions, null);
		pnlCurrenciesOptions.setLayout(null);

		btnCurrencyRates = new JButton();
		btnCurrencyRates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCurrencyRatesEvent(e);
			}
		});
		btnCurrencyRates.setText("Curs valutar");
		btnCurrencyRates.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCurrencyRates.setBounds(6, 7, 120, 33);
		pnlCurrenciesOptions.add(btnCurrencyRates);

		btnCurrencies = new JButton();
		btnCurrencies.setBounds(136, 7, 70, 33);
		pnlCurrenciesOptions.add(btnCurrencies);
		btnCurrencies.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCurrenciesEvent(e);
			}
		});
		btnCurrencies.setText("Valute");
		btnCurrencies.setFont(new Font("Tahoma", Font.PLAIN, 14));

		btnCountries = new JButton();
		btnCountries.setBounds(218, 7, 70, 33);
		pnlCurrenciesOptions.add(btnCountries);
		btnCountries.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCountriesEvent(e);
			}
		});
		btnCountries.setText("Tari");
		btnCountries.setFont(new Font("Tahoma", Font.PLAIN, 14));

		btnClose = new JButton();
		btnClose.setBounds(566, 5, 118, 33);
		pnlCurrenciesOptions.add(btnClose);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClose(e);
			}
		});
		btnClose.setText("Meniu");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));

		// At start Confirma is enabled while Inapoi and the close-transaction button are disabled;
		// setEnabledCloseTrasaction(true) inverts all three and clearInterface restores this
		// starting state.
		btnConfirmTransaction = new JButton();
		btnConfirmTransaction.setBackground(Color.GREEN);
		btnConfirmTransaction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnConfirmTransactionEvent(e);
			}
		});
		btnConfirmTransaction.setForeground(Color.BLACK);
		btnConfirmTransaction.setText("Confirma");
		btnConfirmTransaction.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnConfirmTransaction.setBounds(351, 388, 171, 43);
		contentPane.add(btnConfirmTransaction);

		btnCloseTransaction = new JButton();
		btnCloseTransaction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseTransactionEvent(e);
			}
		});
		btnCloseTransaction.setEnabled(false);
		btnCloseTransaction.setText("- Inchide tranzactia - ");
		btnCloseTransaction.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnCloseTransaction.setBounds(351, 434, 343, 43);
		contentPane.add(btnCloseTransaction);

		btnAbort = new JButton();
		btnAbort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAbortEvent(e);
			}
		});
		btnAbort.setEnabled(false);
		btnAbort.setText("Inapoi");
		btnAbort.setForeground(Color.RED);
		btnAbort.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnAbort.setBounds(527, 388, 171, 43);
		contentPane.add(btnAbort);

		pnlSums = new JPanel();
		pnlSums.setBounds(351, 282, 343, 94);
		contentPane.add(pnlSums);
		pnlSums.setLayout(null);

		lblSumNationalCurrency = new JLabel("Primit");
		lblSumNationalCurrency.setBounds(6, 6, 78, 30);
		pnlSums.add(lblSumNationalCurrency);
		lblSumNationalCurrency.setFont(new Font("SansSerif", Font.PLAIN, 14));

		txtNationalCurrencyAmount = new JTextField();
		// Every insert or remove in the national amount, typed or written by setText, reaches the
		// presenter; a setText on non-empty text produces a remove followed by an insert, so two
		// calls.
		txtNationalCurrencyAmount.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				txtNationalCurrencyAmountChanged();
			}

			public void insertUpdate(DocumentEvent e) {
				txtNationalCurrencyAmountChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				txtNationalCurrencyAmountChanged();
			}

		});
		txtNationalCurrencyAmount.setBackground(new Color(255, 255, 102));
		txtNationalCurrencyAmount.setBounds(151, 6, 186, 30);
		pnlSums.add(txtNationalCurrencyAmount);
		txtNationalCurrencyAmount.setFont(new Font("SansSerif", Font.BOLD, 16));
		txtNationalCurrencyAmount.setColumns(10);

		txtNationalCurrencySymbol = new JTextField();
		txtNationalCurrencySymbol.setBounds(80, 6, 72, 30);
		pnlSums.add(txtNationalCurrencySymbol);
		txtNationalCurrencySymbol.setEditable(false);
		txtNationalCurrencySymbol.setFont(new Font("SansSerif", Font.BOLD, 14));
		txtNationalCurrencySymbol.setColumns(10);

		lblSumExCurrency = new JLabel("Vandut");
		lblSumExCurrency.setBounds(6, 39, 78, 30);
		pnlSums.add(lblSumExCurrency);
		lblSumExCurrency.setFont(new Font("SansSerif", Font.PLAIN, 14));

		txtExCurrencyAmount = new JTextField();
		// Same wiring as the national amount field, feeding txtExCurrencyAmountChanged so either
		// amount can drive the other through the presenter.
		txtExCurrencyAmount.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				txtExCurrencyAmountChanged();
			}

			public void insertUpdate(DocumentEvent e) {
				txtExCurrencyAmountChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				txtExCurrencyAmountChanged();
			}
		});
		txtExCurrencyAmount.setBackground(new Color(255, 255, 102));
		txtExCurrencyAmount.setBounds(151, 39, 186, 30);
		pnlSums.add(txtExCurrencyAmount);
		txtExCurrencyAmount.setFont(new Font("SansSerif", Font.BOLD, 16));
		txtExCurrencyAmount.setColumns(10);

		txtExCurrencySymbol = new JTextField();
		txtExCurrencySymbol.setBounds(80, 39, 72, 30);
		pnlSums.add(txtExCurrencySymbol);
		txtExCurrencySymbol.setFont(new Font("SansSerif", Font.BOLD, 14));
		txtExCurrencySymbol.setEditable(false);
		txtExCurrencySymbol.setColumns(10);
	}

	/**
	 * Passes whether this field holds focus: a change typed here arrives with true, while text
	 * written by setExhangeCurrencyAmount when focus is in the other amount field arrives with
	 * false, so the presenter can tell the two apart.
	 */
	protected void txtExCurrencyAmountChanged() {
		presenter.eventAmountExchCurrChanged(txtExCurrencyAmount.hasFocus());
	}

	/**
	 * Mirror of txtExCurrencyAmountChanged for the national amount, with the focus flag taken from
	 * this field.
	 */
	protected void txtNationalCurrencyAmountChanged() {
		presenter.eventAmountNatCurrChanged(txtNationalCurrencyAmount.hasFocus());
	}

	protected void btnCloseTransactionEvent(ActionEvent e) {
		presenter.btnCloseTransactionEvent();
	}

	/**
	 * Keeps the two radio buttons exclusive. Example: Rezident is on and the user clicks
	 * Nerezident, both are now selected, so Rezident is cleared; if the user clicks Nerezident
	 * while it is the only one on, it turns off, neither is selected, and it is selected again.
	 */
	protected void rbtnNonResidentEvent(ItemEvent e) {
		if (rbtnNonResident.isSelected() && rbtnResident.isSelected())
			rbtnResident.setSelected(false);
		else {
			if (!rbtnNonResident.isSelected() && !rbtnResident.isSelected())
				rbtnNonResident.setSelected(true);
		}
	}

	/**
	 * Same rule as rbtnNonResidentEvent with the roles swapped: selecting Rezident clears
	 * Nerezident, and deselecting the only selected Rezident turns it back on.
	 */
	protected void rbtnResidentEvent(ItemEvent e) {
		if (rbtnNonResident.isSelected() && rbtnResident.isSelected())
			rbtnNonResident.setSelected(false);
		else {
			if (!rbtnNonResident.isSelected() && !rbtnResident.isSelected())
				rbtnResident.setSelected(true);
		}
	}

	/**
	 * The event itself is ignored; the presenter reads the new value back through
	 * getSelectedOperation.
	 */
	protected void cmbExchangeOperationTypeChanged(ItemEvent e) {
		presenter.eventOperationTypeChanged();
	}

	protected void btnConfirmTransactionEvent(ActionEvent e) {
		presenter.btnConfirmTransaction();
	}

	protected void btnCurrencyRatesEvent(ActionEvent e) {
		presenter.btnCurrencyRatesEvent();
	}

	protected void rbtnResidentNonResidentEvent(ItemEvent e) {
		if (rbtnNonResident.isSelected())
			rbtnNonResident.setSelected(false);
		else if (rbtnResident.isSelected())
			rbtnResident.setSelected(false);
	}

	protected void btnKeyboardEvent(ActionEvent e) {
		presenter.btnKeyboardEvent();
	}

	protected void btnCountriesEvent(ActionEvent e) {
		presenter.btnCountriesEvent();
	}

	/**
	 * The presenter reads the new choice through getSelectedCurrency, which returns null after a
	 * deselect.
	 */
	protected void eventCurrencyChanged(ItemEvent e) {
		presenter.eventCurrencyChanged();
	}

	protected void btnAbortEvent(ActionEvent e) {
		presenter.btnAbort();
	}

	protected void btnClearTransactionEvent(ActionEvent e) {
		presenter.btnClearTransaction();
	}

	protected void btnCurrenciesEvent(ActionEvent e) {
		presenter.btnCurrencies();
	}

	/**
	 * Handled by the graphics handler alone, without going through the presenter.
	 */
	protected void btnFullscreenEvent(ActionEvent e) {
		graphicsHandler.setFullscreenEvent();
	}

	protected void btnClose(ActionEvent e) {
		presenter.btnCloseEvent();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.EUROPOSEXCHANGE;
	}

	@Override
	public void open() {
		// The frame is made visible first, then the graphics handler applies the
		// Config.isFullscreen setting, and only then is the presenter told the view is ready, so
		// anything it fills in lands on a displayed window.
		setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
		presenter.viewReady();
	}

	@Override
	public void close() {
		// The frame's current position is handed over before the frame is hidden.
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

	/**
	 * With value true the form is locked: Confirma is disabled, Inapoi and the close-transaction
	 * button are enabled, text fields become read-only but still display their content, and every
	 * other control in the client and operation panels, labels included, is disabled. With value
	 * false all of it is reversed.
	 */
	@Override
	public void setEnabledCloseTrasaction(boolean value) {
		btnConfirmTransaction.setEnabled(!value);
		btnAbort.setEnabled(value);
		btnCloseTransaction.setEnabled(value);
		txtNationalCurrencyAmount.setEditable(!value);
		txtExCurrencyAmount.setEditable(!value);
		for (Component c : pnlClientInfo.getComponents()) {
			if (c instanceof JTextField)
				((JTextField) c).setEditable(!value);
			else
				c.setEnabled(!value);
		}
		for (Component c : pnlExchangeOperations.getComponents()) {
			if (c instanceof JTextField)
				((JTextField) c).setEditable(!value);
			else
				c.setEnabled(!value);
		}
		for (Component c : tabOptions.getComponents()) {
			c.setEnabled(!value);
		}
		// The panel loop above would make these three editable when value is false, so they are
		// forced back to read-only after it, since only the presenter writes them.
		txtCommission.setEditable(false);
		txtExchangeRate.setEditable(false);
		txtCurrencyUnits.setEditable(false);
		// These buttons live inside the options panel, which the tabOptions loop disables without
		// reaching its children, so they are switched here; the Meniu button is not touched and
		// stays enabled in both states.
		btnCurrencies.setEnabled(!value);
		btnCurrencyRates.setEnabled(!value);
		btnCountries.setEnabled(!value);
	}

	/**
	 * Each reset below goes through Swing setters, so listeners fire: the currency reset disables
	 * the clear button and notifies the presenter, emptying the amount fields calls the
	 * amount-changed handlers, and selecting Rezident clears Nerezident through its listener.
	 */
	@Override
	public void clearInterface() {
		// daca nu exista nici o tara => comboBox index -1
		cmbCurrency.setSelectedIndex(-1);

		// With at least one country the first is preselected, and with none the selection is
		// cleared to -1 so getClient returns a null country.
		if (countriesModel.getSize() > 0)
			cmbCountry.setSelectedIndex(0);
		else
			cmbCountry.setSelectedIndex(-1);

		txtClientCnp.setText("");
		txtClientIdNo.setText("");
		txtClientIdSeries.setText("");
		cmbIdCardType.setSelectedIndex(0);
		txtClientName.setText("");
		txtClientSurname.setText("");

		txtNationalCurrencySymbol.setText("");
		txtExCurrencySymbol.setText("");

		txtExchangeRate.setText("");
		txtCurrencyUnits.setText("");
		txtCommission.setText("");
		txtExCurrencyAmount.setText("");
		txtNationalCurrencyAmount.setText("");
		rbtnResident.setSelected(true);

		// Restores the editing button state; field editability is governed only by
		// setEnabledCloseTrasaction.
		btnConfirmTransaction.setEnabled(true);
		btnAbort.setEnabled(false);
		btnCloseTransaction.setEnabled(false);
	}

	@Override
	public boolean isViewDisplayable() {
		return isVisible();
	}

	@Override
	public void setCurrentTime(String currentTime) {
		lblCurrentTime.setText(currentTime);
	}

	/**
	 * DefaultComboBoxModel.addElement selects the first element added to a model with no
	 * selection, so after the loop the first currency would be selected. Setting the selection to
	 * null undoes that and fires the combo listener, which disables the clear button and notifies
	 * the presenter. Example: three currencies leave nothing selected and the warning hidden,
	 * while an empty list leaves nothing selected and shows the warning.
	 */
	@Override
	public void setCurrencies(List<Currency> currencies) {
		currenciesModel.removeAllElements();
		for (Currency c : currencies)
			currenciesModel.addElement(c);
		//daca exista valute nu se selecteaza nimic
		//pentru activat butonul clear
		currenciesModel.setSelectedItem(null);

		if (currenciesModel.getSize() > 0)
			lblCurrenciesWarning.setVisible(false);
		else
			lblCurrenciesWarning.setVisible(true);
	}

	@Override
	public void setCountries(List<Country> countries) {
		// removeAllElements also clears the selection, so an empty list leaves the country combo
		// with nothing selected.
		countriesModel.removeAllElements();
		for (Country c : countries)
			countriesModel.addElement(c);

		// Makes the first country the default choice whenever the list is non-empty.
		if (countries.size() > 0)
			cmbCountry.setSelectedIndex(0);
	}

	@Override
	public Currency getSelectedCurrency() {
		// Returns null whenever no currency is selected, which is the state setCurrencies and
		// clearInterface leave behind.
		if (currenciesModel != null)
			return (Currency) currenciesModel.getSelectedItem();
		return null;
	}

	@Override
	public ExchangeOperationType getSelectedOperation() {
		return (ExchangeOperationType) cmbExchangeOperationType.getSelectedItem();
	}

	@Override
	public void setCommissionAmount(String value) {
		txtCommission.setText(value);
	}

	@Override
	public void setCurrencyUnits(String value) {
		txtCurrencyUnits.setText(value);
	}

	/**
	 * Writes the same symbol field as setNationalCurrencySymbol.
	 */
	@Override
	public void setToPayCurrency(String value) {
		txtNationalCurrencySymbol.setText(value);
	}

	@Override
	public void setExchangeRate(String value) {
		txtExchangeRate.setText(value);
	}

	@Override
	public void setNationalCurrencyAmount(String value) {
		txtNationalCurrencyAmount.setText(value);
	}

	@Override
	public void setExchangeCurrencySymbol(String symbol) {
		txtExCurrencySymbol.setText(symbol);
	}

	@Override
	public String getNationalCurrencyAmount() {
		return txtNationalCurrencyAmount.getText();
	}

	@Override
	public String getExchangedCurrencyAmount() {
		return txtExCurrencyAmount.getText();
	}

	@Override
	public String getExchangeRate() {
		return txtExchangeRate.getText();
	}

	@Override
	public String getCommission() {
		return txtCommission.getText();
	}

	@Override
	public void setExhangeCurrencyAmount(String value) {
		txtExCurrencyAmount.setText(value);
	}

	@Override
	public void setNationalCurrencySymbol(String symbol) {
		txtNationalCurrencySymbol.setText(symbol);
	}

	/**
	 * Builds a new Client on each call from the current field values, so later edits do not change
	 * an earlier result. The card type is stored as the enum constant's name, residency is true
	 * only when Rezident is selected, and the country is null when the country combo has no
	 * selection.
	 */
	@Override
	public Client getClient() {
		Client client = new Client();
		client.name = txtClientName.getText();
		client.surname = txtClientSurname.getText();
		client.idType = ((IdentityCard) cmbIdCardType.getSelectedItem()).name();
		client.idNo = txtClientIdNo.getText();
		client.idSeries = txtClientIdSeries.getText();
		client.isResident = rbtnResident.isSelected();
		client.idCnp = txtClientCnp.getText();
		client.country = (Country) countriesModel.getSelectedItem();
		return client;
	}

	@Override
	public void setLabelNationalCurrencyText(String string) {
		lblSumNationalCurrency.setText(string);
	}

	@Override
	public void setLabelExchangedCurrencyText(String string) {
		lblSumExCurrency.setText(string);
	}

	@Override
	public boolean valueExchangedCurrencyHasFocus() {
		// Lets the presenter query focus directly, in addition to the focus flag sent with each
		// amount change.
		return txtExCurrencyAmount.hasFocus();
	}

	@Override
	public boolean valueNationalCurrencyHasFocus() {
		return txtNationalCurrencyAmount.hasFocus();
	}

	@Override
	public JFrame getView() {
		// Returns the frame itself for callers that need the Swing window.
		return this;
	}
}
