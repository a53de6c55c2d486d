/*
 * Exports one Z report as a text file with one "Key;value" pair per line, stored in a "RapoarteZ"
 * subfolder of the folder given to the constructor. write builds the content and the file name
 * from the report, then passes both to AtomicFileWriter.write and returns its true or false. The
 * file name is the printer's NUI followed by the report's date and time, so each report gets its
 * own file. The folder is created by AtomicFileWriter when it is missing.
 */
package sytevel.common.filesProcessors;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.database.SqlUtils;
import sytevel.database.entities.ZReport;

public class DailyTotalsFileHandler
{   
    /**
     * Holds the full folder path, with "RapoarteZ" already appended, so every file name is
     * resolved inside that subfolder.
     */
    private String path;
    
    public DailyTotalsFileHandler(String path)
    {       
        this.path = path + File.separator + "RapoarteZ";
    }
    
    public boolean write(ZReport z)
    {
        String fileContent = buildContent(z);
        String fileName = getFileName(z);
        File file = new File(path + File.separator + fileName);
        
        // Two reports with the same NUI and the same date-time second map to the same name.
        // Because AtomicFileWriter deletes an existing target before moving, the later report
        // replaces the earlier one.
        return AtomicFileWriter.write(file, fileContent);
    }
    
    private String buildContent(ZReport z)
    {
        StringBuilder sb = new StringBuilder();
        // Each line ends with System.lineSeparator(), so the file uses CRLF on Windows and LF
        // elsewhere. Amounts go through Utils.getFormattedDouble. The counters z_no and
        // canceled_fiscal_receipts are appended as they are.
        sb.append("NumarInchidere;").append(z.z_no).append(System.lineSeparator());
        sb.append("NumarBonuriAnulate;").append(z.canceled_fiscal_receipts).append(System.lineSeparator());
        sb.append("TotalCotaA;").append(Utils.getFormattedDouble(z.total_vat_a)).append(System.lineSeparator());
        sb.append("TotalCotaB;").append(Utils.getFormattedDouble(z.total_vat_b)).append(System.lineSeparator());
        sb.append("TotalCotaC;").append(Utils.getFormattedDouble(z.total_vat_c)).append(System.lineSeparator());
        sb.append("TotalCotaD;").append(Utils.getFormattedDouble(z.total_vat_d)).append(System.lineSeparator());
        sb.append("TotalCotaE;").append(Utils.getFormattedDouble(z.total_vat_e)).append(System.lineSeparator());
        sb.append("TotalCotaF;").append(Utils.getFormattedDouble(z.total_vat_f)).append(System.lineSeparator());
        sb.append("TotalCotaG;").append(Utils.getFormattedDouble(z.total_vat_g)).append(System.lineSeparator());
        sb.append("TotalCotaH;").append(Utils.getFormattedDouble(z.total_vat_h)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaA;").append(Utils.getFormattedDouble(z.total_vat_value_a)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaB;").append(Utils.getFormattedDouble(z.total_vat_value_b)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaC;").append(Utils.getFormattedDouble(z.total_vat_value_c)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaD;").append(Utils.getFormattedDouble(z.total_vat_value_d)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaE;").append(Utils.getFormattedDouble(z.total_vat_value_e)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaF;").append(Utils.getFormattedDouble(z.total_vat_value_f)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaG;").append(Utils.getFormattedDouble(z.total_vat_value_g)).append(System.lineSeparator());
        sb.append("ValoareTvaCotaH;").append(Utils.getFormattedDouble(z.total_vat_value_h)).append(System.lineSeparator());
        sb.append("FaraTaxe;").append(Utils.getFormattedDouble(z.tax_free_total)).append(System.lineSeparator());
        sb.append("AlteTaxe;").append(Utils.getFormattedDouble(z.special_tax_total)).append(System.lineSeparator());
        sb.append("Majorari;").append(Utils.getFormattedDouble(z.surcharge_total)).append(System.lineSeparator());
        sb.append("Reduceri;").append(Utils.getFormattedDouble(z.discount_total)).append(System.lineSeparator());
        sb.append("Anulari;").append(Utils.getFormattedDouble(z.storno_total)).append(System.lineSeparator());
        sb.append("NumerarInitial;").append(Utils.getFormattedDouble(z.initial_cash_amount)).append(System.lineSeparator());
        sb.append("NumerarAdaugat;").append(Utils.getFormattedDouble(z.in_cash_amount)).append(System.lineSeparator());
        sb.append("NumerarRetras;").append(Utils.getFormattedDouble(z.out_cash_amount)).append(System.lineSeparator());
        sb.append("NumerarInSertar;").append(Utils.getFormattedDouble(z.available_cash_amount)).append(System.lineSeparator());
        sb.append("VanzariNumerar;").append(Utils.getFormattedDouble(z.cash_total)).append(System.lineSeparator());
        sb.append("VanzariBonValoric;").append(Utils.getFormattedDouble(z.voucher_total)).append(System.lineSeparator());
        sb.append("VanzariCredit;").append(Utils.getFormattedDouble(z.credit_total)).append(System.lineSeparator());
        sb.append("VanzariCarteCredit;").append(Utils.getFormattedDouble(z.card_total)).append(System.lineSeparator());
        sb.append("TotalZilnic;").append(Utils.getFormattedDouble(z.total_daily_sales)).append(System.lineSeparator());
        sb.append("TotalTva;").append(Utils.getFormattedDouble(z.total_vat)).append(System.lineSeparator());
        // The date is appended as its raw stored value, not reformatted like the file name.
        sb.append("Data;").append(z.date).append(System.lineSeparator());
        
        return sb.toString();
    }
    
    private String getFileName(ZReport z)
    {
        String fileName = "";
        Date zDate;
        try
        {
            // If the stored date cannot be parsed, the current time is used instead. The file name
            // then shows when the file was written, not when the report was made.
            zDate = SqlUtils.getDate(z.date);
        }
        catch (ParseException ex)
        {
            LoggerRom.error(ex);
            zDate = new Date();
        }
        // The formatter is created on each call, so no SimpleDateFormat instance is shared between
        // threads. Locale.ENGLISH keeps the digits ASCII. The pattern yields a four-digit year,
        // two-digit month and day, an underscore, then 24-hour hours, minutes and seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String date = df.format(zDate);
        // The result has the form "<printerNui>_yyyyMMdd_HHmmss.txt", with the date and time parts
        // filled in from the report.
        fileName += z.printerNui + "_" + date + ".txt";
        
        return fileName;
    }
}
