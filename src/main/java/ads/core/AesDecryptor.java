package ads.core;

import android.util.Base64;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public abstract class AesDecryptor {

    public static final String TAG = StringFog.decrypt("", "");
    final static int SALT_INDEX_START = 16;
    final static int ROUNDS = 1;
    final static int KEY_LENGTH = 256; // bits

    static {
        StringFog.decrypt("", "");
    }

    public static byte[] decrypt(String data, String passphrase, String iv, String salt) {
        try {
            // decode the base64 encoded string
            byte[] encryptedData = data.getBytes();
            byte[] em64 = Base64.decode(encryptedData, Base64.DEFAULT);
            em64 = Arrays.copyOfRange(em64, SALT_INDEX_START, em64.length);

            InputStream cipherInputStream = null;
            try {
                // decode the hex-encoded iv and salt values
                byte[] ivValue = new byte[iv.length() / 2];
                byte[] saltValue = new byte[salt.length() / 2];
                for (int i = 0; i < iv.length(); i += 2)
                    ivValue[i / 2] = (byte) ((Character.digit(iv.charAt(i), 16) << 4) + Character.digit(iv.charAt(i + 1), 16));
                for (int i = 0; i < salt.length(); i += 2)
                    saltValue[i / 2] = (byte) ((Character.digit(salt.charAt(i), 16) << 4) + Character.digit(salt.charAt(i + 1), 16));

                //init stuff
                Cipher c = Cipher.getInstance(StringFog.decrypt("", ""));
                PBEKeySpec keyspec = new PBEKeySpec(passphrase.toCharArray(), saltValue, ROUNDS, KEY_LENGTH);
                SecretKeyFactory fact = SecretKeyFactory.getInstance(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                SecretKey key = fact.generateSecret(keyspec);
                IvParameterSpec ivSpec = new IvParameterSpec(ivValue, 0, c.getBlockSize());
                c.init(Cipher.DECRYPT_MODE, key, ivSpec);

                // decrypt everything
                cipherInputStream = new CipherInputStream(new ByteArrayInputStream(em64), c);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read = cipherInputStream.read(buffer);
                while (read > -1) {
                    outputStream.write(buffer, 0, read);
                    read = cipherInputStream.read(buffer);
                }

                return outputStream.toByteArray();
            } catch (Throwable t) {
                AdLogger.logException(TAG, StringFog.decrypt("", ""), t, false);
            } finally {
                if (cipherInputStream != null) {
                    try {
                        cipherInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable t) {
            AdLogger.logException(TAG, StringFog.decrypt("", ""), t, false);
        }

        return null;
    }
}
