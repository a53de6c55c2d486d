/*
 * Carries monthly currency purchase totals as strings: overall, residents, non-residents, plus a
 * per-country breakdown of non-residents.
 */
package sytevel.common.objects;

import java.util.List;

public class BnrCumparariNerezidenti {

    public String SumeCumparareValutaTotal;
    public String SumeCumparareValutaRezidenti;
    public String SumeCumparareValutaNerezidenti;
    public List<BnrSumePeTara> SumeCumparareValutaNerezidentiPeTara;

}
