/*
 * Checks that Cryptography turns a password back into itself after encrypt and decrypt, and that
 * it gives different output for the same input each time. It also checks that the packed message
 * of salt, IV and ciphertext parses back into those three parts. Two bulk tests with random
 * passwords are marked @Ignore and do not run by default.
 */
package unitTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

import sytevel.common.security.Cryptography;

public class CryptographyTests {
	
	Cryptography cripto;

	/**
	 * A fresh Cryptography instance is made before each test, so no state carries from one test to
	 * the next.
	 */
	@Before
	public void setUp() throws Exception {
		cripto = new Cryptography();
	}

	@Test
	public void isOkEncryptionAndDecryption() {
		String pass = "satsch9";
		String firstEncryption = "", secondEncryption = "";
		String output1 = "", output2 = "";
		try {
			firstEncryption = cripto.encrypt(pass);			
			secondEncryption = cripto.encrypt(pass);
			output1 = cripto.decrypt(firstEncryption);
			output2 = cripto.decrypt(secondEncryption);
		} catch (Exception ex) {
			// Any exception becomes a failure carrying its message, and fail throws. The asserts
			// below therefore never compare the empty defaults.
			fail("Exception thrown " + ex.getMessage());
		}
		assertEquals(output1, pass);
		assertEquals(output2, pass);
		// Two encryptions of the same password must differ, while both must still decrypt to it.
		assertNotEquals(firstEncryption, secondEncryption);
	}
	
	@Test
	public void isOkGetDataFromEncryptedString() {
		// These are three 16-byte arrays. The test requires getSalt, getIv and getEncryptedText to
		// recover exactly what buildEncryptedMessage was given.
		byte[] originalSalt = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
		byte[] originalIv = new byte[]{98, -65, 32, 63, -52, 46, -122, -91, -25, 106, -118, -126, 122, 113, 9, 97};
		byte[] originalText = new byte[]{19, -124, 29, 9, -60, 33, 69, 123, -104, -80, -20, -23, -57, -30, 53, -41};
		String encryped = cripto.buildEncryptedMessage(originalSalt, originalIv, originalText);
		byte[] convSalt = cripto.getSalt(encryped);
		byte[] convIv = cripto.getIv(encryped);
		byte[] convText = cripto.getEncryptedText(encryped);
		// Arrays.equals compares contents element by element, not references.
		if(!Arrays.equals(originalSalt, convSalt)) fail("Salt no longer the same");
		if(!Arrays.equals(originalIv, convIv)) fail("IV no longer the same");
		if(!Arrays.equals(originalText, convText)) fail("Text no longer the same");
	}
	
	@Test
	@Ignore
	public void isOkEncrypDecrypt1000Passwords() throws Exception {
		List<String> passwords = new ArrayList<String>();
		List<String> encryptedPasswords = new ArrayList<String>();
		List<String> decryptedPasswords = new ArrayList<String>();
		Random rand = new Random();
		for(int i = 0; i < 1000; i++){
			// nextInt(10) gives 0 to 9, so lengths run from 4 to 13.
			int length = rand.nextInt(10) + 4;
			String password = "";
			for (int y = 0; y < length; y++){
				// The character codes run from 10 to 137, so passwords can hold control characters
				// and codes beyond ASCII.
				password += (char) (rand.nextInt(128) + 10);
			}
			passwords.add(password);
		}
		// All passwords are encrypted first, then all are decrypted. This keeps the three lists
		// index-aligned, so entry i is compared with entry i.
		for (String pass : passwords) {
			encryptedPasswords.add(cripto.encrypt(pass));
		} for (String encrPass : encryptedPasswords) {
			decryptedPasswords.add(cripto.decrypt(encrPass));
		}
		for(int i = 0; i < 1000; i++){
			if(!passwords.get(i).equals(decryptedPasswords.get(i))){
				fail("Decrypt failure original: " + passwords.get(i) + " decrypted: " + decryptedPasswords.get(i));
			}
		}
	}
	
	/**
	 * This is the same ignored round trip with 100 passwords.
	 */
	@Test
	@Ignore
	public void isOkEncrypDecrypt100Passwords() throws Exception {
		List<String> passwords = new ArrayList<String>();
		List<String> encryptedPasswords = new ArrayList<String>();
		List<String> decryptedPasswords = new ArrayList<String>();
		Random rand = new Random();
		for(int i = 0; i < 100; i++){
			int length = rand.nextInt(10) + 4;
			String password = "";
			for (int y = 0; y < length; y++){
				password += (char) (rand.nextInt(128) + 10);
			}
			passwords.add(password);
		}
		for (String pass : passwords) {
			encryptedPasswords.add(cripto.encrypt(pass));
		} for (String encrPass : encryptedPasswords) {
			decryptedPasswords.add(cripto.decrypt(encrPass));
		}
		for(int i = 0; i < 100; i++){
			if(!passwords.get(i).equals(decryptedPasswords.get(i))){
				fail("Decrypt failure original: " + passwords.get(i) + " decrypted: " + decryptedPasswords.get(i));
			}
		}
	}

}
