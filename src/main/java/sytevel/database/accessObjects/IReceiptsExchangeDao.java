/*
 * Inserts exchange receipts, returning a long, and lists those within a start and end date range.
 */
package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.ReceiptExchange;

public interface IReceiptsExchangeDao
{
    long                        insert(ReceiptExchange exchange);
    List<ReceiptExchange>       selectAll(String startDate, String endDate);
}
