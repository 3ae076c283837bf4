package fusion.lm.communal.bean;

/**
 * An order as the server created it.
 */
public interface IOrder {
    String getOrder_id();
}
