/*
 * Stress-tests concurrent use of one database from several threads. Before each test, Config is
 * pointed at a new SQLite file in the test classpath root, and any old file there is deleted. The
 * Database instance is then reconnected to that path and update is called on it. The test runs
 * three workers. One adds trace messages through SystemMessages, and two insert log rows; one of
 * those two also inserts whole receipts built by the helper methods below. A shared handler
 * records any worker exception, which fails the test once all threads have joined, and the trace
 * is flushed last.
 */
package unitTests.dbtests;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Assert;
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
import sytevel.common.messaging.SystemMessages;
import sytevel.database.Database;
import sytevel.database.entities.LogEntity;
import sytevel.database.sqllite.SqlLiteAdapter;

public class MultiThreadingTests {
    Database db;

    @Before
    public void doBefore() throws URISyntaxException {

        // Finds the root directory of the test classpath as a file system path. Going through
        // toURI decodes escaped characters such as spaces in the folder name.
        String path = Paths.get(ClassLoader.getSystemClassLoader().getResource(".").toURI()).toFile().getAbsolutePath();
        // This uses a different file name from the size test, so the two suites never share a
        // database file.
        Config.databasePath = path + File.separator + "unittestdb.db";
        Config.isDebugMode = true;
        GlobalVars.isRunning = true;

        File dbFile = new File(Config.databasePath);

        // Removing the file left by an earlier run means each test starts with an empty database,
        // so rows from past runs are not carried over.
        if(dbFile.exists()){
            dbFile.delete();
        }

        // Calling disconnect before connect lets the instance from getInstance be reused even if
        // it is still open on an earlier path. Connect then opens the newly chosen file.
        db = Database.getInstance(new SqlLiteAdapter());
        db.disconnect();
        db.connect(Config.databasePath);

        db.update();

    }

    /**
     * Ignored by default. It runs trace writes, log inserts and receipt inserts from three threads
     * at once against one database.
     */
    @Test
    @Ignore
    public void isOkMultithreadTrace(){

        try {

            Object lock = new Object();

            synchronized (lock) {

                Thread th1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 100; i++) {
                            SystemMessages.addTrace("test " + i);
                            System.out.println("TH 1: " + i);

                            try {
                                // The 10 ms sleep spreads the 100 traces over about a second, so
                                // they interleave with the other threads' inserts. An interrupt is
                                // printed and the loop continues.
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                Thread th2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 100; i++) {
                            // Each pass writes a log row and then a full receipt with no pause.
                            // This drives two insert paths as fast as the thread can run, while
                            // the other threads are writing too.
                            db.query().getLogDao().insert(new LogEntity(0, "testLog " + i));
                            db.query().insertReceipt(getTestReceipt());

                            System.out.println("TH 2: " + i);
                        }
                    }
                });

                Thread th3 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 100; i++) {
                            db.query().getLogDao().insert(new LogEntity(0, "testLog " + i));
                            System.out.println("TH 2: " + i);
                        }
                    }
                });

                // Exceptions thrown inside worker threads never reach JUnit on their own. So one
                // handler shared by all three threads stores the first Throwable, and
                // compareAndSet keeps a later failure from overwriting it.
                final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
                Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        e.printStackTrace();
                        failure.compareAndSet(null, e);
                    }
                };
                th1.setUncaughtExceptionHandler(handler);
                th2.setUncaughtExceptionHandler(handler);
                th3.setUncaughtExceptionHandler(handler);

                th1.start();
                th2.start();
                th3.start();

                // Wait for all three threads, so flushTrace runs only after every trace has been
                // added.
                th1.join();
                th2.join();
                th3.join();

                // This check comes after every join, so it sees any failure from all three workers
                // before the trace is flushed.
                if (failure.get() != null) {
                    Assert.fail("worker thread threw exception: " + failure.get());
                }

                SystemMessages.getInstance().flushTrace();
            }
        }
        catch (Exception ex){

            // Any exception from starting, joining or flushing fails the test. Reaching the end
            // means all three workloads finished without throwing.
            Assert.fail("threw exception"+ex.getStackTrace());
        }

        Assert.assertTrue(true);
    }

    /**
     * Builds a new receipt on every call, with six items, one receipt-level percentage adjustment
     * of -50 and three payments. Because each insert gets its own object, the threads never share
     * receipt data.
     */
    public ReceiptEntity getTestReceipt(){
        ReceiptEntity receipt = new ReceiptEntity();

        receipt.items.add( getTestItem(9.59, 5.61, -1.09 , "p", 0));
        receipt.items.add( getTestItem(4.01, 3.99, 5.66, "p", 0));
        receipt.items.add( getTestItem(10.08, 4.00, 0, "", 0));
        receipt.items.add( getTestItem(15.51, 1.00, 0, "", 0));
        receipt.items.add( getTestItem(10.08, 1.05, -1.99, "p", 0));
        receipt.items.add( getTestItem(10.35, 20.00, -78.12, "p", 0));

        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-50, "p"));

        receipt.payments.add(getTestPayment(5.5, "C"));
        receipt.payments.add(getTestPayment(15, "N"));
        receipt.payments.add(getTestPayment(0, "A"));

        return receipt;
    }

    /**
     * Only "p" makes the adjustment a percentage. Any other string, including "", makes it a
     * per-unit value adjustment, and a null type throws here. No pack size is set on the item.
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
     * "p" maps to PROCENTUALA and any other string to VALORICA. No vat_type is assigned to the
     * adjustment.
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

    /**
     * The value and method code are stored exactly as passed, and neither is checked.
     */
    public Payment getTestPayment(double paidValue, String payMethod){
        Payment payment = new Payment();
        payment.value = paidValue;
        payment.type = payMethod;
        return payment;
    }

}
