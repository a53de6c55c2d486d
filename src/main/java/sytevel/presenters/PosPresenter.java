/*
 * Runs a point-of-sale screen. It builds one ReceiptEntity from searched products, free text
 * lines, quantity changes, per-line and subtotal adjustments, and payments. After each change it
 * recalculates the totals with calculateTotals and pushes them to the view. eventTotal checks the
 * receipt, publishes it as GlobalVars.receipt with header and footer lines, prints it through
 * PrintVanzari, then stores it in the database. The receipt field is the shared state, and it is
 * replaced by a fresh ReceiptEntity after a successful print or a confirmed cancel.
 */
package sytevel.presenters;

import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

import sytevel.application.GlobalVars;
import sytevel.application.general.GeneralFunctions;
import sytevel.application.general.vanzari.PrintVanzari;
import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.entities.PriceAdjustSubtotal;
import sytevel.common.entities.PrinterError;
import sytevel.common.entities.ReceiptEntity;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.security.UserManager;
import sytevel.common.viewsHelpers.InputBoxHelper;
import sytevel.database.entities.Product;
import sytevel.interfaces.IPosView;
import sytevel.views.Dialogs;
import sytevel.views.InputBoxDialogView;
import sytevel.views.InputProductView;
import sytevel.views.InputTextBoxView;
import sytevel.views.LoadingDialogView;

public class PosPresenter {
	private IPosView view;
	/**
	 * After a successful print or a confirmed cancel this field points to a new object, so
	 * references taken earlier still point at the old receipt.
	 */
	public ReceiptEntity receipt;
	/**
	 * eventTotal fills GlobalVars.receipt before tryToPrintReceipt calls print(), which takes no
	 * receipt argument.
	 */
	private PrintVanzari receiptPrinter;
	/**
	 * Tab indices of the view: products are 0 and payments are 1. They are passed to
	 * setProductsPaymentsTabIndex and compared in eventChangedTabPaneInputData.
	 */
	private int tabbedPaneProductsIndex = 0;
	private int tabbedPanePaymentsIndex = 1;
	
	public PosPresenter(IPosView view){
		this.view = view;
		receipt = new ReceiptEntity();
		receiptPrinter = new PrintVanzari();
	}

	/**
	 * Starts the clock thread and shows GeneralFunctions.getLastReceiptNo as the receipt number.
	 */
	public void viewIsReady() {
		startCurrentTimeThread();
		String receiptNo = String.valueOf(GeneralFunctions.getLastReceiptNo());
		view.setReceiptNo(receiptNo);
	}
	
	private void startCurrentTimeThread() {
		// The clock thread stops by itself once view.isViewDisplayable() returns false, which it
		// checks about five times a second. The formatter belongs to this Runnable and is used
		// only by this thread.
		Thread currentTimeThread = new Thread(new Runnable() {
			@SuppressWarnings("static-access")
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

			public void run() {

				while (view.isViewDisplayable()) {
					Date date = new Date();
					String currentTime = dateFormat.format(date);
					view.setCurrentTime(currentTime);
					try {
						// An interrupt or other exception during the 200 ms pause is ignored, and
						// the loop goes back to checking the view.
						Thread.currentThread().sleep(200);
					} catch (Exception e) {
					}
				}
			}
		});
		currentTimeThread.setName("thread-posTime");
		currentTimeThread.start();
	}

	public void eventProductSearch(){
		
		String text = view.getSearchText();
		
		// Text that parses as an int clears the list instead of searching. The code or barcode
		// branch of searchProducts is reached through the Enter shortcut, or here by a number too
		// long for an int, such as a thirteen-digit barcode.
		if(text.length() > 0 && !Utils.isInt(text)){
			searchProducts(text);
		} else {
			view.setSearchProducts(new ArrayList<Product>());
		}
	}
	
	/**
	 * A key that parses as a long goes to the numeric select(long), for example "5941234567890".
	 * Any other key, such as "apa", goes to the text select(String). The result replaces the
	 * search list in the view.
	 */
	private void searchProducts(String key){
		List<Product> productList = null;
		
		if(Utils.isLong(key)) {
			productList = GlobalVars.database.query().getProductsDao().select(Long.parseLong(key));
		} else {
			productList = GlobalVars.database.query().getProductsDao().select(key);
		}
		
		view.setSearchProducts(productList);
	}
	
	/**
	 * Returns true whenever a product was selected, even when addProductToReceipt refused it at
	 * the line limit. In that case eventShortcut does not search again.
	 */
	public boolean eventAddSelectedProductToReceipt(){
		Product product = view.getSelectedSearchListProduct();
		
		if(product != null){
			addProductToReceipt(product);
			
			view.clearAddProductInterface();
			return true;
		}
		
		return false;
	}
	
	public void eventQuickAddProduct(){
		SystemMessages.addTrace("POS: BTN: produs nou");
		// Right 6 is required; without it, hasRightOrRequireLogin is given the chance to log in a
		// user who has the right.
		if( !UserManager.getInstance().hasRightOrRequireLogin(6)){
			return;
		}
		
		// The dialog opens prefilled with whatever is in the search box.
		ActionResult result = InputProductView.showDialog(view.getView(), view.getSearchText());
	    
	    if(result.isSucces){
	    	Product newProduct = (Product) result.returnValue;
	    	newProduct.id = GlobalVars.database.query().getProductsDao().insert(newProduct);
	    	// An id of 0 means the insert failed.
	    	if(newProduct.id != 0){
	    		SystemMessages.addTrace("POS: S-a adaugat produsul nou: " + newProduct.id);
	    		addProductToReceipt(newProduct);
	    	} else {
	    		Messanger.showErrMsgBox("Produsul nu a putut fi salvat. Va rugam sa reincercati.");
	    	}
	    }
		
		view.clearAddProductInterface();
	}
	
	public void eventQuickModifySelectedProduct(){
		SystemMessages.addTrace("POS: BTN: modifica produs");
		Product selected = view.getSelectedSearchListProduct();
		if(selected != null){
			// The right is checked only after a product is selected, so an empty selection gives a
			// warning and never a login prompt.
			if( !UserManager.getInstance().hasRightOrRequireLogin(6)){
				return;
			}
			ActionResult result = InputProductView.showDialog(view.getView(), selected);
		    
		    if(result.isSucces){
		    	Product modifiedProduct = (Product) result.returnValue;
		    	if(GlobalVars.database.query().getProductsDao().update(modifiedProduct)){
		    		SystemMessages.addTrace("POS: S-a modificat produsul id: " + modifiedProduct.id);
		    		// A successful update also puts the changed product on the receipt, using the
		    		// current quantity multiplier.
		    		addProductToReceipt(modifiedProduct);
		    	} else {
		    		Messanger.showErrMsgBox("Produsul nu a putut fi salvat. Va rugam sa reincercati.");
		    	}
		    }
		} else {
			Messanger.showWarnMsgBox("Alegeti un produs din lista de cautare!");
		}
		
		view.clearAddProductInterface();
	}
	
	private void addProductToReceipt(Product product){
		// The limit is compared with the size of receipt.items, which also holds free text lines.
		if(receipt.items.size() < Config.RECEIPT_MAX_ITEMS_LINES){
			Item item = getItemFromProduct(product);
			addItemToReceipt(item);
			SystemMessages.addTrace("POS: S-a adaugat pe bon: poz:" + (receipt.items.size() - 1) + " id: " + item.id + " pret: " + item.price + " cant: " + item.quantity);
		} else {
			Messanger.showWarnMsgBox("Ati atins limita maxima de linii de produse si text liber pe bon!");
		}
	}
	
	/**
	 * Copies the product into a new line with the view's quantity multiplier as its quantity. The
	 * VAT type "EXCEPTAT" becomes the code "X" and other types are kept as they are. Both
	 * adjustments start at 0. A null product gives an empty Item.
	 */
	private Item getItemFromProduct(Product product){
		Item item = new Item();
		
		if(product != null){
			item.id = product.id;
			item.description = product.description;
			item.quantity = view.getQuantityMultiplierValue();
			item.price = product.totalPrice;
			item.taxName = product.specialTaxName;
			item.taxPrice = product.specialTaxValue;
			item.vatCode = product.vatType.equals("EXCEPTAT") ? "X" : product.vatType;
			item.um = product.um;
			item.majRedProcentuala = 0.0;
			item.majRedValorica = 0.0;
		}
		
		return item;
	}
	
	/**
	 * Shared path for new lines: merge the item into an existing line or append it, recalculate,
	 * then redraw the whole list and the totals. The left-to-pay field is not refreshed here.
	 */
	private void addItemToReceipt(Item item){
		receipt.addItemOrIncreaseQuantity(item);
		receipt.calculateTotals();
		view.setReceiptProductItems(receipt.items);
		view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
	}
	
	/**
	 * value is the step to apply. A decrease happens only while the quantity is above 1.01, so 3
	 * goes to 2 and then stops at 1, but 1.5 goes to 0.5. An increase happens only if the result
	 * stays within PRODUCT_QUANTITY_UPPER_LIMIT; otherwise the quantity is left unchanged.
	 */
	public void eventModifyItemQuantity(int value){
		Item selectedItem = view.getSelectedReceiptItem();
		
		if(selectedItem == null){
			return;
		}
		
		if(value < 0 && selectedItem.quantity > 1.01){
			selectedItem.quantity+= value;
		} else if(value >= 0 && selectedItem.quantity + value<= Config.PRODUCT_QUANTITY_UPPER_LIMIT) {
			selectedItem.quantity+= value;
		}
		
		// Writes the quantity into the receipt line at selectedItem.position, so position must
		// match the line's index in receipt.items.
		receipt.items.get(selectedItem.position).quantity = selectedItem.quantity;
		SystemMessages.addTrace("POS: +/- cantitate: poz " + selectedItem.position + " cant: " + selectedItem.quantity);

		receipt.calculateTotals();
		view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
		view.updateReceiptItem(selectedItem);
	}
	
	public void eventDeleteSelectedReceiptItem() {
		SystemMessages.addTrace("POS: BTN: sterge produs (bon)");
		Item selectedItem = view.getSelectedReceiptItem();
		
		if(selectedItem != null){
			// The whole list is redrawn after removal, not just one row.
			receipt.removeItem(selectedItem);
			receipt.calculateTotals();
			view.setReceiptProductItems(receipt.items);
			view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
			SystemMessages.addTrace("POS: S-a sters de pe bon: poz:" + selectedItem.position + " id: " + selectedItem.id);
		} else {
			Messanger.showWarnMsgBox("Alegeti un produs!");
		}
	}
	
	public void eventReceiptPriceAdjustment() {
		ActionResult result = InputBoxDialogView.showDialog(view.getView());
	    
	    if(result.isSucces){
	    	addSubtotalPriceAdjustment((InputBoxHelper) result.returnValue);
	    }
	}
	
	/**
	 * Adds a subtotal adjustment to the receipt, as a PriceAdjustSubtotal line of VANZARI.TXT
	 * does: by percentage or by value, negative for a discount, on VAT group A.
	 */
	public void addSubtotalPriceAdjustment(InputBoxHelper returnValue) {
		// returnOptionPressed chooses the kind of adjustment and returnValue gives its size.
		// Discounts are stored as negative values and markups as positive ones.
		PriceAdjustSubtotal adjustment = new PriceAdjustSubtotal();
		adjustment.vat_type = "A";
		switch (returnValue.returnOptionPressed) {
		case Option1: // discount procentual
			// Exactly 100 percent is accepted and brings the total to zero; 101 is rejected.
			if(returnValue.returnValue > 100){
				Messanger.showErrMsgBox("Discountul nu se poate aplica! Valoarea bonului nu poate fi sub 0.");
				return;
			}
			adjustment.majRed_type = PublicSymbols.MajRedType.PROCENTUALA;
			adjustment.majRed_value = -1.0 * returnValue.returnValue;
			break;
		case Option2: // discount valoric
			// For example, with a total of 50 a discount of 60 would give -10, so it is rejected
			// with nothing added.
			if(receipt.getReceiptTotal(2) - returnValue.returnValue < 0){
				Messanger.showErrMsgBox("Discountul nu se poate aplica! Valoarea bonului nu poate fi sub 0.");
				return;
			}
			adjustment.majRed_type = PublicSymbols.MajRedType.VALORICA;
			adjustment.majRed_value = -1.0 * returnValue.returnValue;
			break;
		// Subtotal markups have no upper bound here, unlike the 100 percent cap on per-line
		// percentage markups.
		case Option3: // majorare procentuala
			adjustment.majRed_type = PublicSymbols.MajRedType.PROCENTUALA;
			adjustment.majRed_value = returnValue.returnValue;
			break;
		// Option4 and any other option fall here as a value markup.
		default: // majorare valorica
			adjustment.majRed_type = PublicSymbols.MajRedType.VALORICA;
			adjustment.majRed_value = returnValue.returnValue;
			break;
		}
		// The POS keeps items and adjustments in their own lists, printed items first.
		receipt.priceAdjustmentSubTotal.add(adjustment);
		SystemMessages.addTrace("POS: ajustare subtotal: " + adjustment.majRed_type + " val: " + adjustment.majRed_value);
		receipt.calculateTotals();
		// An adjustment changes the amount owed, so left to pay is refreshed as well as the
		// totals.
		view.setLeftToPay(receipt.totalLeftToPayValue);
		view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
	}

	/**
	 * Up and Down move the search selection only while the search box has focus. The index is
	 * passed on without bounds checks, so -1 or one past the end reaches setSelectedSearchProduct
	 * unchanged.
	 */
	public void eventShortcut(KeyEvent key){
		if(key.getKeyCode() == KeyEvent.VK_ENTER){
			// With no selection, Enter searches the current text, by code or barcode when it is a
			// number, and tries once more. The second attempt adds nothing unless the view now has
			// a selection.
			if(!eventAddSelectedProductToReceipt()){
				searchProducts(view.getSearchText());
				eventAddSelectedProductToReceipt();
			}
		} else if(key.getKeyCode() == KeyEvent.VK_UP){
			if(view.isSearchTextFocused()){
				view.setSelectedSearchProduct(view.getSelectedSearchProductIndex() - 1);
			}
		} else if(key.getKeyCode() == KeyEvent.VK_DOWN){
			if(view.isSearchTextFocused()){
				view.setSelectedSearchProduct(view.getSelectedSearchProductIndex() + 1);
			}
		}
	}

	public void eventOpenVirtualKeyboard(){
		SystemMessages.addTrace("POS: BTN: tastatura");
		Utils.openVirtualKeyboard();
	}
	
	/**
	 * An empty value pays everything still owed; for example, with 37.5 left and no input the
	 * payment is 37.5. A value that Utils.getDouble rejects ends in the catch block and shows the
	 * invalid-value error.
	 */
	public void eventAddPaymentMethod(String value, String type){
		SystemMessages.addTrace("POS: BTN: metoda plata");
		try {
			Payment payment = new Payment();
			payment.type = type;
			payment.value = value.equals("") ? receipt.totalLeftToPayValue : Utils.getDouble(value);
			
			if(verifyPayment(payment)){
				receipt.addPayment(payment);
				receipt.calculateTotals();
				view.setLeftToPay(receipt.totalLeftToPayValue);
				view.setReceiptPayments(receipt.payments);
				view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
				// The trace logs the raw input, which is empty when the whole remainder was paid.
				SystemMessages.addTrace("POS: adaugare metoda de plata: " + type + " val: " + value);
			}
		} catch (Exception e) {
			Messanger.showErrMsgBox("Valoarea introdusa nu este valida");
		} 
	}
	
	/**
	 * A payment is accepted only if something is still owed, no earlier payment has the same type,
	 * and it does not exceed the remainder unless its type is "C". With 20 left, 25 of any other
	 * type is refused, while 25 of "C" is accepted and calculateTotals turns the extra into
	 * change.
	 */
	private boolean verifyPayment(Payment p) {
		if(receipt.totalLeftToPayValue <= 0){
			Messanger.showWarnMsgBox("Bonul este deja platit!");
			return false;
		}
		
		for (Payment payment : receipt.payments) {
			if(payment.type.equals(p.type)){
				Messanger.showWarnMsgBox("Ati platit deja cu aceasta modalitate de plata!");
				return false;
			}
		}
		
		if(receipt.totalLeftToPayValue < p.value && !"C".equals(p.type)){
			Messanger.showWarnMsgBox("Nu puteti avea rest cu aceasta metoda de plata!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Steps in order: stamp the operator, order the payments, validate, publish the receipt
	 * globally with fresh header and footer lines, print, then refresh the receipt number and save
	 * to the database.
	 */
	public void eventTotal() {
		SystemMessages.addTrace("POS: BTN: TOTAL");
		receipt.seller = "Operator: " + GlobalVars.currentUser.id;
		// The cast needs orderPayments to return an ArrayList.
		receipt.payments = (ArrayList<Payment>) GlobalMethods.orderPayments(receipt.payments);
		
		if(!canPrintReceipt()){
			return;
		}
		
		// GlobalVars.receipt now shares this object. After a successful print the receipt field is
		// replaced, but the global still holds the printed receipt for the number update and the
		// insert.
		GlobalVars.receipt = receipt;
		GeneralFunctions.readGenerale();
		// Clearing before addAll keeps the header and footer lists from growing on each retry of
		// the same receipt.
		GlobalVars.receipt.headerDescriptionList.clear();
		GlobalVars.receipt.headerDescriptionList.addAll(Config.ReceiptHeader.getReceiptHeaders());
		GlobalVars.receipt.footerDescriptionList.clear();
		GlobalVars.receipt.footerDescriptionList.addAll(Config.ReceiptFooter.getReceiptFooters());
		
		if(tryToPrintReceipt()){
			view.resetView();
			// The number is read again after printing, and only on success.
			int receiptsNo = GeneralFunctions.getLastReceiptNo();
			
			// A number of 0 leaves the shown number, GlobalVars.receiptsNo and the stored number unchanged.
			if(receiptsNo != 0){
				GlobalVars.receiptsNo = receiptsNo;
				GlobalVars.receipt.receipt_no = receiptsNo;
				String receiptNo = String.valueOf(receiptsNo);
				view.setReceiptNo(receiptNo);
			}
		}
		
		// The insert runs whether printing succeeded or not. The stored receipt's printed flag
		// shows which case happened.
		GlobalVars.database.query().insertReceipt(GlobalVars.receipt);
	}
	
	/**
	 * Totals are recalculated first so each check sees current values. The first check that fails
	 * decides the single warning that is shown.
	 */
	private boolean canPrintReceipt(){
		receipt.calculateTotals();
		
		if(!receipt.hasProducts()){
			Messanger.showWarnMsgBox("Nu aveti produse pe bon");
			return false;
		}
		if(receipt.totalLeftToPayValue > 0){
			Messanger.showWarnMsgBox("Bonul nu este platit complet!");
			return false;
		}
		if(receipt.isOverpaidWithNonCash(false)){
			Messanger.showWarnMsgBox("Nu puteti avea rest cu alte metode de plata in afara de numerar!");
			return false;
		}
		if(receipt.totalReceiptValue < 0){
			Messanger.showWarnMsgBox("Valoarea totala a bonului este negativa!");
			return false;
		}
		
		return true;
	}
	
	private boolean tryToPrintReceipt(){
		// The loading dialog stays up only while print() blocks, and is closed before any message
		// appears.
		LoadingDialogView.show(view.getView());
		
		boolean printOk = receiptPrinter.print();

		LoadingDialogView.disposeDialog();

		if(printOk){
			receipt.printed = true;
			
			// check if we should open the cash drawer
			SystemMessages.addTrace("Deschide sertar=" + Config.isOpenDrawerAfterSale);
            if (Config.isOpenDrawerAfterSale) {
                SystemMessages.addTrace("Se deschide sertarul !");
                PrinterError err = new PrinterError();
                
                // A drawer failure only shows an error; the sale still counts as printed.
                if (!JPrinterFunctions.OpenDrawer(err)) {
                    String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                    Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
                }
            }
			
			// Only the field gets the new empty receipt, so the next sale starts clean while
			// GlobalVars.receipt keeps the printed one.
			receipt = new ReceiptEntity();
			SystemMessages.addTrace("POS: Bon tiparit");
			return true;
		} else {
			Messanger.showErrMessage(JPrinterFunctions.CurrentError, 1);
		}
		
		// Reached only after a failed print. The printer-side receipt is cancelled, but the same
		// receipt stays on screen so the sale can be tried again.
		cancelCurrentReceipt();
		receipt.printed = false;
		return false;
	}
	
	private void cancelCurrentReceipt(){
		SystemMessages.addTrace("POS: BTN: anuleaza bon");
		// A printer cancel is sent only when the check succeeds and reports 1 or 2.
		ActionResult result = JPrinterFunctions.checkIfExistsOpenReceipt();
        if (result.isSucces && ((Integer) result.returnValue == 1 || (Integer) result.returnValue == 2)) {
            JPrinterFunctions.cancelFiscalReceipt();
            SystemMessages.addTrace("POS: Se anuleaza bonul curent.");
        }
        
        // Resets the isPrinted mark on each line of the receipt after the printer-side cancel.
        for (Item i : receipt.items) {
            if (i.isPrinted) {
            	i.isPrinted = false;
            }
        }
	}
	
	/**
	 * If no payment is selected, nothing happens and no message is shown.
	 */
	public void eventDeleteSelectedPaymentMethod() {
		SystemMessages.addTrace("POS: BTN: sterge plata");
		Payment payment = view.getSelectedPayment();
		
		if(payment != null){
			receipt.removePayment(payment);
			receipt.calculateTotals();
			view.setLeftToPay(receipt.totalLeftToPayValue);
			view.setReceiptPayments(receipt.payments);
			view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
			SystemMessages.addTrace("POS: S-a sters metoda de plata - " + payment.type);
		}
	}
	
	public void eventCancelReceipt() {
		SystemMessages.addTrace("POS: BTN: anuleaza bon");
		int result = Dialogs.showYesNoDialog("Anulati bonul curent?");
		
		// Only a Yes answer drops the receipt; the printer is not contacted on this path.
		if(result == JOptionPane.YES_OPTION){
			receipt = new ReceiptEntity();
			view.resetView();
			SystemMessages.addTrace("POS: S-a anulat bonul curent");
		}
	}

	public void eventAddCif(){
		SystemMessages.addTrace("POS: BTN: cif");
		// The dialog opens with the current code. Any accepted text, even an empty one, replaces
		// it.
		ActionResult result = InputTextBoxView.showDialog(view.getView(), "Introduceti CIF client:", receipt.clientFiscalCode);
	    
	    if(result.isSucces){
	    	receipt.clientFiscalCode = (String) result.returnValue;
	    	view.setClientFiscalCode((String) result.returnValue);
	    	SystemMessages.addTrace("POS: S-a adaugat CIF-ul pe bon: " + (String) result.returnValue);
	    }
	}

	public void eventbuttonPay(){
		SystemMessages.addTrace("POS: BTN: treci la plata");
		// Free text lines count here, so a receipt holding only text can still move to payments.
		if(receipt.items.size() > 0){
			view.setProductsPaymentsTabIndex(tabbedPanePaymentsIndex);
			view.setLeftToPay(receipt.totalLeftToPayValue);
		} else {
			Messanger.showWarnMsgBox("Nu aveti nici un produs pe bon!.");
		}
	}

	public void eventItemPriceAdjust() {
		SystemMessages.addTrace("POS: BTN: ajustare pret item");
		Item selectedItem = view.getSelectedReceiptItem();
		
		if(selectedItem != null){
			ActionResult result = InputBoxDialogView.showDialog(view.getView());
		    
		    if(result.isSucces){
		    	addItemPriceAdjustment(selectedItem, (InputBoxHelper) result.returnValue);
		    }
		} else {
			Messanger.showWarnMsgBox("Alegeti un produs!");
		}
	}

	private void addItemPriceAdjustment(Item selectedItem, InputBoxHelper returnValue) {
		// The view row is refreshed only when the adjustment passed its check.
		if(applyItemPriceAdjust(selectedItem.position, returnValue)){
			receipt.calculateTotals();
			view.setLeftToPay(receipt.totalLeftToPayValue);
			view.updateReceiptItem(selectedItem);
			view.setTotals(receipt.totalReceiptValue, receipt.totalPaidValue, receipt.totalChangeValue);
		}
	}
	
	/**
	 * itemIndex is the line's position in receipt.items. Each option clears the other kind of
	 * adjustment, so a line carries either a percentage or a value, never both. Value checks
	 * compare against the unit price: with a price of 10, a discount of 12 is refused. An option
	 * not listed changes nothing and still returns true.
	 */
	private boolean applyItemPriceAdjust(int itemIndex, InputBoxHelper priceAdjustResult) {
		int itemPosition = itemIndex;
		double priceAdjust = priceAdjustResult.returnValue;
		
		switch (priceAdjustResult.returnOptionPressed) {
		case Option1: // discount procentual
			if(priceAdjust > 100){
				Messanger.showErrMsgBox("Discountul nu se poate aplica! Valoarea produsului nu poate fi sub 0.");
				return false;
			}
			
			receipt.items.get(itemPosition).majRedValorica = 0.0;
			receipt.items.get(itemPosition).majRedProcentuala = -1.0 * priceAdjust;
			SystemMessages.addTrace("POS: discount procentual: poz: " + itemIndex + " val: " + receipt.items.get(itemPosition).majRedProcentuala);
			break;
		case Option2: // discount valoric
			if((receipt.items.get(itemPosition).price - priceAdjust) < 0) {
				Messanger.showErrMsgBox("Discountul nu se poate aplica! Valoarea produsului nu poate fi sub 0.");
				return false;
			}
			
			receipt.items.get(itemPosition).majRedProcentuala = 0.0;
			receipt.items.get(itemPosition).majRedValorica = -1.0 *priceAdjust ;
			SystemMessages.addTrace("POS: discount valoric: poz: " + itemIndex + " val: " + receipt.items.get(itemPosition).majRedValorica);
			break;
		case Option3:// majorare procentuala
			if(priceAdjust > 100){
				Messanger.showErrMsgBox("Majorarea nu poate depasi 100%!");
				return false;
			}
			receipt.items.get(itemPosition).majRedValorica = 0.0;
			receipt.items.get(itemPosition).majRedProcentuala = priceAdjust;
			SystemMessages.addTrace("POS: majorare procentuala: poz: " + itemIndex + " val: " + priceAdjust);
			break;
		case Option4:// majorare valorica
			if(receipt.items.get(itemPosition).price < priceAdjust){
				Messanger.showErrMsgBox("Majorarea valorica nu poate depasi pretul produsului!");
				return false;
			}
			
			receipt.items.get(itemPosition).majRedProcentuala = 0.0;
			receipt.items.get(itemPosition).majRedValorica = priceAdjust;
			SystemMessages.addTrace("POS: majorare valorica: poz: " + itemIndex + " val: " + priceAdjust);
			break;
		}
		
		return true;
	}

	public void eventAddFreeText() {
		SystemMessages.addTrace("POS: BTN: text liber");
		ActionResult result = InputTextBoxView.showDialog(view.getView(), "Introduceti text liber (max 40 caractere):");
	    
	    if(result.isSucces){
			String text = (String) result.returnValue;
			// Longer text is cut to its first 40 characters, not rejected.
			if(text.length() > 40){
				text = text.substring(0, 40);
			}
			
			Item freeTextItem = new Item();
			freeTextItem.description = text;
			// Quantity 0 and isFreeText mark this as a text-only line with no price.
			freeTextItem.quantity = 0.0;
			freeTextItem.isFreeText = true;
			addItemToReceipt(freeTextItem);
			SystemMessages.addTrace("POS: S-a adaugat text liber pe bon");
	    }
	}

	public void eventSetQuantity() {
		SystemMessages.addTrace("POS: BTN: multiplica cantitatea");
		double quantity = 1;
		// Spaces and every "x" are removed, so "x 2.5" parses as 2.5.
		String value = view.getSearchText().replaceAll(" ", "").replaceAll("x", "");
		
		try {
			// The value is clamped to the configured limits and then rounded to 4 decimals. If
			// parsing fails, the multiplier stays 1.
			quantity = Utils.getDouble(value);
			if(quantity > Config.PRODUCT_QUANTITY_UPPER_LIMIT){
				quantity = Config.PRODUCT_QUANTITY_UPPER_LIMIT;
			}
			if(quantity < Config.PRODUCT_QUANTITY_LOWER_LIMIT){
				quantity = Config.PRODUCT_QUANTITY_LOWER_LIMIT;
			}
			quantity = Utils.round(quantity, 4);
		} catch (Exception e) {
		}
		
		view.clearAddProductInterface();
		// The multiplier is shown as "x" plus the number, and getItemFromProduct reads it back for
		// the next product added.
		view.setQuantityMultiplierText("x" + String.valueOf(quantity));
	}

	public void eventChangedTabPaneInputData(int selectedIndex) {
		SystemMessages.addTrace("POS: BTN: schimba tab");
		// Opening the payments tab with no lines sends the view back to the products tab with a
		// warning.
		if(selectedIndex == tabbedPanePaymentsIndex){
			if(receipt.items.size() > 0){
				view.setLeftToPay(receipt.totalLeftToPayValue);
			} else {
				view.setProductsPaymentsTabIndex(tabbedPaneProductsIndex);
				Messanger.showWarnMsgBox("Nu aveti nici un produs pe bon!.");
			}
		}
	}

}
