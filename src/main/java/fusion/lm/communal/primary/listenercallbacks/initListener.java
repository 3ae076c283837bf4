/*
 * Receives the channel's init outcome, with a message either way.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface initListener {
    void initSuc(String msg);

    void initFailed(String msg);
}
