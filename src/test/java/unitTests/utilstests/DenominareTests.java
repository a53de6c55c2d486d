/*
 * Checks how Utils.getValDupaTipDenominare scales a value by the power of ten held in the shared
 * static Config.defMultiplu, which each test sets before it calls.
 */
package unitTests.utilstests;

import org.junit.Assert;
import org.junit.Test;

import sytevel.common.Config;
import sytevel.common.Utils;

public class DenominareTests {
	
	@Test
	public void getDenominare0CifreIsOk(){
		double d = 1234.5;
		Config.defMultiplu = 0;
		double res = Utils.getValDupaTipDenominare(d);
		
		Assert.assertEquals(1234.5, res, 0.001);
	}
	
	@Test
	public void getDenominare2CifreIsOk(){
		double d = 1234.5;
		Config.defMultiplu = 2;
		double res = Utils.getValDupaTipDenominare(d);
		
		Assert.assertEquals(12.345, res, 0.001);
	}
	
	@Test
	public void getDenominare4CifreIsOk(){
		double d = 1234.5;
		Config.defMultiplu = 4;
		double res = Utils.getValDupaTipDenominare(d);
		
		// 1234.5 / 10000 is 0.12345, and the 0.001 delta lets 0.1234 match.
		Assert.assertEquals(0.1234, res, 0.001);
	}
}
