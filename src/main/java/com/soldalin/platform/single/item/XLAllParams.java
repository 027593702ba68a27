/*
 * Gathers billing parameters for several payment channels into one serializable bag. XLDataBuilder
 * fills it: for each channel it was given, it copies that channel's fields here, sets the matching
 * flag and appends the channel's name to paramsType, so callers can test either the flags or the
 * list. The constructor turns SMS use and repeated sending on, and GB data can later override
 * both. One static flag is shared by every instance and is not part of the serialized state.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class XLAllParams implements Serializable {

    private static final long serialVersionUID = -5421648996489476911L;

    /**
     * Static, so it belongs to the class rather than to any instance: setting it affects all
     * readers, and Java serialization does not write it with an object.
     */
    private static boolean isCardgameFlag = false;

    private String billingIndex;// 计费代码

    private String buyIndex;// 联通沃商店计费代码

    private String channelNum;// 显示渠道码

    /**
     * XLDataBuilder's toBuild turns on the flag for each channel it was given; several of these
     * five flags can be true at once.
     */
    private boolean isCTEGame = false;// 是否是电信的游戏

    private boolean isMdoData = false;// 是否是Mdo的数据

    private boolean isGBData = false;// 是否是GB的数据

    private boolean isMMdata = false;// 是否是MMSDK的数据

    private boolean isWOGame = false;// 是否是联通的游戏

    private String code;// Mdo参数 约定的短信计费代码

    private String dest;// Mdo参数 短信通道

    private String propsId;// 自定义计费

    private String price;// 自定义计费数据对应的价格

    private String gameName;// 单机游戏名称

    private String cpParam;// 单机游戏service端位置

    private String cpName;// 单机游戏计费组

    private String cpServerNum;// 单机游戏计费服务端编号

    /**
     * Both booleans are set true in the constructor rather than here, so a fresh instance has them
     * on until a setter or the GB data copy changes them.
     */
    private boolean userSms;// 单机游戏控制是否使用SMS发送计费。默认为true
    private boolean isRepeated; // 单机游戏用户是否希望每次都重新向发送计费短信。默认为true

    private String MMid;// MMSDK参数一 应用id

    private String MMkey;// MMSDK参数二 应用key

    /**
     * paycode and userdata start non-null, unlike the other text fields, which start null; MM data
     * replaces both.
     */
    private String paycode = "";// 自定义计费项代号

    private String userdata = "";// 自定义用户数据

    /**
     * Starts at -1 rather than 0 until a skin value is set, for instance one copied from MM data.
     */
    private int SKIN = -1;// 游戏界面皮肤选择

    private String ToolsAlias;// 别名
    private String ToolsDesc;// 道具描述

    /**
     * Package-private and mutable so XLDataBuilder can append channel names directly; entries
     * follow the builder's fixed order, and each channel appears at most once per build.
     */
    Collection<String> paramsType = new ArrayList<String>();

    public XLAllParams() {
        this.userSms = true;
        this.isRepeated = true;

    }

    public static boolean isCardgameFlag() {
        return isCardgameFlag;
    }

    public static void setCardgameFlag(boolean isCardgameFlag) {
        XLAllParams.isCardgameFlag = isCardgameFlag;
    }

    public String getBillingIndex() {
        return billingIndex;
    }

    public String getBuyIndex() {
        return buyIndex;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public String getCode() {
        return code;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpParam() {
        return cpParam;
    }

    public String getCpServerNum() {
        return cpServerNum;
    }

    public String getDest() {
        return dest;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMMid() {
        return MMid;
    }

    public String getMMkey() {
        return MMkey;
    }

    /**
     * Returns the live collection, not a copy, so adding or removing through it changes this
     * object's channel list.
     */
    public Collection<String> getParamsType() {
        return paramsType;
    }

    public String getPaycode() {
        return paycode;
    }

    public String getPrice() {
        return price;
    }

    public String getPropsId() {
        return propsId;
    }

    public int getSKIN() {
        return SKIN;
    }

    public String getToolsAlias() {
        return ToolsAlias;
    }

    public String getToolsDesc() {
        return ToolsDesc;
    }

    public String getUserdata() {
        return userdata;
    }

    public boolean isCTEGame() {
        return isCTEGame;
    }

    /**
     * Named CUWO here and in setCUWOGame, but backed by the isWOGame field.
     */
    public boolean isCUWOGame() {
        return isWOGame;
    }

    public boolean isGBData() {
        return isGBData;
    }

    public boolean isMMdata() {
        return isMMdata;
    }

    public boolean isMdoData() {
        return isMdoData;
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    public boolean isUserSms() {
        return userSms;
    }

    public void setBillingIndex(String billingIndex) {
        this.billingIndex = billingIndex;
    }

    public void setBuyIndex(String buyIndex) {
        this.buyIndex = buyIndex;
    }

    public void setCTEGame(boolean isCTEGame) {
        this.isCTEGame = isCTEGame;
    }

    public void setCUWOGame(boolean isWOGame) {
        this.isWOGame = isWOGame;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setCpParam(String cpParam) {
        this.cpParam = cpParam;
    }

    public void setCpServerNum(String cpServerNum) {
        this.cpServerNum = cpServerNum;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setGBData(boolean isGBData) {
        this.isGBData = isGBData;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setMMdata(boolean isMMdata) {
        this.isMMdata = isMMdata;
    }

    /**
     * The parameter name differs in case from the capitalised field, so the assignment needs no
     * this.
     */
    public void setMMid(String mMid) {
        MMid = mMid;
    }

    public void setMMkey(String mMkey) {
        MMkey = mMkey;
    }

    public void setMdoData(boolean isMdoData) {
        this.isMdoData = isMdoData;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public void setRepeated(boolean isRepeated) {
        this.isRepeated = isRepeated;
    }

    public void setSKIN(int sKIN) {
        SKIN = sKIN;
    }

    public void setToolsAlias(String toolsAlias) {
        ToolsAlias = toolsAlias;
    }

    public void setToolsDesc(String toolsDesc) {
        ToolsDesc = toolsDesc;
    }

    public void setUserSms(boolean userSms) {
        this.userSms = userSms;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

}
