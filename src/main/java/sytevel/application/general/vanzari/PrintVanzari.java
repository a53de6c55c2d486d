/*
 * Prints the current global receipt on the fiscal printer as one fixed sequence of printer calls:
 * open a receipt, print the POS number, seller and header lines, then the items and subtotal
 * adjustments, then totals and payments, the client fiscal code, the footer and an optional
 * barcode, and finally close the receipt. Every step returns a boolean, and the first false stops
 * the sequence. All data is read from and written to the shared GlobalVars.receipt. Item flags and
 * the receipt's printed flag are updated only after the printer accepts the matching call.
 */
package sytevel.application.general.vanzari;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.util.Iterator;

import calnetro.JFiscalPrinter;
import calnetro.containers.SubtotalAdjustmentContainer;
import calnetro.containers.TotalContainer;
import calnetro.containers.TotalResponseContainer;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.IReceiptObject;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.entities.PriceAdjustSubtotal;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;

public class PrintVanzari {

	/**
	 * Returns true without printing, and without setting receipt.printed, when printing is
	 * switched off in Config or the printer type is -99. On a failed step the receipt is left open
	 * on the printer and false is returned. The next call closes that receipt in canOpenNewReceipt
	 * before opening a new one. Any exception is logged and turns into false.
	 */
	public boolean print() {

		if (Config.isSkipPrintVanzariOn || Config.defTipImprimanta == -99)
			return true;

		SystemMessages.addTrace("PrintBon: start tiparire bon");

		PrinterError PrintError = new PrinterError();
		boolean isPrinted = true;
		try {

			isPrinted = openNewReceipt();
			if (!isPrinted)
				return isPrinted;

			isPrinted = printPosNo();
			if (!isPrinted)
				return isPrinted;
			isPrinted = printSeller();
			if (!isPrinted)
				return isPrinted;
			isPrinted = printHeader();
			if (!isPrinted)
				return isPrinted;

			/* Print items */
			isPrinted = printItemsAndSubtotal();
			if (!isPrinted)
				return isPrinted;
			/* Total and payments */
			isPrinted = printTotalAndPaymMethods();
			if (!isPrinted)
				return isPrinted;
			isPrinted = printClientFiscalCode();
			if (!isPrinted)
				return isPrinted;
			isPrinted = printFooter();
			if (!isPrinted)
				return isPrinted;
			isPrinted = printBarcode();
			if (!isPrinted)
				return isPrinted;
			isPrinted = JPrinterFunctions.CloseFiscalReceiptRT(PrintError);
			if (!isPrinted)
				return isPrinted;
			SystemMessages.addTrace("PrintBon: tiparire bon ok");

		} catch (Exception ex) {
			LoggerRom.error(ex);
			return false;
		}

		// Set only after the close succeeds, so a receipt that fails part way through is never
		// marked as printed.
		GlobalVars.receipt.printed = true;
		return true;
	}

	/**
	 * When receiptObjects is non-empty, items and subtotal adjustments are printed in the order
	 * they appear there. Only exact Item and PriceAdjustSubtotal classes are matched, so
	 * subclasses and other object types are skipped. Otherwise every item from the items list is
	 * printed first, followed by every adjustment from priceAdjustmentSubTotal.
	 */
	private boolean printItemsAndSubtotal() {

		boolean isPrinted = false;
		if (GlobalVars.receipt.receiptObjects.size() > 0) {
			for (IReceiptObject obj : GlobalVars.receipt.receiptObjects) {
				if (obj.getClass() == Item.class) {
					isPrinted = printItem((Item) obj);
					if (!isPrinted)
						return isPrinted;
				}

				else if (obj.getClass() == PriceAdjustSubtotal.class) {
					isPrinted = printSubtotalAdjustment((PriceAdjustSubtotal) obj);
					if (!isPrinted)
						return isPrinted;
				}
			}
		} else
		{ /* no receipt objects: use the separate item and adjustment lists */
			/* 1. print items before subtotal */
			isPrinted = printItems();
			if (!isPrinted)
				return isPrinted;
			/* 2. print subtotal */
			isPrinted = printDiscountIncreaseSubtotal();
			if (!isPrinted)
				return isPrinted;

		}
		return true;
	}

	private boolean printBarcode() {

		// An empty barcode text means no barcode is printed, and the step counts as a success.
		if ("".equals(GlobalVars.receipt.barcode.getBarcodeText()) ) return true;
		ActionResult result = new ActionResult();
		
		result = JPrinterFunctions.printBarcode(GlobalVars.receipt.barcode);
		return result.isSucces;
		
		
	}
	public boolean openNewReceipt() {
		ActionResult result = new ActionResult();
		// Seeded with 0 (not 3) so that the loop in canOpenNewReceipt queries the printer at least
		// once.
		result.returnValue = 0;
		
		if (!canOpenNewReceipt(result)) {
			return false;
		}
		if (!JPrinterFunctions.openFiscalReceipt()) {
			return false;
		}
		return true;
	}
	private boolean printPosNo()
	{
		String text="Numar POS: "+Config.defNRPOS;
		// The field width is 39 minus the text length, and the text is right-aligned in it. For
		// example, a 15-character text gets the format %24s and so 9 leading spaces.
		text=String.format("%"+(39-text.length())+"s",text);
		if (!JPrinterFunctions.printFreeText(text)) {
			return false;
		}
		return true;
	}
	private boolean printSeller()
	{
		String text=GlobalVars.receipt.seller;
		text=String.format("%"+(39-text.length())+"s", text);
		if (!JPrinterFunctions.printFreeText(text)) {
			return false;
		}
		return true;
	}
	/**
	 * Requires result.returnValue to be an Integer. If it is already 3, the printer is never
	 * queried. Statuses 1 and 2 close the receipt that is already open and poll again. Status 0
	 * records MSG_ERROR_CHECK_OPEN_RECEIPT as the current error and fails. Any other value polls
	 * again with no action.
	 */
	public boolean canOpenNewReceipt(ActionResult result) {

		// loop until the printer reports status 3 (no open receipt)
		while (((Integer) result.returnValue) != 3) {

			result = JPrinterFunctions.checkIfExistsOpenReceipt();
			if (!result.isSucces)
				return false;

			switch (((Integer) result.returnValue)) {

			case 0:
				JPrinterFunctions.CurrentError = result.setGetPrinterError(
						"MSG_ERROR_CHECK_OPEN_RECEIPT",
						Byte.parseByte("0"));
				return false;

			case 1:

				if (!JPrinterFunctions.CloseFiscalReceiptRT(new PrinterError()))
					return false;

				break;
			case 2:

				if (!JPrinterFunctions.CloseFiscalReceiptRT(new PrinterError()))
					return false;

				break;

			default:
				break;
			}
		}
		return true;
	}

	private boolean printItems() {

		for (int i = 0; i < GlobalVars.receipt.items.size(); i++) {

			Item item = GlobalVars.receipt.items.get(i);

			boolean isPrinted = printItem(item);
			if(!isPrinted) return isPrinted;
		}
		return true;
	}

	private boolean printItem(Item item) {
		// Items already printed are skipped, which keeps a retried print from selling the same
		// item twice. Comment items are never printed.
		if (!item.isPrinted && !item.isComment) {

			if (item.quantity != 0) {

				ActionResult result = JPrinterFunctions.SaleItem(item);
				if (!result.isSucces)
					return false;
				else
					item.isPrinted = true;

			}

			// printare comentariu la sfarsitul itemului
			else if (item.isCIF == 0
					&& !JPrinterFunctions.printFreeText(item.description))
				return false;

		}
		return true;
	}

	/**
	 * Unknown VAT letters throw InvalidParameterException from getSubTotalVatId. That exception is
	 * logged here under the name printDiscountIncreaseSubtotal and becomes false, so the receipt
	 * stays open.
	 */
	private boolean printSubtotalAdjustment(PriceAdjustSubtotal priceAdjustSubtotal) {

		try {
			SubtotalAdjustmentContainer subtotal = new SubtotalAdjustmentContainer();
			subtotal.VATId = getSubTotalVatId(priceAdjustSubtotal);
			subtotal.adjustmentType = getAdjustmentType(priceAdjustSubtotal);
			subtotal.adjustmentValue = formatValue(priceAdjustSubtotal
					.GetMajRedValue());

			ActionResult result = JPrinterFunctions.subtotalAdjustment(subtotal);

			return result.isSucces;
			

			
		} catch (InvalidParameterException ex) {
				 LoggerRom.LogFile("printDiscountIncreaseSubtotal",
		 			          "error",
		 			          Utils.getMessageAndStackTrace(ex));
			return false;
		}

	}

	private boolean printDiscountIncreaseSubtotal() {

		try {

			// Stops at the first adjustment the printer rejects. Adjustments before it have
			// already been applied on the printer.
			for (int itemIndex = 0; itemIndex < GlobalVars.receipt.priceAdjustmentSubTotal
					.size(); itemIndex++) {
				final SubtotalAdjustmentContainer subtotal = new SubtotalAdjustmentContainer();
				subtotal.VATId = getSubTotalVatId(GlobalVars.receipt.priceAdjustmentSubTotal
						.get(itemIndex));
				subtotal.adjustmentType = getAdjustmentType(GlobalVars.receipt.priceAdjustmentSubTotal
						.get(itemIndex));
				subtotal.adjustmentValue = formatValue(GlobalVars.receipt.priceAdjustmentSubTotal
						.get(itemIndex).GetMajRedValue());
				final ActionResult priceAdjustResult = JPrinterFunctions
						.subtotalAdjustment(subtotal);
				if (!priceAdjustResult.isSucces)
					return false;
			}
		} catch (InvalidParameterException ex) {
		 LoggerRom.LogFile("printDiscountIncreaseSubtotal",
		 			          "error",
		 			          Utils.getMessageAndStackTrace(ex));
			return false;
		}
		return true;
	}

	private JFiscalPrinter.AdjustmentTypeEnum getAdjustmentType(PriceAdjustSubtotal majRedItem) {

		// Every type other than PROCENTUALA is sent as a fixed value adjustment.
		if (majRedItem.majRed_type == PublicSymbols.MajRedType.PROCENTUALA)
			return JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_PERCENTAGE;

		return JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_VALUE;
	}

	private JFiscalPrinter.VATIdEnum getSubTotalVatId(PriceAdjustSubtotal majRedItem)
			throws InvalidParameterException {

		// Only the single letters A to L and X are mapped. Any other string, including lower case,
		// throws.
		switch (majRedItem.GetVatType()) {
		case "A":
			return JFiscalPrinter.VATIdEnum.VATIdA;
		case "B":
			return JFiscalPrinter.VATIdEnum.VATIdB;
		case "C":
			return JFiscalPrinter.VATIdEnum.VATIdC;
		case "D":
			return JFiscalPrinter.VATIdEnum.VATIdD;
		case "E":
			return JFiscalPrinter.VATIdEnum.VATIdE;
		case "F":
			return JFiscalPrinter.VATIdEnum.VATIdF;
		case "G":
			return JFiscalPrinter.VATIdEnum.VATIdG;
		case "H":
			return JFiscalPrinter.VATIdEnum.VATIdH;
		case "I":
			return JFiscalPrinter.VATIdEnum.VATIdI;
		case "J":
			return JFiscalPrinter.VATIdEnum.VATIdJ;
		case "K":
			return JFiscalPrinter.VATIdEnum.VATIdK;
		case "L":
			return JFiscalPrinter.VATIdEnum.VATIdL;
		case "X":
			return JFiscalPrinter.VATIdEnum.VATIdExcepted;
		default:
			throw new InvalidParameterException("Vat char is undefined: "
					+ majRedItem.GetVatType());
		}
	}

	private boolean printTotalAndPaymMethods() throws Exception {

		ActionResult result = new ActionResult();

		// A receipt with no payments is still totalled, with a single payment of type C and amount
		// 0.
		if (GlobalVars.receipt.payments.size() > 0)
			result = printPayments();
		else
			result = doTotal(new Payment("C", 0.0));

		return result.isSucces;
	}

	private ActionResult printPayments() throws Exception {

		ActionResult result = new ActionResult();
		for (int i = 0; i < GlobalVars.receipt.payments.size(); i++) {
			Payment pay = getPaymentFromReceipt(i);

			int x = 0;

			result = doTotal(pay);
			if (!result.isSucces)
				return result;
		}

		// Runs only after every payment has been sent successfully.
		result = autoPaymentIfPaymentsAreIncomplete(result);

		return result;
	}

	private Payment getPaymentFromReceipt(int index) {

		Payment p = GlobalVars.receipt.payments.get(index);

		// Only the last payment can be replaced. It becomes a zero-amount payment of the same type
		// and position when it is not of type C, isOverpaidWithNonCash(true) is false and
		// isOverpaidWithNonCash(false) is true.
		if (index == GlobalVars.receipt.payments.size() - 1
				&& !p.type.equals("C")
				&& !GlobalVars.receipt.isOverpaidWithNonCash(true)
				&& GlobalVars.receipt.isOverpaidWithNonCash(false)) {

			return new Payment(p.type, 0.0, p.position);
		}

		return p;
	}

	private ActionResult autoPaymentIfPaymentsAreIncomplete(ActionResult result) {

		if (result.isSucces) {

			// Relies on JPrinterFunctions.Total leaving a TotalResponseContainer in returnValue. A
			// ClassCastException here ends up in print's catch block.
			String stillToPay = ((TotalResponseContainer) result.returnValue).stillToPay;

			// Only the exact string "0" counts as fully paid. Any other text triggers one more
			// total with a zero-amount C payment.
			if (!stillToPay.equals("0")) {

				result = doTotal(new Payment("C", 0.0));
			}
		}
		return result;

	}

	private ActionResult doTotal(Payment payment) {

		ActionResult result = new ActionResult(false);
		// constructie containere : Total Container and Total Response
		TotalContainer totalContainer;
		TotalResponseContainer totalRecContainer;
		totalContainer = getTotalContainerFromPayment(payment);
		totalRecContainer = new TotalResponseContainer();

		result = JPrinterFunctions.Total(totalContainer, totalRecContainer);

		return result;
	}

	private TotalContainer getTotalContainerFromPayment(Payment payment) {

		TotalContainer totalContainer = new TotalContainer();

		// The amount is sent as comma-decimal text. For example, 12.5 becomes "12,50".
		totalContainer.paidAmount = formatValue(payment.GetTotalPlata());
		totalContainer.paymentMethodId = payment.GetPaymentTypeId();

		return totalContainer;
	}

	private boolean printClientFiscalCode() {
		// Printed after the payments and before the footer. The code is trimmed first, so a value
		// made only of spaces is sent as an empty string.
		if (!GlobalVars.receipt.clientFiscalCode.equals(""))
			if (!JPrinterFunctions.printClientFiscalCode(GlobalVars.receipt.clientFiscalCode
					.trim()))
				return false;
		return true;
	}

	/**
	 * The three general header lines are trimmed, and each is skipped only when exactly empty.
	 * Lines from headerDescriptionList are printed as they are, with no trimming.
	 */
	public boolean printHeader() {
		/* Print header description */
		if (!GlobalVars.receipt.generalHeader1.equals(""))
			if (!JPrinterFunctions
					.printFreeText(GlobalVars.receipt.generalHeader1.trim()))
				return false;
		if (!GlobalVars.receipt.generalHeader2.equals(""))
			if (!JPrinterFunctions
					.printFreeText(GlobalVars.receipt.generalHeader2.trim()))
				return false;
		if (!GlobalVars.receipt.generalHeader3.equals(""))
			if (!JPrinterFunctions
					.printFreeText(GlobalVars.receipt.generalHeader3.trim()))
				return false;

		if (GlobalVars.receipt.headerDescriptionList.size() > 0) {
			for (String text : GlobalVars.receipt.headerDescriptionList) {
				if (!JPrinterFunctions.printFreeText(text))
					return false;
			}
		}

		return true;

	}

	/**
	 * Unlike the header, the footer lines are not trimmed.
	 */
	public boolean printFooter() {
		if (!GlobalVars.receipt.generalFooter1.equals(""))
			if (!JPrinterFunctions
					.printFreeText(GlobalVars.receipt.generalFooter1))
				return false;
		if (!GlobalVars.receipt.generalFooter2.equals(""))
			if (!JPrinterFunctions
					.printFreeText(GlobalVars.receipt.generalFooter2))
				return false;

		if (GlobalVars.receipt.footerDescriptionList.size() > 0) {
			for (String text : GlobalVars.receipt.footerDescriptionList) {
				if (!JPrinterFunctions.printFreeText(text))
					return false;
			}
		}

		return true;
	}

	/**
	 * The pattern always gives at least one integer digit and exactly two decimals, rounding
	 * half-even. For example, 0.5 becomes "0.50", which is then sent as "0,50". Replacing the dot
	 * makes the output comma-separated when the default locale formats with a dot.
	 */
	public String formatValue(double value) {

		return (new DecimalFormat("#0.00").format(value)).replace(".", ",");
	}

}
