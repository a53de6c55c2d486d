/*
 * Checks Utils.round, which rounds a value to the given number of decimal places, by rounding
 * 5.123456789 at several precisions.
 */
package unitTests.utilstests;

import org.junit.Assert;
import org.junit.Test;

import sytevel.common.Utils;

public class RoundDoubleTests {
	
	@Test
	public void roundWithNoDecimalsSuccess(){
		double doubleWithMultipleDecimals = 5.123456789;
		double doubleWithNoDecimals = Utils.round(doubleWithMultipleDecimals, 0);
		
		Assert.assertEquals(5, doubleWithNoDecimals, 0.00001);
	}

	@Test
	public void roundWith2DecimalsSuccess(){
		double doubleWithMultipleDecimals = 5.123456789;
		double doubleWith2Decimals = Utils.round(doubleWithMultipleDecimals, 2);
		
		Assert.assertEquals(5.12, doubleWith2Decimals, 0.00001);
	}
	
	@Test
	public void roundWith3DecimalsSuccess(){
		double doubleWithMultipleDecimals = 5.123456789;
		double doubleWith3Decimals = Utils.round(doubleWithMultipleDecimals, 3);
		
		Assert.assertEquals(5.123, doubleWith3Decimals, 0.00001);
	}
	
	@Test
	public void roundWith4DecimalsSuccess(){
		double doubleWithMultipleDecimals = 5.123456789;
		// The digit after the fourth decimal is a 5 followed by 6789, so 5.12345... rounds up to
		// 5.1235.
		double doubleWith4Decimals = Utils.round(doubleWithMultipleDecimals, 4);
		
		Assert.assertEquals(5.1235, doubleWith4Decimals, 0.00001);
	}
	
	@Test
	public void roundWith6DecimalsSuccess(){
		double doubleWithMultipleDecimals = 5.123456789;
		double doubleWith4Decimals = Utils.round(doubleWithMultipleDecimals, 6);
		
		// 5.123456|789 rounds up to 5.123457, and the delta is tightened to 0.0000001 so that a
		// result of 5.123456 or 5.12346 would fail.
		Assert.assertEquals(5.123457, doubleWith4Decimals, 0.0000001);
	}

	@Test
	public void roundWith2DecimalsWhenDoubleHasLefoversSuccess(){
		double doubleWithLeftovers = 5.00000001;
		double doubleWith2Decimals = Utils.round(doubleWithLeftovers, 2);
		
		// A tiny excess of 0.00000001 must vanish, leaving 5 at two decimals.
		Assert.assertEquals(5., doubleWith2Decimals, 0.00001);
	}
}
