/*
 * Writes the monthly currency-purchase description as an HTML table and opens it in the default
 * browser, entirely inside the constructor. Folder choice and file naming work the same way as in
 * OpenOperatiuni. The table lists the overall purchase total, a fixed zero for credit
 * institutions, the resident and non-resident totals, then one row per entry of the
 * BnrCumparariNerezidenti country list. The whole page is built as one string and written in a
 * single call, and the file is marked for deletion when the JVM exits. Exceptions are logged, not
 * rethrown.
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
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;

public class OpenTanzactiiCumparare {

    /**
     * Only TotalCumparareEchivalentEuro is read from each country entry; the sale field of
     * BnrSumePeTara plays no part in this report, and null strings from raport print as the text
     * null.
     */
    public OpenTanzactiiCumparare(BnrCumparariNerezidenti raport, String strAnul, String strLuna) {
        try {
            // A missing BNR folder under Config.reportsPath is created; if the path exists as a
            // non-directory the user is warned and Reports/BNR under Config.currentPath is used
            // instead.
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
            // A hyphenated time such as 14-05-09 keeps the name free of colons; reports made
            // within the same second share one file name, and the later one overwrites the
            // earlier.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ENGLISH);
            File file = new File(path + File.separator + dateFormat.format(date) + ".htm");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The writer is opened before the HTML is built, so if building throws, the file
            // exists but holds nothing.
            BufferedWriter out = new BufferedWriter(new FileWriter(file));

            // Rows A, 1, 1.1, 1.2 and 1.3 are fixed: row A takes the overall total, 1.2 the
            // residents, 1.3 the non-residents, and 1.1 for credit institutions is hard-coded to
            // 0.
            String HTMLCode = "<head>\r\n"
                    + "<title>Tranzactii Cumparare Lunare</title>\r\n"
                    + "</head>\r\n"
                    + "<body>\r\n"
                    + "<p style=\"text-align: center;\"><span style=\"text-decoration: underline;\"><strong>DESCRIEREA</strong></span></p>\r\n"
                    + "<p style=\"text-align: center;\"><strong>tranzactilor valutare din luna " + strLuna + " anul " + strAnul + "<br /></strong></p>\r\n"
                    + "<table style=\"border-collapse: collapse; width: 100%;\" border=\"1\">\r\n"
                    + "<tbody>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\">Nr.crt.</td>\r\n"
                    + "<td style=\"width: 45%; text-align: center; height: 21px;\" width=\"289\"><strong>Denumire&nbsp; tranzactie</strong></td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\" width=\"130\"><strong>Moneda</strong></td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\" width=\"98\"><strong>Valoare</strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1</strong></td>\r\n"
                    + "<td style=\"width: 45%; text-align: center; height: 21px;\"><strong>2</strong></td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong>3</strong></td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong>4</strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7; text-align: center; height: 21px;\"><strong>A</strong></td>\r\n"
                    + "<td style=\"width: 45%; height: 21px;\" width=\"289\">CUMPARARI DE VALUTA</td>\r\n"
                    + "<td style=\"width: 22%; height: 21px; text-align: center;\" width=\"130\">in echivalent EURO</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">"
                    + raport.SumeCumparareValutaTotal
                    + "</span></strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1</strong></td>\r\n"
                    + "<td style=\"width: 45%; height: 21px;\" width=\"289\">Sume in valuta cumparate - total&nbsp;</td>\r\n"
                    + "<td style=\"width: 223%; text-align: center; height: 21px;\"></td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"></td>\r\n"
                    + "<td style=\"width: 45%; height: 21px;\" width=\"289\">din care:&nbsp;</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n"
                    + "<td style=\"width: 223%; text-align: center; height: 21px;\"></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1.1</strong></td>\r\n"
                    + "<td style=\"width: 45%; height: 21px;\" width=\"289\">de la institutii de credit</td>\r\n"
                    + "<td style=\"width: 22%; height: 21px; text-align: center;\" width=\"130\">in echivalent EURO</td>\r\n"
                    + "<td style=\"width: 223%; text-align: center; height: 21px;\">0</span></strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1.2</strong></td>\r\n"
                    + "<td style=\"width: 45%; height: 21px;\" width=\"289\">de la persoane fizice rezidente</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\">in echivalent EURO</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">"
                    + raport.SumeCumparareValutaRezidenti
                    + "</span></strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1.3</strong></td>\r\n"
                    + "<td style=\"width: 45%; height: 21px;\" width=\"289\">de la nerezidenti &ndash; total</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\">in echivalent EURO</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">"
                    + raport.SumeCumparareValutaNerezidenti
                    + "</span></strong></td>\r\n"
                    + "</tr>\r\n"
                    + "<tr style=\"height: 21px;\">\r\n"
                    + "<td style=\"width: 7%; text-align: center; height: 21px;\"></td>\r\n"
                    + "<td style=\"width: 45%;\" width=\"289\">din care, pe tara de domiciliu:</td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n"
                    + "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n"
                    + "</tr>\r\n";

            // With an empty country list the table ends right after the "din care, pe tara de
            // domiciliu" row; with a null list the for-each throws NullPointerException and the
            // catch logs it, leaving the file created but empty.
            int index = 1;

            // one row per country of residence, numbered 1.3.1, 1.3.2, ...
            for (BnrSumePeTara n : raport.SumeCumparareValutaNerezidentiPeTara) {
                // Each country code and amount is passed to SystemMessages.addTrace before its row
                // is appended.
                SystemMessages.addTrace("SCVNer [Tara]:" + n.CodTara);
                SystemMessages.addTrace("SCVNer [Suma]:" + n.TotalCumparareEchivalentEuro);
                // Rows follow list order with no sorting or merging, so a country code that
                // appears twice gets two numbered rows.
                HTMLCode += "<tr style=\"height: 21px;\">\r\n"
                        + "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1.3." + String.valueOf(index) + "</strong></td>\r\n"
                        + "<td style=\"width: 45%; height: 21px; text-align: left;\"><strong><span style=\"color: #0000ff;\">" + n.CodTara + "</span></strong></td>\r\n"
                        + "<td style=\"width: 22%; text-align: center; height: 21px;\">in echivalent EURO</td>\r\n"
                        + "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">"
                        + n.TotalCumparareEchivalentEuro
                        + "</span></strong></td>\r\n"
                        + "</tr>\r\n";
                // index is incremented only after the row is built, so the row just appended keeps
                // the current number.
                index++;
            }

            // The tbody and table are closed only after the loop, so that every country row stays
            // inside the same table.
            HTMLCode += "</tbody>\r\n"
                    + "</table>"
                    + "</body>\r\n"
                    + "</html>";
            // The complete page is written in one call; close then flushes it to disk before the
            // browser opens the file.
            out.write(HTMLCode);
            out.close();
            // browse throws when desktop browsing is unsupported; that exception skips
            // deleteOnExit and is logged below.
            Desktop.getDesktop().browse(file.toURI());
            // deleteOnExit removes the file when the JVM shuts down normally, so this report lasts
            // only while the application runs, unlike the one from OpenOperatiuni.
            file.deleteOnExit();
        } catch (Exception ex) {
            // Logged at SEVERE under the LoggerRom class name with no message; the constructor
            // returns normally, so callers cannot tell the report failed.
            Logger.getLogger(LoggerRom.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
    }
}
