/*
 * Memberless marker type shared by receipt entries such as Payment.
 */
package sytevel.common.entities;

public interface IReceiptObject {
}
