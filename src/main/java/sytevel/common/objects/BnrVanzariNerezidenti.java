/*
 * Carries monthly currency sale totals as strings: overall, residents, non-residents, plus a
 * per-country breakdown of non-residents.
 */
package sytevel.common.objects;

import java.util.List;

public class BnrVanzariNerezidenti {

    public String sumeVanzareValutaTotal;
    public String sumevanzareValutaRezidenti;
    public String sumeVanzareValutaNerezidenti;
    public List<BnrSumePeTara> sumeVanzareValutaNerezidentiPeTara;
}
