package fusion.lm.communal.bean;

/**
 * The server's answer to the channel login check; user_id is empty when it refused.
 */
public class ServerLoginResult {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
