package cn.lm.sdk.entry;

/**
 * A notice in the server's init answer. urlType "1" opens url in the browser, else in the app.
 */
public class InitNotice {
    private int id;
    private String title;
    private String content;
    private String url;
    private String urlType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
