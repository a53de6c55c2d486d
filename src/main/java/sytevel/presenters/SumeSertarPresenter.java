/*
 * Drives the cash drawer sums screen for a fiscal printer: it shows the initial, current, in and
 * out cash amounts and records initial-cash, cash-in and cash-out operations. The constructor
 * starts a background thread that waits for the view's frame to become visible, then reads the
 * cash report from the printer into the view. btnExecute checks the entered value and operation,
 * builds a padded description line and sends the amount through JPrinterFunctions. After a
 * successful operation it clears the input and reloads the sums from the printer, so the printer
 * is the only source of the displayed figures.
 */
package sytevel.presenters;

import java.security.InvalidParameterException;

import calnetro.containers.CashRegisteringContainer;
import calnetro.containers.CashReportContainer;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsManager.ViewManager;
import sytevel.interfaces.ISumeSertarView;
import sytevel.views.LoadingDialogView;

public class SumeSertarPresenter {

    //#region "Fields"
    private ISumeSertarView view;
    //#endregion

    //#region "Constructor"
    public SumeSertarPresenter(ISumeSertarView view) {
        this.view = view;
        loadValuesInBackground();

    }

    //#endregion

    //#region "Public Methods"
    public void loadValuesInBackground() {

        // Loader thread: polls every 200 ms until the frame is visible, so the report is read only
        // once the screen is on display, and then calls loadValues.
        Thread loadVal = new Thread(new Runnable() {

            @Override
            public void run() {

                while (!view.getJFrame().isVisible()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {

                    }
                }

                loadValues();
            }
        });
        loadVal.setName("thread-cashDrawerSumsLoader");
        loadVal.start();

    }

    public void btnExecute() {

        try {
            //1. validam valoarea
            PublicSymbols.CashRegisterOperationType operation = view.getOperationType();
            // A value that Utils.getDouble cannot convert throws here, and the catch below shows
            // the same invalid-value message as the warning branch.
            double value = Utils.getDouble(view.getValue());

            // Zero, negative values and a missing operation are all refused with a warning; the
            // loading dialog is shown only around the printer call.
            if (value > 0 && operation != null) {
                LoadingDialogView.show(view.getJFrame());
                execCashRegisterOperation(operation, value);
                LoadingDialogView.disposeDialog();
            } else {
                Messanger.showWarnMsgBox("Valoarea introdusa este invalida! Trebuie sa fie o valoare pozitiva mai mare ca 0.");
            }
        } catch (Exception e) {
            LoggerRom.error(e);
            Messanger.showErrMsgBox("Valoarea introdusa este invalida! Trebuie sa fie o valoare pozitiva mai mare ca 0.");
        }

    }

    //#endregion
    //#region "Action Methods"
    private void execCashRegisterOperation(PublicSymbols.CashRegisterOperationType operation, double value) {
        try {

            SystemMessages.add("Executie operatie casa: " + operation.toString() + " / " + String.valueOf(value));

            // The description comes from getCashRegisterOperationMessage, which throws for an
            // unlisted operation; that exception reaches the catch at the end of this method and
            // is shown as a command error.
            CashRegisteringContainer crc = new CashRegisteringContainer();
            crc.operationDescription = getCashRegisterOperationMessage(operation);
            ActionResult res = new ActionResult();

            switch (operation) {
                case SetInitialCash:
                    crc.amount = Utils.getFormattedDouble(value, 2, ",");
                    res = JPrinterFunctions.registerInitialCash(crc);
                    break;
                case CashIn:
                    crc.amount = Utils.getFormattedDouble(value, 2, ",");
                    res = JPrinterFunctions.registerInOutCash(crc);
                    break;
                // Cash-out uses the same registerInOutCash call as cash-in and differs only by the
                // sign, so 25.5 entered here is sent as the negated amount, formatted with two
                // decimals and a comma separator.
                case CashOut:
                    crc.amount = Utils.getFormattedDouble((value * (-1)), 2, ",");
                    res = JPrinterFunctions.registerInOutCash(crc);
                    break;
            }

            // On success the input field is cleared and the sums are read again from the printer;
            // on failure the printer error's message is looked up in Messages and shown.
            if (res.isSucces) {
                view.setOperationValue("");
                loadValues();
            } else {
                Messanger.showErrMsgBox("Eroare executie comanda! " + Messages.getMsg(res.printerError.GetMessage()));
            }

        } catch (Exception ex) {
            LoggerRom.error(ex);
            Messanger.showErrMsgBox("Eroare executie comanda! " + ex.getMessage());
        }

    }

    /**
     * Reads the cash report from the printer and copies its four amounts into the view; this runs
     * from the loader thread and again after each successful operation.
     */
    private void loadValues() {
        ActionResult res = JPrinterFunctions.readCashReport();
        if (res.isSucces) {
            CashReportContainer crc = (CashReportContainer) res.returnValue;

            view.setInitialCashValue(crc.initialCashAmount);
            view.setExistingCashValue(crc.totalCashInDrawer);
            view.setInCashValue(crc.inCashAmount);
            view.setOutCashValue(crc.outCashAmount);
        } else {
            Messanger.showErrMsgBox("Eroare citire valori din imprimanta! " + Messages.getMsg(res.printerError.GetMessage()));
        }
    }

    //#endregion
    //#region "Private Methods"
    private String getCashRegisterOperationMessage(PublicSymbols.CashRegisterOperationType operation) throws InvalidParameterException {
        // Builds "Nr POS: " plus the configured POS number, then pads it with spaces so that
        // prefix and description together reach 39 characters. For example, a one-digit POS number
        // gives a 9-character prefix, and with "Operatie: Sold Initial" (22 characters) the sum is
        // 31, so 8 spaces are added for a total of 39. If the sum is already 39 or more, nothing
        // is added.
        StringBuilder sb = new StringBuilder();
        sb.append("Nr POS: ");
        sb.append(Config.defNRPOS);
        String description = "";
        switch (operation) {
            case SetInitialCash:
                description = "Operatie: Sold Initial";
                break;
            case CashIn:
                description = "Operatie: Intrare in Casa";
                break;
            case CashOut:
                description = "Operatie: Iesire din Casa";
                break;
            default:
                throw new InvalidParameterException("Parametru invalid: " + operation.toString());
        }

        while (sb.toString().length() + description.length() < 39) {
            sb.append(" ");
        }

        sb.append(description);

        return sb.toString();
    }

    //#endregion
    public void btnExit() {
        // Closes this screen and returns to the previous view through the shared ViewManager.
        ViewManager.getInstance().closeViewAndOpenPrevious();
    }
}
