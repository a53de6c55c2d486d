/*
 * Daily Z report totals kept as one database row. The container constructor copies a fiscal
 * printer's DailyTotalsContainer field by field, converting each amount with Utils.formatDouble,
 * maps the eight gross VAT totals and eight VAT values to letters a through h by array index, and
 * sums every VAT value into total_vat. Fields the container does not supply are set to fixed
 * starting values, while id and printerNui stay at their defaults.
 */
package sytevel.database.entities;

import calnetro.containers.DailyTotalsContainer;

import sytevel.common.Utils;

public class ZReport {

    public long id;
    public String printerNui;
    public int z_no;
    public int fiscal_receipts_no;
    public int canceled_fiscal_receipts;
    public double total_vat_a;
    public double total_vat_b;
    public double total_vat_c;
    public double total_vat_d;
    public double total_vat_e;
    public double total_vat_f;
    public double total_vat_g;
    public double total_vat_h;
    public double total_vat_value_a;
    public double total_vat_value_b;
    public double total_vat_value_c;
    public double total_vat_value_d;
    public double total_vat_value_e;
    public double total_vat_value_f;
    public double total_vat_value_g;
    public double total_vat_value_h;
    public double tax_free_total;
    public double special_tax_total;
    public double surcharge_total;
    public double discount_total;
    public double storno_total;
    public double initial_cash_amount;
    public double in_cash_amount;
    public double out_cash_amount;
    public double available_cash_amount;
    public double cash_total;
    public double card_total;
    public double credit_total;
    public double voucher_total;
    public double total_daily_sales;
    public double total_vat;
    public String date;
    public boolean is_valid;
    public int export_status;
    public String insert_date;
    public String update_date;

    /**
     * Leaves every number at zero, every boolean false and every string null, unlike the other
     * constructor, which sets the date fields to empty strings.
     */
    public ZReport() {

    }

    public ZReport(DailyTotalsContainer dailyTotals) {
        z_no = dailyTotals.ZNumber;
        fiscal_receipts_no = dailyTotals.numberOfFiscalReceipts;
        canceled_fiscal_receipts = dailyTotals.canceledFiscalReceipts;
        // Index 0 becomes letter a and index 7 letter h, so both grossVATTotals and VATTotals need
        // at least eight entries or an ArrayIndexOutOfBoundsException is thrown.
        total_vat_a = Utils.formatDouble(dailyTotals.grossVATTotals[0]);
        total_vat_b = Utils.formatDouble(dailyTotals.grossVATTotals[1]);
        total_vat_c = Utils.formatDouble(dailyTotals.grossVATTotals[2]);
        total_vat_d = Utils.formatDouble(dailyTotals.grossVATTotals[3]);
        total_vat_e = Utils.formatDouble(dailyTotals.grossVATTotals[4]);
        total_vat_f = Utils.formatDouble(dailyTotals.grossVATTotals[5]);
        total_vat_g = Utils.formatDouble(dailyTotals.grossVATTotals[6]);
        total_vat_h = Utils.formatDouble(dailyTotals.grossVATTotals[7]);
        total_vat_value_a = Utils.formatDouble(dailyTotals.VATTotals[0]);
        total_vat_value_b = Utils.formatDouble(dailyTotals.VATTotals[1]);
        total_vat_value_c = Utils.formatDouble(dailyTotals.VATTotals[2]);
        total_vat_value_d = Utils.formatDouble(dailyTotals.VATTotals[3]);
        total_vat_value_e = Utils.formatDouble(dailyTotals.VATTotals[4]);
        total_vat_value_f = Utils.formatDouble(dailyTotals.VATTotals[5]);
        total_vat_value_g = Utils.formatDouble(dailyTotals.VATTotals[6]);
        total_vat_value_h = Utils.formatDouble(dailyTotals.VATTotals[7]);
        tax_free_total = Utils.formatDouble(dailyTotals.taxFreeTotal);
        special_tax_total = Utils.formatDouble(dailyTotals.specialTaxTotal);
        surcharge_total = Utils.formatDouble(dailyTotals.totalSurcharge);
        discount_total = Utils.formatDouble(dailyTotals.totalDiscount);
        storno_total = Utils.formatDouble(dailyTotals.totalStorno);
        initial_cash_amount = Utils.formatDouble(dailyTotals.initialCashAmount);
        in_cash_amount = Utils.formatDouble(dailyTotals.inCashAmount);
        out_cash_amount = Utils.formatDouble(dailyTotals.outCashAmount);
        available_cash_amount = Utils.formatDouble(dailyTotals.availableCashAmount);
        // Standard payment methods map by number: 1 to cash, 2 to voucher, 3 to credit and 4 to
        // card, which is not the order the fields are declared in.
        cash_total = Utils.formatDouble(dailyTotals.standardPayMethod1Total);
        voucher_total = Utils.formatDouble(dailyTotals.standardPayMethod2Total);
        credit_total = Utils.formatDouble(dailyTotals.standardPayMethod3Total);
        card_total = Utils.formatDouble(dailyTotals.standardPayMethod4Total);
        total_daily_sales = Utils.formatDouble(dailyTotals.dailySalesTotal);

        // Sums every entry in VATTotals, including any beyond the eighth, starting from 0.0 in the
        // new object; each entry is converted on its own before adding, so for two entries the
        // total is formatDouble of the first plus formatDouble of the second.
        for (String en : dailyTotals.VATTotals) {
            total_vat += Utils.formatDouble(en);
        }

        // The date fields start as empty strings rather than null, and the row starts as not valid
        // with export status 0.
        date = "";

        is_valid = false;
        export_status = 0;
        insert_date = "";
        update_date = "";
    }
}
