/*
 * Modal editor that fills a Product from form fields, validates it and reports the outcome through
 * an ActionResult. A showDialog overload stores the product and a fresh result in static fields,
 * then builds the dialog. The constructor lays out absolutely positioned controls, attaches input
 * filters and copies the product into them. Because the dialog is document-modal, setVisible
 * blocks until a button or the window close disposes it, and showDialog then returns the static
 * result. Only the add path sets isSucces to true, with the edited product as returnValue; delete
 * and cancel both leave it false.
 */
package sytevel.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsHelpers.ComboBoxesEnums.VatTypes;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.InputTextFilter.InputTextFilterType;
import sytevel.database.entities.Product;

public class InputProductView extends JDialog {
	
	private static final long serialVersionUID = -8355248679538793971L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Shared between the static showDialog and the instance handlers. Each showDialog call
	 * replaces both result and product, so a second dialog opened while one is showing would take
	 * them over.
	 */
	private static ActionResult result;
	private static Product product;
	private JTextField txtId;
	private JTextField txtDescription;
	private JTextField txtBarcode;
	private JTextField txtPrice;
	private JTextField txtUm;
	private JTextField txtCode;
	private JComboBox<VatTypes> cmbVatType;
	private JButton btnStergeProdus;
	private JTextField txtSpecialTaxName;
	private JTextField txtSpecialTaxValue;

	public static ActionResult showDialog(JFrame parent)
	{
		// No product and an empty description opens the form for a new product.
		return showDialog(parent, null, "");
	}
	
	public static ActionResult showDialog(JFrame parent, String newProductName)
	{
		return showDialog(parent, null, newProductName);
	}
	
	/**
	 * existingProduct must be non-null, since its description is read here. Passing that
	 * description back means the assignment in the main overload leaves it as it was.
	 */
	public static ActionResult showDialog(JFrame parent, Product existingProduct)
	{
		return showDialog(parent, existingProduct, existingProduct.description);
	}
	
	public static ActionResult showDialog(JFrame parent, Product existingProduct, String newProductDescription)
	{
		// Result and product must be set before the constructor runs, because the constructor
		// reads product.id and setProductToView reads every product field.
		result = new ActionResult();
		if (existingProduct == null)
		{
			product = new Product();
		} else 
		{
			product = existingProduct;
		}
		// Applied to existing products too, so a caller can prefill a new description over the
		// stored one.
		product.description = newProductDescription;
		InputProductView dialog = new InputProductView(parent);
		// Blocks here until the dialog is disposed, because the constructor set a modal type;
		// result has been filled in by then.
		dialog.setVisible(true);		 
		
		return result;
	}
	
	public InputProductView(JFrame parent) {
		super(parent);
		setResizable(false);
		setBounds(100, 100, 490, 290);
		
		buildView();
		setWindowEvents();
		setLocationRelativeTo(null);
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// An id of 0 marks a product that is not yet saved. There is nothing to delete, so the
		// delete button stays disabled.
		if (product.id != 0)
		{
			setTitle("Modificati produsul");
			btnStergeProdus.setEnabled(true);
		} else 
		{
			setTitle("Adaugati produsul nou");
			btnStergeProdus.setEnabled(false);
		}
		
		// Filters go on before the product values are written in. setText also passes through an
		// installed DocumentFilter, so stored values go through the same filter as typed input.
		setupTextFilters();		
		setProductToView();
	}

	private void setupTextFilters() {
		// The cast relies on JTextField's default document being a PlainDocument. The DOUBLE and
		// INT filters limit what the price, code and special tax fields accept as they are edited.
		PlainDocument docPrice =  (PlainDocument) txtPrice.getDocument();
        docPrice.setDocumentFilter(new InputTextFilter(InputTextFilterType.DOUBLE));
        
        PlainDocument docCode =  (PlainDocument) txtCode.getDocument();
        docCode.setDocumentFilter(new InputTextFilter(InputTextFilterType.INT));
        
        PlainDocument docBarcode =  (PlainDocument) txtBarcode.getDocument();
        // Digits only, up to the thirteen of a retail barcode.
        docBarcode.setDocumentFilter(new InputTextFilter(InputTextFilterType.TEXT_NUMERIC, 0, 13));
        
        PlainDocument docSpecialTax =  (PlainDocument) txtSpecialTaxValue.getDocument();
        docSpecialTax.setDocumentFilter(new InputTextFilter(InputTextFilterType.DOUBLE));
	}

	private void buildView() {
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setToolTipText("Pretul in care se include valoarea TVA si a taxei speciale (daca exista)");
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout: every control is placed by its setBounds coordinates, so moving a field
		// means editing those numbers.
		contentPanel.setLayout(null);
		
		JLabel label = new JLabel("Id unic");
		label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label.setBounds(10, 11, 42, 15);
		contentPanel.add(label);
		
		txtId = new JTextField();
		txtId.setToolTipText("Pentru produse noi, id-ul unic se completeaza dupa salvare");
		txtId.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtId.setEditable(false);
		txtId.setColumns(10);
		txtId.setBounds(10, 30, 70, 30);
		txtId.setEnabled(false);
		contentPanel.add(txtId);
		
		JLabel label_1 = new JLabel("Descriere");
		label_1.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_1.setBounds(171, 11, 121, 15);
		contentPanel.add(label_1);
		
		txtDescription = new JTextField();
		txtDescription.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtDescription.setColumns(10);
		txtDescription.setBounds(170, 29, 304, 30);
		contentPanel.add(txtDescription);
		
		JLabel label_2 = new JLabel("Cod de bare");
		label_2.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_2.setBounds(10, 142, 73, 15);
		contentPanel.add(label_2);
		
		txtBarcode = new JTextField();
		txtBarcode.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtBarcode.setColumns(10);
		txtBarcode.setBounds(10, 160, 154, 30);
		contentPanel.add(txtBarcode);
		
		JLabel lblPretCuTva = new JLabel("Pret total");
		lblPretCuTva.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblPretCuTva.setBounds(10, 71, 70, 15);
		contentPanel.add(lblPretCuTva);
				
		txtPrice = new JTextField();
		txtPrice.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtPrice.setColumns(10);
		txtPrice.setBounds(10, 89, 102, 30);
		contentPanel.add(txtPrice);
		
		JLabel label_3 = new JLabel("Um");
		label_3.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_3.setBounds(253, 70, 42, 15);
		contentPanel.add(label_3);
		
		txtUm = new JTextField();
		// Default unit, replaced by product.um in setProductToView.
		txtUm.setText("buc");
		txtUm.setToolTipText("Unitatea de masura a cantitatii produsului");
		txtUm.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtUm.setColumns(10);
		txtUm.setBounds(253, 89, 57, 30);
		contentPanel.add(txtUm);
		
		JLabel label_4 = new JLabel("Cota Tva");
		label_4.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_4.setBounds(122, 70, 57, 15);
		contentPanel.add(label_4);
		
		cmbVatType = new JComboBox<VatTypes>();
		// Offers every VatTypes constant in declaration order.
		cmbVatType.setModel(new DefaultComboBoxModel<VatTypes>(VatTypes.values()));
		cmbVatType.setBounds(122, 90, 121, 30);
		contentPanel.add(cmbVatType);
		
		JButton btnAddProduct = new JButton("Adauga");
		btnAddProduct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddProductPressed(e);
			}
		});
		btnAddProduct.setBackground(Color.GREEN);
		btnAddProduct.setForeground(Color.BLACK);
		btnAddProduct.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnAddProduct.setBounds(10, 214, 100, 38);
		contentPanel.add(btnAddProduct);
		
		JButton btnCancel = new JButton("Anuleaza");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelPressed(e);
			}
		});
		btnCancel.setForeground(Color.RED);
		btnCancel.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnCancel.setBounds(374, 214, 100, 38);
		contentPanel.add(btnCancel);
		
		JLabel lblCode = new JLabel("Cod");
		lblCode.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblCode.setBounds(90, 11, 42, 15);
		contentPanel.add(lblCode);
		
		txtCode = new JTextField();
		txtCode.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtCode.setColumns(10);
		txtCode.setBounds(90, 28, 70, 30);
		contentPanel.add(txtCode);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 201, 464, 2);
		contentPanel.add(separator);
		
		// The HTML text lets the label wrap onto two lines inside the button.
		btnStergeProdus = new JButton("<html>\r\nSterge \r\nprodus\r\n</html>");
		btnStergeProdus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnStergeProdusPressed(e);
			}
		});
		btnStergeProdus.setForeground(Color.RED);
		btnStergeProdus.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnStergeProdus.setBounds(157, 214, 153, 38);
		contentPanel.add(btnStergeProdus);
		
		JLabel lblSpecialTax = new JLabel("Nume taxa speciala");
		lblSpecialTax.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblSpecialTax.setBounds(174, 143, 140, 15);
		contentPanel.add(lblSpecialTax);
		
		txtSpecialTaxName = new JTextField();
		txtSpecialTaxName.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtSpecialTaxName.setColumns(10);
		txtSpecialTaxName.setBounds(174, 161, 188, 30);
		contentPanel.add(txtSpecialTaxName);
		
		JLabel lblValoareTaxa = new JLabel("Valoare taxa");
		lblValoareTaxa.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblValoareTaxa.setBounds(372, 143, 102, 15);
		contentPanel.add(lblValoareTaxa);
		
		txtSpecialTaxValue = new JTextField();
		txtSpecialTaxValue.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtSpecialTaxValue.setColumns(10);
		txtSpecialTaxValue.setBounds(372, 161, 102, 30);
		contentPanel.add(txtSpecialTaxValue);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 130, 464, 2);
		contentPanel.add(separator_1);
		
	}

	private void setWindowEvents() 
	{
		// Closing through the window's close control counts as cancel. result is marked
		// unsuccessful before dispose, which ends the blocking setVisible in showDialog.
		this.addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent windowEvent){
				  result.isSucces = false;
				  dispose();
			  }
			});		
	}

	private void setProductToView() 
	{
		// Zero numeric values are shown as empty fields rather than 0, so a new product opens with
		// blank id, code, price, barcode and tax value.
		String productId = product.id == 0 ? "" : String.valueOf(product.id);
		txtId.setText(productId);
		
		txtDescription.setText(product.description);
		
		if (product.code != 0)
		{
			txtCode.setText(String.valueOf(product.code));
		}
		if (product.totalPrice != 0)
		{
			txtPrice.setText(String.valueOf(product.totalPrice));
		}
		if (product.barcode != 0)
		{
			txtBarcode.setText(String.valueOf(product.barcode));
		}
		txtUm.setText(product.um);
		txtSpecialTaxName.setText(product.specialTaxName);
		if (product.specialTaxValue != 0)
		{
			txtSpecialTaxValue.setText(String.valueOf(product.specialTaxValue));	
		}		
		
		// vatType must not be null, because a switch on a String throws on null.
		cmbVatType.setSelectedItem(getVatType(product.vatType));		
	}
	
	/**
	 * Letter codes A to H select the constant of the same name; any other string, such as "X",
	 * selects EXCEPTAT.
	 */
	private VatTypes getVatType(String vatCode)
	{
		switch (vatCode)
		{
		case "A":
			return VatTypes.A;
		case "B":
			return VatTypes.B;
		case "C":
			return VatTypes.C;
		case "D":
			return VatTypes.D;
		case "E":
			return VatTypes.E;
		case "F":
			return VatTypes.F;
		case "G":
			return VatTypes.G;
		case "H":
			return VatTypes.H;
		default:
			return VatTypes.EXCEPTAT;
		}		
	}

	/**
	 * Deletion happens here, directly through the products DAO, rather than being reported to the
	 * caller. result stays unsuccessful whether the product was deleted, the user declined or
	 * deletion failed, and the dialog closes in every case.
	 */
	protected void btnStergeProdusPressed(ActionEvent e) {
		SystemMessages.addTrace("ProdV: BTN: sterge");
		result.isSucces = false;
		if (product != null)
		{
			// This local int hides the static result field for the rest of the block; the isSucces
			// assignment above still targets the static field.
			int result = Dialogs.showYesNoDialog("Doriti sa stergeti produsul?");
			if (result == JOptionPane.YES_OPTION)
			{
				if (GlobalVars.database.query().getProductsDao().delete(product))
				{
					SystemMessages.addTrace("ProdV: s-a sters produsul: id: " + product.id);
				} else
				{
					Messanger.showErrMsgBox("Produsul nu a putut fi sters. Va rugam sa reincercati.");
				}
			}
		}
		dispose();
	}

	protected void btnCancelPressed(ActionEvent e) {
		SystemMessages.addTrace("ProdV: BTN: anuleaza");
		result.isSucces = false;
		dispose();
	}

	/**
	 * Copies every field into the shared product first and validates afterwards. When
	 * verifyProduct rejects it, the dialog stays open for correction, but the product object
	 * already holds the typed values.
	 */
	protected void btnAddProductPressed(ActionEvent e) {
		SystemMessages.addTrace("ProdV: BTN: adauga");
		try {
			product.description = txtDescription.getText();
			product.code = Utils.getInt(txtCode.getText());
			
			if (!txtBarcode.getText().equals(""))
			{
				// Long.parseLong throws on non-numeric text. That exception, and any other in this
				// block, is caught below, logged and reported as invalid values, and the dialog
				// stays open.
				product.barcode = Long.parseLong(txtBarcode.getText());
			} else 
			{
				product.barcode = 0;
			}
			
			// Stores the enum's toString, which getVatType must map back when the product is
			// edited again.
			product.vatType = cmbVatType.getSelectedItem().toString();
			product.totalPrice = Utils.getDouble(txtPrice.getText());
			product.um = txtUm.getText();
			product.specialTaxName = txtSpecialTaxName.getText();
			// An empty tax value means no special tax, stored as 0.
			if (!txtSpecialTaxValue.getText().equals(""))
			{
				product.specialTaxValue = Utils.getDouble(txtSpecialTaxValue.getText());	
			} else
			{
				product.specialTaxValue = 0;
			}
			
			// For an edit, result.returnValue is the same object the caller passed in.
			if (verifyProduct(product))
			{							
				result.isSucces = true;
				result.returnValue = product;		
							
				dispose();
			}
		} catch (Exception ex) {	
			LoggerRom.LogFile("btnAddProductPressed", "error", Utils.getMessageAndStackTrace(ex));
			Messanger.showMessageBox("Valorile introduse nu sunt valide!", JOptionPane.OK_OPTION);
		}
		
	}

	/**
	 * Checks run in order and stop at the first failure, which shows its warning and returns
	 * false. Example: price 10, tax name "eco" and tax value 15 pass the price, code and name
	 * checks but fail the last one, since 15 > 10. A tax name with value 0 fails the fifth check,
	 * so name and value must be filled together.
	 */
	private boolean verifyProduct(Product product) {
		if (product.totalPrice <= 0)
		{
			Messanger.showWarnMsgBox("Valoarea pretului este invalida! Completati cu o valoare mai mare ca 0.");
			return false;
		} else if (product.totalPrice > Config.PRODUCT_PRICE_LIMIT)
		{
			Messanger.showWarnMsgBox("Valoarea pretului este invalida! Completati cu o valoare mai mica ca 9.999.999,99.");
			return false;

		} else if (product.code <= 0)
		{
			Messanger.showWarnMsgBox("Codul produsului este invalid! Completati cu o valoare mai mare ca 0.");
			return false;
		} else if (product.specialTaxName.equals("") && product.specialTaxValue > 0)
		{
			Messanger.showWarnMsgBox("Nu ati completat numele taxei!");
			return false;
		} else if (!product.specialTaxName.equals("") && product.specialTaxValue <= 0)
		{
			Messanger.showWarnMsgBox("Valoarea taxei este invalida! Completati cu o valoare mai mare ca 0.");
			return false;
		} else if (product.specialTaxValue > product.totalPrice)
		{
			Messanger.showWarnMsgBox("Valoarea taxei nu poate fi mai mare decat pretul produsului!");
			return false;
		}
		
		return true;
	}
}
