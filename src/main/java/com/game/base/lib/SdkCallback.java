package com.game.base.lib;

public interface SdkCallback {
    /**
     * code 1 carries JSON with "url", any other code JSON with "msg".
     */
    void callback(int code, String data);
}
