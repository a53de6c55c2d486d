package sytevel.common.filesProcessors;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Scanner;

import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BarcodeContainer;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.entities.PriceAdjustSubtotal;
import sytevel.common.entities.PrinterError;
import sytevel.common.entities.ReceiptEntity;

public class ReceiptFileProcessor {
	private ReceiptFileReader reader;
	private ReceiptEntity receipt;


	public ReceiptFileProcessor(String filePath) {
		this.reader = new ReceiptFileReader(filePath);
	}

	public ActionResult readAndProcessFile(ReceiptEntity receipt) {
		this.receipt = new ReceiptEntity();

		this.receipt.headerDescriptionList.addAll(receipt.headerDescriptionList);
		this.receipt.footerDescriptionList.addAll(receipt.footerDescriptionList);
		this.receipt.barcode = receipt.barcode;

		return this.readAndProcessSalesFile();
	}
	public ActionResult readAndProcessFile() {
		this.receipt = new ReceiptEntity();

		return this.readAndProcessSalesFile();
	}

	private ActionResult readAndProcessSalesFile() {
		ActionResult result = new ActionResult(true);

		try {
			receipt.fileLines = this.reader.readFileLines();

			result = processFileLines(result);

			if (result.isSucces)
				result = checkReceipt();
		}
		catch(IOException ex) {
			result = this.getErrorAndLog(ex, "ERR_READ_VANZARI", (byte)0); }
		catch(Exception ex) {
			result = this.getErrorAndLog(ex, "MSG2_06", (byte)0);}

		if (result.isSucces)
			result.returnValue = receipt;

		return result;
	}

	private ActionResult checkReceipt() {
		ActionResult res = new ActionResult(true);

		int paymentsToCloseWith = 0;
		for(Payment p : receipt.payments)
			if (p.value == 0)
				paymentsToCloseWith++;

		if (paymentsToCloseWith > 1) {
			res.isSucces = false;
			res.printerError = new PrinterError("ERR_RECEIPT_CLOSED_WITH_MULTIPLE_PAYMENTS", Byte.parseByte("0"));
		}

		if (receipt.items.size() > Config.RECEIPT_MAX_ITEMS_LINES) {
			res.isSucces = false;
			res.printerError = new PrinterError("ERR_RECEIPT_TOO_MANY_PRODUCTS", Byte.parseByte("0"));
		}

		if (receipt.items.size() == 0) {
			res.isSucces = false;
			res.printerError = new PrinterError("ERR_RECEIPT_NO_PRODUCTS", Byte.parseByte("0"));
		}

		receipt.payments = (ArrayList<Payment>) GlobalMethods.orderPayments(receipt.payments);

		if (receipt.isOverpaidWithNonCash(true)) {
			res.isSucces = false;
			res.printerError = new PrinterError("ERR_RECEIPT_OVERPAID_NONCASH", Byte.parseByte("0"));
		}

		return res;
	}

	private ActionResult processFileLines(ActionResult result) {
		for (String line : receipt.fileLines) {
			if (!"".equals(line))
				result = processFileLine(line);

			if (!result.isSucces)
				break;
		}

		return result;
	}


	private ActionResult processFileLine(String line)  {
		ActionResult result = new ActionResult(false);

		if (line.startsWith("%"))
			result = processPriceAdjustSubtotal(line);
		else if (line.startsWith("$"))
			result = processPaymentMethods(line);
		else if (line.startsWith(String.valueOf('\u0002')))
			result = processReceiptHeader(line);
		else if (line.startsWith(String.valueOf('\u0003')))
			result = processReceiptFooter(line);
		else if (line.startsWith(String.valueOf('\u0001')))
			result = processClientCif(line);
		else if (line.startsWith(String.valueOf('\b')))
			result = processBarcode(line);
		else if (line.startsWith(String.valueOf('\u001f')))
			result = processComment(line);
		else
			result = processItem(line);

		return result;
	}

	private ActionResult processComment(String line) {
		ActionResult result = new ActionResult(true);

		Item comment = new Item();
		comment.description = line;
		comment.isComment = true;

		receipt.items.add(comment);

		return result;
	}

	private ActionResult processBarcode(String line) {
		ActionResult result = new ActionResult(true);

		Scanner scanner = null;
		try {
			if (!receipt.barcode.getBarcodeText().equals("")) {
				result.isSucces = false;
				result.setGetPrinterError("ERR_READ_VANZARI_MULTIPLE_BARCODE", Byte.parseByte("0"));

				return result;
			}

			scanner = new Scanner(line);
			scanner.useDelimiter("\t");

			scanner.next();	// barcode marker
			receipt.barcode = new BarcodeContainer();
			receipt.barcode.setBarcodeText(scanner.next().trim());				// barcode text

			int height = Utils.getIntOrDefault(scanner.next().trim());					// barcode height
			if (height == 0)
				height = 5;

			receipt.barcode.setBarcodeHeight(height);

			int printText = Utils.getIntOrDefault(scanner.next().trim());		// print text
			if (printText == 0)
				receipt.barcode.setPrintText(false);
			else if (printText == 1)
				receipt.barcode.setPrintText(true);
		}
		catch(Exception ex) {
			result.isSucces = false;
			result.setGetPrinterError("ERR_READ_VANZARI_BARCODE", Byte.parseByte("0"));

			return result;
		}
		finally {
			if (scanner != null)
				scanner.close();
		}

		return result;
	}

	private ActionResult processReceiptHeader(String line) {
		ActionResult result = new ActionResult(true);

		try{
			line = validateFreeText(line);

			if (receipt.headerDescriptionList.size() < Config.RECEIPT_MAX_HEADER_LINES)
				receipt.headerDescriptionList.add(line);
		}
		catch(Exception ex) {
			result.isSucces = false;
			result.setGetPrinterError("ERR_READ_VANZARI_HEADER", Byte.parseByte("0"));
		}

		return result;
	}

	private ActionResult processReceiptFooter(String line) {
		ActionResult result = new ActionResult(true);

		try{
			line = validateFreeText(line);

			if (receipt.footerDescriptionList.size() < Config.RECEIPT_MAX_FOOTER_LINES)
				receipt.footerDescriptionList.add(line);
		}
		catch(Exception ex) {
			result.isSucces = false;
			result.setGetPrinterError("ERR_READ_VANZARI_FOOTER", Byte.parseByte("0"));
		}

		return result;
	}

	private String validateFreeText(String text) throws Exception {
		Scanner scanner = new Scanner(text);
		scanner.useDelimiter("\t");

		scanner.next();

		text = scanner.next();

		scanner.close();

		// check text size
		text = trimText(text);

		return text;
	}

	private ActionResult processPriceAdjustSubtotal(String line) {
		ActionResult result = new ActionResult(true);

		Scanner scanner = new Scanner(line).useDelimiter("\t");

		try {
			scanner.next();

			String type = scanner.next();
			String value = scanner.next();

			String vatType;

			// vat type is not always mandatory
			if (scanner.hasNext())
				vatType = scanner.next();
			else
				vatType = "A";			// default value

			this.addDiscountMajorare(type.trim(), value.trim(), vatType.trim());
		}
		catch (Exception ex){
			result = this.getErrorAndLog(ex, "ERR_REDMAJ", (byte)0);
		}
		finally {
			scanner.close();
		}

		return result;
	}

	private void addDiscountMajorare(String type, String value, String vatType) throws Exception {
		PriceAdjustSubtotal maj = new PriceAdjustSubtotal();

		if (type.equals(",") || type.equals("p"))
			maj.majRed_type = PublicSymbols.MajRedType.PROCENTUALA;
		else if (type.equals(":") || type.equals("v"))
			maj.majRed_type = PublicSymbols.MajRedType.VALORICA;
		else
			throw new InvalidParameterException("discount increase type is not defined: " + type);

		maj.majRed_value = Utils.getDouble(value);
		maj.vat_type = vatType;

		receipt.priceAdjustmentSubTotal.add(maj);
		receipt.receiptObjects.add(maj);
	}


	private ActionResult processPaymentMethods(String line) {
		ActionResult result = new ActionResult(true);

		Scanner scanner = new Scanner(line).useDelimiter("\t");

		String paymentType;
		String value;
		try {
			scanner.next();

			while (scanner.hasNext()) {
				paymentType = scanner.next();
				value = scanner.next();

				if (!this.addPayment(paymentType.trim(), value.trim())) {
					result.isSucces = false;
					result.printerError = new PrinterError("ERR_ADD_PAY_METHOD", Byte.parseByte("0"));
				}
			}

			this.checkPaymentMethods();
		}
		catch (Exception e) {
			result = getErrorAndLog(e, "ERR_ADD_PAY_METHOD", (byte)0);
		}

		return result;
	}

	private void checkPaymentMethods() throws Exception {
		boolean isReceiptFullyPaid = false;

		for (Payment p : receipt.payments) {
			if (isReceiptFullyPaid)
				throw new Exception("Payment method with value 0 should be last in the list!");

			if (p.value == 0.0f)
				isReceiptFullyPaid = true;
		}
	}

	private boolean addPayment(String type, String value) {
		Payment pay = new Payment();
		pay.type = type;

		pay.value = Utils.getValDupaTipDenominare(Utils.getDoubleOrDefault(value));

		if (!"".equals(pay.type)) {
			if (Config.isLegacyIgnoreZeroPaymentMethod && pay.value != 0 || !Config.isLegacyIgnoreZeroPaymentMethod)
				this.receipt.addPayment(pay);
		}
		else
			return false;

		return true;
	}


	private ActionResult processItem(String line) {
		ActionResult result = new ActionResult(true);

		Scanner scanner = new Scanner(line).useDelimiter("\t");

		try {
			Item currentItem = new Item();
			currentItem = setItemDefaults(currentItem);

			int dataIndex = 0;
			String data;
			while (scanner.hasNext()) {
				data = scanner.next();
				if (!data.equals("")) {
					currentItem = addItemData(currentItem, data, dataIndex);
					currentItem.position = this.receipt.items.size();
				}

				dataIndex++;
			}

			this.checkItem(currentItem);

			this.receipt.items.add(currentItem);
			this.receipt.receiptObjects.add(currentItem);
		}
		catch(InvalidParameterException e){ result = this.getErrorAndLog(e, e.getMessage(), (byte)0); }
		catch(Exception ex) { result = this.getErrorAndLog(ex, "MSG2_06", (byte)0); }
		finally {
			scanner.close();
		}

		return result;
	}


	private Item addItemData(Item item, String value, int dataIndexType) throws Exception {
		switch(dataIndexType) {
		case 0:
			item.description = value;
			break;

		case 1:
			item.quantity = Utils.round(Utils.getDouble(value.trim()),4);
			break;

		case 2:
			item.price = Utils.getValDupaTipDenominare(Utils.getDouble(value.trim()));
			break;

		case 3:
			item.vatCode = value.trim();
			break;

		case 4:
			value = value.trim();
			if (value.contains("p")) {
			    String actualValue = value.substring(1, value.length());
				item.majRedProcentuala = Utils.getDouble(actualValue);
			}
			else if (value.contains("v")) {
				String actualValue = value.substring(1, value.length());
				item.majRedValorica = Utils.getDouble(actualValue);
			}
			else
				item.majRedProcentuala = Utils.getDoubleOrDefault(value);
			break;

		case 5:
			item.taxPrice = Utils.getValDupaTipDenominare(Utils.getDoubleOrDefault(value.trim()));
			break;

		case 6:
			item.taxName = value;
			break;

		case 7:	// fractional quantity
			item.cantitateFractionara = Utils.getDoubleOrDefault(value.trim());
			break;

		case 8:	// unit
			item.um = value;
			break;

		case 9:	// isCIF
			item.isCIF = Utils.getIntOrDefault(value.trim());

			if (item.isCIF == 1)
				if(receipt.clientFiscalCode.equals("")) {
					receipt.clientFiscalCode = item.description;
				}
				else
					throw new InvalidParameterException("ERR_MULTIPLE_CIF");
			break;

		default:
			LoggerRom.error("ReceiptFileProcessor: dataIndexType is not defined: " + dataIndexType);
			break;
		}

		return item;
	}

	private Item setItemDefaults(Item item) {
		item.um = Config.defUM;
		item.isCIF = 0;

		return item;
	}

	private ActionResult processClientCif(String line) {
		ActionResult result = new ActionResult(true);

		try {
			line = getClientCifFromLine(line);

			if (receipt.clientFiscalCode.equals(""))
				receipt.clientFiscalCode = line;
			else {
				result.isSucces = false;
				result.setGetPrinterError("ERR_MULTIPLE_CIF", Byte.parseByte("0"));
			}
		}
		catch(Exception ex) {
			result.isSucces = false;
			result.setGetPrinterError("ERR_READ_VANZARI_CIF", Byte.parseByte("0"));
		}

		return result;
	}

	private String getClientCifFromLine(String text) throws Exception {
		Scanner scanner = new Scanner(text);
		scanner.useDelimiter("\t");

		scanner.next();

		text = scanner.next();

		scanner.close();

		// check text size
		text = trimText(text);

		return text;
	}

	private String trimText(String text) {
		// check text size
		if (text.length() > 40) {
			text = text.trim();

			// truncate text again
			if (text.length() > 40)
				text = text.substring(0, 40);
		}

		return text;
	}

	private void checkItem(Item item) throws InvalidParameterException {
		if ("".equals(item.description))
			throw new InvalidParameterException("ERR_PRODUCT_NAME");

		if (item.isCIF == 1 && item.quantity != 0)
			throw new InvalidParameterException("ERR_PRODUCT_AND_CIF");

		if(item.quantity != 0 && item.vatCode == null)
			throw new InvalidParameterException("ERR_PRODUCT_NO_VAT");

		if (item.taxPrice != 0  && item.taxName == null)
			throw new InvalidParameterException("ERR_PRODUCT_NO_TAX_NAME");

		if (item.quantity * item.price > 9.999999999999998E13)
			throw new InvalidParameterException("ERR_PRODUCT_TOTAL_PRICE_EXCEED_LIMIT");

		// quantity and price negative
		if (item.quantity < 0 && item.price < 0)
			item.quantity = Math.abs(item.quantity);
		// quantity negative
		else if (item.quantity < 0) {
			item.quantity = Math.abs(item.quantity);
			item.price *= -1;
		}


		if(item.quantity == 0) { //free text
			item.description = Utils.getSubstring(item.description, Config.RECEIPT_FREETEXT_MAX_CHARS);
		} else {				//item description
			item.description = Utils.getSubstringAndTrim(item.description, 39);
		}
	}











	private ActionResult getErrorAndLog(Exception exception, String message, Byte type)  {
		if (exception != null)
			LoggerRom.LogFile("ReadVanzariFile", "error", (message + "\r\n" + Utils.getMessageAndStackTrace(exception)));
		else
			LoggerRom.LogFile("ReadVanzariFile", "error", message);

		ActionResult result = new ActionResult(false);
		result.exception = exception;

		result.printerError.SetMessage( message);
		result.printerError.SetType(type);

		return result;
	}
}
