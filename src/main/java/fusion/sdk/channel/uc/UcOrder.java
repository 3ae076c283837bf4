package fusion.sdk.channel.uc;

import fusion.lm.communal.bean.IOrder;

/**
 * The server's order for UC: its id, and in ext the sign for UC's pay.
 */
public class UcOrder implements IOrder {
    private String order_id;
    private Ext ext;

    @Override
    public String getOrder_id() {
        return order_id;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Ext {
        private String sign;
        private String sign_type;

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }
    }
}
