/*
 * Checks parsing of number text written in several separator styles. getDoubleOrDefault handles
 * the inputs with apostrophes or a single separator, and getDouble handles the mixed ones. The
 * failure cases use getDouble, which is expected to throw when the separators cannot be read as
 * one grouping style plus one decimal mark.
 */
package unitTests.utilstests;

import org.junit.Assert;
import org.junit.Test;

import sytevel.common.Utils;

public class GetDoubleFromStringTests {
	
	@Test
	public void getDoubleWithApostrophesAsThousandsSeparatorsSuccces(){
		// Apostrophes are expected to be dropped as thousands separators, which leaves the period
		// as the decimal mark.
		String doubleToConvert = "1'500'123.1234";
		double convertedDouble = Utils.getDoubleOrDefault(doubleToConvert);
		
		Assert.assertEquals(1500123.1234, convertedDouble, 0.00001);
	}

	@Test
	public void getDoubleWith4DecimalsSeparatorPeriodSuccess(){
		String doubleToConvert = "123.1234";
		double convertedDouble = Utils.getDoubleOrDefault(doubleToConvert);
		
		Assert.assertEquals(123.1234, convertedDouble, 0.00001);
	}
	
	@Test
	public void getDoubleWith4DecimalsSeparatorVirgulaSuccess(){
		// A lone comma is read as the decimal mark, giving the same value as the period form
		// above.
		String doubleToConvert = "123,1234";
		double convertedDouble = Utils.getDoubleOrDefault(doubleToConvert);
		
		Assert.assertEquals(123.1234, convertedDouble, 0.00001);
	}
	
	@Test
	public void getDoubleFormattedCombined1Success() throws Exception{
		String doubleToConvert = "1,123,456.55";
		double convertedDouble = Utils.getDouble(doubleToConvert);
		
		Assert.assertEquals(1123456.55, convertedDouble, 0.00001);
	}
	
	@Test
	public void getDoubleFormattedCombined2Success() throws Exception{
		// When both marks appear, the last one is the decimal mark and the earlier repeated one
		// groups thousands, so 1.123.456,55 becomes 1123456.55.
		String doubleToConvert = "1.123.456,55";
		double convertedDouble = Utils.getDouble(doubleToConvert);
		
		Assert.assertEquals(1123456.55, convertedDouble, 0.00001);
	}
	
	@Test
	public void getDoubleFormattedCombined3Success() throws Exception{
		String doubleToConvert = "1.123,45";
		double convertedDouble = Utils.getDouble(doubleToConvert);
		
		Assert.assertEquals(1123.45, convertedDouble, 0.00001);
	}
	
	@Test
	public void getDoubleFormattedCombined4Success() throws Exception{
		String doubleToConvert = "1,123.45";
		double convertedDouble = Utils.getDouble(doubleToConvert);
		
		Assert.assertEquals(1123.45, convertedDouble, 0.00001);
	}
	
	@Test
	public void getDoubleFormattedCombined5Success() throws Exception{
		String doubleToConvert = "1.123,45";
		double convertedDouble = Utils.getDouble(doubleToConvert);
		
		Assert.assertEquals(1123.45, convertedDouble, 0.00001);
	}
	
	@Test(expected = Exception.class)
	public void getDoubleWithWrongFormat1ThrowsException() throws Exception{
		// Two commas and no period leave no decimal mark, and 45 is too short for a thousands
		// group, so parsing is expected to fail.
		String doubleToConvert = "1,123,45";
		Utils.getDouble(doubleToConvert);
	}
	
	@Test(expected = Exception.class)
	public void getDoubleWithWrongFormat2ThrowsException() throws Exception{
		String doubleToConvert = "1.123.45";
		Utils.getDouble(doubleToConvert);
	}
	
	@Test(expected = Exception.class)
	public void getDoubleWithWrongFormat3ThrowsException() throws Exception{
		String doubleToConvert = "1.123.45,67,89";
		Utils.getDouble(doubleToConvert);
	}
}
