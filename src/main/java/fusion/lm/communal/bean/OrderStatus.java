/*
 * Holds the fields of the server's answer to an order query. It has no setters and no constructor
 * parameters, so outside code can only read its values.
 */
package fusion.lm.communal.bean;

/**
 * The server's answer to an order query.
 */
public class OrderStatus {
    /**
     * Defaults to false, so an object whose fields were never filled reads false here.
     */
    private boolean status;
    private String amount;
    private String type;
    private String equal_date;
    private String equal_money;
    private String money;
    private String odds_date;
    private String odds_money;

    public boolean isStauts() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String gettype() {
        return type;
    }

    public String getEqual_date() {
        return equal_date;
    }

    public String getEqual_money() {
        return equal_money;
    }

    public String getMoney() {
        return money;
    }

    public String getOdds_date() {
        return odds_date;
    }

    public String getOdds_money() {
        return odds_money;
    }

    @Override
    public String toString() {
        // Leaves out the equal_ and odds_ fields, so a logged object shows only status, amount,
        // type and money.
        return "OrderStatus{status=" + status + ", amount=" + amount + ", type=" + type + ", money=" + money + "}";
    }
}
