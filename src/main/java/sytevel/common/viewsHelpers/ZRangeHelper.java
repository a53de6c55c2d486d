/*
 * Holds a start and stop Z number as public ints, both zero until assigned.
 */
package sytevel.common.viewsHelpers;

public class ZRangeHelper {
	public int startZNo = 0;
	public int stopZNo = 0;
}
