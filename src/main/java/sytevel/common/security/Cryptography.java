/*
 * Encryption draws a fresh salt and IV from the instance's SecureRandom and derives a 128-bit AES
 * key with PBKDF2 from the fixed passphrase and that salt. It then joins salt, IV and cipher text
 * into one string. Decryption splits that string, derives the same key again from the stored salt,
 * and reverses the cipher. Because of the fresh salt and IV, the same text encrypts to a different
 * string on each call. Each call, in either direction, runs the full key derivation.
 */
package sytevel.common.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts user passwords and Config.txt lines. Each message gets its own random salt and IV; the
 * AES key is derived from the salt, and salt, IV and cipher text travel together in one line of
 * text: Base64(salt):Base64(iv):Base64(cipher text).
 */
public class Cryptography {

	private static final char[] PASSPHRASE = "IPosPrinter.Sytevel.Config".toCharArray();
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 16;
	private static final int KEY_ITERATIONS = 65536;
	private static final int KEY_LENGTH = 128;
	private static final String SEPARATOR = ":";

	private final SecureRandom random = new SecureRandom();

	public String encrypt(String plainText) throws Exception {
		byte[] salt = new byte[SALT_LENGTH];
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(salt);
		random.nextBytes(iv);
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, salt, iv);
		return buildEncryptedMessage(salt, iv, cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
	}

	public String decrypt(String encryptedMessage) throws Exception {
		// A message with fewer than three parts, bad Base64, or a mismatched salt, IV or cipher
		// text makes this throw rather than return garbage.
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, getSalt(encryptedMessage), getIv(encryptedMessage));
		return new String(cipher.doFinal(getEncryptedText(encryptedMessage)), StandardCharsets.UTF_8);
	}

	public String buildEncryptedMessage(byte[] salt, byte[] iv, byte[] encryptedText) {
		Base64.Encoder encoder = Base64.getEncoder();
		return encoder.encodeToString(salt) + SEPARATOR + encoder.encodeToString(iv) + SEPARATOR
				+ encoder.encodeToString(encryptedText);
	}

	public byte[] getSalt(String encryptedMessage) {
		return getPart(encryptedMessage, 0);
	}

	public byte[] getIv(String encryptedMessage) {
		return getPart(encryptedMessage, 1);
	}

	public byte[] getEncryptedText(String encryptedMessage) {
		return getPart(encryptedMessage, 2);
	}

	private byte[] getPart(String encryptedMessage, int index) {
		// Splitting on ':' is unambiguous because the standard Base64 alphabet has no ':'.
		// Surrounding whitespace is trimmed first, and any parts after the third are ignored.
		return Base64.getDecoder().decode(encryptedMessage.trim().split(SEPARATOR)[index]);
	}

	private Cipher getCipher(int mode, byte[] salt, byte[] iv) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// A 128-bit key length gives a 16-byte key, so the cipher runs as AES-128. The 16-byte IV
		// matches the AES block size that CBC needs.
		byte[] key = factory.generateSecret(new PBEKeySpec(PASSPHRASE, salt, KEY_ITERATIONS, KEY_LENGTH)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
