package com.drabenix.server.datasources.mv.util;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.io.Base64Decoder;
import com.drabenix.xml.types.XSHexBinary;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class contains methods for encrypting and decrypting passwords for MV accounts.
 */
public class MVEncryption {
    private static final XSHexBinary HEX_ENCODER = new XSHexBinary();

    private static final String CIPHER_NAME = "Blowfish";

    private static final byte[] PASSWORD_ENCRYPTION_KEY =
        { 0, 0, 0, 0, 0, 0, 0, 0 };

    private static final byte[] PASSWORD_ENCRYPTION_KEY_16 =
    { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Encrypts the given string.
     * @param str The string to encrypt
     * @return The encrypted string in hex.
     * @throws TLException if an unexpected error occurs
     */
    public static String encrypt(final String str) throws TLException {
        byte [] bcrypt = crypt(str.getBytes(), Cipher.ENCRYPT_MODE);
        
        synchronized (HEX_ENCODER) {
            HEX_ENCODER.attach(bcrypt);
            return HEX_ENCODER.dumpString();
        }
    }

    /**
     * Decrypt the hex string, converting the result to a string before returning.
     * @param str The hex encrypted string to decrypt.
     * @return The decrypted string, or an empty string if str is null or empty.
     * @throws TLException if the str parameter is invalid hex or cannot be decrypted
     */
    public static String decrypt(final String str) throws TLException {
        
        String password = "";
        if (null != str && str.length() > 0) {
            synchronized (HEX_ENCODER) {
                HEX_ENCODER.attach(str.replace(" ", ""));
                try {
                    byte[] bcrypt = HEX_ENCODER.getBytes();
                    password =  new String(crypt(bcrypt, Cipher.DECRYPT_MODE));
                } catch (Exception e) {
                    HEX_ENCODER.makeEmpty();
                    throw new TLException(e);
                }
            }
        }
        return password;
    }
    
    /**
     * crypt bytes given the cipher mode.
     * 
     * @param bytes
     *            the bytes to crypt
     * @param digestMode
     *            the cipher mode, either Cipher.ENCRYPT_MODE or
     *            Cipher.DECRYPT_MODE
     * @return encrypted or decrypted bytes
     * @throws TLException
     *             if an unexpected error occurs
     */
    private static byte[] crypt(final byte[] bytes, final int digestMode) throws TLException {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(digestMode, new SecretKeySpec(PASSWORD_ENCRYPTION_KEY, CIPHER_NAME));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new TLException(e);
        }   
    }
    
    
    /**
     * Encrypts the password, if encryption is not turned off for the file name.
     * @param fileName non-null MV File name
     * @throws TLException if cannot encrypt
     */
    public static void encryptAccountPassword(final FileName fileName) throws TLException {
        String plainTextPassword = fileName.getPassword();

        /* Shouldn't be null, but just in case, don't throw an NPE */
        if (null != plainTextPassword) {
            fileName.setPassword(
                    (!fileName.hasEncryptPassword() || fileName.getEncryptPassword()) 
                    ? encrypt(plainTextPassword) : plainTextPassword);
        }
    }

    /**
     * Return the decrypted MV account password.
     * @param fileName Non-null MV file name
     * @return Cleartext password of account, unless encryption is off for
     *   the account, in which case the stored password as is.
     * @throws TLException if cannot decrypt the password 
     */
    public static String decryptAccountPassword(final FileName fileName) throws TLException {
        String plainTextPassword = "";
        
        String encryptedPassword = fileName.getPassword();
        if(null != encryptedPassword) {
            plainTextPassword = fileName.hasEncryptPassword() && !fileName.getEncryptPassword() 
                    ? encryptedPassword : decrypt(encryptedPassword);
        }
        
        return plainTextPassword;
    }

    /**
     * Return the decrypted MV account password.
     * @param defaultAccount Non-null default account data object
     * @return Cleartext password of account, unless encryption is off for
     *   the account, in which case the stored password as is.
     * @throws TLException if cannot decrypt the password
     */
    public static String decryptDefaultAccountPassword(final DefaultAccount defaultAccount) throws TLException {
        String plainTextPassword = "";

        /* Shouldn't be null, but just in case, don't throw an NPE */
        String encryptedPassword = defaultAccount.getPassword();
        if (null != encryptedPassword) {
            plainTextPassword = defaultAccount.hasEncryptPassword() 
                    && !defaultAccount.getEncryptPassword() 
                    ? encryptedPassword : decrypt(encryptedPassword);
        }
        
        return plainTextPassword;
    }

    /**
     * Decrypts a Base64 encoded, Blowfish encrypted password.
     * @param encPassword the Base64 encoded encrypted password
     * @return the decrypted password
     * @throws Exception if the password cannot be decoded or decrypted
     */
    public static String decryptHTTPBasic(String encPassword) throws Exception {
        Base64Decoder b64Decoder = new Base64Decoder();
        Cipher cipher = Cipher.getInstance(CIPHER_NAME);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_ENCRYPTION_KEY_16, CIPHER_NAME));
        b64Decoder.decode(encPassword.toCharArray(), 0, encPassword.length());
        ByteArrayReference base64Bytes = b64Decoder.getEncodedCharacters();
        byte[] b = cipher.doFinal(b64Decoder.getEncodedCharacters().getArray(), base64Bytes.getOffset(), base64Bytes.getLength());
        return new String(b);
    }
    
    public static byte[] decodeHexStringToBytes(String encodedPw) throws TLException {
        synchronized (HEX_ENCODER) {
            HEX_ENCODER.attach(encodedPw.replace(" ", ""));
            try {
                return HEX_ENCODER.getBytes();
            } catch (Exception e) {
                HEX_ENCODER.makeEmpty();
                throw new TLException(e);
            }
        }
    }
}
