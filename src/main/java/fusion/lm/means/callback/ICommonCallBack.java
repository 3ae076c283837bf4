/*
 * Reports success or failure, each with a numeric code and message.
 */
package fusion.lm.means.callback;

public interface ICommonCallBack {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
