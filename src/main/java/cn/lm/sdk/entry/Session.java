package cn.lm.sdk.entry;

/**
 * A logged-in account. Read from the server's login answer, whose keys are these field names.
 */
public class Session {
    public String sessionId;
    public String userName;
    public String password;
    public String mobile;
}
