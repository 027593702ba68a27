/*
 * Serializable record of one order (id, product id, price, status and pay channel), set all at
 * once through the constructor or one by one through setters, with no checks.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.util.PayOrderChannel;

import java.io.Serializable;

public class XLOrderInfoData implements Serializable {

    private String xlOrderId;// 交易单号
    private String xlOrderProductId;// 商品ID
    /**
     * The price is kept as a string, so no numeric parsing or rounding happens here.
     */
    private String xlOrderPrice;// 交易价格
    private XLOrderStatus xlOrderStatus;// 订单状态
    private PayOrderChannel xlOrderPayChannel;// 支付渠道

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public XLOrderInfoData() {

    }

    /**
     * The first parameter is stored as xlOrderId; all arguments are stored as given, including
     * null.
     */
    public XLOrderInfoData(String orderId, String xlOrderProductId, String xlOrderPrice, XLOrderStatus xlOrderStatus, PayOrderChannel xlOrderPayChannel) {
        this.xlOrderId = orderId;
        this.xlOrderProductId = xlOrderProductId;
        this.xlOrderPrice = xlOrderPrice;
        this.xlOrderStatus = xlOrderStatus;
        this.xlOrderPayChannel = xlOrderPayChannel;
    }

    /**
     * Accessor names keep a lowercase x after get and set, so callers must use these exact
     * spellings.
     */
    public String getxlOrderId() {
        return xlOrderId;
    }

    public PayOrderChannel getxlOrderPayChannel() {
        return xlOrderPayChannel;
    }

    public String getxlOrderPrice() {
        return xlOrderPrice;
    }

    public String getxlOrderProductId() {
        return xlOrderProductId;
    }

    public XLOrderStatus getxlOrderStatus() {
        return xlOrderStatus;
    }

    public void setxlOrderId(String orderId) {
        this.xlOrderId = orderId;
    }

    public void setxlOrderPayChannel(PayOrderChannel xlOrderPayChannel) {
        this.xlOrderPayChannel = xlOrderPayChannel;
    }

    public void setxlOrderPrice(String xlOrderPrice) {
        this.xlOrderPrice = xlOrderPrice;
    }

    public void setxlOrderProductId(String xlOrderProductId) {
        this.xlOrderProductId = xlOrderProductId;
    }

    public void setxlOrderStatus(XLOrderStatus xlOrderStatus) {
        this.xlOrderStatus = xlOrderStatus;
    }

}
