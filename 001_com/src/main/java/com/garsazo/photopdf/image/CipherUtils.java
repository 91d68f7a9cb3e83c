package com.garsazo.photopdf.image;

import com.garsazo.photopdf.ui.AppException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import java.util.Base64;

/**
 * Encryption/decryption utilities, based on sun's DES classes, which are part of the JRE 
 */
public class CipherUtils {

	/**
	 * Encrypts the platform-default-charset bytes of the text with a DES key and returns them as
	 * Base64 without line breaks. A null input throws NullPointerException, which is not wrapped.
	 */
	public static String encryptDes(String toEncrypt) throws AppException {
		String encrypted = "";
		try {

			// create a key generator based upon the DES cipher
			KeyGenerator keygenerator = KeyGenerator.getInstance("DES");
			// create a key
			SecureRandom secrandom = SecureRandom.getInstance("SHA1PRNG");

			// fixed seed, so that the same key is generated each time
			long seedvalue = 534210L;
			// Key derivation must stay identical in decryptDes, with the same algorithm names,
			// seed and call order, or earlier output can no longer be decrypted.
			secrandom.setSeed(seedvalue);

			// initialize the KeyGenerator
			keygenerator.init(secrandom);
			// generate a key
			SecretKey key = keygenerator.generateKey();

			// create a cipher based upon DES
			Cipher cipher = Cipher.getInstance("DES");

			// initialize the cipher with the key
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// encrypt
			byte[] encrypted_byte = cipher.doFinal(toEncrypt.getBytes());

			encrypted = Base64.getEncoder().encodeToString(encrypted_byte);

		} catch(InvalidKeyException e) {
			throw new AppException(e);
		} catch(IllegalBlockSizeException e) {
			throw new AppException(e);
		} catch(BadPaddingException e) {
			throw new AppException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e);	
		} catch (NoSuchPaddingException e) {
			throw new AppException(e);	
		}
		return encrypted;
	}

	/**
	 * Reverses encryptDes. Input that is not Base64, or was not produced with the same key,
	 * surfaces as AppException. The text is rebuilt with the platform default charset, so it
	 * round-trips only where that charset matches the one used to encrypt.
	 */
	public static String decryptDes(String toDecrypt) throws AppException {
		String decrypted = "";
		try {

			// create a key generator based upon the DES cipher
			KeyGenerator keygenerator = KeyGenerator.getInstance("DES");
			// create a key
			SecureRandom secrandom = SecureRandom.getInstance("SHA1PRNG");

			// fixed seed, so that the same key is generated each time
			long seedvalue = 534210L;
			secrandom.setSeed(seedvalue);

			// initialize the KeyGenerator
			keygenerator.init(secrandom);
			// generate a key
			SecretKey key = keygenerator.generateKey();

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);

			// The MIME decoder skips line breaks and other non-alphabet characters, so wrapped
			// Base64 is accepted too.
			byte[] decrypted_byte = cipher.doFinal(Base64.getMimeDecoder().decode(toDecrypt));
			decrypted = new String(decrypted_byte);

		} catch(IllegalArgumentException e) {
			throw new AppException(e);
		} catch(InvalidKeyException e) {
			throw new AppException(e);
		} catch(IllegalBlockSizeException e) {
			throw new AppException(e);
		} catch(BadPaddingException e) {
			throw new AppException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e);	
		} catch (NoSuchPaddingException e) {
			throw new AppException(e);	
		} 
		return decrypted;
	}
}
