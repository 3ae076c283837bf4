/*
 * Hashes text with MD5 for callers that need a lowercase hex digest.
 */
package fusion.lm.communal.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Provider {

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 hex digits.
     */
    public static String md5string(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x gives two lowercase digits per byte even for negative bytes, e.g. -1
                // becomes "ff", so 16 bytes make 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
