/*
 * Checks MVEncryption's string round trip and the helpers that apply it to the passwords of
 * FileName and DefaultAccount. The encrypt-password flag decides what the helpers do: left unset,
 * the password is encrypted and then decrypted back, and set to false, it is stored and returned
 * unchanged.
 */
package com.drabenix.server.datasources.mv.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FileName;

import org.junit.jupiter.api.Test;

class MVEncryptionTest
{
    @Test
    void encryptThenDecryptGivesTheTextBack() throws Exception
    {
        String encrypted = MVEncryption.encrypt("s3cret");
        assertNotEquals("s3cret", encrypted);
        assertEquals("s3cret", MVEncryption.decrypt(encrypted));
    }

    @Test
    void helpersEncryptOnlyWhenEncryptPasswordAllows() throws Exception
    {
        // A new FileName has encrypt-password unset, and the helper treats that as allowing
        // encryption.
        FileName unset = new FileName();
        unset.setPassword("s3cret");
        MVEncryption.encryptAccountPassword(unset);
        assertNotEquals("s3cret", unset.getPassword());
        assertEquals("s3cret", MVEncryption.decryptAccountPassword(unset));

        FileName plain = new FileName();
        plain.setPassword("s3cret");
        plain.setEncryptPassword(false);
        MVEncryption.encryptAccountPassword(plain);
        assertEquals("s3cret", plain.getPassword());
        assertEquals("s3cret", MVEncryption.decryptAccountPassword(plain));

        DefaultAccount account = new DefaultAccount();
        account.setPassword(MVEncryption.encrypt("s3cret"));
        assertEquals("s3cret", MVEncryption.decryptDefaultAccountPassword(account));
        account.setEncryptPassword(false);
        // With the flag false, the decrypt helper returns the stored value as it is, here the
        // encrypted text itself.
        assertEquals(account.getPassword(), MVEncryption.decryptDefaultAccountPassword(account));
    }

    @Test
    void nonHexIsRefused()
    {
        // Text that is not hex must fail with TLException rather than with some other exception.
        assertThrows(TLException.class, () -> MVEncryption.decrypt("not hex"));
    }
}
