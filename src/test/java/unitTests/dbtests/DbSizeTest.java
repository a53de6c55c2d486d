/*
 * Fills a fresh SQLite database file with many rows of logs, traces, command logs, receipts and
 * products; both tests carry @Ignore, so a normal JUnit run skips them. doBefore points
 * Config.databasePath at a file in the classpath root, deletes any earlier copy, then connects and
 * calls update before any insert. The helpers build receipts, items, subtotal adjustments,
 * payments and products with fixed values, so every inserted row of a kind holds the same content.
 */
package unitTests.dbtests;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.PublicSymbols;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.entities.PriceAdjustSubtotal;
import sytevel.common.entities.ReceiptEntity;
import sytevel.common.txtcommands.CommandType;
import sytevel.database.Database;
import sytevel.database.entities.LogCommandsEntity;
import sytevel.database.entities.LogEntity;
import sytevel.database.entities.Product;
import sytevel.database.entities.Trace;
import sytevel.database.sqllite.SqlLiteAdapter;

public class DbSizeTest {
    /**
     * Set in doBefore and used for every insert in the test.
     */
    Database db;

    @Before
    public void doBefore() throws URISyntaxException {

        // Absolute path of the classpath root directory, where the database file is placed.
        String path = Paths.get(ClassLoader.getSystemClassLoader().getResource(".").toURI()).toFile().getAbsolutePath();

        Config.databasePath = path + File.separator + "unittestsizedb.db";
        // Static settings; nothing in this class resets them after the test.
        Config.isDebugMode = true;
        GlobalVars.isRunning = true;

        File dbFile = new File(Config.databasePath);

        // Removing the file left by an earlier run makes each test start from an empty database.
        if(dbFile.exists()){
            dbFile.delete();
        }

        db = Database.getInstance(new SqlLiteAdapter());
        // Disconnecting first means that, if the returned instance is already connected, it is
        // closed before it opens Config.databasePath.
        db.disconnect();
        db.connect(Config.databasePath);
        db.update();

    }

    /**
     * Builds a new receipt on each call with six items, five header lines, eight identical
     * tab-separated file lines, one −50% subtotal adjustment and three payments.
     */
    public ReceiptEntity getTestReceipt(){
        ReceiptEntity receipt = new ReceiptEntity();

        receipt.items.add( getTestItem(9.59, 5.61, -1.09, "p",0 ));
        receipt.items.add( getTestItem(4.01, 3.99, 5.66, "p",0));
        receipt.items.add( getTestItem(10.08, 4, 0, "",0));
        receipt.items.add( getTestItem(15.51, 1, 0, "",0));
        receipt.items.add( getTestItem(10.08, 1.05, -1.99, "p",0 ));
        receipt.items.add( getTestItem(10.35, 20.00, -78.12, "p",0 ));

        receipt.headerDescriptionList.add("fake descrirere line 1");
        receipt.headerDescriptionList.add("fake descrirere line 2");
        receipt.headerDescriptionList.add("fake descrirere line 3");
        receipt.headerDescriptionList.add("fake descrirere line 4");
        receipt.headerDescriptionList.add("fake descrirere line 5");

        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");
        receipt.fileLines.add("fake\treceipt\ttest\tline\t1\t1\t1\t1");

        // Unlike the ReceiptTests helper, this one sets no vat_type on the subtotal adjustment.
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-50, "p"));

        receipt.payments.add(getTestPayment(5.5, "C"));
        receipt.payments.add(getTestPayment(15, "N"));
        receipt.payments.add(getTestPayment(0, "A"));

        return receipt;
    }

    @Test
    @Ignore
    public void insertLotsOfDataInDb(){

        // Of the 1000 iterations, the 20 where i is a multiple of 50 write one log entry and one
        // trace; the other 980 write a command log, a full receipt and four traces.
        for(int i = 0; i < 1000; i++){

            if(i % 50 == 0){// put a log every 50th iteration
                db.query().getLogDao().insert(new LogEntity(0, "random error test log for reason: 123456789123456789123456789123456489416546465456466541313213213123165498498494984646546541646456146464646 "+i));

                List<Trace> traceList = new ArrayList<>();
                traceList.add(new Trace("info", "test trace test trace test trace "+i));
                db.query().getLogTraceDao().insert(traceList);

            }
            else{
                db.query().getLogCommandsDao().insert(new LogCommandsEntity(CommandType.VANZARI, 0));


                db.query().insertReceipt(getTestReceipt());

                List<Trace> traceList = new ArrayList<>();
                traceList.add(new Trace("info", "test trace test trace test trace "+i));
                traceList.add(new Trace("info", "test traceasdadsadssadtest trace "+i));
                traceList.add(new Trace("info", "adsas s asda sdatrace test trace test trace "+i));
                traceList.add(new Trace("info", "test sda sad ads  trace "+i));
                db.query().getLogTraceDao().insert(traceList);

            }

            // Progress is printed on every 10th iteration, 100 lines in all.
            if(i%10 == 0) {
                System.out.println(i);
            }
        }

    }

    @Test
    @Ignore
    public void insertLotsOfProductsInDb(){

        // Inserts 10000 products from getTestProduct, all with the same code 10000 and the same
        // barcode.
        for(int i = 0; i < 10000; i++){
            db.query().getProductsDao().insert(getTestProduct());
            if(i%10 == 0) {
                System.out.println(i);
            }
        }
    }

    private Product getTestProduct(){
        Product p = new Product();
        p.code = 10000;
        p.description = "Produs de test cu o denumire destul de lunga";
        p.totalPrice = 122.55;
        p.vatType = "A";
        p.specialTaxName = "Taxa speciala";
        p.specialTaxValue = 0.25;
        p.um = "buc";
        p.barcode = 1234567890;
        p.deleted = false;
        return p;
    }

    /**
     * Same as ReceiptTests.getTestItem without the pack size, so cantitateFractionara is left
     * unset.
     */
    public Item getTestItem(double price, double quantity, double priceAdjustment, String priceAdjustmentType, double specialTax){


        Item item = new Item();
        if(priceAdjustmentType.equals("p")){
            item.majRedProcentuala = priceAdjustment;
            item.majRedValorica = 0;
        }
        else {
            item.majRedProcentuala = 0;
            item.majRedValorica = priceAdjustment;
        }
        item.price = price;
        item.quantity = quantity;
        item.description="TestItem";
        item.vatCode="A";
        item.taxName="TestTax";
        item.taxPrice = specialTax;
        return item;
    }

    /**
     * Maps "p" to PROCENTUALA and any other non-null string to VALORICA.
     */
    public PriceAdjustSubtotal getTestMajRedSubtotal(double priceAdjustment, String priceAdjustmentType){
        PriceAdjustSubtotal majred = new PriceAdjustSubtotal();
        majred.majRed_value = priceAdjustment;
        if(priceAdjustmentType.equals("p")){
            majred.majRed_type = PublicSymbols.MajRedType.PROCENTUALA;
        }
        else {
            majred.majRed_type = PublicSymbols.MajRedType.VALORICA;
        }
        return majred;
    }

    public Payment getTestPayment(double paidValue, String payMethod){
        Payment payment = new Payment();
        payment.value = paidValue;
        payment.type = payMethod;
        return payment;
    }
}
