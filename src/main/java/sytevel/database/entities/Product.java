/*
 * Product data with defaults: id 0, VAT type "A", not deleted, and a unit of measure copied from
 * Config.defUM when each object is created.
 */
package sytevel.database.entities;

import sytevel.common.Config;

/**
 * Clasa entitate pentru produs
 */
public class Product {
    public long id = 0;
    public int code;
    public long barcode;
    public String description;
    public String vatType = "A";
    public double totalPrice;
    public String specialTaxName;
    public double specialTaxValue;
    public String um = Config.defUM;
    public boolean deleted = false;
    public String insertDate;
    public String updateDate;
}
