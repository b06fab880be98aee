package com.qs.label;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of files. */
public class testMD5 {

    /** The MD5 digest of the file's contents as 32 lower-case hex digits, or null if it cannot be read. */
    public static String getMd5ByFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
            // Signum 1 keeps the digest positive. %032x restores the leading zeros that BigInteger
            // drops.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
