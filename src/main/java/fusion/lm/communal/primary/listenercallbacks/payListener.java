/*
 * Reports channel payment failures; success comes through the order check instead.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface payListener {
    void onPayFail(String msg);
}
