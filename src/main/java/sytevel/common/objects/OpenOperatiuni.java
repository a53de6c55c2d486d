/*
 * Writes the monthly exchange-operations report as an HTML file and opens it in the default
 * browser, all from the constructor, so creating an instance is the whole action. The constructor
 * picks the output folder, names the file from the current time, gathers company details through
 * SetareDateFirma, then writes one fixed table whose three rows take the euro, dollar and
 * other-currency totals from the BnrOperatiuni argument. The file is kept after the application
 * ends. Any exception is caught and logged at SEVERE, so callers see no failure.
 */
package sytevel.common.objects;

import java.awt.Desktop;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messanger;
import sytevel.common.printer.JPrinterFunctions;

public class OpenOperatiuni {

    /**
     * strAnul and strLuna are inserted verbatim into the heading, and report fields are
     * concatenated as they are, so a null total appears as the text null in its cell.
     */
    public OpenOperatiuni(BnrOperatiuni raport, String strAnul, String strLuna) {
        try {
            // Reports go into a BNR subfolder of Config.reportsPath; a missing folder is created
            // with mkdirs, while a path that exists but is not a directory triggers a warning and
            // a switch to Reports/BNR under Config.currentPath.
            String path = Config.reportsPath + File.separator + "BNR";
            File BNRPath = new File(path);
            if (!BNRPath.exists()) {
                BNRPath.mkdirs();
            } else {
                if (!BNRPath.isDirectory()) {
                    Messanger.showWarnMsgBox("Calea setata pentru salvarea rapoartelor BNR este invalida! Acestea se vor salva in caleea implicita.");
                    path = Config.currentPath + File.separator + "Reports" + File.separator + "BNR";
                    BNRPath = new File(path);
                    if (!BNRPath.exists()) {
                        BNRPath.mkdirs();
                    }
                }
            }
            Date date = new Date();
            // The time part uses hyphens instead of colons, which Windows does not allow in file
            // names, so 14:05:09 becomes 14-05-09; two reports started within the same second get
            // the same name, and FileWriter then truncates, so the later one replaces the earlier.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ENGLISH);
            File file = new File(path + File.separator + dateFormat.format(date) + ".htm");
            if (!file.exists()) {
                file.createNewFile();
            }
            DateFirma firma = new DateFirma();
            // The DateFirma built on the line above is replaced by this result, and company
            // details are read before any HTML is written.
            firma = SetareDateFirma();
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            // Columns 2 and 4 take the buy and sell totals from individuals; the
            // credit-institution columns 3 and 5 hold only a non-breaking space in every row, and
            // row 3 is labelled as the euro equivalent of all other currencies.
            out.write("<head>\r\n"
                    + "<title>Operatiuni lunare</title>\r\n"
                    + "</head>\r\n"
                    + "<body>\r\n"
                    + "<p>Denumire:" + firma.denumireFirma + "&nbsp;</p>\r\n"
                    + "<p>CUI:" + firma.cui + "</p>\r\n"
                    + "<p>Adresa punct de lucru:" + firma.Adresa + "&nbsp;</p>\r\n"
                    + "<p>Cod Statistic: " + firma.codStatistic + "&nbsp;</p>\r\n"
                    + "<p>&nbsp;</p>\r\n"
                    + "<p>&nbsp;</p>\r\n"
                    + "<p>&nbsp;</p>\r\n"
                    + "<p style=\"text-align: center;\">Operatiuni de schimb valutar efectuate in luna " + strLuna + " anul " + strAnul + "</p>\r\n"
                    + "<p>&nbsp;</p>\r\n"
                    + "<table  border=\"1\" align=\"center\">\r\n"
                    + "<tbody>\r\n"
                    + "<tr >\r\n"
                    + "<td style=\"text-align: center;\"><strong>Nr.Crt.</strong></td>\r\n"
                    + "<td style=\"text-align: center;\"><strong>Felul valutei</strong></td>\r\n"
                    + "<td style=\"text-align: center;\"><strong>Cumparari de la persoane fizice</strong></td>\r\n"
                    + "<td style=\"text-align: center;\"><strong>Cumparari de la institutii de credit</strong></td>\r\n"
                    + "<td style=\"text-align: center;\"><strong>Vanzari catre persoane fizice</strong></td>\r\n"
                    + "<td style=\"text-align: center;\"><strong>Vanzari catre institutii de credit</strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr>\r\n"
                    + "<td style=\"text-align: center;\">0</td>\r\n"
                    + "<td style=\"text-align: center;\">1</td>\r\n"
                    + "<td style=\"text-align: center;\">2</td>\r\n"
                    + "<td style=\"text-align: center;\">3</td>\r\n"
                    + "<td style=\"text-align: center;\">4</td>\r\n"
                    + "<td style=\"text-align: center;\">5</td>\r\n"
                    + "</tr>\r\n"
                    + "<tr>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;1</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;EURO</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;" + raport.TotalAmountEuroBuy + "</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;" + raport.TotalAmountEuroSell + "</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;</td>\r\n"
                    + "</tr>\r\n"
                    + "<tr>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;2</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;Dolari S.U.A.</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;" + raport.TotalAmountUsdBuy + "</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;" + raport.TotalAmountUsdSell + "</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;</td>\r\n"
                    + "</tr>\r\n"
                    + "<tr>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;3</td>\r\n"
                    + "<td style=\"text-align: center;\">\r\n"
                    + "<p>&nbsp;Total alte valute</p>\r\n"
                    + "<p>(in echivalent EURO*)</p>\r\n"
                    + "</td>\r\n"
                    + "<td style=\"text-align: center;\">" + raport.TotalAmountOtherBuy + "</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;</td>\r\n"
                    + "<td style=\"text-align: center;\">" + raport.TotalAmountOtherSell + "</td>\r\n"
                    + "<td style=\"text-align: center;\">&nbsp;</td>\r\n"
                    + "</tr>\r\n"
                    + "</tbody>\r\n"
                    + "</table>\r\n"
                    + "<p>*) Transformarea in echivalent EURO a valutelor tranzactionate se efectueaza pe baza cursurilor pietei valutare comunicate de Banca Nationala a Romaniei in ziua precedenta celei in care s-au efectuat tranzactiile.</p>\r\n"
                    + "</body>\r\n"
                    + "</html>");
            // The writer is closed before browse so that the buffered content is flushed to disk
            // before the browser reads the file.
            out.close();
            // Desktop.browse throws when desktop browsing is unsupported; that lands in the catch
            // below, after the file has already been written and kept.
            Desktop.getDesktop().browse(file.toURI());
        } catch (Exception ex) {
            // Logged under the LoggerRom class name with no message; the constructor still returns
            // normally.
            Logger.getLogger(LoggerRom.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reads company name, address, fiscal code and statistic code through JPrinterFunctions; any
     * read that reports failure leaves its field as an empty string, so each of the four fields is
     * set on every path and a failed read never prints as null in the header.
     */
    private DateFirma SetareDateFirma() {

        DateFirma firma = new DateFirma();

        // One PrinterError is shared by the name, address and CUI reads; its contents are not
        // examined here, only each call's boolean result decides the field.
        PrinterError error = new PrinterError();

        StringBuilder CustomerName = new StringBuilder();

        if (!JPrinterFunctions.ReadCustomerName(error, CustomerName))
        {
            firma.denumireFirma = "";
        }
        else
        {
            firma.denumireFirma = CustomerName.toString();
        }

        StringBuilder CustomerAddress = new StringBuilder();

        if (!JPrinterFunctions.ReadCustomerAddress(error, CustomerAddress))
        {
            firma.Adresa = "";
        }
        else
        {
            firma.Adresa = CustomerAddress.toString();
        }

        StringBuilder CodFiscal = new StringBuilder();

        if (!JPrinterFunctions.ReadCUI(error, CodFiscal))
        {
            firma.cui = "";
        }
        else
        {
            firma.cui = CodFiscal.toString();
        }

        // The statistic code uses a different call style: success comes from ActionResult.isSucces
        // and the value from returnValue, cast to String.
        ActionResult res = JPrinterFunctions.readStatisticCode();
        if (res.isSucces)
        {                        
            firma.codStatistic = (String) res.returnValue;            
        }
        else
        {
            firma.codStatistic = "";                        
        }

        return firma;

    }
}
