/*
 * Combines per-channel billing data into one XLAllParams. Each setter stores one channel's data
 * object and returns the builder for chaining, and toBuild then reads whichever were set. Setting
 * the same channel twice keeps the last value, and passing null drops it.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.util.PayOrderChannel;

public class XLDataBuilder {

    /**
     * All five start null; a channel left null contributes nothing to the built result.
     */
    private XLCMGBData xlcmgbData;
    private XLCMMMData xlcmmmData;
    private XLCMMdoData xlcmMdoData;
    private XLCTEGAMEData xlctegameData;
    private XLWoStoreSDKData xlwostoreSDKData;

    public XLDataBuilder setXLCMGBData(XLCMGBData xLCMGBData) {
        this.xlcmgbData = xLCMGBData;
        return this;
    }

    public XLDataBuilder setXLCMMMData(XLCMMMData xLCMMMData) {
        this.xlcmmmData = xLCMMMData;
        return this;
    }

    public XLDataBuilder setXLCMMdoData(XLCMMdoData xLCMMdoData) {
        this.xlcmMdoData = xLCMMdoData;
        return this;
    }

    public XLDataBuilder setXLCTEGAMEData(XLCTEGAMEData xLCTEGAMEData) {
        this.xlctegameData = xLCTEGAMEData;
        return this;
    }

    public XLDataBuilder setXLWOSTOREData(XLWoStoreSDKData xLWoStoreSDKData) {
        this.xlwostoreSDKData = xLWoStoreSDKData;
        return this;
    }

    /**
     * Makes a fresh XLAllParams on each call, so two calls give two independent objects from the
     * same sources. Channels are checked in a fixed order (Mdo, GB, MM, CTE, WO) and each group
     * copies its own separate fields, so the order only affects the paramsType sequence. For
     * example, with only MM and CTE data set, paramsType holds the MM name then the CTE name,
     * isMMdata and isCTEGame are true, and the other three flags stay false.
     */
    public XLAllParams toBuild() {
        XLAllParams xl = new XLAllParams();

        if (xlcmMdoData != null) {
            xl.setPropsId(xlcmMdoData.getPropsId());
            xl.setPrice(xlcmMdoData.getPrice());
            xl.setCode(xlcmMdoData.getCode());
            xl.setDest(xlcmMdoData.getDest());
            xl.setChannelNum(xlcmMdoData.getChannelNum());
            xl.paramsType.add(PayOrderChannel.CHANNEL_CM_MDO.channelName);
            xl.setMdoData(true);
        }
        if (xlcmgbData != null) {
            xl.setGameName(xlcmgbData.getGameName());
            xl.setCpName(xlcmgbData.getCpName());
            xl.setCpServerNum(xlcmgbData.getCpServerNum());
            // These overwrite the constructor's true defaults for SMS use and repeated sending
            // with the GB source's values.
            xl.setUserSms(xlcmgbData.isUserSms());
            xl.setRepeated(xlcmgbData.isRepeated());
            xl.setBillingIndex(xlcmgbData.getBillingIndex());
            xl.setCpParam(xlcmgbData.getCpParam());
            xl.paramsType.add(PayOrderChannel.CHANNEL_CM_GB_SDK.channelName);
            xl.setGBData(true);
        }

        if (xlcmmmData != null) {
            xl.setMMid(xlcmmmData.getMMid());
            xl.setMMkey(xlcmmmData.getMMkey());
            xl.setPaycode(xlcmmmData.getPaycode());
            xl.setUserdata(xlcmmmData.getUserdata());
            xl.setSKIN(xlcmmmData.getSKIN());
            xl.paramsType.add(PayOrderChannel.CHANNEL_CM_MM.channelName);
            xl.setMMdata(true);
        }
        if (xlctegameData != null) {
            xl.setToolsAlias(xlctegameData.getToolsAlias());
            xl.setToolsDesc(xlctegameData.getToolsDesc());
            xl.paramsType.add(PayOrderChannel.CHANNEL_CT_EGAME.channelName);
            xl.setCTEGame(true);
        }
        if (xlwostoreSDKData != null) {
            xl.setBuyIndex(xlwostoreSDKData.getBuyIndex());
            xl.paramsType.add(PayOrderChannel.CHANNEL_UNICOM_WOSTORESDK.channelName);
            xl.setCUWOGame(true);
        }

        return xl;

    }

}
