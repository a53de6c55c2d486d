/*
 * Builds a monthly foreign-currency sales report as an HTML page and shows it to the user, all
 * inside the constructor. It picks a BNR folder under the configured reports path. When that path
 * exists but is not a directory, it falls back to a folder under the current path. It then names
 * the file from the current time and writes a page built by string concatenation, with totals
 * taken from the BnrVanzariNerezidenti fields and one numbered row per entry of its per-country
 * list. The page is then opened in the default browser and scheduled for deletion at JVM exit, and
 * any exception is logged and swallowed.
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

/**
 * Holds no state; constructing it is the whole action, so callers create it only for its side
 * effects.
 */
public class OpenTranzactiiVanzare {
    /**
     * strLuna and strAnul go into the heading exactly as given, so the caller decides their
     * format.
     */
    public OpenTranzactiiVanzare(BnrVanzariNerezidenti raport, String strAnul, String strLuna) {
            try{
                String path = Config.reportsPath + File.separator + "BNR";
                File BNRPath = new File(path);
                // A missing folder is created with its parents, while an existing entry that is
                // not a directory triggers the warning and the fallback folder instead.
                if(!BNRPath.exists())
                    BNRPath.mkdirs();
                else
                    if(!BNRPath.isDirectory()){
                        Messanger.showWarnMsgBox("Calea setata pentru salvarea rapoartelor BNR este invalida! Acestea se vor salva in caleea implicita.");
                        // The fallback is Reports/BNR under Config.currentPath, created if
                        // missing, with no further check on it.
                        path = Config.currentPath + File.separator + "Reports" + File.separator + "BNR" ;
                        BNRPath = new File(path);
                        if(!BNRPath.exists())
                            BNRPath.mkdirs();
                    }
                Date date = new Date();             
                // The time pattern uses hyphens instead of colons, which many file systems reject
                // in names, and the fixed locale keeps the digits independent of the user's
                // settings; names have one-second resolution.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ENGLISH);
                // The result is a file named in the form yyyy-MM-dd HH-mm-ss.htm inside the chosen
                // folder.
                File file = new File(path + File.separator + dateFormat.format(date) + ".htm");
                if (!file.exists()) {
                    file.createNewFile();
                }
                
                // FileWriter without append truncates any existing content and writes in the
                // platform default charset.
                BufferedWriter out  = new BufferedWriter(new FileWriter(file));
                // The fixed part holds the title, a heading with month and year, column header and
                // index rows, and row B with the overall sales total. Then come row 2 and its
                // breakdown, where 2.1 is always written as 0, 2.2 is the resident total and 2.3
                // the non-resident total. An empty caption row introduces the country rows.
                String html = "<head>\r\n" +
                                "<title>Tranzactii Vanzare Lunare</title>\r\n" +
                                "</head>\r\n" +
                                "<body>\r\n" +
                                "<p style=\"text-align: center;\"><span style=\"text-decoration: underline;\"><strong>DESCRIEREA</strong></span></p>\r\n" +
                                "<p style=\"text-align: center;\"><strong>tranzactilor valutare din luna " + strLuna+ " anul " + strAnul + "<br /></strong></p>\r\n" +
                "<table style=\"border-collapse: collapse; width: 100%;\" border=\"1\">\r\n" +
                "<tbody>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\">Nr.crt.</td>\r\n" +
                "<td style=\"width: 45%; text-align: center; height: 21px;\" width=\"289\"><strong>Denumire&nbsp; tranzactie</strong></td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\" width=\"130\"><strong>Moneda</strong></td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\" width=\"98\"><strong>Valoare</strong></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>1</strong></td>\r\n" +
                "<td style=\"width: 45%; text-align: center; height: 21px;\"><strong>2</strong></td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong>3</strong></td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong>4</strong></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7; text-align: center; height: 21px;\"><strong>B</strong></td>\r\n" +
                "<td style=\"width: 45%; height: 21px;\" width=\"289\">VANZARI DE VALUTA</td>\r\n" +
                "<td style=\"width: 22%; height: 21px; text-align: center;\" width=\"130\">in echivalent EURO</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">"+raport.sumeVanzareValutaTotal+"</span></strong></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>2</strong></td>\r\n" +
                "<td style=\"width: 45%; height: 21px;\" width=\"289\">Sume in valuta vandute - total&nbsp;</td>\r\n" +
                "<td style=\"width: 223%; text-align: center; height: 21px;\"></td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"></td>\r\n" +
                "<td style=\"width: 45%; height: 21px;\" width=\"289\">din care:&nbsp;</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n" +
                "<td style=\"width: 223%; text-align: center; height: 21px;\"></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>2.1</strong></td>\r\n" +
                "<td style=\"width: 45%; height: 21px;\" width=\"289\">de la institutii de credit</td>\r\n" +
                "<td style=\"width: 22%; height: 21px; text-align: center;\" width=\"130\">in echivalent EURO</td>\r\n" +
                "<td style=\"width: 223%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">0</span></strong></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>2.2</strong></td>\r\n" +
                "<td style=\"width: 45%; height: 21px;\" width=\"289\">de la persoane fizice rezidente</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\">in echivalent EURO</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">"+raport.sumevanzareValutaRezidenti+"</span></strong></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>2.3</strong></td>\r\n" +
                "<td style=\"width: 45%; height: 21px;\" width=\"289\">de la nerezidenti &ndash; total</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\">in echivalent EURO</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">" + raport.sumeVanzareValutaNerezidenti + "</span></strong></td>\r\n" +
                "</tr>\r\n" +
                "<tr style=\"height: 21px;\">\r\n" +
                "<td style=\"width: 7%; text-align: center; height: 21px;\"></td>\r\n" +
                "<td style=\"width: 45%;\" width=\"289\">din care, pe tara de domiciliu:</td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n" +
                "<td style=\"width: 22%; text-align: center; height: 21px;\"></td>\r\n" +
                "</tr>\r\n" ;
                // Country rows are numbered under 2.3 starting at 1, so the third list entry is
                // labelled 2.3.3; an empty list leaves the table ending at the caption row.
                int index=1;
                for(BnrSumePeTara sumaTara: raport.sumeVanzareValutaNerezidentiPeTara){
                        // The traces record each country code and its purchase total, while the
                        // row built below shows the sale total field.
                        SystemMessages.addTrace("SCVNer [Tara]:"+sumaTara.CodTara);
                        SystemMessages.addTrace("SCVNer [Suma]:"+sumaTara.TotalCumparareEchivalentEuro);
                        html += "<tr style=\"height: 21px;\">\r\n" +
                                "<td style=\"width: 7%; text-align: center; height: 21px;\"><strong>2.3."+String.valueOf(index)+"</strong></td>\r\n" +
                                "<td style=\"width: 45%; height: 21px; text-align: left;\"><strong><span style=\"color: #0000ff;\">" + sumaTara.CodTara + "</span></strong></td>\r\n" +
                                "<td style=\"width: 22%; text-align: center; height: 21px;\">in echivalent EURO</td>\r\n" +
                                "<td style=\"width: 22%; text-align: center; height: 21px;\"><strong><span style=\"color: #0000ff;\">" + sumaTara.TotalVanzareEhivalentEuro + "</span></strong></td>\r\n" +
                                "</tr>\r\n";
                        index++;
                }
                // Closes the table and document after the last country row.
                html += "</tbody>\r\n" +
                "</table>" +
                "</body>\r\n" +
                "</html>" ;
                // The writer is closed before browsing so the buffered page is on disk when the
                // browser reads it.
                out.write(html);
                out.close();
            // Desktop.getDesktop throws when desktop browsing is unsupported, which lands in the
            // catch below like any I/O error.
            Desktop.getDesktop().browse(file.toURI());
            // The report lasts only for this run: it is removed when the JVM exits normally, so it
            // must be saved from the browser to keep it.
            file.deleteOnExit();
        }catch(Exception ex){
                // Errors are logged under the LoggerRom class name with no message and are not
                // rethrown, so the caller cannot tell the report failed.
                Logger.getLogger(LoggerRom.class.getName()).log(Level.SEVERE,null, ex);
        }
    }
}
