/*
 * Holds the SDK version string that ThreadManager sends with every request.
 */
package cn.lm.sdk.apiAndCallback;

public class Constants {
    public static final String SDK_VERSION = "1.0.0";
}
