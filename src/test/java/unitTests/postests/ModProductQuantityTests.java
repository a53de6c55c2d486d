/*
 * Drives the point-of-sale presenter through its view to check that quantity edits on a receipt
 * item stop at a ceiling. Before each test, a fresh view and presenter are built, five simple
 * products are loaded into the search list, and the first product is selected.
 */
package unitTests.postests;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import sytevel.database.entities.Product;
import sytevel.interfaces.IPosView;
import sytevel.presenters.PosPresenter;
import sytevel.views.PosView;

public class ModProductQuantityTests {

	IPosView view;
	PosPresenter pres;
	
	@Before
	public void doBefore(){
		view = new PosView();
		pres = new PosPresenter(view);
		view.setSearchProducts(getSimpleProducts());
		
		view.setSelectedSearchProduct(0);
	}
	
	public List<Product> getSimpleProducts(){
		List<Product> prods = new ArrayList<Product>();
		
		for(int i =0;i<5;i++){
			Product p = new Product();
			p.id = i;
			p.code = i;
			p.vatType = "A";
			p.description = "Test" + String.valueOf(i);
			p.totalPrice = i;
			p.um = "buc";
			prods.add(p);
		}
		
		return prods;
	}
	
	@Test
	public void cantAddQuantityOverMaxAllowed(){
		// Starting at 9999998, the first increment reaches 9999999, and the test expects the other
		// two increments to leave it there.
		view.setQuantityMultiplierText("9999998");
		pres.eventAddSelectedProductToReceipt();
		
		view.setSelectedReceiptItem(0);
		for(int i=1;i<=3;i++){
			pres.eventModifyItemQuantity(1);
		}
		
		double itemQuantity = pres.receipt.items.get(0).quantity;
		Assert.assertEquals(9999999, itemQuantity, 0.1);
	}
	
	
}
