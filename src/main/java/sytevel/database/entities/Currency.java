package sytevel.database.entities;

/**
 * Clasa entitate valuta
 * <remarks>
 *     isNationalCurrency -> Daca valuta este leu atunci isNationalCurrency = true altfel false
 * </remarks>
 */
public class Currency {
    public long id;
    public String symbol;
    public String description;
    public boolean isNationalCurrency;
    /**
     * Commission values are raw doubles; this class enforces no range or unit.
     */
    public double commissionSale;
    public double commissionBuy;
    public double defaultUnitsAmount;
    public boolean deleted;
    public String insertDate;
    public String updateDate;
}
