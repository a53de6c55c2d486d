package sytevel.interfaces;

import javax.swing.JFrame;

import calnetro.containers.CustomerDataContainer;
import calnetro.containers.CustomerExchangeDataContainer;
import calnetro.containers.VATRatesContainer;

/**
 * Fiscal configuration view. VAT rates and customer data pass as calnetro containers, while company
 * name, address, fiscal code and statistic code pass as plain strings.
 */
public interface IConfigFiscalElementsView {
    public void setVatRates(VATRatesContainer vatRatesContainer);
    public JFrame getView();
    public VATRatesContainer getVatRates();
    public CustomerDataContainer getCustomerData();
    public void setCompanyName(String companyName);
    public String getCompanyName();
    public void setCompanyAddress(String companyAddress);
    public String getCompanyAddress();
    public void setCompanyFiscalCode(String fiscalCode);
    public String getCompanyFiscalCode();
    public void setIdentificationNo(String identificationNo);
    public void setCustomerStatisticCode(String customerStatisticCode);
    public String getCustomerStatisticCode();
    public void setVatRateA(String vatRate);
    public String getPrinterUniqueIdNo();
    public CustomerExchangeDataContainer getExchangeCustomerData();
}
