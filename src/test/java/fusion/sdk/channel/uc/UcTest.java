/*
 * Pins Uc.sign to a known MD5 for one map that holds each case the signing leaves out or rewrites.
 */
package fusion.sdk.channel.uc;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UcTest {

    @Test
    public void signHashesSortedPairsWithoutSignNullsOrAmpersands() {
        Map<String, Object> params = new HashMap<>();
        // An Integer value is signed as its text, here 2.
        params.put("b", 2);
        params.put("a", "1");
        params.put("d", "p&q");
        params.put("c", null);
        params.put("sign", "old");
        params.put("signType", "MD5");
        // md5("a=1b=2d=pqK")
        assertEquals("814b32020f713a8ecc630ffbaea8c1fc", Uc.sign(params, "K"));
    }
}
