package cn.lm.sdk.entry;

/**
 * The server's init answer: the consent pages and an optional notice.
 */
public class InitResult {
    private String agreementUrl;
    private String policyUrl;
    private InitNotice notice;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public InitNotice getNotice() {
        return notice;
    }
}
