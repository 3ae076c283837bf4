/*
 * Checks PayParams.verify on one complete set of pay params and on copies that each break one
 * rule, asserting that getVerifyMsg names the broken rule.
 */
package com.game.base.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayParamsTest {

    /**
     * Consistent params: totalPrice 648 equals per_price 324 times buyNum 2, and the callback is a
     * full https URL.
     */
    private static PayParams valid() {
        PayParams params = new PayParams();
        params.setBuyNum(2);
        params.setPer_price(324);
        params.setTotalPrice(648);
        params.setCallBackUrl("https://127.0.0.1/pay/notify");
        params.setOrderId("cp-1");
        params.setProductName("元宝");
        params.setRoleId("r1");
        params.setRoleName("剑客");
        params.setServerId("s1");
        params.setServerName("一区");
        return params;
    }

    /**
     * The verify message doubles as the assertion message, so a failure shows its whole text.
     */
    private static void assertFails(PayParams params, String reason) {
        assertFalse(params.verify());
        assertTrue(params.getVerifyMsg(), params.getVerifyMsg().contains(reason));
    }

    @Test
    public void verifyPassesCompleteParamsAndNamesEachBrokenRule() {
        assertTrue(valid().verify());

        // A fresh valid() each time, so only the fields changed below can break.
        PayParams params = valid();
        params.setBuyNum(0);
        assertFails(params, "buyNum 数据不能小于等于0");
        params = valid();
        params.setCallBackUrl("notify page");
        assertFails(params, "callBackUrl 参数为空或者不是合法的url");
        params = valid();
        // 600 differs from 324 × 2 = 648.
        params.setTotalPrice(600);
        assertFails(params, "totalPrice 不等于 per_price 乘以 buyNum");
        params = valid();
        // The same name with a leading number is refused, though 元宝 alone passes.
        params.setProductName("10元宝");
        assertFails(params, "productName 参数非法");
        params = valid();
        params.setOrderId("");
        params.setRoleId(null);
        params.setRoleName("");
        // An empty string and null both count as empty, and each empty field adds its own line in
        // this order, so verify goes on past the first failure.
        assertFails(params, "orderId 参数为空\nroleId 参数为空\nroleName 参数为空");
        params = valid();
        // Only the verdict is checked here; no message text is asserted for a missing serverName.
        params.setServerName(null);
        assertFalse(params.verify());
    }
}
