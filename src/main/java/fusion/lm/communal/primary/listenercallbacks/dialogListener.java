/*
 * Called when the user confirms a dialog, such as exiting.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface dialogListener {
    void clickConfirm();
}
