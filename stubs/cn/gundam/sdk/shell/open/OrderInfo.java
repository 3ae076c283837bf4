package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK: an order UC's billing created. This stand-in takes no money, so
 * every order stays unpaid.
 */
public class OrderInfo {
    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return 0;
    }

    public String getPayWayName() {
        return "未支付";
    }
}
