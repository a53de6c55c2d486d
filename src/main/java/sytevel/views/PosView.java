/*
 * Builds and runs a Swing point-of-sale window: a receipt column on the left with item and payment
 * lists and totals, and a tabbed input area on the right for product search and for entering
 * payments on a keypad. The view holds no sale logic. Buttons, search edits, tab changes and
 * shortcut keys go to a PosPresenter created first in the constructor; only the keypad and DEL
 * edit the amount field locally. The presenter sends results back through the IPosView setters,
 * which refill three shared DefaultListModel fields and write the totals and labels. After
 * construction, only setProductsPaymentsTabIndex(1) enables the payment tab again.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import calnetro.containers.CashReportContainer;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsHelpers.renderers.PaymentRenderer;
import sytevel.common.viewsHelpers.renderers.ProductRenderer;
import sytevel.common.viewsHelpers.renderers.ReceiptItemRenderer;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Product;
import sytevel.interfaces.IPosView;
import sytevel.presenters.PosPresenter;

/**
 * Implements IView, whose open, close and disposeView drive the window's lifecycle, and IPosView,
 * through which the presenter reads input and redraws the receipt.
 */
public class PosView extends JFrame implements IView, IPosView {

	private static final long serialVersionUID = 5014923196219643922L;

	private JLabel	lblTitleLogo;
	private JButton	btnInapoi;

	public JPrinterFunctions PrinterFunction = new JPrinterFunctions();
	public CashReportContainer raport = new CashReportContainer();
	private JTextField txtSearch;
	private JLabel lblCurrentTime;
	private JTextField txtTotal;
	private JTextField txtPlatit;
	private JTextField txtRest;
	private JPanel mainPanel;
	private JTextField txtPayValue;
	private JTabbedPane tabPaneInputData;
	private JList<Product> listSearchProducts;
	private JList<Item> listReceiptItems;
	private JList<Payment> listReceiptPaymMethods;
	private JButton btnQuantityMultiplier;
	private JLabel lblReceiptNo;
	private JTextField txtClientFiscalCode;
	/**
	 * Stays hidden while no fiscal code is set; setClientFiscalCode shows it for a non-empty code,
	 * and resetView hides it again.
	 */
	JPanel pnlDetaliiClient;
	
	/**
	 * Built with this view before any listener exists; every forwarding handler below calls into
	 * this one instance.
	 */
	PosPresenter presenter;
	/**
	 * A single instance is attached to both the search field and the search list; only keyPressed
	 * does anything, and it hands the raw KeyEvent to the presenter.
	 */
	KeyListener keyShortcutsListener;
	/**
	 * The initial instances of searchListModel and receiptItemsModel are replaced inside buildView
	 * before their JLists are created. All methods reach list data through these fields, so they
	 * always see the model the list shows. receiptPaymentsModel keeps its initial instance.
	 */
	DefaultListModel<Product> searchListModel = new DefaultListModel<Product>();
	DefaultListModel<Item> receiptItemsModel = new DefaultListModel<Item>();
	DefaultListModel<Payment> receiptPaymentsModel = new DefaultListModel<Payment>();
	GraphicsViewHandler graphicsHandler;

	public PosView() {
	
		presenter = new PosPresenter(this);
		// Must run before buildView, which attaches keyShortcutsListener to components. Attaching
		// a still-null listener is ignored by AWT, so the search field and list would get no
		// shortcut handling.
		setupShortcutsKeyListener();
		buildView();
		
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setTitleUser(this);
		setWindowEvents();
		// resetView sets the starting state. Among other things it disables the payment tab and
		// replaces the multiplier button's initial "x20.0" text with "x1.0". It runs before the
		// pay-value filter is installed.
		resetView();
		setupTextFilters();
		// Created last; open, close and btnFullscreenPressed use it, so none of them should be
		// reached before the constructor finishes.
		graphicsHandler = new GraphicsViewHandler(this);
	}
	
	private void setupTextFilters()
	{
        // The cast relies on a JTextField's default document being a PlainDocument. The installed
        // filter then vets every edit to the pay amount, including setText from the keypad, DEL
        // and setLeftToPay.
        PlainDocument doc = (PlainDocument) txtPayValue.getDocument();
        doc.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE));
	}
	
	private void setWindowEvents()
	{
		// With DO_NOTHING_ON_CLOSE set in buildView, this handler alone decides what a click on
		// the window's close box does.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				// There are four cases. An empty receipt with a system tray closes all views at
				// once; an empty receipt without a tray shows the exit dialog. Items on the
				// receipt with a tray ask for yes/no confirmation first; items without a tray also
				// show the exit dialog.
				if (receiptItemsModel.isEmpty()){
					if (Config.isSystemTraySupported)
						ViewManager.getInstance().closeAllViews();
					else
						Dialogs.showExitDialog();
				}
				else{
					if (Config.isSystemTraySupported)
					{
						int res = Dialogs.showYesNoDialog("Aveti produse pe bon. Doriti inchiderea interfetei?");
						if (res == JOptionPane.YES_OPTION)
							ViewManager.getInstance().closeAllViews();
					}
					else
						Dialogs.showExitDialog();
				}
			}
			
			public void windowIconified(WindowEvent e)
			{
			}
		});
	}

	/**
	 * Build the view with all the elements
	 */
	private void buildView() {
		setTitle("SyteVel");
		setBounds(ViewHelper.jframeDefaultSize);
		setLocationRelativeTo(null);
		setResizable(true);
		// Without this, the frame would also be hidden by its default close operation, whatever
		// the windowClosing handler decided.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// A one-column GridLayout stretches mainPanel over the content pane. Inside mainPanel a
		// null layout places every control by the absolute setBounds coordinates given below.
		getContentPane().setLayout(new GridLayout(0, 1, 0, 0));
		mainPanel = new JPanel();
		mainPanel.setLayout(null);
		// Copies the frame size, so it depends on setBounds having run above.
		mainPanel.setPreferredSize(new Dimension(getWidth(), getHeight()));
		getContentPane().add(mainPanel);

		lblTitleLogo = new JLabel("");
		lblTitleLogo.setBounds(10, 15, 215, 35);
		lblTitleLogo.setIcon(new ImageIcon(PosView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);

		mainPanel.add(lblTitleLogo);

		JLabel label = new JLabel("");
		label.setBounds(0, 46, 704, 18);
		mainPanel.add(label);

		btnInapoi = new JButton("Meniu");
		btnInapoi.setBackground(Color.RED);
		btnInapoi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInapoiActionPerformed(e);
			}
		});
		btnInapoi.setBounds(596, 517, 98, 33);
		btnInapoi.setFont(new Font("Tahoma", Font.BOLD, 14));
		mainPanel.add(btnInapoi);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		mainPanel.add(separator);
		
		// The X, %, - and + buttons above the receipt list all act on the receipt line the
		// presenter reads through getSelectedReceiptItem.
		JButton btnDeleteItem = new JButton("X");
		btnDeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteItemPressed(e);
			}
		});
		btnDeleteItem.setForeground(Color.RED);
		btnDeleteItem.setFont(new Font("Segoe UI", Font.BOLD, 18));
		btnDeleteItem.setBounds(300, 85, 45, 28);
		mainPanel.add(btnDeleteItem);
		
		JButton btnItemPriceAdjust = new JButton("%");
		btnItemPriceAdjust.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemPriceAdjustPressed(e);
			}
		});
		btnItemPriceAdjust.setFont(new Font("Segoe UI", Font.BOLD, 18));
		btnItemPriceAdjust.setBounds(250, 85, 48, 28);
		mainPanel.add(btnItemPriceAdjust);
		
		JButton btnSubtractQuantity = new JButton("-");
		btnSubtractQuantity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSubtractQuantityPressed(e);
			}
		});
		btnSubtractQuantity.setForeground(Color.BLACK);
		btnSubtractQuantity.setFont(new Font("Segoe UI", Font.BOLD, 18));
		btnSubtractQuantity.setBounds(200, 85, 45, 28);
		mainPanel.add(btnSubtractQuantity);

		// This row acts on the payment list: X removes the payment returned by getSelectedPayment.
		JButton btnDeletePaymMethod = new JButton("X");
		btnDeletePaymMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeletePaymMethodPressed(e);
			}
		});
		btnDeletePaymMethod.setForeground(Color.RED);
		btnDeletePaymMethod.setFont(new Font("Segoe UI", Font.BOLD, 18));
		btnDeletePaymMethod.setBounds(300, 340, 45, 28);
		mainPanel.add(btnDeletePaymMethod);

		// Adjusts the whole receipt's subtotal, as the "%" above does for the selected line.
		JButton btnReceiptPriceAdjust = new JButton("%");
		btnReceiptPriceAdjust.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.eventReceiptPriceAdjustment();
			}
		});
		btnReceiptPriceAdjust.setFont(new Font("Segoe UI", Font.BOLD, 18));
		btnReceiptPriceAdjust.setBounds(250, 340, 48, 28);
		mainPanel.add(btnReceiptPriceAdjust);

		JButton btnItemAddQuantity = new JButton("+");
		btnItemAddQuantity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemAddQuantityPressed(e);
			}
		});
		
		btnItemAddQuantity.setForeground(Color.BLACK);
		btnItemAddQuantity.setFont(new Font("Segoe UI", Font.BOLD, 18));
		btnItemAddQuantity.setBounds(150, 85, 45, 28);
		mainPanel.add(btnItemAddQuantity);
		
		JButton btnCancelReceipt = new JButton("Anuleaza");
		btnCancelReceipt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelReceipt(e);
			}
		});
		btnCancelReceipt.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnCancelReceipt.setBackground(Color.RED);
		btnCancelReceipt.setBounds(596, 85, 98, 28);
		mainPanel.add(btnCancelReceipt);
		
		JTabbedPane tabReceiptPane = new JTabbedPane(SwingConstants.TOP);
		tabReceiptPane.setFont(new Font("SansSerif", Font.BOLD, 14));
		tabReceiptPane.setBounds(10, 85, 340, 254);
		mainPanel.add(tabReceiptPane);
		
		JPanel pnlReceiptProducts = new JPanel();
		tabReceiptPane.addTab("Produse", null, pnlReceiptProducts, null);
		pnlReceiptProducts.setLayout(null);
		
		// The model is created here, before listReceiptItems, so that setModel below binds the
		// list to the same instance the field holds.
		receiptItemsModel = new DefaultListModel<Item>();
		
		JScrollPane scrlPaneReceiptItems = new JScrollPane();
		scrlPaneReceiptItems.setBounds(5, 5, 320, 210);
		scrlPaneReceiptItems.getVerticalScrollBar().setPreferredSize(new Dimension(20, 0));
		pnlReceiptProducts.add(scrlPaneReceiptItems);
		
		listReceiptItems = new JList<Item>();
		listReceiptItems.setSelectionBackground(new Color(102, 153, 204));
        listReceiptItems.setBackground(SystemColor.inactiveCaption);
		listReceiptItems.setBounds(10, 11, 313, 148);
		listReceiptItems.setModel(receiptItemsModel);
		// Single selection keeps getSelectedReceiptItem unambiguous for the quantity, price and
		// delete buttons.
		listReceiptItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listReceiptItems.setCellRenderer(new ReceiptItemRenderer());
		
		scrlPaneReceiptItems.setViewportView(listReceiptItems);
		
		JTabbedPane tabReceiptPaymMethods = new JTabbedPane(SwingConstants.TOP);
		tabReceiptPaymMethods.setFont(new Font("SansSerif", Font.BOLD, 14));
		tabReceiptPaymMethods.setBounds(10, 340, 340, 150);
		mainPanel.add(tabReceiptPaymMethods);
		
		JPanel pnlReceiptPaymMethods = new JPanel();
		tabReceiptPaymMethods.addTab("Metode de plata", null, pnlReceiptPaymMethods, null);
		pnlReceiptPaymMethods.setLayout(null);
		
		JScrollPane scrlPanePaymMethods = new JScrollPane();
		scrlPanePaymMethods.setBounds(5, 5, 320, 112);
		scrlPanePaymMethods.getVerticalScrollBar().setPreferredSize(new Dimension(20, 0));
		pnlReceiptPaymMethods.add(scrlPanePaymMethods);
		
		listReceiptPaymMethods = new JList<Payment>();
		listReceiptPaymMethods.setFont(new Font("Tahoma", Font.BOLD, 12));
		listReceiptPaymMethods.setSelectionBackground(new Color(102, 153, 204));
		listReceiptPaymMethods.setBackground(SystemColor.inactiveCaption);
		// Unlike the other two lists, this one is bound to the model instance created by the field
		// initializer.
		listReceiptPaymMethods.setModel(receiptPaymentsModel);
		listReceiptPaymMethods.setCellRenderer(new PaymentRenderer());
		
		scrlPanePaymMethods.setViewportView(listReceiptPaymMethods);
		
		tabPaneInputData = new JTabbedPane(SwingConstants.TOP);
		// Fires on user clicks and on setSelectedIndex calls from setProductsPaymentsTabIndex
		// whenever the selected index actually changes.
		tabPaneInputData.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				eventTabPaneInputDataStateChanged(e);
			}
		});
		tabPaneInputData.setForeground(Color.BLACK);
		tabPaneInputData.setFont(new Font("SansSerif", Font.BOLD, 14));
		tabPaneInputData.setBounds(355, 85, 340, 421);
		mainPanel.add(tabPaneInputData);

		JPanel pnlProducts = new JPanel();
		tabPaneInputData.addTab("Produse", null, pnlProducts, null);
		pnlProducts.setLayout(null);

		txtSearch = new JTextField();
		// All three document callbacks trigger a search. Each typed or deleted character re-runs
		// it, and so does a setText that changes the text, as in resetView and
		// clearAddProductInterface.
		txtSearch.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				txtSearchKeyTypedEvent(e);
			}

			public void insertUpdate(DocumentEvent e) {
				txtSearchKeyTypedEvent(e);
			}

			public void changedUpdate(DocumentEvent e) {
				txtSearchKeyTypedEvent(e);
			}
		});

		// Shortcut keys work only while the search field or the search list has focus; no other
		// component gets this listener.
		txtSearch.addKeyListener(keyShortcutsListener);

		txtSearch.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtSearch.setBounds(10, 12, 226, 30);
		pnlProducts.add(txtSearch);
		txtSearch.setColumns(10);

		JButton btnAddProduct = new JButton("ADD");
		btnAddProduct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddProductPressed(e);
			}
		});
		btnAddProduct.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnAddProduct.setBounds(246, 12, 89, 50);
		pnlProducts.add(btnAddProduct);

		// The "x20.0" label is overwritten by resetView during construction.
		// getQuantityMultiplierValue parses whatever text the button carries.
		btnQuantityMultiplier = new JButton("x20.0");
		btnQuantityMultiplier.setMargin(new Insets(0, 0, 0, 0));
		btnQuantityMultiplier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnQuantityMultiplierPressed(e);
			}
		});

		btnQuantityMultiplier.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnQuantityMultiplier.setBounds(246, 73, 89, 50);
		pnlProducts.add(btnQuantityMultiplier);

		JButton btnNou = new JButton("NOU");
		btnNou.setForeground(new Color(34, 139, 34));
		btnNou.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnQuickAddProduct(e);
			}
		});
		btnNou.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnNou.setBounds(246, 134, 89, 50);
		pnlProducts.add(btnNou);

		JButton btnMod = new JButton("MOD");
		btnMod.setForeground(new Color(255, 165, 0));
		btnMod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnQuickModPressed(e);
			}
		});
		btnMod.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnMod.setBounds(246, 195, 89, 50);
		pnlProducts.add(btnMod);
		
		JButton btnPlata = new JButton("PLATA");
		btnPlata.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPlataPressed(e);
			}
		});
		btnPlata.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnPlata.setBounds(10, 317, 226, 60);
		pnlProducts.add(btnPlata);
		
		// Replaced before the JList below is constructed with it, so the list and the field share
		// one model.
		searchListModel = new DefaultListModel<Product>();

		JScrollPane searchProductsScrollPane = new JScrollPane();
		searchProductsScrollPane.setBounds(10, 52, 226, 254);
		searchProductsScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(20, 0));
		pnlProducts.add(searchProductsScrollPane);
		
		listSearchProducts = new JList<Product>(searchListModel);
		listSearchProducts.setSelectionBackground(new Color(102, 153, 204));
		listSearchProducts.setBackground(SystemColor.inactiveCaption);
		listSearchProducts.addKeyListener(keyShortcutsListener);
		// Single selection matches getSelectedSearchListProduct, which returns one product or null
		// when nothing is selected.
		listSearchProducts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listSearchProducts.setCellRenderer(new ProductRenderer());
		searchProductsScrollPane.setViewportView(listSearchProducts);

		JButton btnFreeText = new JButton("TXT");
		btnFreeText.setBounds(246, 319, 89, 50);
		pnlProducts.add(btnFreeText);
		btnFreeText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddFreeTextPressed(e);
			}
		});
		btnFreeText.setFont(new Font("Segoe UI", Font.BOLD, 16));		
		
		JButton btnCif = new JButton("CIF");
		btnCif.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCifPressed(e);
			}
		});
		btnCif.setFont(new Font("Segoe UI", Font.BOLD, 16));
		btnCif.setBounds(246, 256, 89, 50);
		pnlProducts.add(btnCif);
		
		JPanel pnlPaymMethods = new JPanel();
		tabPaneInputData.addTab("Plata", null, pnlPaymMethods, null);
		pnlPaymMethods.setLayout(null);

		// Filled by typing, by the keypad, or by setLeftToPay; the payment buttons send its text
		// to the presenter as a raw string.
		txtPayValue = new JTextField();
		txtPayValue.setFont(new Font("Tahoma", Font.PLAIN, 14));

		txtPayValue.setColumns(10);
		txtPayValue.setBounds(10, 11, 224, 30);
		pnlPaymMethods.add(txtPayValue);

		JButton btnCash = new JButton("NUMERAR");
		btnCash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCashPressed(e);
			}
		});
		btnCash.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCash.setBounds(205, 52, 120, 55);
		pnlPaymMethods.add(btnCash);

		JButton btnCredit = new JButton("CREDIT");
		btnCredit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCreditPressed(e);
			}
		});
		btnCredit.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCredit.setBounds(205, 184, 120, 55);
		pnlPaymMethods.add(btnCredit);
		
		JButton btnCec = new JButton("BON VALORIC");
		btnCec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCecPressed();
			}
		});
		btnCec.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCec.setBounds(205, 250, 120, 55);
		pnlPaymMethods.add(btnCec);

		JButton btnCard = new JButton("CARD");
		btnCard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCardPressed(e);
			}
		});
		btnCard.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnCard.setBounds(205, 118, 120, 55);
		pnlPaymMethods.add(btnCard);

		JButton btnTotal = new JButton("TOTAL");
		btnTotal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTotalPressed(e);
			}
		});
		btnTotal.setBounds(8, 317, 317, 60);
		pnlPaymMethods.add(btnTotal);
		btnTotal.setFont(new Font("Tahoma", Font.BOLD, 18));

		JPanel pnlKeypad = new JPanel();
		pnlKeypad.setLayout(null);
		pnlKeypad.setBounds(0, 50, 195, 255);
		pnlPaymMethods.add(pnlKeypad);

		// Digit and period buttons only append to txtPayValue through btnKeypadPressed. Nothing
		// reaches the presenter until a payment button is pressed.
		JButton btn7 = new JButton("7");
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("7");
			}
		});
		btn7.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn7.setBounds(10, 10, 55, 55);
		pnlKeypad.add(btn7);

		JButton btn8 = new JButton("8");
		btn8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("8");
			}
		});
		btn8.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn8.setBounds(70, 10, 55, 55);
		pnlKeypad.add(btn8);

		JButton btn9 = new JButton("9");
		btn9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("9");
			}
		});
		btn9.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn9.setBounds(130, 10, 55, 55);
		pnlKeypad.add(btn9);

		JButton btn4 = new JButton("4");
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("4");
			}
		});
		btn4.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn4.setBounds(10, 72, 55, 55);
		pnlKeypad.add(btn4);

		JButton btn5 = new JButton("5");
		btn5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("5");
			}
		});
		btn5.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn5.setBounds(70, 72, 55, 55);
		pnlKeypad.add(btn5);

		JButton btn6 = new JButton("6");
		btn6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("6");
			}
		});

		btn6.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn6.setBounds(130, 72, 55, 55);
		pnlKeypad.add(btn6);

		JButton btn1 = new JButton("1");
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("1");
			}
		});
		btn1.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn1.setBounds(10, 133, 55, 55);
		pnlKeypad.add(btn1);

		JButton btn2 = new JButton("2");
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("2");
			}
		});
		btn2.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn2.setBounds(70, 133, 55, 55);
		pnlKeypad.add(btn2);

		JButton btn3 = new JButton("3");
		btn3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("3");
			}
		});
		btn3.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn3.setBounds(130, 133, 55, 55);
		pnlKeypad.add(btn3);

		JButton btn0 = new JButton("0");
		btn0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed("0");
			}
		});
		btn0.setHorizontalAlignment(SwingConstants.LEFT);
		btn0.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn0.setBounds(10, 194, 115, 55);
		pnlKeypad.add(btn0);

		JButton btnPeriod = new JButton(".");
		btnPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeypadPressed(".");
			}
		});
		btnPeriod.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btnPeriod.setBounds(130, 194, 55, 55);
		pnlKeypad.add(btnPeriod);

		// Removes one trailing character from the pay amount; see btnDelPayValuePressed.
		JButton btnDelPayValue = new JButton("DEL");
		btnDelPayValue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDelPayValuePressed(e);
			}
		});
		btnDelPayValue.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnDelPayValue.setBounds(244, 11, 80, 30);
		pnlPaymMethods.add(btnDelPayValue);

		lblReceiptNo = new JLabel("Nr bonuri:");
		lblReceiptNo.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblReceiptNo.setBounds(10, 58, 142, 20);
		mainPanel.add(lblReceiptNo);
		
		JLabel lblIntroducereDate = new JLabel("Adauga");
		lblIntroducereDate.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblIntroducereDate.setBounds(363, 63, 133, 20);
		mainPanel.add(lblIntroducereDate);

		// Placeholder text until the presenter calls setCurrentTime.
		lblCurrentTime = new JLabel("12:00:00");
		lblCurrentTime.setBackground(Color.WHITE);
		lblCurrentTime.setHorizontalAlignment(SwingConstants.CENTER);
		lblCurrentTime.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblCurrentTime.setBounds(289, 17, 120, 30);
		mainPanel.add(lblCurrentTime);
		
		JPanel pnlReceiptTotals = new JPanel();
		pnlReceiptTotals.setBounds(10, 486, 340, 64);
		mainPanel.add(pnlReceiptTotals);
		pnlReceiptTotals.setLayout(null);
		
		JLabel lblTotal = new JLabel("TOTAL:");
		lblTotal.setBounds(10, 11, 74, 21);
		lblTotal.setFont(new Font("SansSerif", Font.BOLD, 15));
		pnlReceiptTotals.add(lblTotal);
		
		JLabel lblPlatit = new JLabel("PLATIT:");
		lblPlatit.setBounds(120, 11, 74, 21);
		pnlReceiptTotals.add(lblPlatit);
		lblPlatit.setFont(new Font("SansSerif", Font.BOLD, 15));
		
		JLabel lblRest = new JLabel("REST:");
		lblRest.setBounds(230, 11, 62, 21);
		pnlReceiptTotals.add(lblRest);
		lblRest.setFont(new Font("SansSerif", Font.BOLD, 15));
		
		// The three totals fields are read-only and written only by setTotals and resetView.
		txtTotal = new JTextField();
		txtTotal.setEditable(false);
		txtTotal.setText("0");
		txtTotal.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtTotal.setBounds(10, 31, 100, 30);
		pnlReceiptTotals.add(txtTotal);
		txtTotal.setColumns(10);
		
		txtPlatit = new JTextField();
		txtPlatit.setEditable(false);
		txtPlatit.setText("0");
		txtPlatit.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtPlatit.setColumns(10);
		txtPlatit.setBounds(120, 31, 100, 30);
		pnlReceiptTotals.add(txtPlatit);
		
		txtRest = new JTextField();
		txtRest.setEditable(false);
		txtRest.setText("0");
		txtRest.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtRest.setColumns(10);
		txtRest.setBounds(230, 31, 100, 30);
		pnlReceiptTotals.add(txtRest);
		
		JSeparator separatorReceipt = new JSeparator();
		separatorReceipt.setOrientation(SwingConstants.VERTICAL);
		separatorReceipt.setBounds(352, 62, 5, 488);
		mainPanel.add(separatorReceipt);
		
		// Its only role is to forward to graphicsHandler, which toggles fullscreen.
		JButton btnFullscreen = new JButton("");
		btnFullscreen.setBounds(661, 15, 36, 32);
		mainPanel.add(btnFullscreen);
		btnFullscreen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFullscreenPressed(e);
			}
		});
		btnFullscreen.setIcon(new ImageIcon(PosView.class.getResource("/Images/maximizeIcon.png")));
		
		JButton btnKeyboard = new JButton("T");
		btnKeyboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKeyboardPressed(e);
			}
		});
		btnKeyboard.setMargin(new Insets(0, 0, 0, 0));
		btnKeyboard.setFont(new Font("Times New Roman", Font.BOLD, 10));
		btnKeyboard.setBounds(625, 15, 36, 32);
		mainPanel.add(btnKeyboard);
		
		pnlDetaliiClient = new JPanel();
		pnlDetaliiClient.setVisible(false);
		pnlDetaliiClient.setBounds(355, 501, 231, 49);
		mainPanel.add(pnlDetaliiClient);
		pnlDetaliiClient.setLayout(null);
		
		JLabel lblClientCif = new JLabel("CIF:");
		lblClientCif.setFont(new Font("SansSerif", Font.BOLD, 15));
		lblClientCif.setBounds(10, 15, 49, 21);
		pnlDetaliiClient.add(lblClientCif);
		
		txtClientFiscalCode = new JTextField();
		txtClientFiscalCode.setEditable(false);
		txtClientFiscalCode.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtClientFiscalCode.setColumns(10);
		txtClientFiscalCode.setBounds(56, 11, 165, 30);
		pnlDetaliiClient.add(txtClientFiscalCode);
	}

	/**
	 * Passes the tab index (0 products, 1 payment) to the presenter.
	 */
	protected void eventTabPaneInputDataStateChanged(ChangeEvent e) {
		presenter.eventChangedTabPaneInputData(tabPaneInputData.getSelectedIndex());
}

	protected void btnKeyboardPressed(ActionEvent e) {
		presenter.eventOpenVirtualKeyboard();	
	}

	/**
	 * Toggle full screen 
	 */
	protected void btnFullscreenPressed(ActionEvent e) {
		graphicsHandler.setFullscreenEvent();
	}
	
	protected void btnSubtractQuantityPressed(ActionEvent e) {
		// A delta of -1, mirrored by +1 for the add button; the presenter applies it to the
		// selected receipt line.
		presenter.eventModifyItemQuantity(-1);		
	}
	
	protected void btnItemAddQuantityPressed(ActionEvent e) {
		presenter.eventModifyItemQuantity(1);		
	}	
	
	protected void btnDeleteItemPressed(ActionEvent e) {
		presenter.eventDeleteSelectedReceiptItem();
	}
	
	protected void btnQuantityMultiplierPressed(ActionEvent e) {
		presenter.eventSetQuantity();
	}
	
	protected void searchProductsListValueChanged(ListSelectionEvent e) {
	}
	
	protected void btnAddProductPressed(ActionEvent e) {
		presenter.eventAddSelectedProductToReceipt();
	}

	/**
	 * The event itself is not used; the presenter reads the current text back through
	 * getSearchText.
	 */
	protected void txtSearchKeyTypedEvent(DocumentEvent e) {
		presenter.eventProductSearch();
	}
	
	protected void btnPlataPressed(ActionEvent e) {
		presenter.eventbuttonPay();
	}
	
	protected void btnQuickAddProduct(ActionEvent e) {
		presenter.eventQuickAddProduct();
	}
	
	protected void btnQuickModPressed(ActionEvent e) {
		presenter.eventQuickModifySelectedProduct();
	}
	
	protected void btnAddFreeTextPressed(ActionEvent e) {
		presenter.eventAddFreeText();
	}
	
	protected void btnItemPriceAdjustPressed(ActionEvent e) {
		presenter.eventItemPriceAdjust();
	}
	
	protected void btnDelPayValuePressed(ActionEvent e) {
		// The guard keeps substring(0, -1) from throwing on an empty field. For example, "12.5"
		// becomes "12.".
		if (!txtPayValue.getText().equals("")) {
			String newText = txtPayValue.getText();
			newText = newText.substring(0, newText.length() - 1);
			txtPayValue.setText(newText);
		}
	}	
	
	protected void btnKeypadPressed(String key) {
		// Appends by replacing the whole text. The document filter from setupTextFilters decides
		// whether the combined text is accepted.
		txtPayValue.setText(txtPayValue.getText() + key);
	}	

	protected void btnCifPressed(ActionEvent e) {
		presenter.eventAddCif();	
	}

	protected void btnCancelReceipt(ActionEvent e) {
		presenter.eventCancelReceipt();
	}
	
	protected void btnDeletePaymMethodPressed(ActionEvent e) {
		presenter.eventDeleteSelectedPaymentMethod();
	}
	
	private void setupShortcutsKeyListener()
    {
    	// keyTyped and keyReleased are left empty so that each physical key reaches the presenter
    	// exactly once, on press.
    	keyShortcutsListener = new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {}
			
			public void keyPressed(KeyEvent e) {
				presenter.eventShortcut(e);
			}
		};
    }
	
	protected void btnTotalPressed(ActionEvent e) {
		presenter.eventTotal();
	}

	protected void btnCecPressed() {
		// Sends the amount text as typed, together with the one-letter code bound to this button.
		// The four payment buttons differ only in that code, and the presenter parses the amount.
		presenter.eventAddPaymentMethod(txtPayValue.getText(), "E");
	}

	protected void btnCreditPressed(ActionEvent e) {
		presenter.eventAddPaymentMethod(txtPayValue.getText(), "N");
	}
	
	protected void btnCardPressed(ActionEvent e) {
		presenter.eventAddPaymentMethod(txtPayValue.getText(), "A");
	}

	protected void btnCashPressed(ActionEvent e) {
		presenter.eventAddPaymentMethod(txtPayValue.getText(), "C");
	}

	private void btnInapoiActionPerformed(ActionEvent evt) {
		// Leaves the receipt as is and asks ViewManager to switch back to the view opened before
		// this one.
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.VANZARI_POS;
	}

	@Override
	public void open() {
		// The frame is shown before the graphics handler applies the fullscreen setting. The
		// presenter is told the view is ready only after both steps.
		this.setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);		
		presenter.viewIsReady();
	}

	@Override
	public void close() {
		// Position is passed to the graphics handler while the frame is still visible, then the
		// frame is hidden rather than disposed.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		this.setVisible(false);
	}

	@Override
	public void disposeView() {
		this.dispose();
	}
	@Override
	public boolean isViewDisplayable() {
		return this.isDisplayable();
	}

	@Override
	public void setCurrentTime(String time) {
		this.lblCurrentTime.setText(time);
	}

	@Override
	public Product getSelectedSearchListProduct() {
		return listSearchProducts.getSelectedValue();
	}

	@Override
	public String getSearchText() {
		// Reads the whole document from offset 0. If reading throws, the method returns the empty
		// string.
		Document d = txtSearch.getDocument();
		String textToSearch = "";
		try
		{
		textToSearch = d.getText(0, d.getLength());
		}catch(Exception e){}
		return textToSearch;
	}

	@Override
	public String getPaidText() {
		return this.txtPayValue.getText();
	}

	@Override
	public JFrame getView() {
		return this;
	}
	
	@Override
	public void setSearchProducts(List<Product> productsList) {
		
		// The list is cleared first, so a null or empty result leaves it empty with nothing
		// selected.
		searchListModel.removeAllElements();
        if (productsList == null || productsList.size() <= 0){
        	return ;
        }
        	
        
        for (Product product : productsList)
			searchListModel.addElement(product);

        // Preselects the first hit so ADD or a shortcut can add it without a click.
        listSearchProducts.setSelectedIndex(0);
	}
	
	public String padRight(String str, int noOfSpaces) {
		 // Left-justifies str to a minimum width. For example, padRight("ab", 5) returns "ab   ",
		 // and a string longer than the width comes back unchanged.
		 return String.format("%1$-"+noOfSpaces+"s", str);		
	}

	@Override
	public double getQuantityMultiplierValue() 
	{
		double quantity = 1;
		try
		{
			// Strips every "x" and space before parsing. For example, "x1.0" becomes "1.0" and
			// yields 1.0. If parsing throws, the method returns the default 1.
			String value = btnQuantityMultiplier.getText().replaceAll("x", "").replaceAll(" ", "");
			quantity = Utils.getDouble(value);
		}
		catch(Exception ex){}
		
		return quantity;
	}

	@Override
	public void addItemToReceipt(Item item) {
		this.receiptItemsModel.addElement(item);
	}

	@Override
	public void removeItemFromReceipt(Item selectedItem) {
		// Removes the first element equal to selectedItem, so with duplicate equal items only the
		// earliest goes.
		receiptItemsModel.removeElement(selectedItem);
	}

	@Override
	public Item getSelectedReceiptItem() {
		return listReceiptItems.getSelectedValue();
	}
	
	@Override
	public void updateReceiptItem(Item selectedItem) {
		// Precondition: selectedItem.position must be a valid model index, or the get below
		// throws. The model's own item is mutated field by field rather than replaced.
		int selectedIndex = selectedItem.position;
		Item modelItem = receiptItemsModel.get(selectedIndex);
		modelItem.quantity = selectedItem.quantity;
		modelItem.description = selectedItem.description;
		modelItem.majRedProcentuala = selectedItem.majRedProcentuala;
		modelItem.majRedValorica = selectedItem.majRedValorica;
		// The in-place field changes do not notify the model's listeners, so the list is redrawn
		// here to show them.
		listReceiptItems.updateUI();
	}

	@Override
	public void setReceiptProductItems(List<Item> productList) {
		// A null list just leaves the receipt empty.
		this.receiptItemsModel.removeAllElements();
		if (productList == null)
			return;
		
		for (Item item : productList)
			receiptItemsModel.addElement(item);
	}

	@Override
	public void setTotals(double totalReceipt, double totalPaid, double totalRemainder) {
		// "#.##" prints at most two decimals and drops trailing zeros. For example, 10.0 shows as
		// "10", 12.5 as "12.5" and 3.456 as "3.46"; the decimal separator follows the default
		// locale.
		DecimalFormat df = new DecimalFormat("#.##");
		this.txtTotal.setText(df.format(totalReceipt));
		this.txtPlatit.setText(df.format(totalPaid));
		this.txtRest.setText(df.format(totalRemainder));
	}

	@Override
	public void setReceiptPayments(List<Payment> paymentList) {
		// Same clear-then-fill pattern as the other list setters; null or empty leaves the payment
		// list empty.
		receiptPaymentsModel.removeAllElements();
		if (paymentList == null || paymentList.size() <= 0)
			return;
		
		for (Payment payment : paymentList)
			receiptPaymentsModel.addElement(payment);
	}

	@Override
	public void clearAddProductInterface() {
		// Resets only the product input; receipt items and payments stay.
		txtSearch.setText("");
		btnQuantityMultiplier.setText("x1.0");
	}

	@Override
	public Payment getSelectedPayment() {
		return listReceiptPaymMethods.getSelectedValue();
	}

	@Override
	public void resetView() {
		// Returns to the products tab with payments disabled, then clears every text field, list
		// and total. The client panel is hidden, but its fiscal code text is left as it was.
		setProductsPaymentsTabIndex(0);
		txtPayValue.setText("");
		txtSearch.setText("");
		txtPlatit.setText("0");
		txtTotal.setText("0");
		txtRest.setText("0");
		btnQuantityMultiplier.setText("x1.0");
		receiptItemsModel.removeAllElements();
		receiptPaymentsModel.removeAllElements();
		searchListModel.removeAllElements();
		pnlDetaliiClient.setVisible(false);
	}

	@Override
	public void setProductsPaymentsTabIndex(int tabIndex) {
		 // Index 0 selects products before disabling the payment tab, so the disabled tab is never
		 // the one showing. Index 1 selects and enables it. Any other value changes nothing.
		 if (tabIndex == 0)
		 {
			tabPaneInputData.setSelectedIndex(0);
			tabPaneInputData.setEnabledAt(1, false);
		 }
		 else if (tabIndex == 1)
		 {
			tabPaneInputData.setSelectedIndex(1);
			tabPaneInputData.setEnabledAt(1, true);
		 }
	}

	@Override
	public void setLeftToPay(double totalLeftToPayValue) {
		// Rounds to two places through Utils and writes the result into the pay field, so a
		// payment button pressed next sends this amount unless it is edited.
		txtPayValue.setText(String.valueOf(Utils.round(totalLeftToPayValue, 2)));
	}

	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}

	@Override
	public void setReceiptNo(String receiptNo) {
		// The label always keeps its "Nr bonuri: " prefix, followed by the number given.
		this.lblReceiptNo.setText("Nr bonuri: " + receiptNo);
	}

	@Override
	public void setClientFiscalCode(String clientFiscalCode) {
		// Must not be null, since equals is called on it. An empty code only hides the panel and
		// leaves the old text inside it.
		if (clientFiscalCode.equals(""))
		{
			pnlDetaliiClient.setVisible(false);
		}
		else
		{
			pnlDetaliiClient.setVisible(true);
			txtClientFiscalCode.setText(clientFiscalCode);
		}
	}

	@Override
	public String getQuantityMultiplierText() {
		return this.btnQuantityMultiplier.getText();
	}

	@Override
	public void setQuantityMultiplierText(String text) {
		this.btnQuantityMultiplier.setText(text);
	}

	@Override
	public void setSelectedSearchProduct(int index) {
		// Out-of-range indexes, negative or at least the list size, are ignored. A valid one is
		// selected and scrolled into view.
		if (listSearchProducts.getModel().getSize() > index && index >= 0)
		{
        	listSearchProducts.setSelectedIndex(index);
        	listSearchProducts.ensureIndexIsVisible(index);
		}
	}

	@Override
	public void setSelectedReceiptItem(int index) {
		// Only the upper bound is checked here; an index at or past the end changes nothing.
		if (listReceiptItems.getModel().getSize() > index )
		{
			listReceiptItems.setSelectedIndex(index);
			listReceiptItems.ensureIndexIsVisible(index);
		}			
	}

	@Override
	public boolean isSearchTextFocused() {
		return this.txtSearch.hasFocus();
	}

	@Override
	public int getSelectedSearchProductIndex() {
		// An empty list reports 0. Otherwise the selected index is returned as is, which is -1
		// when nothing is selected.
		if (listSearchProducts.getModel().getSize() > 0 )
			return listSearchProducts.getSelectedIndex();
		else
			return 0;
	}
}
