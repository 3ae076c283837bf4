package fusion.lm.communal.bean;

/**
 * A player's real name and ID card number, for the server's real-name check.
 */
public class CheckRealNameInfo {
    private final String realName;
    private final String idCard;

    public CheckRealNameInfo(String realName, String idCard) {
        this.realName = realName;
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}
