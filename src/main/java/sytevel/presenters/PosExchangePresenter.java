/*
 * Drives a currency-exchange point-of-sale screen through the IPosExchangeView interface.
 * viewReady loads rates, currencies and countries from the database and starts a clock thread.
 * Selecting a currency or operation pushes that currency's rate, commission and symbols into the
 * view. Amount events then read the view back into the shared receipt and compute the other amount
 * in either direction. Confirming validates amounts and client data. Closing prints a fiscal
 * receipt, and only a successful print opens the drawer, stores the receipt and resets the state.
 */
package sytevel.presenters;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import calnetro.JFiscalPrinter;

import sytevel.application.GlobalVars;
import sytevel.application.europos.vanzari.PrintExchange;
import sytevel.application.general.GeneralFunctions;
import sytevel.common.Config;
import sytevel.common.PublicSymbols.ExchangeOperationType;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.objects.ReceiptExchangeExtended;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.SqlUtils;
import sytevel.database.entities.Country;
import sytevel.database.entities.Currency;
import sytevel.database.entities.CurrencyRateExtended;
import sytevel.database.entities.ReceiptExchange;
import sytevel.interfaces.IPosExchangeView;
import sytevel.views.Dialogs;
import sytevel.views.LoadingDialogView;

/**
 * Handles user interaction and behaviour.Handles interaction between view and
 * model.
 */
public class PosExchangePresenter {

	private IPosExchangeView view;
	private PrintExchange printHandler;
	public Currency nationalCurrency;
	public List<CurrencyRateExtended> currencyRates;
	public List<Currency> currencies;
	public List<Country> countries;	

	/**
	 * The transaction being built; setReceiptDataFromView overwrites its fields on each
	 * calculation, and it is replaced by a fresh object after a successful print or a user cancel.
	 */
	private ReceiptExchangeExtended receipt;
	private ExchangeOperationType operation;
	/**
	 * Set once the user types an amount or confirms; btnCloseEvent uses it to ask before
	 * discarding the transaction, and a successful print or a cancel clears it.
	 */
	private boolean exhangeInProgress;

	/**
	 * currencyRates is left null here and only filled by loadValues, so currency and operation
	 * events that reach getExchangeRateForCurrency must come after viewReady.
	 */
	public PosExchangePresenter(IPosExchangeView view) {
		this.view = view;
		this.printHandler = new PrintExchange();
		this.nationalCurrency = new Currency();
		currencies = new ArrayList<>();
		countries = new ArrayList<>();
		receipt = new ReceiptExchangeExtended();
		exhangeInProgress = false;
	}

	/**
	 * Initialize view interface and data.
	 */
	public void viewReady() {
		view.clearInterface();
		startCurrentTimeThread();
		loadValues();		
	}

	/**
	 * Load data from database.
	 */
	private void loadValues() {
		// The rate list is kept in memory and searched by currency id in
		// getExchangeRateForCurrency; only currencies with valid exchange rates are offered to the
		// view.
		currencyRates = GlobalVars.database.query().getCurrenciesRatesDao().selectAll();
		currencies = GlobalVars.database.query().getCurrenciesDao().selectAllWithValidExchangeRates();
		nationalCurrency = GlobalVars.database.query().getCurrenciesDao().selectNationalCurrency();
		countries = GlobalVars.database.query().getCountriesDao().selectAll();
		view.setCurrencies(currencies);
		view.setCountries(countries);		
	}
	
	/**
	 * Start separate thread that will update time label on view.
	 */
	private void startCurrentTimeThread() {

		Thread currentTimeThread = new Thread(new Runnable() {

			// The formatter belongs to this Runnable and is used only by the clock thread.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

			@Override
			public void run() {

				// The loop polls every 200 ms and ends by itself once the view is no longer
				// displayable, so no explicit stop is needed.
				while (view.isViewDisplayable()) {

					Date date = new Date();
					String currentTime = dateFormat.format(date);
				
					view.setCurrentTime(currentTime);
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			}
		});
		currentTimeThread.setName("thread-posTime");
		currentTimeThread.start();
	}

	/**
	 * btnCloseClick
	 */
	public void btnCloseEvent() {

		SystemMessages.addTrace("PEXC: BTN: inchide");

		// A dialog result of 1 keeps the screen open; any other answer closes it and loses the
		// unfinished transaction.
		if (exhangeInProgress) {
			int res = Dialogs.showYesNoDialog("Inchiderea interfetei va duce la pierderea tranzactiei. Doriti sa iesiti?");
			if (res == 1)
				return;
		}

		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	/**
	 * btnCurrencies
	 */
	public void btnCurrencies() {		
		SystemMessages.addTrace("PEXC: BTN: valute");
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.CURRENCIES);
	}

	/**
	 * @apiNote This method is called on BtnConfirm click.
	 */
	public void btnConfirmTransaction() {

		Currency exchangedCurrency = view.getSelectedCurrency();

		if (exchangedCurrency != null) {
			calculateExchangeTransaction();
			// The flag is set even when validation inside calculateExchangeTransaction fails, so
			// closing still asks for confirmation.
			exhangeInProgress = true;
		} else {
			Messanger.showWarnMsgBox("Nu aveti nici o valuta selectata!");
		}
	}

	/**
	 * Calculates receipt amounts and set them to view.
	 */
	private void calculateExchangeTransaction() {
		
		setReceiptDataFromView();

		// Both checks show their own warning box and return false, so the close-transaction action
		// is enabled only when amounts, rate and client data all pass.
		if (verifyExchangeInfo(receipt) && verifyClientInfo(receipt)) {
			view.setEnabledCloseTrasaction(true);
			receipt = calculateAndSetReceiptValues(receipt);
		}
	}

	/**
	 * Read view inputs and set them to receipt data.
	 */
	private void setReceiptDataFromView() {

		// operation is the value stored by the last currency or operation change event, not read
		// from the view here.
		receipt.operationType = operation;
		receipt.valueNationalCurrency = Utils.getDoubleOrDefault(view.getNationalCurrencyAmount());
		receipt.valueExhangeCurrency = Utils.getDoubleOrDefault(view.getExchangedCurrencyAmount());
		receipt.exchangeRate = Utils.getDoubleOrDefault(view.getExchangeRate());
		receipt.commissionPercent = Utils.getDoubleOrDefault(view.getCommission());
		receipt.exchangedCurrency = view.getSelectedCurrency();
		receipt.client = view.getClient();

		// Client fields are trimmed before verifyClientInfo runs, so whitespace-only input counts
		// as empty.
		receipt.client.name = receipt.client.name.trim();
		receipt.client.surname = receipt.client.surname.trim();
		receipt.client.idSeries = receipt.client.idSeries.trim();
		receipt.client.idNo = receipt.client.idNo.trim();
	}

	/**
	 * Calculate amounts and set them to view. Return calculated receipt values. If no amounts are entered set all values to ""
	 *
	 * @return calculated amounts
	 */
	private ReceiptExchangeExtended calculateAndSetReceiptValues(ReceiptExchangeExtended r) {

		// calculate national amount if exchanged currency amount is set or has focus
		if (r.valueExhangeCurrency != 0.00 || view.valueExchangedCurrencyHasFocus()) {

			// The exchanged amount wins when it is non-zero or focused. Example: 100 units at rate
			// 4.95 with defaultUnitsAmount 1 gives 495.00; with commission 2, VANZARE adds 9.90 to
			// give 504.90, and the other operation subtracts 9.90 to give 485.10.
			r.valueNationalCurrency = Utils.round(r.valueExhangeCurrency * r.exchangeRate / r.exchangedCurrency.defaultUnitsAmount, 2);

			if (r.operationType == ExchangeOperationType.VANZARE)
				r.valueNationalCurrency += Utils.round((r.valueNationalCurrency * r.commissionPercent / 100),2);
			else
				r.valueNationalCurrency -= Utils.round((r.valueNationalCurrency * r.commissionPercent / 100),2);

			r.valueNationalCurrency = Utils.round(r.valueNationalCurrency, 2);

			// An over-limit result is zeroed in the receipt and blanked in the view, so a later
			// verifyExchangeInfo rejects the transaction.
			if (r.valueNationalCurrency > Config.EXCHANGE_MAX_AMOUNT) {
				Messanger.showWarnMsgBox("Valoarea depaseste limitele admise!");
				r.valueNationalCurrency = 0;
				view.setNationalCurrencyAmount("");
			} else {
				view.setNationalCurrencyAmount(String.valueOf(r.valueNationalCurrency));
			}
		} else if (r.valueNationalCurrency != 0.00 || view.valueNationalCurrencyHasFocus()) {

			// This is the inverse of the branch above: national × 100 / (100 ± commission) / rate
			// × units. Example: 504.90 under VANZARE with commission 2 gives 50490 / 102 = 495.0,
			// then / 4.95 = 100.00, then × 1 = 100.
			r.valueExhangeCurrency = (100 * r.valueNationalCurrency);

			if (r.operationType == ExchangeOperationType.VANZARE)
				r.valueExhangeCurrency = r.valueExhangeCurrency / (100 + r.commissionPercent);
			else
				r.valueExhangeCurrency = r.valueExhangeCurrency / (100 - r.commissionPercent);

			r.valueExhangeCurrency = Utils.round(r.valueExhangeCurrency / r.exchangeRate, 2);
			r.valueExhangeCurrency = Utils.round(r.valueExhangeCurrency, 2);
			// Rounding happens per unit before multiplying by defaultUnitsAmount, so a currency
			// quoted per 100 units returns a multiple of 100 × 0.01.
			r.valueExhangeCurrency = r.valueExhangeCurrency * r.exchangedCurrency.defaultUnitsAmount;

			if (r.valueExhangeCurrency > Config.EXCHANGE_MAX_AMOUNT) {
				Messanger.showWarnMsgBox("Valoarea depaseste limitele admise!");
				r.valueExhangeCurrency = 0;
				view.setExhangeCurrencyAmount("");
			} else {
				view.setExhangeCurrencyAmount(String.valueOf(r.valueExhangeCurrency));
			}
		} else {
			// Neither amount is set or focused. An empty field clears its counterpart so no stale
			// computed value stays on screen.
			if (view.getExchangedCurrencyAmount().equals(""))
				view.setNationalCurrencyAmount("");
			if (view.getNationalCurrencyAmount().equals(""))
				view.setExhangeCurrencyAmount("");
		}

		return r;
	}

	/**
	 * Verify required properties for exchange transaction.
	 */
	private boolean verifyExchangeInfo(ReceiptExchange receipt) {
		// Three checks run in order: both amounts zero, a non-positive rate, and then either
		// amount zero, which catches a calculation that was cleared by the limit check.
		if (receipt.valueNationalCurrency == 0.00 && receipt.valueExhangeCurrency == 0.00) {
			Messanger.showWarnMsgBox("Completati una din valorile de schimb !");			
			return false;
		}

		if (receipt.exchangeRate <= 0) {
			Messanger.showWarnMsgBox("Cursul de schimb este invalid!");
			return false;
		}

		if (receipt.valueNationalCurrency == 0.00 || receipt.valueExhangeCurrency == 0.00) {
			Messanger.showWarnMsgBox("Tranzactie invalida. Verificati datele introduse!");
			return false;
		}

		return true;
	}

	/**
	 * Verify required properties for client.
	 */
	private boolean verifyClientInfo(ReceiptExchange receipt) {

		// A null country is rejected here, before the checks below dereference client.country.id.
		if (receipt.client.name.equals("") || receipt.client.surname.equals("") || receipt.client.idType.equals("") || receipt.client.idNo.equals("") || receipt.client.idSeries.equals("")
				|| receipt.client.country == null || receipt.client.name.trim().equals("") || receipt.client.surname.trim().equals("") || receipt.client.idNo.trim().equals("")
				|| receipt.client.idSeries.trim().equals("")) {
			Messanger.showWarnMsgBox("Informatiile clientului sunt incomplete!");
			return false;
		}

		// Country id 1 requires isResident to be true, and any other country requires it to be
		// false; either mismatch blocks the transaction.
		boolean isRoIdButIsNotResident = (receipt.client.country.id == 1) & (receipt.client.isResident == false);
		if (isRoIdButIsNotResident) {
			Messanger.showWarnMsgBox("Clientul trebuie sa fie rezident !");
			return false;
		}

		boolean isNotRoIdButIsResident = (receipt.client.country.id != 1) & (receipt.client.isResident == true);
		if (isNotRoIdButIsResident) {
			Messanger.showWarnMsgBox("Clientul trebuie sa  nu fie rezident !");
			return false;
		}

		return true;
	}

	/**
	 * @apiNote This method is invoked when btnCancel is clicked. The current
	 *          transaction is discarded.
	 */
	public void btnClearTransaction() {

		SystemMessages.addTrace("PEXC: BTN: anuleaza");

		int res = Dialogs.showYesNoDialog("Doriti sa anulati tranzactia curenta?");

		// Only a dialog result of 0 discards the transaction; anything else leaves the receipt and
		// view untouched.
		if (res == 0) {
			view.clearInterface();
			view.setEnabledCloseTrasaction(false);
			exhangeInProgress = false;
			receipt = new ReceiptExchangeExtended();
		}
	}

	/**
	 * btnAbort
	 */
	public void btnAbort() {

		SystemMessages.addTrace("PEXC: BTN: inapoi la tranzactie");
		// This only disables the close-transaction action and returns to editing; the receipt data
		// stays intact.
		view.setEnabledCloseTrasaction(false);
	}

	/**
	 * btnCountriesClick
	 */
	public void btnCountriesEvent() {			
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.COUNTRIES);
	}

	/**
	 * btnKeyboard
	 */
	public void btnKeyboardEvent() {
		SystemMessages.addTrace("PEXC: BTN: tastatura");
		Utils.openVirtualKeyboard();
	}

	/**
	 * btnCurrencyRatesEvent
	 */
	public void btnCurrencyRatesEvent() {		
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.EXCHANGE_RATES);
	}

	/**
	 * @apiNote This event is triggered when cmbCurrencies selected item is changed.
	 */
	public void eventCurrencyChanged() {
		setCurrentOperationAndCurrency();
	}

	/**
	 * @apiNote This event is triggered when cmpOpCumparare or cmpOpVanzare is
	 *          selected.
	 */
	public void eventOperationTypeChanged() {
		setCurrentOperationAndCurrency();
	}

	private void setCurrentOperationAndCurrency() {
		
		// Determine operation type
		operation = view.getSelectedOperation();
		// Labels are updated before the currency check, so they follow the operation even when no
		// currency is selected.
		setOperationLabels();

		Currency exchangeCurrency = view.getSelectedCurrency();

		if (exchangeCurrency != null) {

			// Never null: a currency without a loaded rate gets an empty CurrencyRateExtended
			// carrying that class's default values.
			CurrencyRateExtended exchangeRate = getExchangeRateForCurrency(exchangeCurrency);

			// Set amounts for selected exchange currency
			if (operation == ExchangeOperationType.CUMPARARE) {
				// Each operation type uses its own commission and rate (commissionBuy/rateBuy or
				// commissionSale/rateSell). If the operation is neither value, the view is not
				// updated, but the bank rates below are still copied.
				view.setCommissionAmount(String.valueOf(exchangeCurrency.commissionBuy));
				setExchangeRate(exchangeRate.rateBuy, exchangeRate.rateDateTime);
				setCommonCurrencyValues(exchangeCurrency);

			} else if (operation == ExchangeOperationType.VANZARE) {
				view.setCommissionAmount(String.valueOf(exchangeCurrency.commissionSale));
				setExchangeRate(exchangeRate.rateSell, exchangeRate.rateDateTime);
				setCommonCurrencyValues(exchangeCurrency);
			}

			// The national bank rates and units are stored on the receipt here, not in
			// setReceiptDataFromView, so they persist until the next currency or operation change.
			receipt.nationalBankRate = exchangeRate.nationalBankRate;
			receipt.nationalBankRateEuro = exchangeRate.nationalBankRateEuro;
			receipt.defaultUnitsAmount = exchangeCurrency.defaultUnitsAmount;
		} else {
			clearInterfaceCurrencyData();
		}
	}
	
	/**
	 * Set amount labels based on selected operation.
	 */
	private void setOperationLabels() {		
		
		if (operation == ExchangeOperationType.CUMPARARE) {
			view.setLabelNationalCurrencyText("Predat");
			view.setLabelExchangedCurrencyText("Cumparat");
		} else if (operation == ExchangeOperationType.VANZARE) {
			view.setLabelNationalCurrencyText("Primit");
			view.setLabelExchangedCurrencyText("Vandut");
		}
	}

	/**
	 * Reset view values.
	 */
	private void clearInterfaceCurrencyData() {		
		view.setExchangeRate("");
		view.setCommissionAmount("");
		view.setCurrencyUnits("");
		view.setExchangeCurrencySymbol("");
		view.setNationalCurrencySymbol("");
	}
	
	/**
	 * Set current date exchange rate. Set "NESETAT" if exchange rate is not valid for current day.
	 * @param value
	 * @param date
	 */
	private void setExchangeRate(double value, String date) {
		
	    DecimalFormat decimalFormat = new DecimalFormat("0.0000");
		 
		try {			
			// Exchange rate is valid only for data selected day.
			Date exchangeDate = SqlUtils.getDate(date);
			
			// The rate is shown, with four decimals such as 4.95 → "4.9500", only when its date is
			// after Utils.getCurrentDay() and the value is positive. Otherwise, or when the date
			// cannot be parsed, the view shows "NESETAT".
			if (exchangeDate.after(Utils.getCurrentDay())) {
				if (value > 0)
					view.setExchangeRate(decimalFormat.format(value));
				else
					view.setExchangeRate("NESETAT");
			} else {
				view.setExchangeRate("NESETAT");
			}		
			
		} catch (ParseException e) {
			view.setExchangeRate("NESETAT");
		}			
	}

	/**
	 * Set units and symbols for specified currency and clear the amounts.
	 * @param exchangeCurrency
	 */
	private void setCommonCurrencyValues(Currency exchangeCurrency) {

		// Units are shown with zero decimals. Both amount fields are cleared because amounts
		// computed with the previous rate or commission would no longer match.
		view.setCurrencyUnits(Utils.getFormattedDouble(exchangeCurrency.defaultUnitsAmount, 0));
		view.setToPayCurrency(nationalCurrency.symbol);
		view.setExchangeCurrencySymbol(exchangeCurrency.symbol);
		view.setNationalCurrencySymbol(nationalCurrency.symbol);
		view.setExhangeCurrencyAmount("");
		view.setNationalCurrencyAmount("");
	}

	/**
	 * Returns the current exchange rates for specified currency.
	 */
	private CurrencyRateExtended getExchangeRateForCurrency(Currency c) {
		// Linear search by id; the first matching rate wins if several share a currency id.
		for (CurrencyRateExtended cr : currencyRates)
			if (cr.currencyId == c.id)
				return cr;

		return new CurrencyRateExtended();
	}

	/**
	 * @apiNote This method is called when btnTransaction is clicked.
	 */
	public void btnCloseTransactionEvent() {			
		
		// The seller is the current user's id as text, and the national currency is attached at
		// close time, not during calculation.
		receipt.seller = String.valueOf(GlobalVars.currentUser.id);
		receipt.nationalCurrency = nationalCurrency;
		setReceiptHeaderAndFooter();		
		
		boolean printOk = true;		
		// Printing runs synchronously between showing and disposing the loading dialog, so the
		// dialog covers the whole print call.
		LoadingDialogView.show(view.getView());
		printOk = printReceipt();
		LoadingDialogView.disposeDialog();

		/*
		 * If operation fails, cancel current transaction. A new transaction cannot be
		 * stared when receipt is not closed.
		 */
		if (printOk) {
			// The drawer opens and the receipt is inserted only after a successful print; a drawer
			// failure shows an error but does not stop the insert.
			openDrawer();
			GlobalVars.database.query().getReceiptsExchangeDao().insert(receipt);
			
			// Clear interface
			receipt = new ReceiptExchangeExtended();			
			view.clearInterface();
			view.setEnabledCloseTrasaction(false);
			exhangeInProgress = false;					
		} else {
			// The specific message about trading another currency is shown only when all three
			// printer status flags are set together; any other failure shows the printer's current
			// error.
			if (JFiscalPrinter.SystemStatus.InvalidParameters && JFiscalPrinter.SystemStatus.IllegalOperation && JFiscalPrinter.SystemStatus.ExecutionError) {				
				Messanger.showErrMessage("Nu se mai pot tranzactiona alte tipuri de valute! Daca doriti sa tranzactionati o noua valuta efectuati un raport Z!", 0,1);
			} else {				
				Messanger.showErrMessage(JPrinterFunctions.CurrentError, 1);
			}
			// On failure the open fiscal receipt is cancelled so the printer can start a new one,
			// while the in-memory receipt and the in-progress flag are kept for a retry.
			cancelCurrentReceipt();
		}
	}
	
	private void openDrawer() {		
		if (Config.isOpenDrawerAfterSale) {
			PrinterError err = new PrinterError();
			if (!JPrinterFunctions.OpenDrawer(err)) {
				String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(),2);
			}
		}
	}	
	
	/**
	 * Set to current exchange receipt header and footer texts.
	 */
	private void setReceiptHeaderAndFooter() {				
		
		// The header and footer texts are copied from Config into GlobalVars.receipt after
		// GeneralFunctions.readGenerale runs; this.receipt is not touched.
		GeneralFunctions.readGenerale();
		
		GlobalVars.receipt.generalHeader1 = Config.ReceiptHeader.header1;
		GlobalVars.receipt.generalHeader2 = Config.ReceiptHeader.header2;
		GlobalVars.receipt.generalHeader3 = Config.ReceiptHeader.header3;
		GlobalVars.receipt.generalFooter1 = Config.ReceiptFooter.footer1;
		GlobalVars.receipt.generalFooter2 = Config.ReceiptFooter.footer2;			
	}

	/**
	 * Cancel the fiscal receipt if one is still open on the printer.
	 */
	private void cancelCurrentReceipt() {
		SystemMessages.addTrace("POS EXCHANGE: BTN: anuleaza bon");
		ActionResult result = JPrinterFunctions.checkIfExistsOpenReceipt();

		if (result.isSucces) {
			// The printer's receipt is cancelled only when the status query succeeds and reports 1
			// or 2; other values or a failed query leave it alone.
			if ((int) result.returnValue == 1 || (int) result.returnValue == 2) {
				JPrinterFunctions.cancelFiscalReceipt();
				SystemMessages.addTrace("POS EXCHANGE: Se anuleaza bonul curent.");
			}
		}
	}
	
	/**
	 * Print receipt and return false if receipt was not printed with success.
	 */
	private boolean printReceipt() {		
		return printHandler.Print(receipt);
	}

	/**
	 * @apiNote This event is triggered when the txt value from Amount
	 *          currency remains in focus for writing
	 */
	public void eventAmountExchCurrChanged(boolean hasFocus) {
		
		if (hasFocus) {
			exhangeInProgress = true;
			setReceiptDataFromView();
			// Zeroing the national amount makes the exchanged-amount field the source, so
			// calculateAndSetReceiptValues recomputes the national side from it.
			receipt.valueNationalCurrency = 0.00;
			
			if (verifyExchangeInfoRealTime()) {
				calculateAndSetReceiptValues(receipt);
			}
		}
	}

	/**
	 * @apiNote This event is triggered when the txt value from National Amount
	 *          currency remains in focus for writing
	 */
	public void eventAmountNatCurrChanged(boolean hasFocus) {
		
		if (hasFocus) {
			exhangeInProgress = true;
			setReceiptDataFromView();
			// Zeroing the exchanged amount makes the first branch of calculateAndSetReceiptValues
			// apply only when the exchanged field has focus, so the national amount normally
			// drives the calculation.
			receipt.valueExhangeCurrency = 0.00;

			if (verifyExchangeInfoRealTime()) {
				calculateAndSetReceiptValues(receipt);
			}
		}
	}
	
	/**
	 * Verify if all necessary data for calculate transaction is valid.
	 */
	private boolean verifyExchangeInfoRealTime() {
		// This is a lighter check than verifyExchangeInfo and shows no message boxes, so typing is
		// never interrupted; it only ensures a rate and currency exist before dividing by them.
		if (receipt.exchangeRate == 0)
			return false;
		if (receipt.exchangedCurrency == null)
			return false;

		return true;
	}
}
