/*
 * Exercises the product data-access object against a real SQLite database file that is created
 * fresh for this test class. Setup points the global config at a file under the classpath root,
 * deletes any leftover copy, connects and runs update so the schema exists. Teardown disconnects
 * and removes the file. All three tests share that one database, and JUnit does not fix their
 * order, so each test uses codes or descriptions that the others do not insert before it searches.
 */
package unitTests.dbtests;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.database.Database;
import sytevel.database.entities.Product;
import sytevel.database.sqllite.SqlLiteAdapter;

public class ProductsTests {

	
	/**
	 * Shared by every test in the class; it is opened once in doBefore and closed in after.
	 */
	static Database db;
	
	@BeforeClass
	public static void doBefore() throws URISyntaxException{
		// Resolves the classpath root as a filesystem path, so the database file sits in that
		// directory.
		String path  = Paths.get(ClassLoader.getSystemClassLoader().getResource(".").toURI()).toFile().getAbsolutePath();

		Config.databasePath = path + File.separator + "unittestproddb.db";
		Config.isDebugMode = true;
		GlobalVars.isRunning = true;
		
		//daca exista, sterge baza de date
		File f = new File(Config.databasePath);
		// Removing a stale file from an earlier run lets update start from an empty database
		// rather than from leftover rows.
		if(f.exists()){
			f.delete();
		}
		
		db = Database.getInstance(new SqlLiteAdapter());
		// Disconnecting before connect makes the connection point at this test file, whatever the
		// instance was connected to before.
		db.disconnect();
		db.connect(Config.databasePath);
		db.update();
	}
	
	@AfterClass
	public static void after(){
		db.disconnect();
		File f = new File(Config.databasePath);
		if(f.exists()){
			f.delete();
		}
	}
	
	private Product getTestProduct(){
		Product p = new Product();
		p.code = 1;
		p.description = "test";
		p.totalPrice = 2.5;
		p.vatType = "A";
		p.specialTaxName = "eco";
		p.specialTaxValue = 0.2;
		p.um = "buc";
		p.barcode = 12345;
		p.deleted = false;
		
		return p;
	}
	
	@Test
	public void isOkInsertProduct(){
		//insereaza 2 produse in DB si primeste id-ul lor
		Product prod1 = getTestProduct();
		Product prod2 = getTestProduct();
		
		long firstId = db.query().getProductsDao().insert(prod1);
		long secondId = db.query().getProductsDao().insert(prod2);

		// Other tests may have inserted rows first, so only consecutive valid ids are expected.
		Assert.assertTrue(firstId > 0);
		Assert.assertEquals(firstId + 1, secondId);
	}
	
	@Test
	public void isOkSelectProducts(){
		//insereaza 2 produse in DB si le cauta
		Product prod1 = getTestProduct();
		// Code 2345 is used nowhere else, so the search by code must return exactly this row, even
		// though prod2 keeps code 1.
		prod1.code = 2345;
		
		Product prod2 = getTestProduct();
		prod2.description = "search";
		
		db.query().getProductsDao().insert(prod1);
		db.query().getProductsDao().insert(prod2);
		
		List<Product> firstList = db.query().getProductsDao().select(prod1.code);
		List<Product> secondList = db.query().getProductsDao().select(prod2.description);

		Assert.assertEquals(1, firstList.size());
		Assert.assertEquals(1, secondList.size());
	}
	
	@Test
	public void isOkUpdateProduct(){
		//insereaza un produs si il modifica, apoi il cauta
		Product prod = getTestProduct();
		prod.code = 777;
		
		long id = db.query().getProductsDao().insert(prod);
		
		// The id returned by insert is set on the object before update, so update can address the
		// row that was stored.
		prod.id = id;
		
		prod.description = "mod";
		prod.totalPrice = 77.7;
		prod.vatType = "B";
		prod.specialTaxName = "";
		prod.specialTaxValue = 0;
		prod.um = "L";
		prod.barcode = 765432;
		
		db.query().getProductsDao().update(prod);
		
		// Code 777 is unique to this test, so the first result is the row just updated.
		List<Product> prodList = db.query().getProductsDao().select(prod.code);
		Product prodFromDb = prodList.get(0);
		
		Assert.assertEquals(777L, prodFromDb.code);
		Assert.assertEquals("mod", prodFromDb.description);
		Assert.assertEquals(77.7, prodFromDb.totalPrice, 0.001);
		Assert.assertEquals("B", prodFromDb.vatType);
		Assert.assertEquals("", prodFromDb.specialTaxName);
		Assert.assertEquals(0, prodFromDb.specialTaxValue, 0.001);
		Assert.assertEquals("L", prodFromDb.um);
		Assert.assertEquals(765432, prodFromDb.barcode);
	}
}
