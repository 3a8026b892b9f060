/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if hashing
 * throws.
 */
package app.storage;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String str) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset encodes it.
            byte[] hashBytes = digest.digest(str.getBytes());

            StringBuilder buf = new StringBuilder();
            for (byte b : hashBytes) {
                String hex = Integer.toHexString(0xFF & b);
                // Pads short bytes to two characters: 0x0A gives "a", which is written as "0a".
                if (hex.length() < 2) {
                    buf.append(0);
                }
                buf.append(hex);
            }
            md5 = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
