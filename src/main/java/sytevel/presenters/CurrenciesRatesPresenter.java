package sytevel.presenters;

import java.util.List;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.SqlUtils;
import sytevel.database.entities.Currency;
import sytevel.database.entities.CurrencyRate;
import sytevel.database.entities.CurrencyRateExtended;
import sytevel.interfaces.ICurrenciesRatesView;
import sytevel.views.Dialogs;

public class CurrenciesRatesPresenter {

    private ICurrenciesRatesView view;

    private List<CurrencyRateExtended> currencyRates;
    private List<Currency> currencies;
    private Currency nationalCurrency;

    private PublicSymbols.ViewFormState state;

    public CurrenciesRatesPresenter(ICurrenciesRatesView view) {
        this.view = view;

        //setam starea default de lucru
        state = PublicSymbols.ViewFormState.View;
    }

    /////////////////////////////////////////////////////////////////////////////
    // lista de evenimente


    public void viewLoaded() {
        loadCurrenciesRates();
        loadCurrencies();

        //clear inputs
        view.clearData();

        //lock user inputs (disable by default)
        view.setEnableUserInput(false);
    }

    private void loadCurrencies() {
        //selectam datele din baza

        currencies = GlobalVars.database.query().getCurrenciesDao().selectAll();

        //filtram moneda nationala
        for (Currency c : currencies) {
            if (c.isNationalCurrency == true) {
                nationalCurrency = c;
            }
        }

        //stergem moneda nationala din lista combo
        currencies.remove(nationalCurrency);

        //le setam in view
        view.setCurrenciesComboBox(currencies);
    }

    /////////////////////////////////////////////////////////////////////////////
    // Helpers

    private void loadCurrenciesRates() {
        currencyRates = GlobalVars.database.query().getCurrenciesRatesDao().selectAll();
        view.setCurrencyRates(currencyRates);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event handlers


    /*
    Entry point: Button Currencies
    */

    public void btnCurrenciesEvent() {
        ViewManager.getInstance().openViewAndCloseCurrent(ViewType.CURRENCIES);
    }

    /*
    Entry point: Button New
     */

    public void btnNewEvent() {
        SystemMessages.addTrace("CurrencyRates: BTN: new");

        state = PublicSymbols.ViewFormState.CreateNew;

        //activeaza partea imput
        view.setEnableUserInput(true);

        //clear inputs
        view.clearData();
    }

    /*
    Entry point: Button Modify
     */
    public void btnModifyEvent() {
        SystemMessages.addTrace("CurrencyRates: BTN: modify");

        //update current state
        state = PublicSymbols.ViewFormState.ModifyExisting;

        //Get selection
        CurrencyRateExtended rate = view.getSelectedCurrencyRate();

        //check if we have a selection
        if (rate == null) {
            Messanger.showWarnMsgBox("Alegeti un curs valutar!");
            return;
        }

        //unlock user inputs
        view.setEnableUserInput(true);

        //Disable currencies combo box
        view.setEnableCurrencyComboBox(false);

        //Populate
        view.setCurrencyRateData(rate, getCurrency(rate));
    }

    private Currency getCurrency(CurrencyRateExtended rate) {
        for (Currency c : currencies) {
            if (c.id == rate.currencyId)
                return c;
        }
        return null;
    }

    /*
    Entry point: Save button
     */

    public void btnSaveEvent() {
        SystemMessages.addTrace("CurrencyRates: BTN: save");

        //flag pentru succesul operatiei efectuate
        boolean operationSucces = false;

        if (state == PublicSymbols.ViewFormState.CreateNew) {
            operationSucces = saveNewCurrencyRate();
        } else if (state == PublicSymbols.ViewFormState.ModifyExisting) {
            operationSucces = saveModifiedCurrencyRate();
        }

        //refresh date table
        if (operationSucces) {
            Messanger.showInfoMsgBox("Curs valutar salvat cu succes!");
            loadCurrenciesRates();
            view.setEnableUserInput(false);
        }
    }

    /*
    Salvare curs valutar care a fost modificat
     */
    private boolean saveModifiedCurrencyRate() {
        boolean result = false;

        try {
            //get current selected row
            CurrencyRateExtended cr = view.getSelectedCurrencyRate();

            CurrencyRate rate = getCurrencyRateData();
            rate.id = cr.id; //setam id-ul pt ca UPDATE-ul are nevoie
            rate.rateDateTime = SqlUtils.getCurrentDate();

            //validare date
            boolean isValid = verifyCurrencyData(rate);
            if (isValid) {
                result = GlobalVars.database.query().getCurrenciesRatesDao().update(rate);
            }

        } catch (Exception ex) {
            LoggerRom.error(ex);
            Messanger.showErrMsgBox("Nu s-a putut salva cursul valutar!");
        }

        return result;
    }

    /*
    Save new currency rate
     */
    private boolean saveNewCurrencyRate() {
        try {
            CurrencyRate newRate = getCurrencyRateData();

            //validare date
            if (verifyNewCurrencyRate(newRate) == false) {
                return false;
            }

            //set other flags
            newRate.rateDateTime = SqlUtils.getCurrentDate();
            long insertedId = GlobalVars.database.query().getCurrenciesRatesDao().insert(newRate);
            return insertedId > 0;
        } catch (Exception ex) {
            LoggerRom.error(ex);
            Messanger.showErrMsgBox("Nu s-a putut salva cursul valutar!");
            return false;
        }

    }

    /*
    Check if all currency rate data is valid
     */
    private boolean verifyCurrencyData(CurrencyRate rate) {

        //all rates must be greater than 0
        if (rate.nationalBankRate <= 0 || rate.rateBuy <= 0 || rate.rateSell <= 0 || rate.nationalBankRateEuro <= 0) {
            Messanger.showWarnMsgBox("Cursurile valutare trebuie sa aiba valori mai mari ca 0!");
            return false;
        }

        return true;
    }

    /*
    Check if currency already has a rate
     */
    private boolean verifyNewCurrencyRate(CurrencyRate newRate) {

        //check if a currency was chosen
        if (newRate.currencyId == 0) {
            Messanger.showWarnMsgBox("Alegeti o valuta!");
            return false;
        }

        //check if currency already has rate
        for (CurrencyRateExtended cr : currencyRates) {
            if (cr.currencyId == newRate.currencyId) {
                Messanger.showWarnMsgBox("Exista deja un curs valutar pentru aceasta valuta!");
                return false;
            }
        }

        //verifica celelalte date
        return verifyCurrencyData(newRate);
    }

    /*
    Retruns an obj with valus that might need to be saved in DB
     */
    private CurrencyRate getCurrencyRateData() throws Exception {
        CurrencyRate newRate = new CurrencyRate();
        Currency currency = view.getSelectedCurrencyCombo();
        newRate.currencyId = (currency != null) ? currency.id : 0;
        newRate.rateBuy = Utils.getDoubleOrDefault(view.getRateBuy());
        newRate.rateSell = Utils.getDoubleOrDefault(view.getRateSell());
        newRate.insertDate = SqlUtils.getCurrentDateTime();
        newRate.nationalBankRate = Utils.getDoubleOrDefault(view.getRateNationalBank());
        newRate.nationalBankRateEuro = Utils.getDoubleOrDefault(view.getRateNationalBankEuro());
        newRate.nationalCurrencyId = nationalCurrency.id;
        return newRate;
    }

    public void btnDeleteEvent() {

        //get selected item
        CurrencyRate selected = view.getSelectedCurrencyRate();

        //if something is selected
        if (selected != null) {

            //avertiza utilizatorul
            int res = Dialogs.showYesNoDialog("Doriti sa stergeti cursul selectat?");
            if (res != 0) { //YesOption == 0
                return;
            }

            //delete from database
            deleteCurrency(selected);
        } else {
            Messanger.showWarnMsgBox("Alegeti un curs valutar!");
        }
    }

    /*
    Helper function
     */
    private void deleteCurrency(CurrencyRate selected) {

        //delete the currency rate in DB
        boolean ok = GlobalVars.database.query().getCurrenciesRatesDao().delete(selected);

        if (ok) {
            //refreseh table data
            loadCurrenciesRates();

            //clear inputs
            view.clearData();
        } else {
            Messanger.showErrMsgBox("Cursul valutar nu a putut fi sters!");
        }

    }

    /*
    Entry point: Anuleaza butonul
    */
    public void btnCancelEvent() {
        SystemMessages.addTrace("CurrencyRates: BTN: cancel");

        //show view state
        state = PublicSymbols.ViewFormState.View; //simple view

        //clear inputs
        view.clearData();

        //lock inputs
        view.setEnableUserInput(false);
    }

    /*
    Entry point: Table selection chages
    */
    public void eventTableSelectionChanged() {
        CurrencyRateExtended rate = view.getSelectedCurrencyRate();

        //populate inputs
        if (rate != null)
            view.setCurrencyRateData(rate, getCurrency(rate));
    }
}
