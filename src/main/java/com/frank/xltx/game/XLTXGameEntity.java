/*
 * Holds the game's and the device's details and writes them, after a message code, at the head of
 * every request body. toBuffer takes a buffer from XLTXNetIoBuffer.getInstance. Each request class
 * calls toBuffer first, appends its own fields, and then calls getBody.
 */
package com.frank.xltx.game;

import com.frank.xltx.game.utils.XLTXNetIoBuffer;

/**
 * 游戏基本信息, 随每条消息发送
 *
 */
public class XLTXGameEntity {
    /**
     * Fields never set are written as they are: 0 for the ints and null for the strings.
     */
    private int gameId;
    private int channelId;
    private String appId;
    private String gameVersion;
    private String androidVersion;
    private String device;
    private String imei;
    private String mac;
    private String sdkVersion;
    private int operator;
    private String phone;
    private String province;

    /**
     * 消息码和游戏基本信息
     *
     */
    public XLTXNetIoBuffer toBuffer(int msgCode){
        // The order below is the wire layout: code, gameId, channelId, seven strings, operator,
        // phone, province. Moving, adding or removing a field shifts every field after it, so
        // every request changes shape.
        XLTXNetIoBuffer buffer = XLTXNetIoBuffer.getInstance();
        buffer.putInt(msgCode);
        buffer.putInt(gameId);
        buffer.putInt(channelId);
        buffer.putUTF(appId);
        buffer.putUTF(gameVersion);
        buffer.putUTF(androidVersion);
        buffer.putUTF(device);
        buffer.putUTF(imei);
        buffer.putUTF(mac);
        buffer.putUTF(sdkVersion);
        // operator is written as an int between the strings, not as text.
        buffer.putInt(operator);
        buffer.putUTF(phone);
        buffer.putUTF(province);
        return buffer;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
