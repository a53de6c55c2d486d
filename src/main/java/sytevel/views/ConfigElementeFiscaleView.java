/*
 * Builds a fixed-layout Swing frame for the printer's fiscal data. Every button forwards to
 * ConfigFiscalElementsPresenter. The presenter moves values between the printer and the text
 * fields through the IConfigFiscalElementsView getters and setters, so the fields are the only
 * data the view holds. Each text row comes from addTextRow, which stores the row's label and
 * buttons on the field as client properties, so setRowVisible can show or hide the whole row at
 * once. Which rows and VAT slots appear depends on Config.tipAplicatie and
 * Config.canWritePrinterUniqueIdNo, both read once while the frame is built. open shows the frame,
 * applies the resize handling, then tells the presenter the view is loaded.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import calnetro.containers.CustomerDataContainer;
import calnetro.containers.CustomerExchangeDataContainer;
import calnetro.containers.VATRatesContainer;

import sytevel.application.ApplicationAssets;
import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IConfigFiscalElementsView;
import sytevel.presenters.ConfigFiscalElementsPresenter;

/**
 * Fiscal elements of the printer: company data of the receipt header, VAT rates, statistic code
 * (EUROPOS), unique id, journal initialisation and fiscalization. Every action goes to
 * ConfigFiscalElementsPresenter.
 */
public class ConfigElementeFiscaleView extends JFrame implements IView, IConfigFiscalElementsView {

	private static final long serialVersionUID = -2306384514916410533L;

	/**
	 * The number of letters sets both the number of VAT rate fields and the VATRatesNumber that
	 * getVatRates sends.
	 */
	private static final String[] VAT_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H" };

	private JPanel contentPane;
	private JLabel lblTitleLogo;
	private JTextField txtCompanyName;
	private JTextField txtCompanyAddress;
	private JTextField txtCompanyFiscalCode;
	private JTextField txtStatisticCode;
	private JTextField txtIdentificationNo;
	private JTextField txtUniqueIdNo;
	private JTextField[] txtVatRates = new JTextField[VAT_LETTERS.length];

	ConfigFiscalElementsPresenter presenter;
	GraphicsViewHandler resizeHandler;

	public ConfigElementeFiscaleView() {
		// The button listeners read the presenter field only when clicked. Building the components
		// before the presenter exists therefore leaves no listener holding a null presenter.
		buildView();
		presenter = new ConfigFiscalElementsPresenter(this);
		resizeHandler = new GraphicsViewHandler(this);

		//Window properties
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);
	}

	private void buildView() {
		// Read once here, so a later change of application type does not change which rows are
		// shown.
		boolean isEuropos = Config.tipAplicatie == ApplicationType.EUROPOS;

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component is placed by the absolute pixel bounds given
		// below.
		contentPane.setLayout(null);

		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(new ImageIcon(ConfigElementeFiscaleView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		contentPane.add(separator);

		JLabel lblTitle = new JLabel("Elemente fiscale");
		lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTitle.setBounds(461, 17, 233, 30);
		contentPane.add(lblTitle);

		// Company data of the receipt header, each with its own read and write
		txtCompanyName = addTextRow("Nume firma", 60, e -> presenter.eventReadCompanyName(),
				e -> presenter.eventWriteCompanyName());
		// Rows are 35 pixels apart, starting at y 60. Each row's read button sits at x 480 and its
		// write button at x 590.
		txtCompanyAddress = addTextRow("Adresa", 95, e -> presenter.eventReadCompanyAddress(),
				e -> presenter.eventWriteCompanyAddress());
		txtCompanyFiscalCode = addTextRow("CUI", 130, e -> presenter.eventReadCompanyFiscalCode(),
				e -> presenter.eventWriteCompanyFiscalCode());
		txtStatisticCode = addTextRow("Cod statistic", 165, e -> presenter.eventReadStatisticCode(),
				e -> presenter.eventWriteStatisticCode());
		// For any application type other than EUROPOS, the whole statistic code row is hidden,
		// including its label and both buttons.
		setRowVisible(txtStatisticCode, isEuropos);

		addButton("Modifica antet", 120, 200, 170, e -> presenter.eventModifyCustomerData());
		addButton("Previzualizare antet", 300, 200, 170, e -> presenter.eventPrintCustumerData());

		// VAT rates; EUROPOS uses only the first one
		JLabel lblVat = new JLabel("Cote TVA");
		lblVat.setBounds(10, 245, 100, 30);
		contentPane.add(lblVat);
		// Slots are 60 pixels apart. Slot i has its letter at x 100+60i and its field at 118+60i.
		// For example, H (i=7) ends at 578, just left of the buttons at 590.
		for (int i = 0; i < VAT_LETTERS.length; i++) {
			JLabel lblLetter = new JLabel(VAT_LETTERS[i], SwingConstants.RIGHT);
			lblLetter.setBounds(100 + i * 60, 245, 15, 30);
			contentPane.add(lblLetter);
			txtVatRates[i] = new JTextField();
			txtVatRates[i].setBounds(118 + i * 60, 245, 40, 30);
			contentPane.add(txtVatRates[i]);
			// Under EUROPOS only slot A is visible. The hidden fields still exist, and getVatRates
			// still reads them.
			lblLetter.setVisible(i == 0 || !isEuropos);
			txtVatRates[i].setVisible(i == 0 || !isEuropos);
		}
		addButton("Citeste", 590, 245, 100, e -> presenter.eventReadVatRates());
		addButton("Scrie", 590, 280, 100, e -> presenter.eventWriteVatRates());

		// Unique id: read always, written only where the setting allows it
		txtIdentificationNo = addTextRow("Numar unic", 325, e -> presenter.eventReadIdentificationNo(), null);
		// The current unique number is filled only from the printer and can't be typed.
		txtIdentificationNo.setEditable(false);
		txtUniqueIdNo = addTextRow("Numar unic nou", 360, null, e -> presenter.btnWriteUniqueIdNoEvent());
		// The row for writing a new unique number, write button included, appears only when
		// canWritePrinterUniqueIdNo is set.
		setRowVisible(txtUniqueIdNo, Config.canWritePrinterUniqueIdNo);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 505, 684, 2);
		contentPane.add(separator_1);

		addButton("Initializare jurnal", 10, 517, 180, e -> presenter.eventInitElectronicJurnal());
		addButton("Fiscalizare", 200, 517, 140, e -> presenter.eventFiscalizePrinter());
		JButton btnClose = addButton("Inapoi", 576, 517, 118, e -> presenter.eventClose());
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));
	}

	/** A labelled text field at row y, with its read and write buttons where given. */
	private JTextField addTextRow(String label, int y, ActionListener read, ActionListener write) {
		JLabel lbl = new JLabel(label);
		lbl.setBounds(10, y, 110, 30);
		contentPane.add(lbl);
		JTextField txt = new JTextField();
		txt.setBounds(120, y, 350, 30);
		contentPane.add(txt);
		if (read != null) {
			// The buttons are kept on the field so setRowVisible can find them. A row without a
			// read or write listener simply lacks that property.
			txt.putClientProperty("btnRead", addButton("Citeste", 480, y, 100, read));
		}
		if (write != null) {
			txt.putClientProperty("btnWrite", addButton("Scrie", 590, y, 100, write));
		}
		txt.putClientProperty("label", lbl);
		return txt;
	}

	private void setRowVisible(JTextField txt, boolean visible) {
		txt.setVisible(visible);
		// Properties a row lacks come back null and are skipped, so rows with a single button hide
		// correctly.
		for (String key : new String[] { "label", "btnRead", "btnWrite" }) {
			Object component = txt.getClientProperty(key);
			if (component != null) {
				((java.awt.Component) component).setVisible(visible);
			}
		}
	}

	private JButton addButton(String text, int x, int y, int width, ActionListener action) {
		JButton button = new JButton(text);
		button.setBounds(x, y, width, 30);
		button.addActionListener(action);
		contentPane.add(button);
		return button;
	}

	//Interface methods: IConfigFiscalElementsView
	@Override
	public void setVatRates(VATRatesContainer vatRatesContainer) {
		// A slot is filled only when the container has an array, i is below VATRatesNumber and i
		// is within the array. Every other slot is cleared. For example, VATRatesNumber 5 with an
		// eight-entry array fills A to E and empties F to H.
		for (int i = 0; i < txtVatRates.length; i++) {
			boolean hasRate = vatRatesContainer.VATRate != null && i < vatRatesContainer.VATRatesNumber
					&& i < vatRatesContainer.VATRate.length;
			txtVatRates[i].setText(hasRate ? vatRatesContainer.VATRate[i] : "");
		}
	}

	@Override
	public JFrame getView() {
		return this;
	}

	@Override
	public VATRatesContainer getVatRates() {
		VATRatesContainer vatRates = new VATRatesContainer();
		// All eight trimmed texts are sent, empty ones included, and VATRatesNumber is always 8,
		// however many slots are visible.
		vatRates.VATRate = new String[txtVatRates.length];
		for (int i = 0; i < txtVatRates.length; i++) {
			vatRates.VATRate[i] = txtVatRates[i].getText().trim();
		}
		vatRates.VATRatesNumber = txtVatRates.length;
		return vatRates;
	}

	@Override
	public CustomerDataContainer getCustomerData() {
		CustomerDataContainer customerData = new CustomerDataContainer();
		customerData.name = getCompanyName();
		customerData.address = getCompanyAddress();
		customerData.cui = getCompanyFiscalCode();
		// The fiscal series is not edited on this screen, so it is always sent empty.
		customerData.fiscalSeries = "";
		return customerData;
	}

	@Override
	public CustomerExchangeDataContainer getExchangeCustomerData() {
		CustomerExchangeDataContainer customerData = new CustomerExchangeDataContainer();
		customerData.name = getCompanyName();
		customerData.address = getCompanyAddress();
		customerData.cui = getCompanyFiscalCode();
		customerData.fiscalSeries = "";
		// The exchange variant adds the statistic code. It is taken from its field even when that
		// row is hidden.
		customerData.codStatistic = getCustomerStatisticCode();
		return customerData;
	}

	@Override
	public void setCompanyName(String companyName) {
		txtCompanyName.setText(companyName);
	}

	@Override
	public String getCompanyName() {
		return txtCompanyName.getText();
	}

	@Override
	public void setCompanyAddress(String companyAddress) {
		txtCompanyAddress.setText(companyAddress);
	}

	@Override
	public String getCompanyAddress() {
		return txtCompanyAddress.getText();
	}

	@Override
	public void setCompanyFiscalCode(String fiscalCode) {
		txtCompanyFiscalCode.setText(fiscalCode);
	}

	@Override
	public String getCompanyFiscalCode() {
		return txtCompanyFiscalCode.getText();
	}

	@Override
	public void setIdentificationNo(String identificationNo) {
		txtIdentificationNo.setText(identificationNo);
	}

	@Override
	public void setCustomerStatisticCode(String customerStatisticCode) {
		txtStatisticCode.setText(customerStatisticCode);
	}

	@Override
	public String getCustomerStatisticCode() {
		return txtStatisticCode.getText();
	}

	@Override
	public void setVatRateA(String vatRate) {
		// Only slot A changes. The other slots keep their text.
		txtVatRates[0].setText(vatRate);
	}

	@Override
	public String getPrinterUniqueIdNo() {
		return txtUniqueIdNo.getText();
	}

	//Interface methods: IView
	@Override
	public ViewType getViewType() {
		return ViewType.CONFIG_ELEMENTE_FISCALE;
	}

	@Override
	public void open() {
		setVisible(true);
		// The resize handling runs once the frame is visible. Only then does the presenter get its
		// loaded event.
		resizeHandler.onOpenViewEvents(Config.isFullscreen);
		presenter.viewLoaded();
	}

	@Override
	public void close() {
		// Closing only hides the frame, and HIDE_ON_CLOSE does the same for the window button. The
		// fields and the presenter stay until disposeView.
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
}
