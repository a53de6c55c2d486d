/*
 * Parses a report request file. Its first line holds tab-separated fields: a start date, an end
 * date, a detail flag and a printer-or-SD type. processLineByLine reads that one line, and
 * processLine fills the public fields.
 */
package sytevel.common.filesProcessors;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import sytevel.common.LoggerRom;

public class PeriodicReportFileReader {

    private final Path fFilePath;
    private final static Charset ENCODING = StandardCharsets.UTF_8;
    /**
     * Start of the report period. It falls back to the current time when its field is missing or
     * cannot be parsed.
     */
    public Date DataStart = new Date();
    public Date DataEnd = new Date();
    public int Detaliat = 0;
    public int TipPrinterSauSd = 0;

    /**
     * Constructor.
     *
     * @param aFileName full name of an existing, readable file.
     */
    public PeriodicReportFileReader(String aFileName) {
        fFilePath = Paths.get(aFileName);
    }

    /**
     * Only the first line is used. Any later lines are ignored.
     */
    public final void processLineByLine() {
        try ( Scanner scanner = new Scanner(fFilePath, ENCODING.name())) {
            if (scanner.hasNextLine()) {
                processLine(scanner.nextLine());
            } else {
                LoggerRom.LogFile("ReadRaportPeZiFile", "error", "Fisierul RAPPERZI.TXT este vid.");
            }
        } catch (IOException ex) {
            // Only an IOException from opening or reading is caught here. A NumberFormatException
            // from processLine passes to the caller.
            LoggerRom.LogFile("ReadRaportPeZiFile", "error", "Fisierul RAPPERZI.TXT contine erori de structura!");
            LoggerRom.LogFile("ReadRaportPeZiFile", "error", ex.getMessage());
        }
    }

    protected void processLine(String aLine) {
        Scanner scanner = new Scanner(aLine);
        scanner.useDelimiter("\t");
        // All four fields are reset first, so values from an earlier call never carry over.
        DataStart = new Date();
        DataEnd = new Date();
        Detaliat = 0;
        TipPrinterSauSd = 0;
        int i = 0;
        // The field index i picks the target. Fields beyond the fourth are ignored, and missing
        // fields keep the defaults set above.
        while (scanner.hasNext()) {
            String value = scanner.next();
            if (i == 0) {
                // Dates use the day.month.four-digit-year pattern. A parse error is logged, and
                // the current-time default stays in place.
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                try {
                    DataStart = df.parse(value);

                } catch (ParseException ex) {
                    LoggerRom.LogFile("ReadRaportPeZiFile", "error", ex.getMessage());
                }
            } else if (i == 1) {
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                try {
                    DataEnd = df.parse(value);
                } catch (ParseException ex) {
                    LoggerRom.LogFile("ReadRaportPeZiFile", "error", ex.getMessage());
                }
            } else if (i == 2) {
                // A non-numeric value throws NumberFormatException. That ends the parse with the
                // remaining fields at their defaults.
                Detaliat = Integer.parseInt(value);
            } else if (i == 3) {
                TipPrinterSauSd = Integer.parseInt(value);
            }
            i++;
        }
        scanner.close();
    }
}
