/*
 * One country's row: its code plus its sale and purchase totals in euro equivalent, all as
 * strings.
 */
package sytevel.common.objects;

public class BnrSumePeTara {

    public String CodTara;
    public String TotalVanzareEhivalentEuro;
    public String TotalCumparareEchivalentEuro;
}
