/*
 * Collects how a receipt is paid across four amount fields in a modal dialog and writes the
 * accepted list back to GlobalVars.receipt.payments. The constructor copies the receipt's totals
 * and existing payments into the fields, and every key release in an amount field reparses that
 * field and recomputes the amount left to pay and the change. Pressing OK turns each non-empty
 * field into a Payment in localpayments, orders the list and runs the checks in verifyPayments.
 * Only when they pass is the list stored on the receipt and the dialog closed through ViewManager.
 * A field holding exactly the text "0" is accepted by the checks as covering whatever is still
 * unpaid.
 */
package sytevel.views;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.Utils;
import sytevel.common.entities.Payment;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class PaymMethodsView extends JDialog implements IView {
	private static final long serialVersionUID = -6850081479070525848L;
	private final JPanel contentPanel = new JPanel();
	private JTextField txtValBon;
	private JTextField txtNumerar;
	private JTextField txtCard;
	private JTextField txtCec;
	private JTextField txtCredit;
	private JTextField txtDePlatit;
	private JTextField txtRest;
	/**
	 * Receipt total, amount still owed and change; seeded from the receipt in setValuesFromReceipt
	 * and recomputed by calculateAndDisplay on each key release.
	 */
	public double valoareTotalBon = 0;
	public double ramasDePlata = 0;
	public double rest = 0;
	/**
	 * Static, so every instance shares it; the constructor replaces it with an empty list, and
	 * btnOk does the same after a failed check, because addPaymentsToLocal only appends.
	 */
	public static ArrayList<Payment> localpayments = new ArrayList<Payment>();
	/**
	 * Amount per payment method, seeded from the receipt totals and then changed only by a key
	 * release in the matching text box; addPaymentsToLocal uses these values, not the field text.
	 */
	private double Cash = 0;
	private double Credit = 0;
	private double Card = 0;
	private double CEC = 0;

	/**
	 * Create the dialog.
	 */
	public PaymMethodsView() {
		// Reset before the UI is built so a new dialog starts without payments left from an
		// earlier one.
		localpayments = new ArrayList<Payment>();
		buildView();
		this.setTitle(Config.appTitle);
		setDefaultLookAndFeelDecorated(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// The window close button does nothing, so closing goes through btnOk, which calls
		// ViewManager only after verification passes.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);

		// Filters are installed before any value is written, since setText on these documents
		// passes through the installed filter.
		setTextBoxFilters();
		setValuesFromReceipt();
		setTextBoxesValues();
	}

	/**
	 * Puts the same DOUBLE InputTextFilter on the four editable amount fields; the three read-only
	 * total fields get no filter.
	 */
	private void setTextBoxFilters() {
		((PlainDocument) txtCard.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 8));
		((PlainDocument) txtCec.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 8));
		((PlainDocument) txtCredit.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 8));
		((PlainDocument) txtNumerar.getDocument()).setDocumentFilter(
				new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE, 2, 8));
	}

	private void setValuesFromReceipt() {
		valoareTotalBon = GlobalVars.receipt.totalReceiptValue;
		ramasDePlata = GlobalVars.receipt.totalLeftToPayValue;
		rest = GlobalVars.receipt.totalChangeValue;
		Cash = GlobalVars.receipt.totalPaidCash;
		Card = GlobalVars.receipt.totalPaidCard;
		CEC = GlobalVars.receipt.totalPaidCEC;
		Credit = GlobalVars.receipt.totalPaidCredit;
	}

	/**
	 * Shows the totals and refills each amount field from an existing payment by type code: C to
	 * txtNumerar, A to txtCard, E to txtCec, N to txtCredit. Other codes are ignored, and if two
	 * payments share a code the later one wins. Fields with no match stay empty and so add nothing
	 * on OK.
	 */
	private void setTextBoxesValues() {
		txtDePlatit.setText(Utils.getFormattedDouble(ramasDePlata));
		txtRest.setText(Utils.getFormattedDouble(rest));
		txtValBon.setText(Utils.getFormattedDouble(valoareTotalBon));
		for (Payment p : GlobalVars.receipt.payments) {
			if (p.type.equals("C")) {
				txtNumerar.setText(Utils.getFormattedDouble(p.value));
			} else if (p.type.equals("A")) {
				txtCard.setText(Utils.getFormattedDouble(p.value));
			} else if (p.type.equals("E")) {
				txtCec.setText(Utils.getFormattedDouble(p.value));
			} else if (p.type.equals("N")) {
				txtCredit.setText(Utils.getFormattedDouble(p.value));
			}
		}
	}

	private void buildView() {
		setBounds(100, 100, 400, 460);
		// Centering on the screen overrides the 100,100 origin given to setBounds just above.
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout, so every component below is placed by its absolute setBounds.
		contentPanel.setLayout(null);
		{
			JButton okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnOk(e);
				}
			});
			okButton.setFont(new Font("Tahoma", Font.BOLD, 16));
			okButton.setBounds(128, 375, 125, 35);
			contentPanel.add(okButton);
			okButton.setActionCommand("OK");
			// Makes Enter anywhere in the dialog run btnOk.
			getRootPane().setDefaultButton(okButton);
		}

		JLabel lblTitle = new JLabel("Introduceti metodele de plata");
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTitle.setBounds(98, 11, 199, 15);
		contentPanel.add(lblTitle);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 37, 364, 3);
		contentPanel.add(separator);

		JLabel lblValDePlata = new JLabel("Valoare bon: ");
		lblValDePlata.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblValDePlata.setBounds(10, 48, 110, 23);
		contentPanel.add(lblValDePlata);

		txtValBon = new JTextField();
		txtValBon.setFont(new Font("Tahoma", Font.BOLD, 12));
		txtValBon.setText("00.00");
		txtValBon.setEditable(false);
		txtValBon.setBounds(128, 48, 246, 23);
		contentPanel.add(txtValBon);
		txtValBon.setColumns(10);

		JLabel lblNumerar = new JLabel("Numerar: ");
		lblNumerar.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblNumerar.setBounds(10, 82, 110, 23);
		contentPanel.add(lblNumerar);

		txtNumerar = new JTextField();
		txtNumerar.setFont(new Font("Tahoma", Font.PLAIN, 12));
		// A keyReleased listener runs after the typed character is in the document, so the parse
		// sees the updated text.
		txtNumerar.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				txtNumerarKeyReleased(e);
			}
		});
		txtNumerar.setColumns(10);
		txtNumerar.setBounds(128, 82, 246, 23);
		contentPanel.add(txtNumerar);

		JLabel lblCard = new JLabel("Card: ");
		lblCard.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCard.setBounds(10, 116, 110, 23);
		contentPanel.add(lblCard);

		txtCard = new JTextField();
		txtCard.setFont(new Font("Tahoma", Font.PLAIN, 12));
		txtCard.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				txtCardKeyReleased(e);
			}
		});
		txtCard.setColumns(10);
		txtCard.setBounds(128, 116, 246, 23);
		contentPanel.add(txtCard);

		JLabel lblCec = new JLabel("Bon valoric");
		lblCec.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCec.setBounds(10, 150, 110, 23);
		contentPanel.add(lblCec);

		txtCec = new JTextField();
		txtCec.setFont(new Font("Tahoma", Font.PLAIN, 12));
		txtCec.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				txtCecKeyReleased(e);
			}
		});
		txtCec.setColumns(10);
		txtCec.setBounds(128, 150, 246, 23);
		contentPanel.add(txtCec);

		JLabel lblCredit = new JLabel("Credit:");
		lblCredit.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCredit.setBounds(10, 184, 110, 23);
		contentPanel.add(lblCredit);

		txtCredit = new JTextField();
		txtCredit.setFont(new Font("Tahoma", Font.PLAIN, 12));
		txtCredit.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				txtCreditKeyReleased(e);
			}
		});
		txtCredit.setColumns(10);
		txtCredit.setBounds(128, 184, 246, 23);
		contentPanel.add(txtCredit);

		JLabel lblPlatit = new JLabel("Ramas de plata:");
		lblPlatit.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPlatit.setBounds(10, 232, 110, 23);
		contentPanel.add(lblPlatit);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 218, 364, 3);
		contentPanel.add(separator_1);

		txtDePlatit = new JTextField();
		txtDePlatit.setFont(new Font("Tahoma", Font.BOLD, 12));
		txtDePlatit.setText("00.00");
		txtDePlatit.setEditable(false);
		txtDePlatit.setColumns(10);
		txtDePlatit.setBounds(128, 232, 246, 23);
		contentPanel.add(txtDePlatit);

		JLabel lblRest = new JLabel("Rest:");
		lblRest.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblRest.setBounds(10, 266, 110, 23);
		contentPanel.add(lblRest);

		txtRest = new JTextField();
		txtRest.setFont(new Font("Tahoma", Font.BOLD, 12));
		txtRest.setText("00.00");
		txtRest.setEditable(false);
		txtRest.setColumns(10);
		txtRest.setBounds(128, 266, 246, 23);
		contentPanel.add(txtRest);
		
		JSeparator separator_2 = new JSeparator();
		separator_2.setBounds(10, 300, 364, 3);
		contentPanel.add(separator_2);
		
		JLabel lblHelp1 = new JLabel("Modalitatile de plata nefolosite vor ramane necompletate.");
		lblHelp1.setBounds(10, 314, 364, 14);
		contentPanel.add(lblHelp1);
		
		JLabel lblHelp2 = new JLabel("Pentru a acoperi restul cu o anumita metoda folositi 0.\r\n");
		lblHelp2.setBounds(10, 332, 364, 14);
		contentPanel.add(lblHelp2);
	}

	/**
	 * Reparses the whole field with Utils.formatDouble and recomputes the totals; the four
	 * handlers differ only in the field they read and the amount they set.
	 */
	protected void txtNumerarKeyReleased(KeyEvent e) {
		Cash = Utils.formatDouble(txtNumerar.getText());
		calculateAndDisplay();
	}

	protected void txtCardKeyReleased(KeyEvent e) {
		Card = Utils.formatDouble(txtCard.getText());
		calculateAndDisplay();
	}

	protected void txtCecKeyReleased(KeyEvent e) {
		CEC = Utils.formatDouble(txtCec.getText());
		calculateAndDisplay();
	}

	protected void txtCreditKeyReleased(KeyEvent e) {
		Credit = Utils.formatDouble(txtCredit.getText());
		calculateAndDisplay();
	}

	/**
	 * Builds, orders and checks the payment list. On a failed check the list is reset to empty so
	 * the next OK does not append duplicates, and the dialog stays open for correction.
	 */
	protected void btnOk(ActionEvent e) {
		SystemMessages.addTrace("PaymV: BTN: Ok");
		addPaymentsToLocal();
		orderPayments();
		if (!verifyPayments()) {
			localpayments = new ArrayList<Payment>();
			return;
		}
		GlobalVars.receipt.payments = localpayments;
		ViewManager.getInstance().closeView(this);
	}

	/**
	 * Adds one Payment per non-empty field, in the order C, N, E, A, using the amount last parsed
	 * for that method; orderPayments then sets the final order.
	 */
	private void addPaymentsToLocal() {
		if (!"".equals(txtNumerar.getText())) {
			localpayments.add(new Payment("C", Cash));
			SystemMessages.addTrace("PaymV: plata C: " + Cash);
		}
		if (!"".equals(txtCredit.getText())) {
			localpayments.add(new Payment("N", Credit));
			SystemMessages.addTrace("PaymV: plata N: " + Credit);
		}
		if (!"".equals(txtCec.getText())) {
			localpayments.add(new Payment("E", CEC));
			SystemMessages.addTrace("PaymV: plata E: " + CEC);
		}
		if (!"".equals(txtCard.getText())) {
			localpayments.add(new Payment("A", Card));
			SystemMessages.addTrace("PaymV: plata A: " + Card);
		}
	}

	private void orderPayments() {
		localpayments = (ArrayList<Payment>) GlobalMethods
				.orderPayments(localpayments);
	}

	/**
	 * The checks run in this order, and the first that fails shows its message and rejects. For
	 * example, a fully paid receipt with two "0" fields gets the already-paid message, not the
	 * multiple-zero one.
	 */
	private boolean verifyPayments() {
		if (isTryToPayWith0OverPaidReceipt()) {
			Messanger
					.showErrMessage(
							"Bonul este deja platit complet! In acest caz, nu puteti avea modalitate de plata cu valoarea 0.",
							JOptionPane.ERROR_MESSAGE, 1);
			return false;
		}
		if (isMultiplePaymentsWith0()) {
			Messanger.showErrMessage(
					"Puteti avea decat o singura modalitate de plata cu valoarea 0!",
					JOptionPane.ERROR_MESSAGE, 1);
			return false;
		}
		if (!isPaymentComplete()) {
			Messanger.showErrMessage("Bonul nu este platit complet!",
					JOptionPane.ERROR_MESSAGE, 1);
			return false;
		}
		if (isOverPaidWithNonCash()) {
			Messanger
					.showErrMessage(
							"Nu puteti avea rest cu modalitati de plata non-numerar!",
							JOptionPane.ERROR_MESSAGE, 1);
			return false;
		}
		// Reached only when every earlier check passed; an empty list is accepted only on an
		// explicit Yes.
		if (localpayments.isEmpty()) {
			int result = Dialogs
					.showYesNoDialog("Nu ati introdus nici o modalitate de plata! "
							+ "Printarea bonului va esua. Doriti sa continuati?");
			if (result == JOptionPane.YES_OPTION) {
				return true;
			}else{
				return false;
			}
		}
		return true;
	}

	/**
	 * Applies only when nothing is left to pay: it sums every payment whose type is not C and
	 * flags change that would come from them. Example: total 50 with card 60 gives ramasDePlata
	 * -10, and 60 > 50 is rejected, while cash 60 alone passes.
	 */
	private boolean isOverPaidWithNonCash() {
		if (ramasDePlata <= 0) {
			double paidValueWithNonCash = 0;
			for (Payment p : localpayments) {
				if (!p.GetPaymentType().equals("C")) {
					paidValueWithNonCash += p.GetTotalPlata();
				}
			}
			if (paidValueWithNonCash > valoareTotalBon
					&& valoareTotalBon >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Rejects a "0" field when the amount left is already zero or negative, because there is
	 * nothing left for it to cover.
	 */
	private boolean isTryToPayWith0OverPaidReceipt() {
		if (ramasDePlata <= 0 && getPaymentsPaidWith0() > 0
				&& valoareTotalBon >= 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isMultiplePaymentsWith0() {
		if (getPaymentsPaidWith0() > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A positive remainder is accepted only if some field holds exactly "0", which is taken to
	 * cover it.
	 */
	private boolean isPaymentComplete() {
		if (ramasDePlata > 0) {
			if (getPaymentsPaidWith0() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Left to pay is the total minus all four amounts, and a negative result becomes change.
	 * Example: total 100, cash 70 and card 50 give -20, so rest is 20 and txtDePlatit shows 0.
	 * Rounding to 6 places happens after the sign test.
	 */
	private void calculateAndDisplay() {
		ramasDePlata = valoareTotalBon - Cash - CEC - Card - Credit;
		if (ramasDePlata >= 0) {
			rest = 0;
		} else {
			rest = -ramasDePlata;
		}
		ramasDePlata = Utils.round(ramasDePlata, 6);
		rest = Utils.round(rest, 6);
		setTextDePlataAndRest();
	}

	private void setTextDePlataAndRest() {
		if (ramasDePlata >= 0) {
			txtDePlatit.setText(Utils.getFormattedDouble(ramasDePlata));
		} else {
			txtDePlatit.setText("0");
		}
		txtRest.setText(Utils.getFormattedDouble(rest));
	}

	/**
	 * Counts fields whose text equals "0" exactly; text such as "0.00" or "00" is not counted.
	 */
	private int getPaymentsPaidWith0() {
		int paymentsWith0 = 0;
		if ("0".equals(txtNumerar.getText()))
			paymentsWith0++;
		if ("0".equals(txtCredit.getText()))
			paymentsWith0++;
		if ("0".equals(txtCec.getText()))
			paymentsWith0++;
		if ("0".equals(txtCard.getText()))
			paymentsWith0++;

		return paymentsWith0;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.METODE_DE_PLATA;
	}

	@Override
	public void open() {
		setVisible(true);
	}

	@Override
	public void close() {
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
