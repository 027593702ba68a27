/*
 * Presents a prepaid-card payment form and drives the order through a chain of events sent to the
 * host activity. The form has three operator tabs, a card number field and a password field.
 * onDataReady builds the PayOrder, inflates the layout and hides the tabs not offered for the
 * price. submitRecharge validates the input and sends an upload event; onPayResult then sends a
 * start event, and on the final result either stores the order or marks it failed.
 * selectedOperator (1 to 3) is shared by the tab styling, the field length limits and the start
 * request, and selectedTabViewId stops repeated clicks on one tab from restyling it.
 */
package com.soldalin.platform.single.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.platform.single.config.ChannelConfig;
import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.item.XLOrderStatus;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.net.response.EndPayResult;
import com.soldalin.platform.single.net.response.EndYeeCardPayResult;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.cache.ChannelCache;
import com.soldalin.platform.single.db.OrderDatabase;
import com.soldalin.platform.single.task.PaymentTask;
import com.soldalin.platform.single.store.OrderStore;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.LogUtil;
import com.soldalin.platform.single.util.MNCType;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.MncUtil;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.util.ToastUtil;

import java.util.ArrayList;

public class CardRechargeView
		extends PayBaseView
		implements TextView.OnEditorActionListener {
	private Button mobileTabButton;
	private Button unicomTabButton;
	private Button telcomTabButton;
	private Button rechargeButton;
	private TextView rechargeTip;
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;

	private LogUtil logger;

	/**
	 * Indexed by operator code minus one: operator 1 uses index 0, so its number field takes at
	 * most 17 characters and its password 18, while operator 2 takes 15 and 19.
	 */
	private int[] cardNumberLengths;
	private int[] cardPasswordLengths;

	/**
	 * Operator code 1, 2 or 3, one per tab button, in the order mobile, unicom, telcom.
	 */
	private int selectedOperator;
	/**
	 * View id of the selected tab; 0 means no tab has been chosen yet, and selectTab compares
	 * against it.
	 */
	private int selectedTabViewId;

	/**
	 * First tab left visible by filterChannels, checked in the order mobile, unicom, telcom;
	 * onDataReady clicks it to apply the initial selection.
	 */
	private Button defaultTabButton;

	private ChannelViewValue channelValue;
	private GamePropsInfo propsInfo;
	private PayOrder payOrder;

	private String pendingTag;

	public CardRechargeView(Context context) {
		super(context);

		this.logger = LogUtil.getLogger(getClass().getName());

		this.cardNumberLengths = new int[]{17, 15, 19};
		this.cardPasswordLengths = new int[]{18, 19, 18};

		this.selectedTabViewId = 0;
		this.selectedOperator = 1;
	}

	/**
	 * Looks only at the first entry of the offered list and also records that tab's view id. If
	 * the list is empty or its first entry matches none of the three MNCType names, the current
	 * selectedOperator comes back unchanged. Example: a list starting with the CHINA_UNICOM name
	 * yields 2.
	 */
	private int detectOperator(ArrayList<String> operators) {
		if (operators.size() > 0) {
			String operator = operators.get(0);
			if (operator.equals(MNCType.CHINA_MOBILE.name)) {
				this.selectedTabViewId = ResUtil.getId(context, "btnCardRechargeYidong");
				return 1;
			}
			if (operator.equals(MNCType.CHINA_UNICOM.name)) {
				this.selectedTabViewId = ResUtil.getId(context, "btnCardRechargeLiantong");
				return 2;
			}
			if (operator.equals(MNCType.CHINA_TELCOM.name)) {
				this.selectedTabViewId = ResUtil.getId(context, "btnCardRechargeDianxin");
				return 3;
			}
		}
		return selectedOperator;
	}

	/**
	 * Returns true at the first character Character.isDigit rejects, which also accepts digits
	 * from non-Latin scripts. An empty string yields false, so submitRecharge rejects empty fields
	 * before calling this.
	 */
	private boolean hasNonDigit(String str) {
		boolean nonDigit = false;
		for (int i = 0; i < str.length(); ++i) {
			if (Character.isDigit(str.charAt(i)))
				continue;
			nonDigit = true;
			break;
		}
		return nonDigit;
	}

	/**
	 * Builds the order request from payOrder's current channel, id, price and extra info plus the
	 * props id and title, and sends it as ET_UploadYeeCardPay. onPayEvent answers this same event
	 * type by hiding the loading indicator and showing a network-error message.
	 */
	private void uploadCardPay(String orderId) {
		String request = RequestBuilder.getInstance().buildOrderRequest(
				payOrder.getChannel(),
				payOrder.getOrderId(),
				payOrder.getPrice(),
				propsInfo.getPropsId(),
				"", propsInfo.getTitle(), payOrder.extraInfo);
		SdkManager.getInstance().getSession().getActivity()
			.sendEvent(viewType, EventType.ET_UploadYeeCardPay, request, getRequestCode());
	}

	/**
	 * Head and foot views come first. propsInfo must already be set, because the tip text and
	 * filterChannels read its price.
	 */
	private void initViews() {
		initHeadViews();
		initFootView();
		mobileTabButton = (Button) findView(ResUtil.getId(context, "btnCardRechargeYidong"));
		unicomTabButton = (Button) findView(ResUtil.getId(context, "btnCardRechargeLiantong"));
		telcomTabButton = (Button) findView(ResUtil.getId(context, "btnCardRechargeDianxin"));
		rechargeButton = (Button) findView(ResUtil.getId(context, "btnRecharge"));
		rechargeTip = (TextView) findView(ResUtil.getId(context, "tvRechargeTip"));
		cardNumberEdit = (EditText) findView(ResUtil.getId(context, "etCardNumber"));
		cardPasswordEdit = (EditText) findView(ResUtil.getId(context, "etCardPassword"));

		rechargeTip
			.setText(String.format(context.getString(ResUtil.getStringId(context, "xl_payment_hint_yuan")),
				propsInfo.getPrice()));

		cardPasswordEdit.setOnEditorActionListener(this);

		// The operator from MncUtil is only a first guess: filterChannels replaces it if that tab
		// is not offered for this price.
		MNCType type = MncUtil.getMncType(context);

		// Any operator type other than the three maps to code 1.
		switch (type) {
			case CHINA_MOBILE:
				selectedOperator = 1;
				break;
			case CHINA_UNICOM:
				selectedOperator = 2;
				break;
			case CHINA_TELCOM:
				selectedOperator = 3;
				break;
			default:
				selectedOperator = 1;
				break;
		}

		filterChannels();
	}

	// Hides the operator tabs that the configured channels do not offer for this price
	private void filterChannels() {
		// A missing config, or no config entry for this price, finishes the host activity instead
		// of showing the form.
		ChannelConfig config = ChannelCache.getInstance(context).getChannelConfig();
		if (config != null && config.priceChannels.containsKey(propsInfo
			.getPrice())) {
			String[] operators = config.priceChannels.get(propsInfo
				.getPrice()).getOperators().split(",");
			if (operators.length >= 1) {
				ArrayList<String> operatorList = new ArrayList<>();
				for (String operator : operators) {
					operatorList.add(operator);
				}

				// A hidden tab that was the current choice is replaced through detectOperator, and
				// the first tab that stays visible becomes defaultTabButton. Example: the list
				// holds "unicom,telcom" names and selectedOperator is 1. The mobile tab is hidden,
				// detectOperator returns 2, and defaultTabButton becomes unicomTabButton.
				if (!operatorList.contains(MNCType.CHINA_MOBILE.name)) {
					mobileTabButton.setVisibility(View.GONE);
					if (selectedOperator == 1) {
						selectedOperator = detectOperator(operatorList);
						updateTabSelection();
					}
				} else if (defaultTabButton == null) {
					defaultTabButton = mobileTabButton;
				}

				if (!operatorList.contains(MNCType.CHINA_UNICOM.name)) {
					unicomTabButton.setVisibility(View.GONE);
					if (selectedOperator == 2) {
						selectedOperator = detectOperator(operatorList);
						updateTabSelection();
					}
				} else if (defaultTabButton == null) {
					defaultTabButton = unicomTabButton;
				}

				if (!operatorList.contains(MNCType.CHINA_TELCOM.name)) {
					telcomTabButton.setVisibility(View.GONE);
					if (selectedOperator == 3) {
						selectedOperator = detectOperator(operatorList);
						updateTabSelection();
					}
				} else if (defaultTabButton == null) {
					defaultTabButton = telcomTabButton;
				}
			} else {
				SdkManager.getInstance().getSession().getActivity().finish();
			}
		} else {
			SdkManager.getInstance().getSession().getActivity().finish();
		}
	}

	/**
	 * updateTabSelection styles only the chosen tab and never clears the others, so selectTab
	 * calls this first.
	 */
	private void resetTabStyles() {
		mobileTabButton.setBackgroundResource(0);
		mobileTabButton.setTextColor(Color.parseColor("#333333"));
		unicomTabButton.setBackgroundResource(0);
		unicomTabButton.setTextColor(Color.parseColor("#333333"));
		telcomTabButton.setBackgroundResource(0);
		telcomTabButton.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Highlights the tab for selectedOperator and sets both fields' maximum lengths from the
	 * arrays at index selectedOperator minus one. Any code outside 1 to 3 changes nothing.
	 */
	private void updateTabSelection() {
		switch (selectedOperator) {
			case 1:
				mobileTabButton.setBackgroundResource(ResUtil.getDrawableId(context, "tab_selected"));
				mobileTabButton.setTextColor(Color.parseColor("#ffffff"));
				cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberLengths[0])});
				cardPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardPasswordLengths[0])});
				break;
			case 2:
				unicomTabButton.setBackgroundResource(ResUtil.getDrawableId(context, "tab_selected"));
				unicomTabButton.setTextColor(Color.parseColor("#ffffff"));
				cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberLengths[1])});
				cardPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardPasswordLengths[1])});
				break;
			case 3:
				telcomTabButton.setBackgroundResource(ResUtil.getDrawableId(context, "tab_selected"));
				telcomTabButton.setTextColor(Color.parseColor("#ffffff"));
				cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberLengths[2])});
				cardPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardPasswordLengths[2])});
		}

	}

	/**
	 * Checks in order for an empty number, an empty password, then non-digit characters, showing a
	 * toast and stopping at the first failure. Only when all three checks pass does the order get
	 * a fresh id and status "1" before the upload event is sent.
	 */
	private void submitRecharge() {
		if (cardNumberEdit.getText().toString().equals("")) {

			ToastUtil.show(context, context
				.getString(ResUtil.getStringId(context, "alert_card_num_cannot_null")), 1000);
		} else if (cardPasswordEdit.getText()
			.toString().equals("")) {

			ToastUtil.show(context, context
				.getString(ResUtil.getStringId(context, "alert_card_pwd_cannot_null")), 1000);
		} else {

			String cardNumber = cardNumberEdit.getText().toString();
			String cardPassword = cardPasswordEdit.getText().toString();
			if ((hasNonDigit(cardNumber))
				|| (hasNonDigit(cardPassword))) {

				ToastUtil.showRes(context, ResUtil.getStringId(context, "xl_incorrect_type_of_card_num_or_pwd"), 1000);
			} else {
				// The loading indicator stays up until one of the event or result handlers hides
				// it.
				SdkManager.getInstance().getSession().getActivity()
					.showLoading("\u5145\u503c\u65f6\u95f4\u8f83\u957f\u8bf7\u8010\u5fc3\u7b49\u5019...");
				hideKeyboard();
				// A new id on every submit, so each submission is uploaded under its own id.
				payOrder.setOrderId(MessageUtils.generateId(15));
				payOrder.setStatus("1");
				payOrder.lastUpdateTime = System.currentTimeMillis();
				// Extra data holds the submit time in milliseconds, as a string.
				payOrder.setExtraData(String.valueOf(System.currentTimeMillis()));
				payOrder.retryable = false;
				uploadCardPay(payOrder.orderId);
			}
		}
	}

	/**
	 * getCurrentFocus can return null when nothing has focus. The catch absorbs that.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(SdkManager.getInstance()
				.getSession().getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start Card Pay
	 */
	private void startCardPay() {
		// Sends ET_StartYeeCardPay with the order id, price, props id, the card number and
		// password as typed, and selectedOperator in two argument positions. It runs only after
		// the upload step reports error code 0 in onPayResult.
		String request = RequestBuilder.getInstance().buildStartCardPayParams(payOrder
			.getOrderId(), selectedOperator, 1, propsInfo
			.getPrice(), cardNumberEdit.getText().toString(), cardPasswordEdit
			.getText().toString(), selectedOperator, propsInfo
			.getPropsId());
		SdkManager.getInstance().getSession().getActivity()
			.sendEvent(viewType, EventType.ET_StartYeeCardPay, request, getRequestCode());
	}

	/**
	 * Acts only when the clicked view's id differs from the remembered one, so a repeated click on
	 * the selected tab does nothing. The operator code is found by comparing ids with the three
	 * tab buttons.
	 */
	public void selectTab(View view) {
		if (selectedTabViewId != view.getId()) {
			selectedTabViewId = view.getId();
			resetTabStyles();

			if (selectedTabViewId == mobileTabButton.getId())
				selectedOperator = 1;
			if (selectedTabViewId == unicomTabButton.getId())
				selectedOperator = 2;
			if (selectedTabViewId == telcomTabButton.getId())
				selectedOperator = 3;

			updateTabSelection();
			return;
		}
	}

	/**
	 * Event Handler
	 */
	@Override
	public void onPayEvent(EventType eventType, int eventParams) {
		// Receiving this as an event rather than a result clears the password, hides the loading
		// indicator and stores status "2" in the database. It then shows the
		// xl_payment_yeepay_timeout message.
		if (EventType.ET_EndYeeCardPay == eventType) {
			cardPasswordEdit.setText("");
			SdkManager.getInstance().getSession().getActivity().hideLoading();

			payOrder.setStatus("2");
			OrderDatabase.getInstance(context).update(payOrder);

			ToastUtil.show(context, context
				.getString(ResUtil.getStringId(context, "xl_payment_yeepay_timeout")), 1000);
		} else if (EventType.ET_UploadYeeCardPay == eventType) {
			SdkManager.getInstance().getSession().getActivity().hideLoading();

			ToastUtil.show(context, context
				.getString(ResUtil.getStringId(context, "xl_payment_yeepay_net_error")), 1000);
		}
	}

	@Override
	public void onPayResult(EventType eventType, Object payResult) {
		// Upload-step result. With error code 0, order status 4 gives the order a fresh id and
		// uploads again, and any other status goes on to startCardPay. A non-zero error code hides
		// the loading indicator and shows an error message.
		if (eventType == EventType.ET_UploadEndPay) {
			EndPayResult result = (EndPayResult) payResult;
			ToastUtil.showDebug(context,
				new StringBuilder("tag:").append(result.getTag())
					.append("\nerrorcode:")
					.append(result.getErrorCode())
					.append("\nerrormessage:")
					.append(result.getErrorMessage())
					.append("\norderstatus:")
					.append(result.getOrderStatus())
					.toString());
			if (result.getErrorCode() == 0) {
				if (result.getOrderStatus() == 4) {
					payOrder.orderId = MessageUtils.generateId(15);
					uploadCardPay(payOrder.orderId);
				} else {
					payOrder.isRegistered();
					startCardPay();
				}
			} else {
				SdkManager.getInstance().getSession().getActivity().hideLoading();
				ToastUtil.show(context, context
					.getString(ResUtil.getStringId(context, "xl_payment_error_1001")), 1000);
			}
		} else if (eventType == EventType.ET_EndYeeCardPay) {
			// Final card-pay result; the password is cleared whatever the outcome.
			cardPasswordEdit.setText("");
			EndYeeCardPayResult result = (EndYeeCardPayResult) payResult;
			ToastUtil.showDebug(context,
				new StringBuilder("tag:").append(result.getTag())
					.append("\nerrorcode:")
					.append(result.getErrorCode())
					.append("\nerrormessage:")
					.append(result.getErrorMessage())
					.append("\norderstatus:")
					.append(result.getOrderStatus())
					.append("\norderprice")
					.append(result.getOrderPrice())
					.toString());
			// Status is compared as text, so order status 3 becomes "3".
			String status = String.valueOf(result.getOrderStatus());
			XLOrderInfoData xlOrderInfoData = new XLOrderInfoData();
			xlOrderInfoData.setxlOrderPayChannel(PayOrderChannel.CHANNEL_YEEPAY);
			xlOrderInfoData.setxlOrderPrice(payOrder.getPrice());
			xlOrderInfoData.setxlOrderProductId(payOrder.productId);
			if (result.getErrorCode() == 0) {
				xlOrderInfoData.setxlOrderId(result.getOrderId());
				// Statuses "1" and "3" hand the order to OrderStore and leave the loading
				// indicator up. The shared AppUtil.paymentTask is created once and started on a
				// new thread only while its state equals INVALID.
				if ((status.equals("1")) || (status.equals("3"))) {
					OrderStore.getInstance().add(payOrder);
					if (AppUtil.paymentTask == null) {
						AppUtil.paymentTask = new PaymentTask(context);
					}
					if (AppUtil.paymentTask.getState().compareTo(PaymentTask.State.INVALID) == 0) {
						new Thread(AppUtil.paymentTask).start();
					}
				} else {
					// Any other status is saved on the order, reported with code 3011 and sent to
					// the pay listener as a failure.
					SdkManager.getInstance().getSession().getActivity().hideLoading();
					payOrder.setStatus(status);
					OrderDatabase.getInstance(context).update(payOrder);
					xlOrderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);

					RequestBuilder.getInstance()
						.reportResult(3011, xlOrderInfoData);

					SdkManager
						.getInstance().getSession().getPayListener().notifyResult(3011, xlOrderInfoData);
				}
			} else {
				// A non-zero error code stores status "2" and notifies the listener with the local
				// order id. The result's own id is used only when the error code is 0.
				SdkManager.getInstance().getSession().getActivity().hideLoading();
				payOrder.setStatus("2");
				OrderDatabase.getInstance(context).update(payOrder);
				xlOrderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
				xlOrderInfoData.setxlOrderId(payOrder.orderId);
				SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, xlOrderInfoData);
			}
		}
	}

	/**
	 * Fills a new PayOrder from the props with status "0" and no order id yet; submitRecharge
	 * assigns the id.
	 */
	public void prepareOrder(GamePropsInfo payment) {
		payOrder = new PayOrder(context);
		payOrder.setPrice(payment.getPrice());
		payOrder.setDesc(payment.getTitle());
		payOrder.setProductId(payment.getPropsId());
		payOrder.itemName = payment.getTitle();
		payOrder.setChannel(PayOrderChannel.CHANNEL_YEEPAY.channelName);
		payOrder.setStatus("0");
		payOrder.lastUpdateTime = System.currentTimeMillis();
		payOrder.extraInfo = payment.getUserdata();
	}

	@Override
	public void onDataReady(Object object) {
		PreferenceStore.getInstance(context).putString("share_last_thirdpay", PayOrderChannel.CHANNEL_YEEPAY.channelName);
		// propsInfo is set before prepareOrder and initViews, which both read it. rootView is
		// inflated before initViews looks up its widgets.
		propsInfo = ((GamePropsInfo) object);
		prepareOrder(propsInfo);

		rootView = ((ViewGroup) ViewGroup.inflate(context, ResUtil.getLayoutId(context, "xl_payment_channel_rechargecard"), null));
		initViews();
		onInit();

		// Clicking the first offered tab applies its highlight and length limits through
		// selectTab.
		onClick(defaultTabButton);
	}

	@Override
	protected void initViewType() {
		viewType = ViewType.VT_PayMainPrepaidCardView;
	}

	@Override
	protected void onInit() {
		// Listeners are attached only when viewType is the prepaid-card type that initViewType
		// assigns.
		if (viewType == ViewType.VT_PayMainPrepaidCardView) {
			mobileTabButton.setOnClickListener(this);
			unicomTabButton.setOnClickListener(this);
			telcomTabButton.setOnClickListener(this);
			rechargeButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == mobileTabButton) {
			selectTab(mobileTabButton);
		} else if (view == unicomTabButton) {
			selectTab(unicomTabButton);
		} else if (view == telcomTabButton) {
			selectTab(telcomTabButton);
		} else if (view == rechargeButton) {
			// The recharge button submits only when NetworkUtil reports a network; otherwise it
			// shows an error toast.
			if (NetworkUtil.isAvailable()) {
				submitRecharge();
			} else {
				ToastUtil.showRes(context, ResUtil.getStringId(context, "xl_payment_error_2003"), 1000);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Returns true, consuming the editor action, only when there is no network; otherwise it
		// returns false and the action gets its default handling.
		boolean handled = false;
		if (!NetworkUtil.isAvailable()) {
			ToastUtil.showRes(context, ResUtil.getStringId(context, "xl_payment_error_2003"), 1000);
			handled = true;
		}
		return handled;
	}
}
