/*
 * Shows the quick-payment screen in one of two modes chosen at construction. onDataReady reads the
 * props and channel value from an Intent, creates a PayOrder with its id already assigned, and
 * inflates one of two layouts by brand type. initLayout then hands that order, a shared
 * ViewHistory and hintContainer to a CreditPayView. In SMS mode a confirm-pay tip is inflated with
 * the goods details and an other-payment dropdown. Otherwise the footer is hidden, CreditPayView
 * gets the static card list, and back presses step through viewHistory.
 */
package com.soldalin.platform.single.pay.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.item.BindCard;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;
import com.soldalin.platform.single.quickpay.credit.CreditPayView;
import com.soldalin.platform.single.quickpay.credit.ViewHistory;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.LogUtil;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ResUtil;

import java.util.List;

public class QuickPayView
		extends PayBaseView {
	/**
	 * Static list read in card mode, when initLayout passes it to CreditPayView.
	 */
	public static List<BindCard> channelList;

	private ViewStub smsTipStub;
	private TextView goodsNameText;
	private TextView gameNameText;
	private TextView goodsPriceText;
	private TextView warningText;

	/**
	 * propsInfo and channelValue are package-private because OtherPayClickListener reads them.
	 */
	GamePropsInfo propsInfo;
	private PayOrder payOrder;
	ChannelViewValue channelValue;
	RelativeLayout hintContainer;
	ViewHistory viewHistory;

	private LogUtil logger;
	private boolean smsMode;

	View dropdownView;

	/**
	 * Read and written by DropdownClickListener, which stores the popup it opens here.
	 */
	PopupWindow dropdownPopup;

	public QuickPayView(Context context, boolean smsMode) {
		super(context);
		this.logger = LogUtil.getLogger(getClass().getName());
		this.smsMode = smsMode;
	}

	/**
	 * The CreditPayView shares this view's payOrder, hintContainer and viewHistory; handleBack
	 * later reads the same viewHistory.
	 */
	private void initLayout() {
		initHeadViews();
		initFootView();

		CreditPayView creditPayView = new CreditPayView(context);

		viewHistory = new ViewHistory();
		creditPayView.setViewHistory(viewHistory);
		creditPayView.setPayOrder(payOrder);
		creditPayView.setContainerLayout(hintContainer);

		if (smsMode) {
			initSmsTip();
			creditPayView.initConfirmPayView();
		} else {
			// Card mode hides the footer and gives CreditPayView the static card list.
			footView.setVisibility(View.GONE);
			creditPayView.setCardList(channelList);
		}

		backButton.setOnClickListener(new QuickPayBackClickListener(this));
	}

	private void initSmsTip() {
		// Orientation setting 0 shows the head view. The stub must be inflated before the views
		// inside it can be found.
		if (XLSingleSDKSettings.SCREEN_ORIENT == 0) {
			setHeadVisible(true);
		}

		smsTipStub = ((ViewStub) findView(getResId("xlPaySMSTip")));
		smsTipStub.inflate();

		Button confirmButton = (Button) findView(getResId("xlBtnConfirmPay"));
		goodsNameText = (TextView) findView(getResId("xlTxtGoodsName"));
		gameNameText = (TextView) findView(getResId("xlTxtGameName"));
		goodsPriceText = (TextView) findView(getResId("xlTxtGoodsPrice"));
		warningText = (TextView) findView(getResId("xlTxtWarning"));

		if (propsInfo != null) {
			goodsNameText.setText(propsInfo.getTitle());
			gameNameText.setText(AppUtil.getAppName(context));
			// The price text already in the layout serves as the format pattern. The warning is
			// hidden only when props are present.
			goodsPriceText
				.setText(String.format(goodsPriceText.getText().toString(), propsInfo.getPrice()));
			warningText.setVisibility(View.GONE);
		}

		// The dropdown shows the stored "display" preference text, without its icon. Clicking it
		// toggles the other-payment popup, which disables the confirm button while it is open.
		dropdownView = findView(getResId("xl_pay_dropdown"));
		dropdownView.findViewById(getResId("dropdown_iv")).setVisibility(View.GONE);
		((TextView) dropdownView.findViewById(getResId("dropdown_tv"))).setText(PreferenceStore
			.getInstance(context).getString("display"));

		OtherPayClickListener otherPayListener = new OtherPayClickListener(this);
		dropdownView.setOnClickListener(new DropdownClickListener(this, otherPayListener, confirmButton));
	}

	/**
	 * Unlike CardRechargeView.prepareOrder, this generates the order id at creation, with status
	 * "0".
	 */
	public void createOrder(GamePropsInfo payment) {
		payOrder = new PayOrder(context);
		payOrder.setOrderId(MessageUtils.generateId(15));
		payOrder.setPrice(payment.getPrice());
		payOrder.setDesc(payment.getTitle());
		payOrder.setProductId(payment.getPropsId());
		payOrder.itemName = payment.getTitle();
		payOrder.setChannel(PayOrderChannel.CHANNEL_QUICKPAY.channelName);
		payOrder.setStatus("0");
		payOrder.lastUpdateTime = System.currentTimeMillis();
		payOrder.extraInfo = payment.getUserdata();
	}

	@Override
	public void onDataReady(Object data) {
		PreferenceStore.getInstance(context).putString("share_last_thirdpay", PayOrderChannel.CHANNEL_QUICKPAY.channelName);
		Intent intent = (Intent) data;

		propsInfo =
			(GamePropsInfo) intent.getSerializableExtra("cp_to_duoku_data");
		channelValue =
			(ChannelViewValue) intent.getSerializableExtra("channel_view_value");

		createOrder(propsInfo);

		// brandType 1 selects the bd layout; any other value selects the xl layout.
		if (AppUtil.brandType == 1) {
			rootView =
				((ViewGroup) ViewGroup.inflate(context, ResUtil.getLayoutId(context, "bd_new_main_payview"), null));
		} else {
			rootView =
				((ViewGroup) ViewGroup.inflate(context, ResUtil.getLayoutId(context, "xl_new_main_payview"), null));
		}

		// hintContainer is looked up before initLayout uses it, and card mode clears its layout
		// content first.
		hintContainer = ((RelativeLayout) rootView.findViewById(ResUtil.getId(context, "hintContainer")));

		if (!smsMode) {
			hintContainer.removeAllViews();
		}

		initLayout();
	}

	@Override
	protected void initViewType() {
		viewType = ViewType.VT_PayQuickpayView;
	}

	@Override
	public boolean handleBack() {
		boolean handled = false;

		// Consumes the back press only in card mode when viewHistory is not at its root, putting
		// the previous view back into the container. In SMS mode it always returns false.
		if ((!smsMode) && (!viewHistory.isAtRoot())) {
			hintContainer.removeAllViews();
			hintContainer.addView(viewHistory.getPreviousView());
			handled = true;
		}
		return handled;
	}
}
