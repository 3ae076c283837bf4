/*
 * A result callback carrying an integer code and a message string.
 */
package fusion.lm.communal;

public interface SdkCallBack {
    void callback(int code, String msg);
}
