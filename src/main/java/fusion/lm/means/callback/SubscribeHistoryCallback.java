package fusion.lm.means.callback;

/**
 * Only a parameter type here: no call hands anything to it yet.
 */
public interface SubscribeHistoryCallback {
}
