/*
 * Builds the payment screen for one purchase and routes the player to a payment channel.
 * onDataReady is the entry point: it reads the props and parameters from the intent, creates the
 * PayOrder, gets a ChannelViewValue either from the intent or from PayChannelRouter, inflates the
 * layout and calls showPayView, which picks a page by view type. Depending on that type, the order
 * goes straight to the container activity as an event, or the view shows an SMS tip page, a
 * confirmation dialog or a chooser of third-party channels. Taps come back through onClick, which
 * routes them by the confirm button or by the channel tag. The helper listeners and HTTP callbacks
 * read this view's package-visible fields.
 */
package com.soldalin.platform.single.pay.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldalin.platform.single.cache.CardManager;
import com.soldalin.platform.single.cache.ChannelCache;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.pay.PayChannelRouter;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.item.XLAllParams;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.HttpClient2;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;
import com.soldalin.platform.single.pay.model.PayOrderParams;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.ClickUtil;
import com.soldalin.platform.single.util.DialogUtils;
import com.soldalin.platform.single.util.LogUtil;
import com.soldalin.platform.single.util.MNCType;
import com.soldalin.platform.single.util.MncUtil;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayMainView extends PayBaseView implements HttpCallback {

    private XLContainerActivity activity;
    /**
     * Built by createOrder in onDataReady; each channel path writes its channel name into it
     * before handing it on.
     */
    private PayOrder payOrder;
    private LinearLayout mainLayout;
    private ViewStub smsTipStub;
    private LinearLayout dialogLayout;
    /**
     * Package-visible so OtherPayToggleListener and PayOtherClickListener can open and close the
     * popup against dropdownView and switch confirmButton's clickability.
     */
    View dropdownView;
    PopupWindow popupWindow;

    /**
     * Points at whichever confirm control the current page built, either the SMS tip page's button
     * or the dialog's second button; onClick compares against it by identity.
     */
    Button confirmButton;

    private Context context;
    private XLAllParams allParams;
    private Button smsButton;
    private Button woShopButton;
    private Button gameCardButton;
    private Button thirdPayButton;
    private Button quickpayButton;
    private LinearLayout otherLayout;
    private LinearLayout recentLayout;
    private TableLayout recentTable;
    private TableLayout otherPayTable;
    private TextView recentLabelView;
    private TextView otherLabelView;
    private TextView recentTitleView;
    private TextView warningView;
    private TextView priceView;
    private TextView goodsNameView;
    private TextView gameNameView;
    private TextView hintView;
    /**
     * Constructor flag. When true, the ChannelViewValue comes from the intent; when false,
     * PayChannelRouter builds it. It also gates the quickpay shortcut in showPayView.
     */
    private boolean sdkAllowed = false;
    /**
     * Set in onDataReady; its view type selects the page, and its channel name is the order's
     * default channel.
     */
    ChannelViewValue channelValue;
    View.OnClickListener clickListener = null;
    /**
     * Read from the intent's cp_to_duoku_data extra; the callbacks and listeners pass it on when
     * they open the next view.
     */
    GamePropsInfo propsInfo;
    private LogUtil logger = LogUtil.getLogger(getClass().getName());

    /**
     * The context must be an XLContainerActivity because it is cast to one. The static
     * DialogUtils.payView holds the most recently constructed view, replacing any earlier one.
     */
    public PayMainView(Context context, boolean allowed) {
        super(context);
        activity = (XLContainerActivity) context;
        this.sdkAllowed = allowed;
        DialogUtils.payView = this;
        this.context = context;
    }

    private void requestQuickpayBindings() {
        // The loading indicator stays up until QuickpayCallback hides it on success or on failure.
        SdkManager.getInstance().getSession().getActivity().showLoading("正在载入,请稍等...");
        RequestBuilder requestBuilder = RequestBuilder.getInstance();
        String url = "https://pay-sdk.example/sdkServer/getQuickpayBindinglist";
        String params = requestBuilder.buildBindingListParams();
        HttpClient2.getInstance().request(url, 135, params,
                new QuickpayCallback(this));
    }

    /**
     * 渠道动态排版
     * @param channelList 渠道列表
     * @param layout  所属容器
     */
    private void fillChannelItems(List<String> channelList, LinearLayout layout) {
        // Slots are 1-based: the channel at index i - 1 fills the view with id include_id i. The
        // layout must therefore provide include_id1 through include_idN for N channels, and slots
        // past the list keep their layout visibility. Example: [a, b] shows include_id1 and
        // include_id2.
        for (int i = 1; i <= channelList.size(); i++) {
            String channelName = channelList.get(i - 1);
            View root = layout.findViewById(ResUtil.getViewId(baseContext, "include_id" + i));
            root.setVisibility(View.VISIBLE);

            /**
             * 根据渠道名获取图标 与 按钮
             */
            int iconId = ResUtil.getDrawableId(baseContext, "pay_other_" + channelName + "_icon");
            int nameId = ResUtil.getStringId(baseContext, "channel_" + channelName);

            // When either lookup yields 0, the slot is still made visible but gets no icon, name,
            // tag or listener from here.
            if (iconId != 0 && nameId != 0) {
                ImageView icon = (ImageView) root.findViewById(ResUtil
                        .getViewId(baseContext, "item_img"));
                icon.setImageResource(iconId);
                TextView name = (TextView) root.findViewById(ResUtil
                        .getViewId(baseContext, "item_name"));
                name.setText(nameId);
                Button main = (Button) root.findViewById(ResUtil.getViewId(baseContext, "item_main"));
                // The tag carries the channel name; onClick matches it against the PayOrderChannel
                // names to pick the action.
                main.setTag(channelName);
                main.setOnClickListener(this);

                // With no network, the CHANNEL_TENCENTMM slot shows its disabled icon and its
                // button stops taking clicks; other channels stay active.
                if (!NetworkUtil.isAvailable()
                        && PayOrderChannel.CHANNEL_TENCENTMM.channelName.equals(channelName)) {
                    icon.setImageResource(ResUtil.getDrawableId(baseContext,
                            "pay_other_tencentmm_icon_unable"));
                    main.setClickable(false);
                }
            }
        }
    }

    /**
     * 渠道平铺排版
     * @param channelList 渠道列表
     * @param layout 所属容器
     */
    private void fillChannelTable(List<String> channelList, TableLayout layout) {

        int row = 0;//行
        int column = 0;//列
        // Columns per row: 3 when SCREEN_ORIENT is 0, otherwise 2.
        if (XLSingleSDKSettings.SCREEN_ORIENT == 0) {
            column = 3;
        } else {
            column = 2;
        }

        // The row count is the ceiling of size / column. For example, 7 channels at 3 columns give
        // 7 / 3 + 1 = 3 rows, 6 channels give exactly 2, and an empty list gives 0 rows and adds
        // nothing.
        if (channelList.size() % column == 0) {
            row = channelList.size() / column;
        } else {
            row = channelList.size() / column + 1;
        }

        for (int i = 0; i < row; i++) {

            TableRow tableRow = new TableRow(baseContext);

            int itemSize = -1;
            // Full rows take column items and the last row takes the remainder: with 7 channels
            // and 3 columns, row 2 gets 7 - 6 = 1 item.
            if (channelList.size() - i * column >= column) {
                itemSize = column;
            } else {
                itemSize = channelList.size() - i * column;
            }
            for (int j = 0; j < itemSize; j++) {
                // The index i * column + j walks the list row by row, so the list order is kept
                // left to right, then top to bottom.
                final String channelName = channelList.get(i * column + j);
                final View item = LayoutInflater.from(baseContext).inflate(
                        ResUtil.getLayoutId(baseContext, "xl_new_payment_item"), null, false);
                int iconId = ResUtil.getDrawableId(baseContext, "pay_other_" + channelName + "_icon");
                int nameId = ResUtil.getStringId(baseContext, "channel_" + channelName);
                // An item whose icon or name does not resolve is still added to the row, unbound,
                // so the following items keep their column positions.
                if (iconId != 0 && nameId != 0) {
                    ImageView icon = (ImageView) item.findViewById(ResUtil.getViewId(baseContext, "item_img"));
                    icon.setImageResource(iconId);
                    TextView name = (TextView) item.findViewById(ResUtil
                            .getViewId(baseContext, "item_name"));
                    name.setText(nameId);
                    final Button main = (Button) item.findViewById(ResUtil.getViewId(baseContext, "item_main"));
                    main.setTag(channelName);
                    main.setOnClickListener(this);
                }
                tableRow.addView(item);
            }
            layout.addView(tableRow);
        }
    }

    /**
     * 将成功支付过的渠道移动到特定列表中
     * @param recencyList 最近使用渠道列表
     * @param otherList 其他渠道列表
     */
    private void moveLastSuccessChannel(List<String> recencyList, List<String> otherList) {
         //上次成功支付渠道
        PreferenceStore preferenceStore = PreferenceStore.getInstance(baseContext);
        // This key holds the name of the last third-party channel that paid successfully;
        // showPayView reads the same key.
        String lastSuccessChannel = preferenceStore.getString("share_last_thirdpay_success");

        if (!"".equals(lastSuccessChannel)){
            String successChannel = null;
            // Only a channel still present in otherList is moved, so a stored channel filtered out
            // earlier, such as CHANNEL_YEEPAY, stays hidden. Example: otherList [a, b, c] with b
            // stored yields recent [b] and other [a, c]. remove drops only the first equal entry.
            for (String channel : otherList) {
                if (channel.equals(lastSuccessChannel)) {
                    successChannel = channel;
                    break;
                }
            }

            if (successChannel != null) {
                recencyList.add(successChannel);
                otherList.remove(successChannel);
            }
        }
    }

    private void showPayView(){
        // Runs only from onDataReady, after rootView is inflated; initHeadViews and initFootView
        // are inherited.
        mainLayout = (LinearLayout)findView(getResId("xlMainViewLayout"));
        initHeadViews();
        initFootView();
        closeButton.setVisibility(View.GONE);
        // Default channel for every branch; some branches below overwrite it.
        payOrder.setChannel(channelValue.getChannelName());

        XLContainerActivity containerActivity = SdkManager.getInstance().getSession().getActivity();

        // CMGB is handed straight to the container as ET_GOCMGBView, with the order and channel
        // value in an Intent and back and close hidden.
        if(viewType == ViewType.VT_PayCMGBView){
            Intent intent = new Intent();
            intent.putExtra("order", payOrder);
            intent.putExtra("channel_view_value", channelValue);

            setBackVisible(false);
            setCloseVisible(false);
            containerActivity.sendEvent(viewType, EventType.ET_GOCMGBView, intent, 0);
        }else if(viewType == ViewType.VT_PayCMMMView){
            Intent intent = new Intent();
            intent.putExtra("order", payOrder);
            intent.putExtra("channel_view_value", channelValue);
            setBackVisible(false);
            setCloseVisible(false);
        }else if(viewType == ViewType.VT_PayCTEGAMEView){
            Intent intent = new Intent();
            intent.putExtra("order", payOrder);
            intent.putExtra("channel_view_value", channelValue);
            setBackVisible(false);
            setCloseVisible(false);
        }else if(viewType == ViewType.VT_PayWoStoreSDKView){
            Intent intent = new Intent();
            intent.putExtra("order", payOrder);
            intent.putExtra("channel_view_value", channelValue);
            setBackVisible(false);
            setCloseVisible(false);
        }else if(viewType == ViewType.VT_PayMainOtherView){
            PreferenceStore preferenceStore = PreferenceStore.getInstance(baseContext);
            String lastSuccessChannel = preferenceStore.getString("share_last_thirdpay_success");

            if (lastSuccessChannel.equals(PayOrderChannel.CHANNEL_ALIPAY.channelName)) {
                setBackVisible(false);
                setCloseVisible(false);
                payOrder.setChannel(PayOrderChannel.CHANNEL_ALIPAY.channelName);
                containerActivity.sendEvent(viewType, EventType.ET_GOAlipayView, payOrder, getRequestCode());
            }
            else if(PayOrderChannel.CHANNEL_QUICKPAY.channelName.equals(lastSuccessChannel)){
                    // The quickpay shortcut needs both a launch without SDK permission and a
                    // non-empty display preference; otherwise the full chooser is built.
                    if(!this.sdkAllowed && !"".equals(preferenceStore.getString("display"))){
                        Intent intent = new Intent();
                        intent.putExtra("cp_to_duoku_data", propsInfo);
                        intent.putExtra("channel_view_value", channelValue);
                        setBackVisible(false);
                        setCloseVisible(false);
                        containerActivity.openView(ViewType.VT_PayQuickpayDefaultView, intent);
                    }else {
                        showThirdPartView();
                    }
            } else if(lastSuccessChannel.equals(PayOrderChannel.CHANNEL_TENCENTMM.channelName)) {
                setBackVisible(false);
                setCloseVisible(false);
                payOrder.setChannel(PayOrderChannel.CHANNEL_TENCENTMM.channelName);
            } else {
                showThirdPartView();
            }
        } else if ((viewType == ViewType.VT_PayMainSMSView)
                || (viewType == ViewType.VT_PayWoReadView)
                || viewType == ViewType.VT_PayLangLangView) {

            // CHANNEL_CM_MDO gets an in-page confirmation dialog, and every other channel here
            // gets the SMS tip page with its dropdown. Both end in onClick through confirmButton.
            if (PayOrderChannel.CHANNEL_CM_MDO.channelName.equals(channelValue.getChannelName())
                    || PayOrderChannel.CHANNEL_CM_MDO.channelName.equals(channelValue.getChannelName())) {
                payOrder.setChannel(channelValue.getChannelName());
                showConfirmSmsDialog();
            } else {
                payOrder.setChannel(channelValue.getChannelName());
                showSmsView();
            }
        } else if (viewType == ViewType.VT_PayWoShopView) {
            setBackVisible(false);
            setCloseVisible(false);
            // PayOrderParams bundles the order with the channel value, so the event carries both
            // in one payload.
            PayOrderParams params = new PayOrderParams();
            params.setPayOrder(payOrder);
            params.setChannelValue(channelValue);
            containerActivity.sendEvent(viewType, EventType.ET_GOWoShopView, params, getRequestCode());
        }
    }

    private void showSmsView(){

        // The header is shown only when SCREEN_ORIENT is 0.
        if (XLSingleSDKSettings.SCREEN_ORIENT == 0) {
            setHeadVisible(true);
        }

        // 短信跳转页
        smsTipStub = (ViewStub)findView(
                this.getResId("xlPaySMSTip"));
        // A ViewStub inflates once, so this page can be built only once per inflated rootView;
        // onDataReady inflates a fresh rootView on each call.
        smsTipStub.inflate();
        goodsNameView = (TextView)findView(getResId("xlTxtGoodsName"));
        gameNameView = (TextView)findView(getResId("xlTxtGameName"));
        priceView = (TextView)findView(getResId("xlTxtGoodsPrice"));
        warningView = (TextView)findView(getResId("xlTxtWarning"));
        confirmButton = (Button)findView(getResId("xlBtnConfirmPay"));
        confirmButton.setOnClickListener(this);
        // Without propsInfo, the labels keep their layout text.
        if (null != propsInfo) {
            goodsNameView.setText(propsInfo.getTitle());
            gameNameView.setText(AppUtil.getAppName(baseContext));
            // The layout's own text serves as the format pattern, so it must hold a placeholder
            // for the price; the warning line below uses the same scheme.
            priceView.setText(String.format(priceView.getText().toString(),
                    propsInfo.getPrice()));
            warningView.setText(String.format(warningView.getText().toString(),
                    propsInfo.getPrice()));
        }
        dropdownView = findView(getResId("xl_pay_dropdown"));
        dropdownView.setBackgroundResource(ResUtil.getDrawableId(baseContext,
                "new_bg_popup1"));

        // The operator type picks the dropdown's icon and label; any other type keeps the layout
        // defaults.
        MNCType type = MncUtil.getMncType(baseContext);
        if (MNCType.CHINA_MOBILE == type) {
            ((ImageView) dropdownView.findViewById(getResId("dropdown_iv"))).setImageResource(ResUtil.getDrawableId
                    (baseContext, "pay_sms_cm_icon"));
            ((TextView) dropdownView.findViewById(getResId("dropdown_tv"))).setText(baseContext
                    .getString(ResUtil.getStringId(baseContext, "xl_payment_sms_cm")));
        } else if (MNCType.CHINA_TELCOM == type) {
            ((ImageView) dropdownView.findViewById(getResId("dropdown_iv"))).setImageResource(ResUtil.getDrawableId
                    (baseContext, "pay_sms_ct_icon"));
            ((TextView) dropdownView.findViewById(getResId("dropdown_tv"))).setText(baseContext
                    .getString(ResUtil.getStringId(baseContext, "xl_payment_sms_ct")));
        } else if (MNCType.CHINA_UNICOM == type) {
            ((ImageView) dropdownView.findViewById(getResId("dropdown_iv"))).setImageResource(ResUtil.getDrawableId
                    (baseContext, "pay_sms_cu_icon"));
            ((TextView) dropdownView.findViewById(getResId("dropdown_tv"))).setText(baseContext
                    .getString(ResUtil.getStringId(baseContext, "xl_payment_sms_cu")));
        }
        dropdownView.findViewById(getResId("dropdown_arrow_iv")).setVisibility(View.GONE);
        // Two listeners chain here: the dropdown toggles a popup, and the popup's entry, handled
        // by PayOtherClickListener, switches to the other-payment flow.
        View.OnClickListener listener = new PayOtherClickListener(this);
        dropdownView.setOnClickListener(new OtherPayToggleListener(this, listener));
    }

    private void showConfirmSmsDialog(){
        if (XLSingleSDKSettings.SCREEN_ORIENT == 0) {
            setHeadVisible(true);
        }
        // The foot is hidden, and the dialog pane is shown inside this view rather than in a
        // separate window.
        footView.setVisibility(View.GONE);

        findView(ResUtil.getViewId(baseContext, "xl_pay_dialog_pane")).setVisibility(View.VISIBLE);
        TextView dialogTx = (TextView) findView(ResUtil.getViewId(baseContext, "xl_dialog_tv_main"));
        // This path requires propsInfo, since the title and price are read directly. The price
        // fills both the information fee and the per-message cost.
        dialogTx.setText(String.format("     您将购买    \"%s\"  %s,信息费%s元,需要发送一条短信%s元/条(不含通信费),是否确认？",
                AppUtil.getAppName(baseContext), propsInfo.getTitle(), propsInfo.getPrice(), propsInfo.getPrice()));
        dialogTx.setGravity(Gravity.NO_GRAVITY);
        View btn1 = findView(ResUtil.getViewId(baseContext, "xl_dialog_btn1"));
        btn1.setVisibility(View.GONE);
        // The dialog's second button becomes confirmButton, so onClick sends the event for this
        // page by viewType just as it does for the SMS tip page.
        confirmButton = (Button) findView(ResUtil.getViewId(baseContext, "xl_dialog_btn2"));
        confirmButton.setText("确认");
        confirmButton.setOnClickListener(this);
    }

    /**
     * 支付跳转页面布局
     */
    private void showThirdPartView(){

        // 设置第三方支付底部
        setFootVisible(true);
        initHeadViews();

        // The foot is enabled above and hidden again here when SCREEN_ORIENT is 0.
        if (XLSingleSDKSettings.SCREEN_ORIENT == 0) {
            footView.setVisibility(View.GONE);
        }

        // 第三方支付跳转页
        smsTipStub = (ViewStub)findView(
                this.getResId("xlPayThirdPart"));
        // Same once-per-stub rule as the SMS tip page.
        smsTipStub.inflate();
        goodsNameView = (TextView)findView(getResId("xlTxtGoodsName"));
        priceView = (TextView)findView(getResId("xlTxtGoodsPrice"));
        if (null != propsInfo) {
            goodsNameView.setText(propsInfo.getTitle());
            priceView.setText(String.format(priceView.getText().toString(),
                    propsInfo.getPrice()));
        }
        // 第三方支付渠道标记
        recentLabelView = (TextView)findView(
                getResId("xlTxtRecentPaymethod"));
        otherLabelView = (TextView)findView(
                getResId("xlTxtOtherPaymethod"));
        // 第三方渠道列表
        recentLayout = (LinearLayout)findView(
                getResId("pay_recent_linearlayout"));
        otherLayout = (LinearLayout)findView(
                getResId("pay_other_linearlayout"));
        recentTable = (TableLayout)findView(
                getResId("pay_recent_tablelayout"));
        otherPayTable = (TableLayout)findView(
                getResId("pay_other_tablelayout"));

        List<String> recencyPayList = new ArrayList<String>() ;
        // Starts with every cached channel; only moveLastSuccessChannel fills the recent list.
        List<String> otherPayList = ChannelCache.getInstance(baseContext).getChannels();

        // Without SDK permission, CHANNEL_YEEPAY is dropped before the recent channel is picked,
        // so it appears in neither section.
        if (!channelValue.isSdkAllowed()) {
            otherPayList.remove(PayOrderChannel.CHANNEL_YEEPAY.channelName);
        }

        //上次成功支付渠道
        moveLastSuccessChannel(recencyPayList, otherPayList);

        // With no recent channel, the recent section is hidden and the other section is relabelled
        // as the only list to choose from.
        if(recencyPayList.isEmpty()) {
            recentLayout.setVisibility(View.GONE);
            otherLabelView.setText("选择支付方式");
            fillChannelItems(otherPayList, otherLayout);
        } else {
            fillChannelItems(recencyPayList, recentLayout);
            fillChannelItems(otherPayList, otherLayout);
        }
    }

    // 网络请求回调

    @Override
    public void onFailure(int requestCode, int responseCode, int errorCode, String errorMsg) {
    }

    @Override
    public void onSuccess(int requestCode, BaseResponse response, int code) {
        Log.e("fanhui",requestCode + "" + code);
    }

    @Override
    public void onProgress(long current, long total, int code) {

    }

    @Override
    public void onStatus(ResponseStatus status, int code) {

    }

    @Override
    public void onDataReady(Object bundle) {
        // bundle must be an Intent. The extras read here use the same keys that onPayResult and
        // QuickpayCallback put when they open a pay view.
        Intent bundleIntent = (Intent)bundle;
        propsInfo = (GamePropsInfo) bundleIntent
                .getSerializableExtra("cp_to_duoku_data");
        allParams = (XLAllParams) bundleIntent
                .getSerializableExtra("all_egmae_data");

        // createOrder reads propsInfo, so the cp_to_duoku_data extra is required.
        createOrder(propsInfo);
        // With SDK permission the caller supplies the channel value; otherwise PayChannelRouter
        // derives it from the props id, price, all-params object and third-pay setting.
        if(sdkAllowed){
            channelValue = (ChannelViewValue)bundleIntent.getSerializableExtra("channel_view_value");
        }else{
            channelValue = new PayChannelRouter().buildPayView(propsInfo.getPropsId(), propsInfo.getPrice(), allParams, propsInfo.getThirdPay());
        }

        // Replaces the base type set in initViewType; every later branch in showPayView and
        // onClick keys off this value.
        viewType = channelValue.getViewType();
        // brandType 1 selects the bd_ layout and any other value the xl_ layout. Both must carry
        // the same view ids, since the same lookups follow.
        if(AppUtil.brandType == 1){
            rootView = (ViewGroup) View.inflate(baseContext, ResUtil.getLayoutId(baseContext, "bd_new_main_payview"), null);
        }else{
            rootView = (ViewGroup) View.inflate(baseContext, ResUtil.getLayoutId(baseContext, "xl_new_main_payview"), null);
        }

        showPayView();
    }

    @Override
    public void onPayEvent(EventType event, int code) {

    }

    @Override
    public void onPayResult(EventType event, Object param) {
        // Only the two transverse events are handled. Both reopen a pay view with the same props
        // and params but a different channel value.
        if (event == EventType.ET_TransverseToOther
                || event == EventType.ET_TransverseToSMS) {
            Intent intent = new Intent();
            intent.putExtra("cp_to_duoku_data", propsInfo);
            intent.putExtra("all_egmae_data", allParams);
            // A fresh value copies sdkAllowed, pay mode and params from the current one; only the
            // SMS branch gives it a view type.
            ChannelViewValue viewValue = new ChannelViewValue();
            viewValue.setAllParams(allParams);
            viewValue.setSdkAllowed(channelValue.isSdkAllowed());
            viewValue.setPayMode(channelValue.getPayMode());
            XLContainerActivity containerActivity = SdkManager.getInstance().getSession().getActivity();
            if(EventType.ET_TransverseToOther == event){
                // The other-payment branch builds its value from the price alone through
                // PayChannelRouter.
                intent.putExtra("channel_view_value", new PayChannelRouter().buildOtherPayView(propsInfo.getPrice()));
                containerActivity.openView(ViewType.VT_PayMainOtherView, intent);
            }else if(EventType.ET_TransverseToSMS == event){
                viewValue.setViewType(ViewType.VT_PayMainSMSView);
                intent.putExtra("channel_view_value", viewValue);
                containerActivity.openView(ViewType.VT_PayMainSMSView, intent);
            }
        }
    }

    @Override
    protected void initViewType() {
        // Initial type; onDataReady overwrites it with the channel's view type.
        viewType = ViewType.VT_PayMainBaseView;
    }

    @Override
    protected void onInit() {

    }

    /**
     * Shows loading with an empty message, sets the order's channel to CHANNEL_ALIPAY and sends
     * ET_GOAlipayView with this view's request code. This is the same event the chooser shortcut
     * sends.
     */
    public void payWithAlipay(){
        XLContainerActivity containerActivity = SdkManager.getInstance().getSession().getActivity();
        containerActivity.showLoading("");
        payOrder.setChannel(PayOrderChannel.CHANNEL_ALIPAY.channelName);
        containerActivity.sendEvent(viewType, EventType.ET_GOAlipayView, payOrder, getRequestCode());
    }

    public void requestQuickpay(){
        requestQuickpayBindings();
    }

    public void requestGameCard(){
        // The loading indicator stays up until GameCardCallback hides it on either outcome.
        SdkManager.getInstance().getSession().getActivity().showLoading("正在载入,请稍等...");

        // The card type from CardManager goes into the request parameters.
        int cardType = CardManager.getInstance(baseContext).getCardType();
        String url = "https://pay-sdk.example/sdkServer/queryRechargeCardList";
        String params = RequestBuilder.getInstance().buildCardListParams(cardType);
        HttpClient2.getInstance().request(url, 146, params,
                new GameCardCallback(this));
    }

    public void payWithTencentMM(){
        SdkManager.getInstance().getSession().getActivity().showLoading("");
        payOrder.setChannel(PayOrderChannel.CHANNEL_TENCENTMM.channelName);
    }

    /**
     * Each call replaces payOrder with a new order built from the props: the price, the title as
     * both description and item name, the props id as product id, the userdata as extra info,
     * status "0" and the current time in milliseconds.
     */
    public void createOrder(GamePropsInfo props){
        payOrder = new PayOrder(baseContext);
        payOrder.setPrice(props.getPrice());
        payOrder.setDesc(props.getTitle());
        payOrder.setProductId(props.getPropsId());
        payOrder.itemName = props.getTitle();
        payOrder.extraInfo = props.getUserdata();
        payOrder.setStatus("0");
        payOrder.lastUpdateTime = System.currentTimeMillis();

    }

    @Override
    public void onClick(View view){
        // Taps that ClickUtil reports as fast repeats are ignored entirely.
        if(!ClickUtil.isFastClick()){
            // The confirm button is matched by identity first; channel buttons are matched by the
            // channel-name tag set when the chooser was filled.
            if(confirmButton == view){

                PayOrderParams params = new PayOrderParams();
                params.setPayOrder(payOrder);
                params.setChannelValue(channelValue);
                // The event depends on viewType: the CM_MDO dialog and the SMS tip page both send
                // ET_ConfirmSendSMS under VT_PayMainSMSView, and any other viewType makes a
                // confirm tap do nothing.
                if (viewType == ViewType.VT_PayMainSMSView) {
                    SdkManager.getInstance().getSession().getActivity().showLoading("正在购买,请耐心等待...");
                    SdkManager.getInstance().getSession().getActivity()
                            .sendEvent(viewType, EventType.ET_ConfirmSendSMS, params, getRequestCode());
                } else if (viewType == ViewType.VT_PayWoReadView) {
                    SdkManager.getInstance().getSession().getActivity().showLoading("正在购买,请耐心等待...");
                    SdkManager.getInstance().getSession().getActivity()
                            .sendEvent(viewType, EventType.ET_GOWoReaderView, params, getRequestCode());
                }
                else if (viewType == ViewType.VT_PayLangLangView) {
                    // The network check comes before the loading indicator, so a tap with no
                    // network only shows a toast.
                    if (!NetworkUtil.isAvailable()) {
                        ToastUtil.show(context, "无网络连接!");
                        return;
                    }
                    SdkManager.getInstance().getSession().getActivity().showLoading("正在购买,请耐心等待...");
                    SdkManager.getInstance().getSession().getActivity()
                            .sendEvent(viewType, EventType.ET_GOLangLangView, params, getRequestCode());
                }
            } else if (PayOrderChannel.CHANNEL_ALIPAY.channelName.equals(view.getTag())) {
                payWithAlipay();
            } else if (PayOrderChannel.CHANNEL_YEEPAY.channelName.equals(view.getTag())) {
                // CHANNEL_YEEPAY opens the prepaid-card view with the props object itself, not
                // with an Intent.
                SdkManager.getInstance().getSession().getActivity()
                        .openView(ViewType.VT_PayMainPrepaidCardView, propsInfo);
            } else if(PayOrderChannel.CHANNEL_QUICKPAY.channelName.equals(view.getTag())){
                requestQuickpay();
            } else if (PayOrderChannel.CHANNEL_TENCENTMM.channelName.equals(view.getTag())) {
                payWithTencentMM();
            } else if (PayOrderChannel.CHANNEL_GAMECARD.channelName.equals(view.getTag())) {
                requestGameCard();
            }
        }
    }
}
