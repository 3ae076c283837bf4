package fusion.lm.communal.sql;

/**
 * A paid-for order still waiting for the server's answer.
 */
public class CheckListLog {
    public String naf_orderId;
    public String cp_orderId;

    public CheckListLog(String naf_orderId, String cp_orderId) {
        this.naf_orderId = naf_orderId;
        this.cp_orderId = cp_orderId;
    }

    @Override
    public String toString() {
        return naf_orderId + "/" + cp_orderId;
    }
}
