/*
 * Drives the currencies screen through ICurrenciesView. The state field records whether the form
 * is browsing, creating or editing. New and Modify set that state and unlock the inputs. Save uses
 * the state to choose between insert and update, then on success returns to View. Delete is a soft
 * delete, done by an update that sets the deleted flag. The list on screen is always reloaded from
 * the CurrenciesDao rather than patched in place.
 */
package sytevel.presenters;

import java.util.List;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.security.UserManager;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Currency;
import sytevel.interfaces.ICurrenciesView;
import sytevel.views.Dialogs;

public class CurrenciesPresenter {

    /**
     * Tipul starii curente din view: creare noua valuta sau modificare existenta
     */
    private PublicSymbols.ViewFormState state = PublicSymbols.ViewFormState.View;

    private ICurrenciesView view;

    /**
     * Constructor
     */
    public CurrenciesPresenter(ICurrenciesView view) {
        this.view = view;
    }

    public void viewLoaded() {
        view.allowUserInput(false);
    }

    public void loadCurrencies() {

        //selectam datele din baza
        List<Currency> currencies = GlobalVars.database.query().getCurrenciesDao().selectAll();

        //le setam in view
        view.setCurrencies(currencies);
    }

    /*
    Entry point: Table selection changed
     */
    public void eventTableSelectionChanged() {
        Currency c = view.getSelectedTableCurrency();
        // An id of 0 is treated as no selection, so the form keeps its current contents.
        if (c.id != 0) {
            view.setCurrencyData(c);
        }
    }

    public void btnNewEvent() {
        SystemMessages.add("Currencies: BTN: new");
        state = PublicSymbols.ViewFormState.CreateNew;
        view.clearInputData();
        view.allowUserInput(true);
    }

    public void btnModifyEvent() {
        SystemMessages.add("Currencies: BTN: modify");

        //verifica daca exista o selectie
        if (view.getSelectedTableCurrency().id == 0) {
            Messanger.showWarnMsgBox("Alegeti o valuta!");
            return;
        }
        state = PublicSymbols.ViewFormState.ModifyExisting;
        view.allowUserInput(true);
    }

    public void btnSaveEvent() {
        SystemMessages.add("Currencies: BTN: save");

        Currency currency;
        try {
            currency = view.getCurrencyData();
        } catch (Exception ex) {
            LoggerRom.LogFile("CurrenciesPresenter", "error", ex.getMessage());
            Messanger.showWarnMsgBox("Valorile introduse nu sunt valide!");
            return;
        }

        boolean operationSucces = false;
        if (state == PublicSymbols.ViewFormState.CreateNew) {
            // An insert counts as success only when it returns a positive value. In View state
            // neither branch runs, so Save reports the error message.
            operationSucces = GlobalVars.database.query().getCurrenciesDao().insert(currency) > 0;
        } else if (state == PublicSymbols.ViewFormState.ModifyExisting) {
            operationSucces = GlobalVars.database.query().getCurrenciesDao().update(currency);
        }

        if (operationSucces) {
            Messanger.showInfoMsgBox("Valuta salvata cu succes!");
            // Only a successful save locks and clears the form. On failure the state and the typed
            // values stay, so the user can correct them and save again. The list is reloaded in
            // both cases.
            state = PublicSymbols.ViewFormState.View;
            view.allowUserInput(false);
            view.clearInputData();
        } else {
            Messanger.showErrMsgBox("Eroare salvare. Verificati datele si reincercati.");
        }
        loadCurrencies();
    }

    public void btnCancelEvent() {
        SystemMessages.add("Currencies: BTN: cancel");
        state = PublicSymbols.ViewFormState.View;
        view.allowUserInput(false);
        view.clearInputData();

        //reincarca datele, renuntand la ce s-a modificat in formular
        loadCurrencies();
    }

    public void btnDeleteEvent() {
        SystemMessages.add("Currencies: BTN: delete");

        Currency c = view.getSelectedTableCurrency();
        if (c.id == 0) {
            Messanger.showWarnMsgBox("Nu se poate sterge! Alegeti o valuta!");
            return;
        }
        // Any dialog result other than 0 cancels the delete.
        if (Dialogs.showYesNoDialog("Doriti sa stergeti valuta selectata?") != 0) { //YesOption == 0
            return;
        }

        //valutele se sterg logic, prin campul deleted
        c.deleted = true;
        if (GlobalVars.database.query().getCurrenciesDao().update(c)) {
            Messanger.showInfoMsgBox("Valuta a fost stearsa cu succes!");
            view.clearInputData();
            loadCurrencies();
        } else {
            // The flag is reset so that the in-memory Currency matches the stored row after the
            // failed update.
            c.deleted = false;
            Messanger.showErrMsgBox("Eroare stergere!");
        }
    }

    public void btnCurrenciesRatesEvent() {
        // Right 7 is "Curs valutar" in UserRight's names. When it is granted, the exchange rates
        // screen opens and this one closes.
        if (UserManager.getInstance().hasRightOrRequireLogin(7)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.EXCHANGE_RATES);
        }
    }
}
