/*
 * Checks the text Utils.getFormattedDouble produces: values are shown rounded to two decimals,
 * except zero.
 */
package unitTests.utilstests;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.common.Utils;

public class FormatDoubleTests {
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@Test
	public void getFormattedDoubleFormatsOk1(){
		double d = 1009.78654;
		String f = Utils.getFormattedDouble(d);
		// 1009.78654 rounds up at the third decimal, giving 1009.79.
		Assert.assertEquals("1009.79", f);
	}
	
	@Test
	public void getFormattedDoubleFormatsOk2(){
		double d = 1009.00;
		String f = Utils.getFormattedDouble(d);
		Assert.assertEquals("1009.00", f);
	}
	
	@Test
	public void getFormattedDoubleFormatsZeroOk(){
		double d = 0;
		String f = Utils.getFormattedDouble(d);
		// Zero is expected as a plain "0", unlike 1009.00, which keeps its two trailing zeros.
		Assert.assertEquals("0", f);
	}
	
	@Test
	public void getFormattedDoubleFormatsSmallerThanOneOk(){
		double d = 0.1401;
		String f = Utils.getFormattedDouble(d);
		Assert.assertEquals("0.14", f);
	}
}
