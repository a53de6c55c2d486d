package sytevel.presenters;

import java.util.List;

import sytevel.application.GlobalVars;
import sytevel.common.PublicSymbols;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.ViewManager;
import sytevel.database.entities.Country;
import sytevel.interfaces.ICountriesView;

public class CountriesPresenter {

    /**
     * Tipul starii curente din view: creare noua tara sau modificare existenta
     */
    private PublicSymbols.ViewFormState state;

    private ICountriesView view;

    /**
     * Constructor
     */
    public CountriesPresenter(ICountriesView view) {
        this.view = view;
    }

    /*
    Lista de evenimente:
     */

    public void viewLoaded() {
        loadCountries();
        view.setEnableUserInput(false);
    }

    /*
    Helpers part
    */

    private void loadCountries() {

        //selectam datele din baza
        List<Country> countries = GlobalVars.database.query().getCountriesDao().selectAll();

        //le setam in view
        view.setTableData(countries);
    }

    /*
    Entry point: Table selection changed
     */
    public void eventTableSelectionChanged() {

        //luam selectia din view-ul grafic
        Country c = view.getSelectedCountry();

        //transmitem in UI
        if (c != null) {
            view.setCountryData(c);
        }
    }

    /*
    Entry point: New button
     */
    public void btnNewEvent() {
        SystemMessages.add("Countries: BTN: new");

        //indicam starea in view
        state = PublicSymbols.ViewFormState.CreateNew;

        //sterge datele existente in pagina curenta
        view.clearCountryData();

        //activeaza partea de input si salvare
        view.setEnableUserInput(true);
    }

    /*
    Entry point: Modify button
     */
    public void btnModifyEvent() {
        SystemMessages.add("Countries: BTN: modify");

        //verifica daca exista o selectie
        Country existing = view.getSelectedCountry();
        if (existing == null) {
            Messanger.showWarnMsgBox("Alegeti o tara!");
            return;
        }

        //actualizeaza starea curenta in view
        state = PublicSymbols.ViewFormState.ModifyExisting;

        //activeaza partea de imput sis alvare
        view.setEnableUserInput(true);
    }

    /*
    Entry point: Close button (iesire din View)
     */
    public void btnCloseEvent() {
        SystemMessages.add("Countries: BTN: close");
        ViewManager.getInstance().closeViewAndOpenPrevious();
    }

    /*
    Entry point: Button Save
     */
    public void btnSaveEvent() {
        SystemMessages.add("Countries: BTN: save");

        //flag pentru succesul operatiei efectuate
        boolean operationSucces = false;


        /////////////////////////////////
        // Salvare noua tara

        if (state == PublicSymbols.ViewFormState.CreateNew) {

            //construieste obiectul
            Country newCountry = new Country();
            newCountry.code = view.getCountryCode();
            newCountry.name = view.getCountryName();

            //actualizeaza baza
            long insertedId = GlobalVars.database.query().getCountriesDao().insert(newCountry);
            operationSucces = insertedId > 0;
        }

        /////////////////////////////////
        // Salvare tara modificata

        else if (state == PublicSymbols.ViewFormState.ModifyExisting) {

            //luam obiectul care a fost modificat in UI
            Country existing = view.getSelectedCountry();
            if (existing == null) {
                Messanger.showWarnMsgBox("Alegeti o tara!");
                return;
            }

            //actualizam campurile care pot fi modificate
            existing.code = view.getCountryCode();
            existing.name = view.getCountryName();

            //salvam actualizarea in DB
            operationSucces = GlobalVars.database.query().getCountriesDao().update(existing);
        }

        if (operationSucces) {
            Messanger.showInfoMsgBox("Tara salvata cu succes!");

            //blocheaza partea de input
            view.setEnableUserInput(false);

            //curata datele din view
            view.clearCountryData();

            //incarca din nou datele pt a reflecta modificarile din baza
            loadCountries();
        } else {
            Messanger.showErrMsgBox("Eroare salvare. Verificati datele si reincercati.");
        }
    }

    public void btnCancelEvent() {
        SystemMessages.add("Countries: BTN: cancel");

        //Indicam modul de navigare in View
        state = PublicSymbols.ViewFormState.View;

        //blocheaza partea de input
        view.setEnableUserInput(false);

        //actualizeaza
        view.setCountryData(view.getSelectedCountry());
    }

    public void btnDeleteEvent() {
        SystemMessages.add("Countries: BTN: delete");

        //daca este ceva selectat in UI
        Country c = view.getSelectedCountry();
        if (c == null) {
            Messanger.showWarnMsgBox("Nu se poate sterge! Alegeti o tara!");
            return;
        }

        //sterge din baza
        boolean isOk = GlobalVars.database.query().getCountriesDao().delete(c);
        if (isOk) {
            Messanger.showInfoMsgBox("Tara a fost stearsa cu succes!");
            view.clearCountryData();
            loadCountries();
        } else {
            Messanger.showErrMsgBox("Eroare stergere!");
        }
    }
}
