package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.Product;

/**
 * Inserts, updates and deletes products; lookups by id or by name both return lists, so callers
 * must handle zero or several matches.
 */
public interface IProductsDao
{ 
   long             insert(Product product);
   
   boolean          update(Product product);
   
   boolean          delete(Product product);
   
   List<Product>    selectAll();
   List<Product>    select(long productId);
   List<Product>    select(String productName);
}
