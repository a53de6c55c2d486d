/*
 * Contract for the sales window: product search results, receipt items and payments, totals and
 * the amount left to pay, the receipt number and the client fiscal code.
 */
package sytevel.interfaces;

import java.util.List;

import javax.swing.JFrame;

import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.database.entities.Product;

public interface IPosView {
    public JFrame getView();
    public Product getSelectedSearchListProduct();
    /**
     * The quantity multiplier can be read as a double or as raw text, and it can be set back
     * through its text.
     */
    public double getQuantityMultiplierValue();
    String getSearchText();
    void clearAddProductInterface();
    String getPaidText();
    void setSearchProducts(List<Product> products);
    void setReceiptProductItems(List<Item> items);
    void setReceiptPayments(List<Payment> payments);
    boolean isViewDisplayable();
    void setCurrentTime(String time);
    void addItemToReceipt(Item item);
    Item getSelectedReceiptItem();
    void removeItemFromReceipt(Item item);
    void updateReceiptItem(Item item);
    /**
     * Totals are passed as doubles in this order: without VAT, VAT, then the overall total.
     */
    void setTotals(double TotalNoVAT, double TotalVAT, double Total);
    Payment getSelectedPayment();
    void resetView();
    /**
     * Switches between the products and payments tabs by index.
     */
    void setProductsPaymentsTabIndex(int index);

    void setLeftToPay(double amount);

    void setReceiptNo(String generatedReceiptNo);

    void setClientFiscalCode(String clientFiscalCode);

    String getQuantityMultiplierText();
    void setQuantityMultiplierText(String quantityMultiplierText);

    /**
     * Selections in the search list and the receipt are set and read by list index.
     */
    void setSelectedSearchProduct(int index);

    void setSelectedReceiptItem(int index);

    boolean isSearchTextFocused();

    int getSelectedSearchProductIndex();
}
