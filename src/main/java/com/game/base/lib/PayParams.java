/*
 * Holds one purchase order's product, price, role, server and callback data, with verify()
 * checking the required fields. verify() runs all checks and gathers a readable reason for most
 * failures into verifyMsg, read through getVerifyMsg. Two getters fill defaults lazily and write
 * them back into their fields, while verify() reads the raw fields, so whether getBuyNum or
 * getPer_price ran before verify() can change its result. The copy constructor copies field by
 * field and shares the spare map.
 */
package com.game.base.lib;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 支付参数统一类
 */
public class PayParams {

    /**
     * 商品Id
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * 商品总价格
     */
    private int totalPrice;
    /**
     * 商品单价格
     */
    private int per_price;
    /**
     * 元宝兑换比例
     */
    private int ratio;
    /**
     * 购买商品数量
     */
    private int buyNum;
    /**
     * 剩余元宝
     */
    private int remainCoinNum;
    /**
     * 区服
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private int roleLevel;
    /**
     * vip等级
     */
    private String vip;
    /**
     * 扩展订单透传数据
     */
    private String extension;
    /**
     * 订单流水号
     */
    private String orderId;
    /**
     * 帮派名称
     */
    private String partyName;
    /**
     * 创建订单时间
     */
    private long time;
    /**
     * 游戏后台支付成功回调地址
     */
    private String callBackUrl;
    /**
     * 跳转h5支付页面地址
     */
    private String h5PayUrl;

    /**
     * 多余字段，给一些单独需要的SDK定制的数据
     */
    private HashMap<String, String> spare;

    /**
     * The reasons of the last failed verify.
     */
    private String verifyMsg;

    /**
     * Fields start as null or zero; verify() treats a zero buyNum and empty strings as missing.
     */
    public PayParams() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Null until verify() runs; afterwards it holds the header line plus one line per failed check
     * except serverName, and each call overwrites it.
     */
    public String getVerifyMsg() {
        return verifyMsg;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    /**
     * Returns the stored map itself, so changes through it show in this object and in any copy
     * made with the copy constructor.
     */
    public HashMap<String, String> getSpare() {
        return spare;
    }

    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPer_price() {
        // Zero means unset: the total price is used as the unit price and stored. Example:
        // totalPrice 600 with per_price unset returns 600 and sets per_price to 600.
        if (per_price == 0) {
            per_price = totalPrice;
        }
        return per_price;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        // Zero means unset and becomes 1, stored in the field; a negative count is returned as is.
        if (buyNum == 0) {
            buyNum = 1;
        }
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Stores the decimal text, so 1001 becomes "1001" and verify() sees a non-empty serverId.
     */
    @Deprecated
    public void setServerId(int serverId) {
        this.serverId = String.valueOf(serverId);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * h5游戏设置支付跳转路径
     */
    public void setH5PayUrl(String payUrl) {
        this.h5PayUrl = payUrl;
    }

    /**
     * 获取h5游戏设置支付跳转路径
     */
    public String getH5PayUrl() {
        return this.h5PayUrl;
    }

    /**
     * Does not stop at the first failure, so verifyMsg lists every problem from one call.
     */
    public boolean verify() {
        StringBuilder sb = new StringBuilder("NafPayParams verify:\n");
        boolean checkSuccess = true;

        // Reads the field, not getBuyNum(), so an unset count of 0 fails here unless getBuyNum()
        // was called first.
        if (buyNum <= 0) {
            checkSuccess = false;
            sb.append("buyNum 数据不能小于等于0\n");
        }

        // Pattern.matches needs the whole string to fit: letters, then ://, then no whitespace;
        // the isEmpty test keeps a null url away from the pattern.
        if (TextUtils.isEmpty(callBackUrl) || callBackUrl.length() <= 0 || !Pattern.matches("[a-zA-z]+://[^\\s]*", callBackUrl)) {
            checkSuccess = false;
            sb.append("callBackUrl 参数为空或者不是合法的url\n");
        }

        if (TextUtils.isEmpty(orderId)) {
            checkSuccess = false;
            sb.append("orderId 参数为空\n");
        }
        // Uses raw fields: per_price 600 with buyNum 2 needs totalPrice 1200. With per_price still
        // 0 and totalPrice 600 this fails, unless getPer_price() copied the total in first and
        // buyNum is 1.
        if (totalPrice != per_price * buyNum) {
            checkSuccess = false;
            sb.append("totalPrice 不等于 per_price 乘以 buyNum\n");
        }
        if (TextUtils.isEmpty(productName)) {
            checkSuccess = false;
            sb.append("productName 参数为空\n");
        } else {
            // find() matches a digit run anywhere in the name, so a single digit at any position
            // fails the check.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(productName);
            if (matcher.find()) {
                checkSuccess = false;
                sb.append("productName 参数非法，如:‘元宝’:合法,‘10元宝’:非法'\n");
            }
        }

        if (TextUtils.isEmpty(roleId)) {
            checkSuccess = false;
            sb.append("roleId 参数为空\n");
        }
        if (TextUtils.isEmpty(roleName)) {
            checkSuccess = false;
            sb.append("roleName 参数为空\n");
        }
        if (TextUtils.isEmpty(serverId)) {
            checkSuccess = false;
            // Only reached when serverId is null or empty, so the message shows null or nothing in
            // place of the value.
            sb.append(String.format(Locale.getDefault(), "serverId 参数为%s 检查该参数是否是正确的\n", serverId));
        }
        // A missing serverName fails the check without adding a line to verifyMsg.
        if (TextUtils.isEmpty(serverName)) {
            checkSuccess = false;
        }

        verifyMsg = sb.toString();
        return checkSuccess;
    }


    @Override
    public String toString() {
        // Lists every field except verifyMsg; spare is printed through the map's own toString.
        return "NafPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", totalPrice=" + totalPrice +
                ", per_price=" + per_price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", remainCoinNum=" + remainCoinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", orderId='" + orderId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", time=" + time +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", h5PayUrl='" + h5PayUrl + '\'' +
                ", spare=" + spare +
                '}';
    }

    /**
     * 复制构造，逐字段拷贝另一个支付参数对象
     */
    public PayParams(PayParams nafPayParams) {
        // Strings and numbers are copied by value, but spare is the same HashMap instance, so
        // edits through either object show in both; verifyMsg is not copied and starts null. A
        // null argument throws NullPointerException on this first line.
        this.productId = nafPayParams.productId;
        this.productName = nafPayParams.productName;
        this.productDesc = nafPayParams.productDesc;
        this.totalPrice = nafPayParams.totalPrice;
        this.per_price = nafPayParams.per_price;
        this.ratio = nafPayParams.ratio;
        this.buyNum = nafPayParams.buyNum;
        this.remainCoinNum = nafPayParams.remainCoinNum;
        this.serverId = nafPayParams.serverId;
        this.serverName = nafPayParams.serverName;
        this.roleId = nafPayParams.roleId;
        this.roleName = nafPayParams.roleName;
        this.roleLevel = nafPayParams.roleLevel;
        this.vip = nafPayParams.vip;
        this.extension = nafPayParams.extension;
        this.orderId = nafPayParams.orderId;
        this.partyName = nafPayParams.partyName;
        this.time = nafPayParams.time;
        this.callBackUrl = nafPayParams.callBackUrl;
        this.h5PayUrl = nafPayParams.h5PayUrl;
        this.spare = nafPayParams.spare;
    }
}
