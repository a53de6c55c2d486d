/*
 * Groups the listed test classes into one JUnit 4 suite that Suite runs together.
 */
package unitTests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

import unitTests.dbtests.ProductsTests;
import unitTests.postests.ModProductQuantityTests;
import unitTests.utilstests.DenominareTests;
import unitTests.utilstests.FormatDoubleTests;
import unitTests.utilstests.GetDoubleFromStringTests;
import unitTests.utilstests.RoundDoubleTests;

/**
 * ReceiptTests, ScriptsTests and CryptographyTests are referenced without imports because they
 * live in this same package.
 */
@RunWith(Suite.class)
@SuiteClasses({ ReceiptTests.class, FormatDoubleTests.class, ScriptsTests.class, CryptographyTests.class, DenominareTests.class,
		FormatDoubleTests.class, GetDoubleFromStringTests.class, RoundDoubleTests.class, ModProductQuantityTests.class,
		ProductsTests.class})
public class AllTests {

}
