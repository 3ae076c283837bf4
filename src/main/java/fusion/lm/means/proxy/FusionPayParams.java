package fusion.lm.means.proxy;

import fusion.lm.communal.bean.IOrder;

import java.util.Map;

/**
 * A pay request for the channel module: the price in hundredths, the game's order id and the
 * order fields for the server. The server's order is set on it before the channel pays.
 */
public class FusionPayParams {
    private final int totalPrice;
    private final String orderId;
    private final Map<String, String> orderParams;
    private IOrder fusionOrder;

    public FusionPayParams(int totalPrice, String orderId, Map<String, String> orderParams) {
        this.totalPrice = totalPrice;
        this.orderId = orderId;
        this.orderParams = orderParams;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public Map<String, String> getOrderParams() {
        return orderParams;
    }

    public IOrder getFusionOrder() {
        return fusionOrder;
    }

    public void setFusionOrder(IOrder fusionOrder) {
        this.fusionOrder = fusionOrder;
    }
}
