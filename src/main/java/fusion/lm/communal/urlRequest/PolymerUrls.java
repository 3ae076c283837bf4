package fusion.lm.communal.urlRequest;

/**
 * The server's addresses. The Application hands it the base URL from the manifest.
 */
public class PolymerUrls {
    private static final PolymerUrls instance = new PolymerUrls();
    private String baseUrl;

    public static PolymerUrls getInstance() {
        return instance;
    }

    public void init(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * One server serves every URL type here, so each type has the same base, ending in "/".
     */
    public String getBaseUrl(int type) {
        return baseUrl;
    }

    public String getUrl(String path) {
        return getBaseUrl(1) + path;
    }
}
