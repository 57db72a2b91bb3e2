package oracle.eftlink.paybylink.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import manito.eft.common.encryption.Encryptor;
import manito.eft.interfaces.EPSProperties;

/**
 * <p>Cryptographical utilities used for NEXO SAFE encryption.</p>
 *
 */
public class CryptoUtils {

	/**
	 * Fixed lengths of the derived key material: bytes 0-31 are the HMAC key, 32-63 the AES key
	 * and 64-79 the IV part; the nonce is 16 bytes before encoding.
	 */
	private final static String DEFAULT_NEXO_CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private final static int NEXO_HMAC_KEY_LENGTH = 32;
	private final static int NEXO_CIPHER_KEY_LENGTH = 32;
	private final static int NEXO_IV_LENGTH = 16;
	private final static int NEXO_NONCE_LENGTH = 16;

	/**
	 * Read once at class load. Any override must accept a 32-byte AES key and a 16-byte IV.
	 */
	private final static String NEXO_CIPHER_TRANSFORMATION = System.getProperty("nexo.cipher.transformation", DEFAULT_NEXO_CIPHER_TRANSFORMATION);

	private CryptoUtils() {
		// Nothing to do
	}

	/**
	 * Decrypt function that accepts string input instead of byte[]
	 */
	public static final byte[] decryptString(String encrypted, String encryptedIV, String keystore, EPSProperties properties) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		return new Encryptor(keystore, properties).decrypt(encrypted, encryptedIV);
	}

	/**
	 * Base64 decodes and decrypts a message, returning the plain text as a UTF-8 string
	 */
	public static String decodeAndDecrypt(String encodedEncryptedMessage, byte[] decryptedPassphrase, byte[] encodedNonce) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
		// Decryption needs the same passphrase and nonce that were used to encrypt, because both
		// the key and the IV come from them.
		return new String(generateCipher(Cipher.DECRYPT_MODE, decryptedPassphrase, encodedNonce)
				.doFinal(Base64.getDecoder().decode(encodedEncryptedMessage.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	}

	/**
	 * Encrypts a UTF-8 message and returns it Base64 encoded
	 */
	public static String encryptAndEncode(String decryptedDecodedMessage, byte[] decryptedPassphrase, byte[] encodedNonce) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
		return new String(Base64.getEncoder().encode(generateCipher(Cipher.ENCRYPT_MODE, decryptedPassphrase, encodedNonce)
				.doFinal(decryptedDecodedMessage.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	}

	/**
	 * A valid nonce can contain any combination of characters from the Base64 set 
	 * [A-Za-z0-9+/] and is exactly 24 characters long including padding.
	 */
	public static byte[] generateEncodedNonce() {
		// 16 bytes encode to six 4-character Base64 groups, which is 24 characters. The last group
		// ends in "==".
		byte[] nonce = new byte[NEXO_NONCE_LENGTH]; // 16 byte nonce prior to encoding
		new SecureRandom().nextBytes(nonce);
		// Padded Base64 encoded nonce of bytes = 24 character length
		return Base64.getEncoder().encode(nonce);
	}

	public static byte[] generateHmac(String message, byte[] decryptedPassphrase) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		final byte[] keyMaterial = deriveKeyMaterial(decryptedPassphrase);

		Mac mac = Mac.getInstance("HmacSHA256");
		// Only the first 32 bytes are used here, so the MAC key never overlaps the cipher key or
		// the IV part.
		mac.init(new SecretKeySpec(Arrays.copyOfRange(keyMaterial, 0, NEXO_HMAC_KEY_LENGTH), "HmacSHA256"));
		return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
	}

	private static Cipher generateCipher(int cipherMode, byte[] decryptedPassphrase, byte[] encodedNonce) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException, InvalidAlgorithmParameterException {
		final byte[] keyMaterial = deriveKeyMaterial(decryptedPassphrase);

		Cipher cipher = Cipher.getInstance(NEXO_CIPHER_TRANSFORMATION);
		// Bytes 32-63 of the key material give a 256-bit AES key.
		cipher.init(cipherMode, 
				new SecretKeySpec(Arrays.copyOfRange(keyMaterial, NEXO_HMAC_KEY_LENGTH, NEXO_HMAC_KEY_LENGTH + NEXO_CIPHER_KEY_LENGTH), "AES"), 
				new IvParameterSpec(generateIv(encodedNonce, keyMaterial)));

		return cipher;
	}

	/**
	 * The 16 byte IV is the exclusive OR of the last 16 bytes of the key material
	 * with the decoded nonce.
	 */
	private static byte[] generateIv(byte[] encodedNonce, byte[] keyMaterial) {
		final byte[] decodedNonce = Base64.getDecoder().decode(encodedNonce); // Padded 24 character encoding (16 byte) nonce

		byte[] partialSecretKey = Arrays.copyOfRange(keyMaterial, NEXO_HMAC_KEY_LENGTH + NEXO_CIPHER_KEY_LENGTH, NEXO_HMAC_KEY_LENGTH + NEXO_CIPHER_KEY_LENGTH + NEXO_IV_LENGTH);

		// The decoded nonce must hold at least 16 bytes, or this indexing throws
		// ArrayIndexOutOfBoundsException.
		for(int i = 0; i < partialSecretKey.length; i++) {
			partialSecretKey[i] ^= decodedNonce[i];
		}
		return partialSecretKey; // ie. IV = partialSecretKey
	}

	/**
	 * Derives 80 bytes of key material (HMAC key, cipher key, IV part) from the passphrase.
	 */
	private static byte[] deriveKeyMaterial(byte[] decryptedPassphrase) throws NoSuchAlgorithmException, InvalidKeySpecException {
		final CharBuffer charBuffer = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decryptedPassphrase));
		// The decoder's backing array can be longer than the decoded text, so only the first
		// limit() chars are kept. Bytes that are not valid UTF-8 become replacement characters.
		final char[] charArray = Arrays.copyOf(charBuffer.array(), charBuffer.limit());
		// 640 bits is 80 bytes, split as 32 + 32 + 16. The fixed salt, 4000 iterations and
		// PBKDF2WithHmacSHA1 must match the peer's derivation, or MACs and decryption will not
		// agree.
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(charArray, "AdyenNexoV1Salt".getBytes(), 4000, 640)).getEncoded();
	}

}
