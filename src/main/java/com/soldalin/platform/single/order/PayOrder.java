/*
 * Holds one payment order, keeps it in OrderDatabase and turns server replies into results for the
 * session's pay listener. register stores the row. submitOrder posts it as request 3 with a
 * caller-supplied callback. queryOrder posts request 4 with the order itself as callback, so
 * onSuccess and onFailure settle it. markSuccess is the local success path: it writes records,
 * tells the server once and notifies the listener with 3010. Failure paths (failOrder, expire,
 * onFailure) set status "2", drop the row and notify with 3011. run acts as a timeout that expires
 * the order unless paid or closed is set by then.
 */
package com.soldalin.platform.single.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.soldalin.platform.single.callback.PaymentCallback;
import com.soldalin.platform.single.db.OrderDatabase;
import com.soldalin.platform.single.core.SdkConfig;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.item.XLOrderStatus;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.HttpClient2;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.net.response.EndYeeCardPayResult;
import com.soldalin.platform.single.pay.view.MessageDialog;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.MNCType;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ToastUtil;

import java.io.Serializable;

public class PayOrder implements HttpCallback, OrderWatcher, OrderRequest, Serializable, Runnable {
    public String channel;
    public String orderId ;
    public String productId  ;
    public String itemName  ;
    /**
     * Status codes as strings: the code treats "3" as success, "2" as failure, and writes "1" for
     * a retryable order whose query reply is not final yet.
     */
    public String status ;
    public String desc;
    /**
     * Starts empty rather than null, and is passed unchanged into both the order and the paid
     * request datagrams.
     */
    public String extraInfo = "";
    public String extraData ;

    public boolean verified = false;
    /**
     * Only when true does a query reply with a non-final status get stored as "1" and reported as
     * dealing. Otherwise such a reply produces no notification at all.
     */
    public boolean retryable = false;

    public long startTime;

    public long queryTime;
    public long lastUpdateTime;
    public String price ;

    /**
     * Stays null for orders built from a Cursor or an order id. The database, preferences, toasts
     * and dialogs here all receive this value.
     */
    private Context context = null;
    /** 充值回调接口 */
    public PaymentCallback callback = null;

    /** 是否成功充值到帐 */
    public boolean paid = false;
    /**
     * When set, a query reply is always reported as a failure, and run will not expire the order.
     */
    public boolean closed = false;

    private int maxRetries = 15;

    public  String transactionId;

    /**
     * Reads columns by position, so the cursor must list orderId, channel, price, productId,
     * itemName, status, desc and extraData in exactly that order. The context is left null.
     */
    public PayOrder(Cursor cursor) {
        this.orderId = cursor.getString(0);
        this.channel = cursor.getString(1);
        this.price = cursor.getString(2);
        this.productId = cursor.getString(3);
        this.itemName = cursor.getString(4);
        this.status = cursor.getString(5);
        this.desc = cursor.getString(6);
        this.extraData = cursor.getString(7);
    }

    public PayOrder(String orderId)
    {

    }

    public PayOrder(Context context)
    {
        this.context = context;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getOrderId()
    {
        return this.orderId;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return this.status;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public String getChannel()
    {
        return this.channel;
    }

    public void setExtraData(String extraData)
    {
        this.extraData = extraData;
    }

    public  String getExtraData()
    {
        return this.extraData;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public  String getProductId()
    {
        return this.productId;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public  String getPrice()
    {
        return this.price;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public  String getDesc()
    {
        return this.desc;
    }

    public void setCallback(PaymentCallback callback)
    {
        this.callback = callback;
    }

    public void setStartTime(long  startTime)
    {
        this.startTime = startTime;
    }

    public long getStartTime()
    {
        return this.startTime;
    }


    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("channel", this.channel);
        values.put("orderid", this.orderId);
        values.put("itemid", this.productId);
        values.put("itemname", this.itemName);
        values.put("status", this.status);
        values.put("desc", this.desc);
        values.put("price", this.price);
        // Both time columns are stamped with the current time on each call, so they record when
        // the values were built. extraData is not among the columns written.
        values.put("order_time", AppUtil.getTimeString());
        values.put("create_time", AppUtil.getTimeString());
        return values;
    }

    /**
     * Builds failure info from the current fields, then hides loading, marks the order "2" and
     * deletes its row through unregister before the listener sees 3011.
     */
    public void failOrder(int code)
    {
        XLOrderInfoData orderInfo = new XLOrderInfoData();
        orderInfo.setxlOrderPayChannel(PayOrderChannel.getPayOrderChannelByString(this.channel));
        orderInfo.setxlOrderPrice(this.price);
        orderInfo.setxlOrderProductId(this.productId);
        orderInfo.setxlOrderId(this.orderId);
        orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);


        SdkManager.getInstance().getSession().getActivity().hideLoading();
        status = "2";
        unregister();
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);

    }

    /**
     * Reached when a request that used this order as its callback fails, such as a status query.
     * The row is removed directly, and the listener is only told when an SdkConfig instance
     * exists.
     */
    @Override
    public void onFailure(int requestId, int code, int subCode, String message) {
        SdkManager.getInstance().getSession().getActivity().hideLoading();
        status = "2";
        OrderDatabase.getInstance(context).removeOrder(this);
        XLOrderInfoData orderInfo = new XLOrderInfoData();
        orderInfo.setxlOrderPayChannel(PayOrderChannel.getPayOrderChannelByString(this.channel));
        orderInfo.setxlOrderPrice(this.price);
        orderInfo.setxlOrderProductId(this.productId);
        orderInfo.setxlOrderId(this.orderId);
        orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);

        if (SdkConfig.getInstance() != null) {
            SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);
        }
    }

    @Override
    public void onSuccess(int requestId, BaseResponse response, int statusCode)
    {
        // Only replies to queryOrder (request id 4) are handled; replies with any other id are
        // ignored.
        if (requestId == 4) {

            //确定订单状态(调用接口ID)
            EndYeeCardPayResult result = (EndYeeCardPayResult)response;
            ToastUtil.showDebug(context, "tag:" + result.getTag() + "\nerrorcode:" +
                            result.getErrorCode() + "\nerrormessage:" +
                            result.getErrorMessage() + "\norderstatus:" +
                            result.getOrderStatus() + "\norderprice:" +
                            result.getOrderPrice(),
                    Toast.LENGTH_LONG);

            // The server status overwrites the local one before any branch runs, even when the
            // order is already closed or paid.
            this.status = String.valueOf(result.getOrderStatus());
            XLOrderInfoData orderInfo = new XLOrderInfoData();
            orderInfo.setxlOrderPayChannel(PayOrderChannel.getPayOrderChannelByString(this.channel));
            orderInfo.setxlOrderPrice(this.price);
            orderInfo.setxlOrderProductId(this.productId);
            orderInfo.setxlOrderId(this.orderId);
            // Priority is closed, then paid, then the server's status. For example, a closed order
            // whose reply says "3" still ends as "2" and is reported as failed.
            if (this.closed) {
                orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
                SdkManager.getInstance().getSession().getActivity().hideLoading();
                if (this.callback != null) {
                    // onStart is also called on the failure path, without an onSuccess before it.
                    this.callback.onStart();
                }
                status = "2";
                unregister();
                SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);
            } else if (this.paid) {
                // Reported success uses the price returned by the server rather than the locally
                // stored one.
                orderInfo.setxlOrderPrice(String.valueOf(result.getOrderPrice()));
                orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
                SdkManager.getInstance().getSession().getActivity().hideLoading();
                if (this.callback != null) {
                    this.callback.onSuccess();
                    this.callback.onStart();
                }
                SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, orderInfo);
                ToastUtil.show(this.context, "充值成功", Toast.LENGTH_LONG);
            } else {
                // Error code 0 means the reply carries a usable status. Non-zero codes other than
                // 1001 and 3000 fall through with no notification and leave loading shown.
                if (result.getErrorCode() == 0) {
                    // Only final statuses are written back to the database; other statuses go to
                    // the retryable branch.
                    if ((this.status.equals("3")) || (this.status.equals("2"))) {
                        OrderDatabase.getInstance(this.context).updateStatus(this.orderId, this.status);
                        SdkManager.getInstance().getSession().getActivity().hideLoading();
                        orderInfo.setxlOrderPrice(String.valueOf(result.getOrderPrice()));
                        if (this.status.equals("3")) {
                            recordThirdPartySuccess();
                            // Channels are compared by channelvalue here. Yeepay and game-card
                            // orders lose their row on success, while other channels keep it with
                            // status "3".
                            if (PayOrderChannel.CHANNEL_YEEPAY.channelvalue == PayOrderChannel.getPayOrderChannelByString(this.channel).channelvalue
                                    || PayOrderChannel.CHANNEL_GAMECARD.channelvalue == PayOrderChannel.getPayOrderChannelByString(this.channel).channelvalue) {
                                OrderDatabase.getInstance(this.context).removeOrder(this);
                                orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
                                SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, orderInfo);
                                showSuccessDialog("充值卡支付成功,点击返回继续游戏!");
                                ToastUtil.show(this.context, "充值成功", Toast.LENGTH_LONG);
                            } else {
                                orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
                                SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, orderInfo);
                                showSuccessDialog("支付成功,点击返回继续游戏!");
                                ToastUtil.show(this.context, "充值成功", Toast.LENGTH_LONG);
                            }
                        } else {
                            // A "2" reply keeps its row with status "2" and is reported as a
                            // failure; loading was already hidden above.
                            if (this.status.equals("2"))
                            {
                                orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
                                SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);
                            }
                        }
                    } else {
                        // A non-final status on a retryable order is stored as "1" so it can be
                        // queried again later.
                        if (this.retryable) {
                            SdkManager.getInstance().getSession().getActivity().hideLoading();
                            OrderDatabase.getInstance(this.context).updateStatus(this.orderId,"1");
                            if (SdkConfig.getInstance() != null) {
                                // Without an SdkConfig instance the info's status is left unset,
                                // yet 3011 is still sent.
                                orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_DEALING);
                            }
                            // The name comparison here means the activity is closed for every
                            // channel except Yeepay.
                            if (!this.channel.equals(PayOrderChannel.CHANNEL_YEEPAY.channelName)) {
                                SdkManager.getInstance().getSession().getActivity().finish();
                            }
                            SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);

                        }
                    }
                } else {
                    // Both of these codes are reported as dealing under 3011; the row and its
                    // status are left unchanged.
                    if (result.getErrorCode() == 1001) {
                        SdkManager.getInstance().getSession().getActivity().hideLoading();
                        orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_DEALING);
                        SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);
                    }
                    else if (result.getErrorCode() == 3000) {
                        SdkManager.getInstance().getSession().getActivity().hideLoading();
                        orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_DEALING);
                        SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);
                    }
                }
            }
        }
    }

    /**
     * 标记订单支付成功并通知游戏
     *
     * @param showDialog 是否显示支付成功对话框
     */
    public void markSuccess(boolean showDialog)
    {
        // Records and the paid request are only produced on the first success. A second call skips
        // them but still updates the row and sends 3010 again, so calling twice gives two listener
        // notifications and one paid request.
        if (!"3".equals(this.status)) {
            this.status = "3";
            String date = AppUtil.getCurrentDate();
            // The IMSI record needs a Unicom or Telecom MNC and recording enabled. The MNC and pay
            // records are always written.
            if (((XLSingleSDKSettings.MNC == MNCType.CHINA_UNICOM)
                    || (XLSingleSDKSettings.MNC == MNCType.CHINA_TELCOM) )
                    && SdkConfig.getInstance().isRecordEnabled()) {

                OrderDatabase.getInstance(this.context).insertImsiRecord(date, this.channel, this.price, false);
            }
            OrderDatabase.getInstance(this.context).insertMncRecord(date, XLSingleSDKSettings.MNC.name, this.channel, this.price);
            OrderDatabase.getInstance(this.context).insertPayRecord(date, XLSingleSDKSettings.MNC.name, this.channel, this.price, false);
            // When the network is unavailable, no paid request is sent. Because status is already
            // "3", a later call will not send it either.
            if (NetworkUtil.isAvailable())
            {
                String subChannel = "";
                if(PayOrderChannel.CHANNEL_CM_LDYS.channelName.equals(channel))
                {
                    subChannel = "5328";
                }
                // The request is sent with a null callback, so its reply is not handled by this
                // order.
                String requestDatagram = RequestBuilder.getInstance().buildPaidRequest(this.channel, this.orderId, this.price, this.productId, subChannel, this.desc, this.extraInfo);
                HttpClient2.getInstance().request("https://api.payhost.example/sdkServer/makeOrder", 3, requestDatagram, null);
            }
        }
        // This runs on every call, including repeat successes.
        recordThirdPartySuccess();
        // The price is matched as an exact string, so "10" stores the timestamp but "10.00" does
        // not.
        if (("10".equals(this.price)) && (PayOrderChannel.CHANNEL_CU_SHENGFENG.channelName.equals(this.channel))) {
            PreferenceStore.getInstance(this.context).putLong("xl_cu_sf_ten", System.currentTimeMillis());
        }
        // Writes "3" whether or not this call changed the status.
        OrderDatabase.getInstance(this.context).updateStatus(this.orderId, this.status);
        XLOrderInfoData orderInfo = new XLOrderInfoData();
        orderInfo.setxlOrderPayChannel(PayOrderChannel.getPayOrderChannelByString(this.channel));
        orderInfo.setxlOrderPrice(this.price);
        orderInfo.setxlOrderProductId(this.productId);
        orderInfo.setxlOrderId(this.orderId);
        orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, orderInfo);
        SdkManager.getInstance().getSession().getActivity().hideLoading();


        // A null message makes showSuccessDialog use its default text.
        if (showDialog)
            showSuccessDialog(null);
    }

    /**
     * With a null message, the default notice about a delayed carrier text message is used. OK
     * dismisses the dialog, and dismissal reaches the activity through DialogDismissListener.
     */
    public void showSuccessDialog(String message)
    {
        String text;
        if (message != null)
            text = message;
        else
        {
           text = "提交成功,稍后将收到运营商下发的短信提示,此短信可能会有一定时间延迟,请您知晓。";
        }

        MessageDialog dialog = MessageDialog.create(this.context);

        DialogOkListener okListener = new DialogOkListener(this,dialog);
        // The same OK listener is passed both as the confirm listener and to show, so either route
        // dismisses the dialog.
        dialog.setDismissListener(new DialogDismissListener(this)).setConfirmListener(okListener).show("", text, "返回游戏", okListener, false, "Order.showPaySuccessDialog");
    }

    /**
     * Returns true when inserting this order yields anything other than -1, exactly as register
     * does.
     */
    public boolean isRegistered()
    {
        return OrderDatabase.getInstance(this.context).insertOrder(this) != -1;
    }

    @Override
    public boolean register()
    {
        // Succeeds when insertOrder returns anything other than -1.
        return OrderDatabase.getInstance(this.context).insertOrder(this) != -1;
    }

    /**
     * Synchronized on this order, so concurrent calls remove the row one at a time. The result is
     * false in every case.
     */
    @Override
    public synchronized boolean unregister()
    {
       OrderDatabase.getInstance(this.context).removeOrder(this);
       return false;
    }

    /**
     * Same steps as failOrder: failure info, hide loading, status "2", row removal, then 3011.
     */
    public void expire()
    {
        XLOrderInfoData orderInfo = new XLOrderInfoData();
        orderInfo.setxlOrderPayChannel(PayOrderChannel.getPayOrderChannelByString(this.channel));
        orderInfo.setxlOrderPrice(this.price);
        orderInfo.setxlOrderProductId(this.productId);
        orderInfo.setxlOrderId(this.orderId);
        orderInfo.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
        SdkManager.getInstance().getSession().getActivity().hideLoading();
        status = "2";
        unregister();
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfo);
    }

    @Override
    public void queryOrder() {
        // Passes this order as the callback, so the reply arrives in onSuccess with request id 4
        // or in onFailure.
        String requestDatagram = RequestBuilder.getInstance().buildQueryOrder(this.orderId,PayOrderChannel.getPayOrderChannelByString(this.channel));
        HttpClient2.getInstance().request("https://api.payhost.example/sdkServer/queryOrderById",
                4, requestDatagram, this);
    }

    /*
     *通过http发起充值请求
     */

    @Override
    public void submitOrder(HttpCallback httpCallback) {
        // Unlike the paid request in markSuccess, the sub-channel is always empty here.
        String requestDatagram = RequestBuilder.getInstance().buildOrderRequest(this.channel, this.orderId, this.price, this.productId, "", this.desc, this.extraInfo);
        HttpClient2.getInstance().request("https://api.payhost.example/sdkServer/makeOrder", 3, requestDatagram, httpCallback);
    }

    @Override
    public void onProgress(long current, long total, int requestId) {

    }

    @Override
    public void onStatus(HttpCallback.ResponseStatus responseStatus, int code) {

    }

    /**
     * Remembers the channel name of the latest successful Alipay, QuickPay or Yeepay payment; each
     * new success overwrites it.
     */
    public void recordThirdPartySuccess()
    {
            if ((PayOrderChannel.CHANNEL_ALIPAY.channelName.equals(this.channel)) || (PayOrderChannel.CHANNEL_QUICKPAY.channelName.equals(this.channel))
                    || PayOrderChannel.CHANNEL_YEEPAY.channelName.equals(this.channel)) {
                PreferenceStore.getInstance(this.context).putString("share_last_thirdpay_success", this.channel);
            }
    }

    public Context getContext()
    {
        return this.context;
    }

    @Override
    public void run() {
        try {
            // 120000 ms is two minutes. The flags are read once, after the wait, so a payment that
            // lands later does not undo an expiry.
            Thread.sleep(120000);
            if ((!this.paid) && (!this.closed)) {
                expire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
