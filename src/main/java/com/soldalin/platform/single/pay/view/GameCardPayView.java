/*
 * Runs a game prepaid-card payment screen. onDataReady builds a PayOrder from the GamePropsInfo,
 * loads the cards for that price, inflates the layout and selects the first card tab. A recharge
 * click validates both inputs, gives the order a new id and sends an upload event. The upload
 * reply either regenerates the id and uploads again or starts the card payment. The final card
 * result either hands the order to the shared background PaymentTask or marks it failed and
 * notifies the pay listener with 3011. Tab clicks swap the input length filters and the order
 * channel.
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

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.cache.CardManager;
import com.soldalin.platform.single.db.OrderDatabase;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.item.XLOrderStatus;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.net.response.EndPayResult;
import com.soldalin.platform.single.net.response.EndYeeCardPayResult;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.store.OrderStore;
import com.soldalin.platform.single.task.PaymentTask;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏充值卡主界面
 */
public class GameCardPayView extends PayBaseView implements TextView.OnEditorActionListener {

	/**卡号输入框*/
	private EditText cardNumberInput;
	/**密码输入框*/
	private EditText cardPasswordInput;
	/**充值按钮*/
	private Button rechargeButton;
	/**充值提示*/
	private TextView rechargeTip;
	/**卡类型标签*/
	private Button[] cardButtons;
	/**最后选择按钮的序号*/
	private int lastIndex;
	/**选择按钮的序号*/
	private int selectedIndex;
	/**游戏充值卡列表*/
	private List<Map<String, String>> cardList;
	/**游戏充值卡卡号最大长度*/
	private int[] cardNumberMaxLengths;
	/**游戏充值卡密码最大长度*/
	private int[] cardPasswordMaxLengths;
	/**游戏充值卡订单*/
	private PayOrder order;
	/**渠道id和渠道名称映射*/
	private Map<String, String> channelNames;
	
	/**
	 * Set in onDataReady and read for price, props id and title by initViews and both request
	 * builders; null until then.
	 */
	private GamePropsInfo propsInfo;

	/**
	 * Within this class both max-length arrays are never reassigned, so the bounds checks in
	 * updateTabState skip the input filters. A lastIndex of -1 means no tab has been highlighted
	 * yet.
	 */
	public GameCardPayView(Context context) {
		super(context);
		cardNumberMaxLengths = new int[0];
		cardPasswordMaxLengths = new int[0];
		selectedIndex = 0;
		lastIndex = -1;
		channelNames = new HashMap<String, String>();
	}

	/**
	 * 是否含有非数字字符
	 */
	private boolean isNotNumeric(String str) {
		// Stops at the first non-digit. An empty string yields false, so empty inputs are caught
		// only by the emptiness checks in submitRecharge. Character.isDigit also accepts non-ASCII
		// digits.
		boolean nonDigit = false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				nonDigit = true;
				break;
			}
		}
		return nonDigit;
	}
	
	/**
	 * Builds the order request from the current order fields plus the props id and title, with an
	 * empty fifth argument. It sends the request as ET_UploadGameCardPay; onPayResult handles the
	 * ET_UploadGameCardPayEnd reply, and onPayEvent handles ET_UploadGameCardPay with a
	 * network-error toast.
	 */
	private void uploadCardPay(String orderId){
		String payPacket = RequestBuilder.getInstance()
				.buildOrderRequest(order.getChannel(),order.getOrderId(),order.getPrice(), propsInfo.getPropsId(), "", propsInfo.getTitle(),order.extraInfo);
		SdkManager.getInstance().getSession().getActivity().sendEvent(viewType,EventType.ET_UploadGameCardPay, payPacket, getRequestCode());
	}
	
	/**
	 * Keys are the card "id" strings found in cardList, 4 through 14. updateChannel falls back to
	 * the generic game-card channel for any id not listed here.
	 */
	private void fillChannelNames() {
		channelNames.put("4", PayOrderChannel.CHANNEL_GAMECARD_JUNNET.channelName);
		channelNames.put("5", PayOrderChannel.CHANNEL_GAMECARD_SNDACARD.channelName);
		channelNames.put("6", PayOrderChannel.CHANNEL_GAMECARD_NETEASE.channelName);
		channelNames.put("7", PayOrderChannel.CHANNEL_GAMECARD_ZHENGTU.channelName);
		channelNames.put("8", PayOrderChannel.CHANNEL_GAMECARD_SOHU.channelName);
		channelNames.put("9", PayOrderChannel.CHANNEL_GAMECARD_WANMEI.channelName);
		channelNames.put("10", PayOrderChannel.CHANNEL_GAMECARD_QQCARD.channelName);
		channelNames.put("11", PayOrderChannel.CHANNEL_GAMECARD_JIUYOU.channelName);
		channelNames.put("12", PayOrderChannel.CHANNEL_GAMECARD_TIANXIA.channelName);
		channelNames.put("13", PayOrderChannel.CHANNEL_GAMECARD_ZONGYOU.channelName);
		channelNames.put("14", PayOrderChannel.CHANNEL_GAMECARD_TIANHONG.channelName);
	}

	/**
	 * Needs propsInfo and cardList set and rootView inflated first. Tab buttons are found by the
	 * ids btnGameCard1..N, so the layout must hold at least as many tab buttons as cardList has
	 * entries.
	 */
	private void initViews() {
		// 头部控件
		initHeadViews();
		initFootView();
		
		// 标签控件
		cardButtons = new Button[cardList.size()];
		for (int i = 0; i < cardList.size(); i++) {
			cardButtons[i] = (Button) findView(ResUtil.getId(context, "btnGameCard" + (i + 1)));
			cardButtons[i].setText(cardList.get(i).get("cardname"));
			cardButtons[i].setVisibility(View.VISIBLE);
			cardButtons[i].setOnClickListener(this);
			// The tag is the list index; onClick uses an Integer tag to tell tab clicks from the
			// recharge button.
			cardButtons[i].setTag(i);
		}

		// 充值按钮
		rechargeButton = (Button) findView(ResUtil.getId(context, "btnRecharge"));
		rechargeButton.setOnClickListener(this);
		
		rechargeTip = (TextView) findView(ResUtil.getId(context, "tvRechargeTip"));
		cardNumberInput = (EditText) findView(ResUtil.getId(context, "etCardNumber"));
		cardPasswordInput = (EditText) findView(ResUtil.getId(context, "etCardPassword"));
		
		rechargeTip.setText(String.format(context.getString(ResUtil.getStringId(context, "xl_payment_hint_yuan")), propsInfo.getPrice()));

		// Only the password field reacts to the keyboard action key; see onEditorAction.
		cardPasswordInput.setOnEditorActionListener(this);
	}

	/**
	 * 更新游戏充值卡标签状态
	 */
	private void updateTabState() {
		// Clears the previous tab's highlight, skipped on the first call when lastIndex is still
		// -1; background resource 0 removes the drawable.
		if (lastIndex != -1) {
			cardButtons[lastIndex].setBackgroundResource(0);
			cardButtons[lastIndex].setTextColor(Color.parseColor("#333333"));
		}

		cardButtons[selectedIndex].setBackgroundResource(ResUtil.getDrawableId(context, "tab_selected"));
		cardButtons[selectedIndex].setTextColor(Color.parseColor("#ffffff"));
		
		// A length filter is applied only when a limit exists for this index; with the empty
		// arrays from the constructor, both inputs keep their existing filters.
		if(selectedIndex < cardNumberMaxLengths.length){
			InputFilter[] filtersNumber = {new InputFilter.LengthFilter(cardNumberMaxLengths[selectedIndex])};
			cardNumberInput.setFilters(filtersNumber);
		}
		
		if(selectedIndex < cardPasswordMaxLengths.length){
			InputFilter[] filtersPwd = { new InputFilter.LengthFilter(cardPasswordMaxLengths[selectedIndex]) };
			cardPasswordInput.setFilters(filtersPwd);
		}
	}
	
	/**
	 * 开始充值
	 */
	private void submitRecharge() {
		// Empty fields get a toast and no submit; the numeric check after that rejects any field
		// containing a non-digit character.
		if (cardNumberInput.getText().toString().equals("")) {
			ToastUtil.show(context, context.getString(ResUtil.getStringId(context, "alert_card_num_cannot_null")), 1000);
		} else if (cardPasswordInput.getText().toString().equals("")) {
			ToastUtil.show(context, context.getString(ResUtil.getStringId(context, "alert_card_pwd_cannot_null")), 1000);
		}else{
			String cardNumber = cardNumberInput.getText().toString();
			String cardPwd = cardPasswordInput.getText().toString();

			if(isNotNumeric(cardNumber) || isNotNumeric(cardPwd)){
				ToastUtil.showRes(context, ResUtil.getStringId(context, "xl_incorrect_type_of_card_num_or_pwd"), 1000);
				return;
			}
			// The loading indicator is hidden by the error and failure branches of onPayEvent and
			// onPayResult; the status "1" or "3" branch of the final result leaves it shown.
			SdkManager.getInstance().getSession().getActivity().showLoading("充值时间较长请耐心等候...");
			hideSoftKeyboard();
			
			// Each submit gives the order a new id from MessageUtils.generateId(15) and status
			// "1", and stamps both the update time and the extra data with the current millis.
			order.setOrderId(MessageUtils.generateId(15));
			order.setStatus("1");
			order.lastUpdateTime = System.currentTimeMillis() ;
			order.setExtraData((System.currentTimeMillis())+"");
			order.retryable = false;
			uploadCardPay(order.orderId);
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyboard() {
		// getCurrentFocus() returns null when no view has focus, so getWindowToken could throw;
		// any failure is only logged.
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SdkManager.getInstance().getSession().getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 发送开始充值卡支付通知
	 */
	private void startCardPay() {
		// The selected card's "id" is parsed as an int and passed twice to buildStartCardPayParams
		// along with the fixed 1, the price and the raw number and password; a non-numeric id
		// throws NumberFormatException.
		int cardId = Integer.parseInt(cardList.get(selectedIndex).get("id"));
		String strCardNumber = cardNumberInput.getText().toString();
		String strCardPassword = cardPasswordInput.getText().toString();

		String payPacket = RequestBuilder.getInstance()
				.buildStartCardPayParams(order.getOrderId(), cardId, 1, propsInfo.getPrice(), strCardNumber, strCardPassword, cardId,propsInfo.getPropsId());
		SdkManager.getInstance().getSession().getActivity().sendEvent(viewType,EventType.ET_StartGameCardPay, payPacket, getRequestCode());
	}

	@Override
	public void onPayEvent(EventType event, int param) {
		// ET_EndGameCardPay as an event is the timeout path: clear the password, hide loading and
		// save the order with status "2", then show the timeout toast.
		if(EventType.ET_EndGameCardPay == event){
			cardPasswordInput.setText("");
			SdkManager.getInstance().getSession().getActivity().hideLoading();
			order.setStatus("2");
			OrderDatabase.getInstance(context).update(order);
			//超时
			ToastUtil.show(context, context.getString(ResUtil.getStringId(context, "xl_payment_yeepay_timeout")), 1000);
		}else if (EventType.ET_UploadGameCardPay == event) {
			// An upload failure only hides loading and shows a network error; the order keeps
			// status "1" and is not written to the database.
			SdkManager.getInstance().getSession().getActivity().hideLoading();
			ToastUtil.show(context, context.getString(ResUtil.getStringId(context, "xl_payment_yeepay_net_error")), 1000);
		}
	}

	@Override
	public void onPayResult(EventType event, Object result) {
		// Upload reply routing: error code 0 with order status 4 regenerates the order id and
		// uploads again; code 0 with any other status starts the card payment; a non-zero code
		// hides loading and shows error 1001.
		if(event == EventType.ET_UploadGameCardPayEnd){
			EndPayResult yeepayResult = (EndPayResult) result;
			ToastUtil.showDebug(context, "tag:"+ yeepayResult.getTag() + "\n"+
					"errorcode:"+ yeepayResult.getErrorCode() + "\n"+ 
					"errormessage:"+ yeepayResult.getErrorMessage() + "\n"+
					"orderstatus:"+ yeepayResult.getOrderStatus());
			if(yeepayResult.getErrorCode() == 0){
				if(yeepayResult.getOrderStatus() == 4){
					order.orderId = MessageUtils.generateId(15);
					uploadCardPay(order.orderId);
				}else{					
					order.isRegistered();
					startCardPay();
				}
			}else{
				SdkManager.getInstance().getSession().getActivity().hideLoading();
				ToastUtil.show(context, context.getString(ResUtil.getStringId(context, "xl_payment_error_1001")), 1000);
			}
		}else if (event == EventType.ET_EndGameCardPay) {
			cardPasswordInput.setText("");
			EndYeeCardPayResult endYeeCardPayResult = (EndYeeCardPayResult) result;
			
			ToastUtil.showDebug(context, "tag:"+ endYeeCardPayResult.getTag() + "\n"+
					"errorcode:"+ endYeeCardPayResult.getErrorCode() + "\n"+ 
					"errormessage:"+ endYeeCardPayResult.getErrorMessage() + "\n"+
					"orderstatus:"+ endYeeCardPayResult.getOrderStatus() + "\n"+
					"orderprice:"+ endYeeCardPayResult.getOrderPrice());
			// The numeric order status becomes a string, e.g. 3 gives "3", for the comparisons and
			// for order.setStatus below.
			String status = endYeeCardPayResult.getOrderStatus() + "";
			
			XLOrderInfoData xlOrderInfoData = new XLOrderInfoData();
			xlOrderInfoData.setxlOrderPayChannel(PayOrderChannel.CHANNEL_GAMECARD);
			xlOrderInfoData.setxlOrderPrice(order.getPrice());
			xlOrderInfoData.setxlOrderProductId(order.productId);
			// With error code 0, status "1" or "3" stores the order in OrderStore for the
			// background task. Any other status saves that status, reports 3011 with a FAIL status
			// and notifies the pay listener.
			if (endYeeCardPayResult.getErrorCode() == 0) {// 成功返回
				xlOrderInfoData.setxlOrderId(endYeeCardPayResult.getOrderId());
				if (status.equals("1") || status.equals("3")) {
					// 保存订单
					OrderStore.getInstance().add(order);
					// 开启任务
					if (AppUtil.paymentTask == null) {
						AppUtil.paymentTask = new PaymentTask(context);
					}
					// A thread is started only when the shared task is in the INVALID state; in
					// any other state no thread is started here.
					if (AppUtil.paymentTask.getState().compareTo(PaymentTask.State.INVALID) == 0) {
						new Thread(AppUtil.paymentTask).start();
					}
				}else{
					SdkManager.getInstance().getSession().getActivity().hideLoading();
					order.setStatus(status);
					OrderDatabase.getInstance(context).update(order);
					xlOrderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
					RequestBuilder.getInstance().reportResult(3011, xlOrderInfoData);
					SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, xlOrderInfoData);
				}
			}else{
				// A non-zero error code saves status "2" and notifies 3011 with FAIL and the local
				// order id, without the reportResult call made in the other failure branch.
				SdkManager.getInstance().getSession().getActivity().hideLoading();
				order.setStatus("2");
				OrderDatabase.getInstance(context).update(order);
				xlOrderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
				xlOrderInfoData.setxlOrderId(order.orderId);
				SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, xlOrderInfoData);
			}
		}
	}
	
	/**
	 * 初始化订单
	 * @param props 
	 */
	public void initOrder(GamePropsInfo props){
		// Status "0" marks a fresh, unsubmitted order. The channel starts as the generic game-card
		// channel until updateChannel sets the selected card's channel.
		order = new PayOrder(context);
		order.setPrice(props.getPrice());
		order.setDesc(props.getTitle());
		order.setProductId(props.getPropsId());
		order.itemName = props.getTitle();
		order.setChannel(PayOrderChannel.CHANNEL_GAMECARD.channelName);
		order.setStatus("0");
		order.lastUpdateTime = System.currentTimeMillis();
		order.extraInfo = props.getUserdata();
	}

	@Override
	public void onDataReady(Object data) {
		// Stores the game-card channel name under "share_last_thirdpay" in preferences.
		PreferenceStore.getInstance(context).putString("share_last_thirdpay", PayOrderChannel.CHANNEL_GAMECARD.channelName);
		propsInfo = (GamePropsInfo) data;
		initOrder(propsInfo);
		
		// Order matters here. initOrder must run first because getCards takes the order price, and
		// rootView must be inflated before initViews looks up its children. updateTabState then
		// highlights index 0, and updateChannel sets the channel for that card.
		cardList = CardManager.getInstance(context).getCards(order.getPrice());// 取得可用的充值卡
		
		// 载入游戏充值卡界面
		rootView = (ViewGroup) View.inflate(context, ResUtil.getLayoutId(context, "xl_payment_channel_gamecard"), null);
		fillChannelNames();
		initViews();
		updateTabState();
		updateChannel();
	}
	
	/**
	 * 初始化渠道
	 */
	public void updateChannel() {
		// Expects cardList to contain selectedIndex. Example: card id "5" gives the
		// CHANNEL_GAMECARD_SNDACARD name, while an unmapped or missing id gives the generic
		// game-card channel.
		if(order != null){
			String cardId = cardList.get(selectedIndex).get("id");
			String channelName = channelNames.get(cardId);
			if(channelName != null){
				order.setChannel(channelName);
			}else{				
				order.setChannel(PayOrderChannel.CHANNEL_GAMECARD.channelName);
			}
		}
	}

	@Override
	protected void initViewType() {
		// This value is sent with every sendEvent from this view.
		viewType = ViewType.VT_PayMainGameCardView;
	}

	@Override
	public void onClick(View v) {
		// The recharge button is checked first; any other click counts as a tab switch only if its
		// tag is an Integer.
		if (v == rechargeButton) {// 提交充值
			if(!NetworkUtil.isAvailable()){
				ToastUtil.showRes(context,ResUtil.getStringId(context, "xl_payment_error_2003"), 1000);
			}else{
				submitRecharge();
			}
		}else if(v.getTag() != null && v.getTag() instanceof Integer){// 切换游戏充值卡
			int index = (Integer)v.getTag();
			// Clicking the current tab does nothing. Example: starting from tab 0, clicking tab 2
			// gives lastIndex 0 and selectedIndex 2, so updateTabState clears tab 0 and highlights
			// tab 2.
			if (index != selectedIndex && selectedIndex != lastIndex) {
				lastIndex = selectedIndex;
				selectedIndex = index;
				updateTabState();
				updateChannel();
			}
		}
	}

	/**
	 * 当用户点击软键盘回车时触发
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true, consuming the action, only after the offline toast; otherwise false leaves
		// the action to default handling, and no recharge is submitted from here.
		boolean sent = false;
		if(!NetworkUtil.isAvailable()){
			ToastUtil.showRes(context, ResUtil.getStringId(context, "xl_payment_error_2003"), 1000);
			sent = true;
		}else{			
			sent = false;
		}
		return sent;
	}
	
}
