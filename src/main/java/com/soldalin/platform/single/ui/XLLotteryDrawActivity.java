/*
 * Runs a six-sector prize wheel screen: on creation it asks the server for the prize names, spins
 * the wheel when the start button is pressed while requesting one draw, and rotates the wheel to
 * stop on the sector the server picks. After the wheel stops, the result page either asks for a
 * phone number and verification code or confirms the award directly, then shows the prize details,
 * a history list or the next-draw time. All server replies arrive through the HttpCallback
 * methods, which dispatch on the request code each request was sent with. Result pages are built
 * either by replacing the activity's content view or by showing a Dialog over it. Shared fields
 * such as lotteryId, prizeName, awardExtra and the paging state carry data from one step to the
 * next.
 */
package com.soldalin.platform.single.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.platform.single.adapter.OnGotoTaskListener;
import com.soldalin.platform.single.adapter.PrizeAdapter;
import com.soldalin.platform.single.adapter.RecordAdapter;
import com.soldalin.platform.single.draw.CountdownTimer;
import com.soldalin.platform.single.draw.TurntableController;
import com.soldalin.platform.single.draw.XLDrawTurntableView;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.HttpClient2;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.pay.view.LoadingDialog;
import com.soldalin.platform.single.http.response.ConfirmAwardResponse;
import com.soldalin.platform.single.http.response.LotteryRecordsResponse;
import com.soldalin.platform.single.http.response.LotteryResponse;
import com.soldalin.platform.single.http.response.RecommendResponse;
import com.soldalin.platform.single.item.PrizeDetail;
import com.soldalin.platform.single.item.PrizeInfo;
import com.soldalin.platform.single.item.PrizeItem;
import com.soldalin.platform.single.item.RecommendGameInfo;
import com.soldalin.platform.single.item.RecordInfo;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.stats.StatsTracker;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.DialogUtils;
import com.soldalin.platform.single.util.ImageLoaderHolder;
import com.soldalin.platform.single.util.PhoneUtil;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.core.SdkConfig;
import com.soldalin.platform.single.util.ToastUtil;
import com.soldalin.platform.single.view.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HttpCallback, so every request below passes this and every reply comes back to
 * onSuccess or onFailure with the request code it was sent with.
 */
public class XLLotteryDrawActivity extends XLBaseActivity implements HttpCallback {
	/**
	 * Drawable resource name used for the title icon on the next-draw and remaining-chances pages.
	 */
	private static final String ICON_TIMEPASSED_KEY = "xl_draw_icon_timepassed";
	/**
	 * Created fresh by showRecordDialog for each non-empty history; onSuccess appends later pages
	 * to its backing list and calls notifyDataSetChanged.
	 */
	RecordAdapter recordAdapter;
	/**
	 * Looked up once in setupView and fed the six prize names when the init reply arrives.
	 */
	private XLDrawTurntableView turntableView;
	/**
	 * Created once by the first addRecordList call and then shared by every result page, so
	 * recommendations fetched once are reused.
	 */
	PrizeAdapter prizeAdapter;
	/**
	 * Only set by showRecordDialog; onSuccess and onFailure use it while loading later history
	 * pages.
	 */
	private PullToRefreshListView recordListView;
	private TextView historyRecordView;
	/**
	 * 以dialog方式显示的页面
	 */
	Dialog dialog;
	/**
	 * 抽奖结果的一级页面
	 */
	RelativeLayout drawLayout;
	/**
	 * Disabled on click so a draw cannot start twice; only onFailure for the draw request
	 * re-enables it.
	 */
	Button startDrawButton;
	/**
	 * The initial wheel layout; set to null by showDrawLayout, after which showContent and
	 * hideContent act on drawLayout instead.
	 */
	View contentView;
	private Dialog tipDialog;
	/**
	 * Set to null by closeAll, after which showProgress and hideProgress do nothing because both
	 * check for null.
	 */
	private LoadingDialog progressDialog;
	TurntableController drawController;
	/**
	 * Names of the six sectors in wheel order; the draw reply is matched against it to find the
	 * winning sector index.
	 */
	String[] prizeNames;
	/**
	 * Holds the last prize text built by showPrize or showSendPhone.
	 */
	StringBuilder alertText;
	/**
	 * Created with the thread that builds the activity; used for the verification countdown and
	 * delayed replies, and cleared in onDestroy.
	 */
	Handler handler = new Handler();

	/**
	 * Blocks the back key while the wheel spins, so the activity is not closed before the result
	 * arrives.
	 */
	final FinishGuard finishGuard = new FinishGuard();

	/**
	 * Wraps one flag with logging on every read and write; setFinishAllowed(false) happens on the
	 * start click, and true is restored when the wheel stops or the draw request fails.
	 */
	class FinishGuard {
		private boolean finishAllowed;

		private FinishGuard() {
			// Back is allowed until a draw starts.
			finishAllowed = true;
		}

		public void setFinishAllowed(boolean allowed, String msg) {
			Log.d("Config", msg + "\nset isActivityFinishAllowed = " + allowed);
			finishAllowed = allowed;
		}

		public boolean isFinishAllowed() {
			Log.d("Config", "get isActivityFinishAllowed = " + finishAllowed);
			return finishAllowed;
		}
	}

	/**
	 * 只保存抽奖记录
	 */
	public static final int MODE_PLAIN = 0;
	/**
	 * 抽奖历史纪录
	 */
	public static final int MODE_RECORDS = 1;	//显示历史纪录
	/**
	 * 显示剩余抽奖次数
	 */
	public static final int MODE_SEND_PRIZE = 2;
	/**
	 * 显示下次抽奖时间
	 */
	public static final int MODE_PRIZE_ALERT = 3;
	
	/**
	 * Rotation passed to rotateTo; onSuccess recomputes it for each draw reply.
	 */
	int targetAngle = 360;
	/**
	 * Filled from the draw reply along with prizeName, awardExtra, lotteryType and phoneNumber,
	 * which the result pages and requestConfirmAward then read.
	 */
	int prizeId = -1;		//奖品ID
	String awardExtra = "";
	String prizeName = "";
	String phoneNumber = null;
	/**
	 * Stays -1 until the init reply arrives; it is sent with the draw and history requests, and
	 * the show event is only logged when it is not -1.
	 */
	int lotteryIndex = 0;
	int lotteryId = -1;
	/**
	 * Set in onDestroy so the dialog dismiss listener does not touch views of a finished activity.
	 */
	boolean destroyed = false;
	
	/**
	 * Page number of the history list; 0 is the first page, and any value <= 0 makes the next
	 * history reply replace the stored records instead of appending.
	 */
	int pageIndex = -1;
	/**
	 * Chooses which page onSuccess builds from the next first-page history reply; it is reset to
	 * MODE_RECORDS after each such reply.
	 */
	int pendingMode = MODE_RECORDS;
	/**
	 * The accumulated history: the first page replaces it, and later pages are appended to its
	 * records.
	 */
	LotteryRecordsResponse recordsResponse;
	
	/** 抽奖类型，为1时需要填写手机号 */
	int lotteryType;

	/**
	 * Created by showPhoneInputDialog and posted on the handler once the verification-code request
	 * succeeds.
	 */
	private CountdownTimer verifyCountdown;
	/**
	 * All setup happens in setupView, which ends by requesting the prize list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
	}

	/**
	 * Removing every callback from the handler stops the countdown and any delayed reply before
	 * the views go away.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		hideProgress();
		// Clears the preference flag that setupView set to true, so it is true only while this
		// activity exists.
		getSharedPreferences("isShow", MODE_PRIVATE).edit().putBoolean("isView", false).commit();
		super.onDestroy();
	}

	/**
	 * While a draw is running, the back key is consumed and the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!finishGuard.isFinishAllowed()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setupView() {
		// Sets the flag that onDestroy clears again.
		getSharedPreferences("isShow", MODE_PRIVATE).edit().putBoolean("isView", true).commit();
		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		
		contentView = LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_new_draw_dialog"), null, false);
		setContentView(contentView);
		// The wheel stays hidden until the init reply with six prize names arrives and onSuccess
		// calls showContent.
		hideContent();
		
		// Cancelable, so the user can dismiss the wait indicator even while a request is still
		// running.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);

		bindButtons();
		initTurntable();
		
		// initTurntable has just assigned drawController, so this branch binds the wheel view and
		// starts the first request.
		if (drawController != null) {
			turntableView = (XLDrawTurntableView) findViewById(ResUtil.getViewId(this, "xl_draw_turnableview"));
			drawController.bindView(turntableView);
			requestInitItems();	
		}
	}

	/**
	 * 绑定button等事件
	 */
	private void bindButtons() {
		// Wires the start, close and history controls of the initial wheel layout; the start
		// handler locks the button and the back key before spinning.
		startDrawButton = (Button) findViewById(ResUtil.getViewId(this, "xl_draw_startdraw_btn"));
		Button closeButton = (Button) findViewById(ResUtil.getViewId(this, "xl_draw_close_btn"));
		startDrawButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startDrawButton.setEnabled(false);
				finishGuard.setFinishAllowed(false, "抽奖开始禁止back键");
				startDraw();
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeAll();
			}
		});
		
		historyRecordView = (TextView) findViewById(ResUtil.getViewId(this, "xl_draw_historyrecord_tv"));
		historyRecordView.getPaint().setFakeBoldText(true);
		historyRecordView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting to page 0 makes the history reply replace any stored records and open
				// the record dialog through MODE_RECORDS.
				pageIndex = 0;
				requestHistoryPage(pageIndex, lotteryId, MODE_RECORDS);
			}
		});
	}

	/**
	 * 初始化转盘，以及回调方法
	 */
	private void initTurntable() {
		// When the wheel comes to rest, back is allowed again and showDrawResult picks the next
		// page.
		drawController = new TurntableController();
		drawController.setOnTurnFinishedListener(new TurntableController.OnTurnFinishedListener() {
			@Override
			public void onFinished() {
				finishGuard.setFinishAllowed(true, "转盘停止恢复back键");
				showDrawResult();
			}
		});
	}

	/**
	 * 开始转动转盘并向服务器请求抽奖
	 */
	final void startDraw() {
		// The wheel starts spinning before the draw reply exists; when the reply arrives,
		// onSuccess calls rotateTo with the angle of the winning sector.
		drawController.start();
		requestDrawOnce();
	}

	/**
	 * 向服务器请求抽奖奖品
	 */
	private void requestInitItems() {
		// The progress shown here is hidden by the init reply, or left up through the follow-up
		// history request when no draws remain.
		showProgress("请稍等...");
		String reqMsg = RequestBuilder.getInstance().buildInitItems();
		HttpClient2.getInstance().request("http://api.example/sdkServer/lotteryInitChosenItems", MSG_LOTTERY_INITITEMS, reqMsg, this);
	}

	/**
	 * 服务器请求抽取一次
	 */
	private void requestDrawOnce() {
		// Carries lotteryId from the init reply, so it must follow that reply.
		String reqMsg = RequestBuilder.getInstance().buildDrawOnce(lotteryId);
		HttpClient2.getInstance().request("http://api.example/sdkServer/lotteryDrawOnce", MSG_LOTTERY_DRAWONLY, reqMsg, this);
	}

	private void requestRecommend() {
		// Its reply is passed to showRecords, which fills the shared prizeAdapter.
		String reqMsg = RequestBuilder.getInstance().buildRecommend();
		HttpClient2.getInstance().request("http://api.example/sdkServer/lotteryRecommend", MSG_LOTTERY_RECOMMEND, reqMsg, this);
	}

	/**
	 * 以drawLayout替换当前页面
	 */
	private RelativeLayout showDrawLayout() {
		// Clearing the listener first stops the old dialog's dismiss handler from showing the page
		// being replaced.
		if (dialog != null && dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
		// A fresh inflation every time, so the containers that the result pages fill always start
		// empty.
		drawLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_layout_dialog_draw"), null, false);
		
		setContentView(drawLayout);
		// From now on showContent and hideContent act on drawLayout.
		contentView = null;
		showContent();
		return drawLayout;
	}

	//显示在dialog中
	private Dialog createDrawDialog() {
		// Clearing the listener keeps the old dialog's dismiss from running showContent while the
		// new one replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
		dialog = new Dialog(this, ResUtil.getStyleId(this, "XL.Theme.NoBackGround.NoAnimation"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResUtil.getLayoutId(this, "xl_layout_dialog_draw"));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	//设置dialog不显示背景

		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		// Closing the dialog brings back the page under it, unless the activity is already
		// destroyed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (!destroyed)
					showContent();
			}
		});
		return dialog;
	}

	void closeAll() {
		// Each dialog is dismissed and nulled before finishing; with progressDialog null, later
		// progress calls do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		finish();
	}

	/**
	 * 设置网游推荐位的button，会有visibility处理
	 */
	private void setupRecommendButtons() {
		// Acts only on layouts that have the unfixed button area; the buttons move into the fixed
		// area when container2 holds nothing but the list, that is, after removeListHeader dropped
		// the header.
		LinearLayout unfixedLinear = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_unfixed_linear"));
		if (unfixedLinear != null) {
			LinearLayout container2 = (LinearLayout) drawLayout.findViewById(
					ResUtil.getViewId(this, "xl_dialog_draw_container2"));
			// 仅剩列表时把按钮移到固定位置
			if (container2.getChildCount() == 1 && container2.getChildAt(0) instanceof ListView) {
				unfixedLinear.setVisibility(View.GONE);
				LinearLayout dialogMainLinear = (LinearLayout) drawLayout.findViewById(
						ResUtil.getViewId(this, "xl_dialog_draw_main_linear"));
				// Lets the main column shrink to its content once the unfixed area is gone.
				dialogMainLinear.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				LinearLayout fixedLinear = (LinearLayout) drawLayout.findViewById(
						ResUtil.getViewId(this, "btnContainer2"));
				fixedLinear.setVisibility(View.VISIBLE);
				fixedLinear.removeAllViews();
				LinearLayout buttonContainer2;
				// The channel value chooses between two button panel layouts with the same button
				// ids.
				if (SdkConfig.channel == 1)
					buttonContainer2 = (LinearLayout) LayoutInflater.from(this).inflate(
							ResUtil.getLayoutId(this, "bd_draw_pannel_recommendbuttons"), null, false);
				else 
					buttonContainer2 = (LinearLayout) LayoutInflater.from(this).inflate(
							ResUtil.getLayoutId(this, "xl_draw_pannel_recommendbuttons"), null, false);

				
				fixedLinear.addView(buttonContainer2);
				Button fixedButton1 = (Button) buttonContainer2.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
				Button fixedButton2 = (Button) buttonContainer2.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));

				LinearLayout unfixedButtons = (LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "btnContainer"));
				final Button unfixedButton1 = (Button) unfixedButtons.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
				final Button unfixedButton2 = (Button) unfixedButtons.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));
				
				// The fixed buttons forward to the hidden ones with performClick, so the listeners
				// set by the result page keep working without being set twice.
				fixedButton1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						unfixedButton1.performClick();
					}
				});
				fixedButton2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						unfixedButton2.performClick();
					}
				});
			}
		}
	}

	// 转盘停止后显示抽奖结果
	public void showDrawResult() {
		// lotteryType comes from the last draw reply; type 1 needs a phone number and verification
		// code first, and any other type confirms right away with the phone from the draw reply
		// and an empty code.
		int strategyType = 1;

		// 需要填写手机号领取
		if (lotteryType == strategyType) {
			showPhoneInputDialog();
		} else {
			requestConfirmAward(phoneNumber, "", awardExtra);
		}
	}

	/* 服务端返回msgType */
	public static final byte MSG_LOTTERY_INITITEMS = 51;
	/**
	 * Request codes: each request is sent with one, and onSuccess and onFailure switch on it.
	 */
	public static final byte MSG_LOTTERY_RECOMMEND = 54;
	public static final byte MSG_LOTTERY_CONFIRMAWARD = 48;
	public static final byte MSG_LOTTERY_DRAWONLY = 52;
	public static final byte MSG_LOTTERY_SENDVERIFYCODE = 50;
	public static final byte MSG_LOTTERY_HISTORYRECORDS = 53;

	/**
	 * Every reply arrives here with the code it was sent with; each case casts the response to the
	 * type that code's request returns.
	 */
	@Override
	public void onSuccess(int requestCode, BaseResponse response, int status) {
		switch (requestCode) {
		case MSG_LOTTERY_CONFIRMAWARD: {
			// Any result other than 0 or 1 only hides the progress.
			hideProgress();
			ConfirmAwardResponse awardResponse = (ConfirmAwardResponse) response;
			if (awardResponse.getResult() == 0) {	//失败
				ToastUtil.show(this, "手机号绑定失败,请稍后再试");
			} else if (awardResponse.getResult() == 1) {  //成功
				// A non-null awardExtra goes to showPrize, which may still fall back to
				// showSendPhone when the extra cannot be read.
				if (awardResponse.getPrizeInfo().getAwardExtra() != null) {	//抽奖返回的awardExtra不为空
					showPrize(awardResponse.getPrizeInfo());
				} else {
					showSendPhone(awardResponse.getPrizeInfo());	//发送至手机号
				}
			}
			break;
		}
		case MSG_LOTTERY_SENDVERIFYCODE: {
			hideProgress();
			// The countdown starts only after the server accepts the request; showPhoneInputDialog
			// set this flag to false.
			CountdownTimer.sendEnabled = true;
			if (verifyCountdown != null) {
				handler.post(verifyCountdown);
			}
			break;
		}
		case MSG_LOTTERY_INITITEMS: {
			LotteryResponse lotteryResponse = (LotteryResponse) response;
			lotteryId = lotteryResponse.getLotteryId();
			if (lotteryId != -1) {	//仅记录存在lotteryId的游戏
				StatsTracker.getInstance().onEvent("lottery_show", "", "", lotteryId);
			}
			// With no draws left the wheel is never shown; a first history page is fetched in
			// MODE_SEND_PRIZE so showRecordResult replaces the hidden wheel page, and the progress
			// stays up until then.
			if (lotteryResponse.getRemainCount() == 0) {
				pageIndex = 0;
				requestHistoryPage(0, lotteryId, MODE_SEND_PRIZE);
				break;
			}
			hideProgress();
			
			// The wheel has exactly six sectors, so any other count is treated as a network error
			// and the activity closes.
			if (lotteryResponse.getItems().size() != 6) {
				ToastUtil.show(this, "网络异常,请稍后再试");
				closeAll();
				break;
			}
			
			prizeNames = new String[lotteryResponse.getItems().size()];
			for (int i = 0; i < prizeNames.length; i++) {
				prizeNames[i] = lotteryResponse.getItems().get(i).getName();
			}
			turntableView.setItems(prizeNames);

			// The wheel becomes visible only now, after it has its names.
			showContent();
			break;
		}
		case MSG_LOTTERY_DRAWONLY: {
			LotteryResponse lotteryResponse = (LotteryResponse) response;
			// Falls back to sector 0 when the winning name matches none of the six names.
			int index = 0;
			for (int i = 0; i < prizeNames.length; i++) {
				if (prizeNames[i].equals(lotteryResponse.getResultItem().getName())) {
					index = i;
					break;
				}
			}
			prizeName = lotteryResponse.getResultItem().getName();
			prizeId = lotteryResponse.getResultItem().getPrizeId();
			awardExtra = lotteryResponse.getResultItem().getExtra();
			lotteryType = lotteryResponse.getResultItem().getLotteryType();
			// These fields feed showDrawResult and the result pages once the wheel stops.
			phoneNumber = lotteryResponse.getPhone();
			// 多转两圈后停在中奖的格子上
			targetAngle = 720 + ((6 - index) * 60);

			// Ends the spin started by startDraw; the controller's finish listener then calls
			// showDrawResult.
			drawController.rotateTo(targetAngle);
			break;
		}
		case MSG_LOTTERY_HISTORYRECORDS: {
			// First-page replies replace recordsResponse and build the page pendingMode asks for;
			// later pages are appended to the list shown in the record dialog.
			hideProgress();

			LotteryRecordsResponse page = (LotteryRecordsResponse) response;
			// Also taken when nothing is stored yet, so a first reply is never appended to null.
			if (recordsResponse == null || pageIndex <= 0) {
				switch (pendingMode) {
				case MODE_PLAIN:
					recordsResponse = page;
					break;
				case MODE_RECORDS:
					recordsResponse = page;
					showRecordDialog(recordsResponse);
					break;
				case MODE_SEND_PRIZE:
					recordsResponse = page;
					showRecordResult(recordsResponse);
					break;
				case MODE_PRIZE_ALERT:
					recordsResponse = page;
					showNextDrawInfo(recordsResponse);
					break;
				}
				// Resetting means a later history click or load that does not set a mode opens the
				// record dialog.
				pendingMode = MODE_RECORDS;
			} else {
				// 分页加载，追加到已有记录
				recordsResponse.setExtra(page.getExtra());
				// Paging replaces slots and phone with the newest page and grows the records, so
				// the loaded count can be compared with getTotalCount.
				recordsResponse.setSlots(page.getSlots());
				recordsResponse.setPhone(page.getPhone());
				recordsResponse.getRecords().addAll(page.getRecords());
				// Example: a total of 23 with pages of 10 gives 10, 20, then 23 loaded, and only
				// the third page ends paging.
				if (recordsResponse.getRecords().size() == recordsResponse.getTotalCount()) {
					recordListView.setNoMore();
				} else {
					recordListView.setLoadMore();
				}
				recordAdapter.notifyDataSetChanged();
			}
			break;
		}
		case MSG_LOTTERY_RECOMMEND: {
			// Fills the shared prizeAdapter with the games not installed on the device.
			showRecords(((RecommendResponse) response).getGameGroup().getGames());
			break;
		}
		}
	}

	/**
	 * Used both directly after a draw (empty code) and from the phone page with the typed phone
	 * and code; its reply goes to the MSG_LOTTERY_CONFIRMAWARD case.
	 */
	private void requestConfirmAward(String phone, String verifyCode, String extra) {
		showProgress("请稍等...");
		String reqMsg = RequestBuilder.getInstance().buildConfirmAward(phone, extra, verifyCode);
		HttpClient2.getInstance().request("http://api.example/sdkServer/lotteryConfirmaward", MSG_LOTTERY_CONFIRMAWARD,
				reqMsg, this);
	}

	private void requestVerifyCode(String phoneNum) {
		showProgress("请稍等...");
		String reqMsg = RequestBuilder.getInstance().buildSendVerifyCode(phoneNum);
		HttpClient2.getInstance().request("http://api.example/sdkServer/lotterySendVerifycode", MSG_LOTTERY_SENDVERIFYCODE, reqMsg, this);
	}

	/**
	 * Stores the mode before sending, so the reply builds the page chosen here.
	 */
	private void requestHistoryPage(int pageIndex, int lotteryId, int pendingMode) {
		this.pendingMode = pendingMode;

		requestHistory(pageIndex, lotteryId);
	}

	private void requestHistory(int pageIndex, int lotteryId) {
		// Ten records per page; pageIndex counts pages from 0.
		int pageSize = 10;
		showProgress("请稍等...");
		String reqMsg = RequestBuilder.getInstance().buildHistory(pageIndex, pageSize, lotteryId);
		HttpClient2.getInstance().request("http://api.example/sdkServer/lotteryHistory", MSG_LOTTERY_HISTORYRECORDS,
				reqMsg, this);
	}

	/**
	 * The header is kept as the container's tag so removeListHeader can find it later without a
	 * view id.
	 */
	private LinearLayout addListHeader(final LinearLayout container, boolean dividerOn, String title) {
		LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_draw_lvheader"), null, false);
		container.setTag(header);
		container.addView(header);
		// Without a divider, both decorative views are made invisible but still take their space.
		if (!dividerOn) {
			View dv1 = header.findViewById(ResUtil.getViewId(this, "xl_draw_decorate_view1"));
			View dv2 = header.findViewById(ResUtil.getViewId(this, "xl_draw_decorate_view2"));
			dv1.setVisibility(View.INVISIBLE);
			dv2.setVisibility(View.INVISIBLE);
		}
		if (title != null) {
			TextView tv = (TextView) header.findViewById(ResUtil.getViewId(this, "xl_draw_title_tv"));
			tv.setText(title);
		}
		return header;
	}

	/**
	 * 移除addListHeader添加到容器中的标题
	 */
	private void removeListHeader(ViewGroup group) {
		// Only a tagged view that contains the title text view is removed, so other tags are left
		// alone.
		Object tag = group.getTag();
		if (tag != null && tag instanceof View
				&& ((View) tag).findViewById(ResUtil.getViewId(this, "xl_draw_title_tv")) != null) {
			group.removeView((View) tag);
		}
	}

	/**
	 * Adds a header and the recommendation list to container, using the one shared prizeAdapter;
	 * the first call creates it and requests recommendations.
	 */
	private PullToRefreshListView addRecordList(final LinearLayout container) {
		addListHeader(container, true, null);
		// 内容Listview
		PullToRefreshListView listView = (PullToRefreshListView) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_draw_pannel_listview"), null, false);
		if (prizeAdapter == null) {
			prizeAdapter = new PrizeAdapter(this, null);
			requestRecommend();
		} else {
			// With an empty adapter no list is added: showRecords runs on the stored games (for an
			// empty result it drops the header and moves the buttons) and the method returns null.
			if (prizeAdapter.getCount() == 0) {
				showRecords(prizeAdapter.getGames());
				return null;
			}
		}
		prizeAdapter.setOnGotoTaskListener(new OnGotoTaskListener() {
			@Override
			public void showContinue() {
			}

			@Override
			public void hideContinue() {
			}
		});
		listView.setAdapter(prizeAdapter);
		// Recommendations come in one reply, so pull-up loading is switched off.
		listView.setNoMore();
		container.addView(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		return listView;
	}

	private void showRecords(List<RecommendGameInfo> games) {
		// Installed games are removed before display; an empty result removes the list header from
		// the current page and relocates its buttons.
		List<RecommendGameInfo> filtered = filterRecords(games);
		prizeAdapter.setGames(filtered);
		prizeAdapter.notifyDataSetChanged();
		if (filtered.isEmpty() && drawLayout != null) {
			removeListHeader((LinearLayout) drawLayout.findViewById(
					ResUtil.getViewId(this, "xl_dialog_draw_container2")));
			setupRecommendButtons();
		}
	}

	/**
	 * With a non-null views map, only the named views stay visible and each named key gets its
	 * view; a null map leaves the panel as inflated.
	 */
	private LinearLayout addResultReminder(final LinearLayout container, final Map<String, View> views) {
		LinearLayout alert = (LinearLayout) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_draw_pannel_resultreminder"), null, false);
		String[] resNames = new String[] { "xl_draw_title_iv", "xl_draw_title_main_tv", "xl_draw_group_alert",
				"xl_draw_alert_line1_tv", "xl_draw_alert_line2_tv" };
		// Callers pass keys mapped to null and read the filled-in views after this returns.
		if (views != null) {
			for (int i = 0; i < resNames.length; i++) {
				String resName = resNames[i];
				int id = ResUtil.getViewId(this, resName);
				View view = alert.findViewById(id);
				if (views.containsKey(resName)) {
					view.setVisibility(View.VISIBLE);
					views.put(resName, view);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		container.addView(alert);
		return alert;
	}

	//过滤已安装的游戏
	private List<RecommendGameInfo> filterRecords(List<RecommendGameInfo> records) {
		// Keeps only games whose package AppUtil reports as not installed; the input list is not
		// changed.
		List<RecommendGameInfo> filterRecords = new ArrayList<RecommendGameInfo>();
		for (RecommendGameInfo line : records) {
			if (!AppUtil.isPackageInstalled(this, line.getPackageName())) {
				filterRecords.add(line);
			}
		}
		return filterRecords;
	}

	/**
	 * 手机验证中,输入手机号,验证码
	 * @param container
	 * @param views
	 * @return
	 */
	private LinearLayout addVerifyInput(final LinearLayout container, final Map<String, View> views) {
		// Same visibility rule as addResultReminder, applied to the phone and verification-code
		// fields.
		LinearLayout verify = (LinearLayout) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_draw_pannel_verifyinput"), null, false);
		String[] resNames = new String[] { "xl_dialog_tv_drawtype_tip", "xl_dialog_et_phone",
				"xl_dialog_cleartext_iv", "xl_dialog_et_verifycode", "xl_dialog_btn_getverify" };
		if (views != null) {
			for (int i = 0; i < resNames.length; i++) {
				String resName = resNames[i];
				int id = ResUtil.getViewId(this, resName);
				View view = verify.findViewById(id);
				if (views.containsKey(resName)) {
					view.setVisibility(View.VISIBLE);
					views.put(resName, view);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		container.addView(verify);
		return verify;
	}

	/**
	 * Same visibility rule as addResultReminder, applied to the single recommended game panel.
	 */
	private LinearLayout addGameSoloPanel(final LinearLayout container, final Map<String, View> views) {
		LinearLayout gamesolo = (LinearLayout) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_draw_pannel_gamesolo"), null, false);
		String[] resNames = new String[] { "xl_draw_title_tv", "xl_draw_icon_iv", "xl_draw_name_tv",
				"xl_draw_des_tv", "xl_draw_download_btn" };
		if (views != null) {
			for (int i = 0; i < resNames.length; i++) {
				String resName = resNames[i];
				int id = ResUtil.getViewId(this, resName);
				View view = gamesolo.findViewById(id);
				if (views.containsKey(resName)) {
					view.setVisibility(View.VISIBLE);
					views.put(resName, view);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		container.addView(gamesolo);
		return gamesolo;
	}

	/** 显示当前页面内容 */
	public void showContent() {
		// Targets the wheel layout while it exists, otherwise the current result page.
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		} else if (drawLayout != null) {
			drawLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		// Safe to call more than once, and does nothing after closeAll has cleared the dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}	

	public void hideContent() {
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		} else if (drawLayout != null) {
			drawLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStatus(HttpCallback.ResponseStatus status, int requestCode) {
	}

	// 请求失败
	@Override
	public void onFailure(int requestCode, int status, int errorCode, String message) {
		// A message containing the wrong-code text is handled first for any request code; an init
		// failure closes the screen; other failures restore state and show an error toast.
		hideProgress();
		if (message != null && message.contains("验证码错")) {
			ToastUtil.show(this, "验证码错误,请重新填写");
		} else if (requestCode == MSG_LOTTERY_INITITEMS) {
			ToastUtil.showError(this, requestCode, status, errorCode, message);
			closeAll();
		} else {
			// 抽奖请求失败时恢复转盘和按钮
			if (requestCode == MSG_LOTTERY_DRAWONLY) {
				if (drawController != null) {
					// Undoes startDraw so the user can try again: the wheel resets, the button and
					// back key work again.
					drawController.reset();
				}
				if (startDrawButton != null) {
					startDrawButton.setEnabled(true);
				}
				finishGuard.setFinishAllowed(true, "访问失败恢复用户操作");
			}
			// 分页加载失败时退回页码, 可再次加载
			if (requestCode == MSG_LOTTERY_HISTORYRECORDS && pageIndex > 0) {
				// Steps back the page that failed, so the next pull-up asks for the same page.
				pageIndex--;
				recordListView.setLoadMore();
			}
			ToastUtil.showError(this, requestCode, status, errorCode, message);
		}
	}

	@Override
	public void onProgress(long current, long total, int requestCode) {

	}

	/**
	 * Lets a result page fill its views: onButtonsReady gets the map of named views plus both
	 * buttons, and onButtonClick returning true closes the page or dialog.
	 */
	public interface DialogCallback {
		public boolean onButtonClick(int which, View button);
		public void onButtonsReady(Map<String, View> views);
	}

	public void showSdkInfo() {
		DialogUtils.showSdkInfo(this);
	}

	public void showProgress(String message) {
		// Does nothing while already showing, so back-to-back requests keep a single indicator.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.showMessage(message);
		}
	}

	/**
	 * 中奖记录dialog
	 */
	public void showRecordDialog(final LotteryRecordsResponse response) {
		// With no records, a dialog with only the icon and title is shown, whose first button
		// dismisses it; otherwise a paged record list is built inside a new dialog over the page.
		if (response.getTotalCount() == 0) {
			showDialogInDialog("中奖记录", false, true, new String[] { "xl_draw_title_iv", "xl_draw_title_main_tv" },
					new DialogCallback() {
						@Override
						public boolean onButtonClick(int which, View button) {
							if (which == 0) {
								dialog.dismiss();
							}
							return false;
						}

						@Override
						public void onButtonsReady(Map<String, View> views) {
						}
					});
		} else {
			createDrawDialog();
			// Replaces the listener set by createDrawDialog, so closing this dialog always shows
			// the page again.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					showContent();	//展示Draw布局
				}
			});
			setHeader(true, "中奖记录", false);

			dialog.findViewById(ResUtil.getViewId(this, "xl_dialog_draw_container1")).setVisibility(View.GONE);
			final LinearLayout container = (LinearLayout) dialog.findViewById(
					ResUtil.getViewId(this, "xl_dialog_draw_container2"));
			// The footer is hidden only in landscape.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				dialog.findViewById(ResUtil.getViewId(this, "xl_dialog_draw_foot_wrap")).setVisibility(View.GONE);
			} else {
				dialog.findViewById(ResUtil.getViewId(this, "xl_dialog_draw_foot_wrap")).setVisibility(View.VISIBLE);
			}
			dialog.findViewById(ResUtil.getViewId(this, "btnContainer")).setVisibility(View.GONE); 
			TextView headerView = new TextView(this);
			headerView.setText("共" + response.getTotalCount() + "条记录");
			headerView.setGravity(Gravity.CENTER);
			headerView.setPadding(0, 25, 0, 15);
			container.addView(headerView);

			// The adapter uses the response's record list, the same object stored in
			// recordsResponse, so appended pages show up after notifyDataSetChanged.
			recordAdapter = new RecordAdapter(this, response.getRecords());
			recordListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(
					ResUtil.getLayoutId(this, "xl_draw_pannel_listview"), null, false);
			container.addView(recordListView);
			recordListView.setAdapter(recordAdapter);
			// 不需要分页
			if (response.getRecords().size() == response.getTotalCount()) {
				recordListView.setNoMore();
			}
			recordAdapter.setOnGotoTaskListener(new OnGotoTaskListener() {
				@Override
				public void showContinue() {
				}

				@Override
				public void hideContinue() {
				}
			});
			recordListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onPullDownToRefresh() {
				}

				@Override
				public void onPullUpToRefresh() {
					// 还有未加载的记录时加载下一页
					if (recordsResponse.getRecords().size() != recordsResponse.getTotalCount()) {
						// Raised before the request; onFailure lowers it again if the page fails.
						pageIndex++;
						requestHistory(pageIndex, lotteryId);
					}
				}
			});
			dialog.show();
			// The page under the dialog is hidden while the dialog is up and shown again on
			// dismiss.
			hideContent();
		}
	}	

	/**
	 * 设置头部标题、中奖记录按钮和关闭按钮
	 * @param isDialog
	 * @param title
	 * @param showHistory
	 */
	public void setHeader(final boolean isDialog, String title, boolean showHistory) {
		// Finds the header views in the dialog or in drawLayout depending on isDialog; a null
		// title keeps the layout's text.
		TextView titleTV;
		final TextView historyRecordBtn;
		final ImageView headClose;
		if (isDialog) {
			titleTV = (TextView) dialog.findViewById(ResUtil.getViewId(this, "xlMainHeadTxt"));
			historyRecordBtn = (TextView) dialog.findViewById(ResUtil.getViewId(this, "xl_draw_historyrecord_btn"));
			headClose = (ImageView) dialog.findViewById(ResUtil.getViewId(this, "xlMainHeadClose"));
		} else {
			titleTV = (TextView) drawLayout.findViewById(ResUtil.getViewId(this, "xlMainHeadTxt"));
			historyRecordBtn = (TextView) drawLayout.findViewById(ResUtil.getViewId(this, "xl_draw_historyrecord_btn"));
			headClose = (ImageView) drawLayout.findViewById(ResUtil.getViewId(this, "xlMainHeadClose"));
		}
		if (title != null) {
			titleTV.setText(title);
		}
		if (showHistory) {
			historyRecordBtn.setVisibility(View.VISIBLE);
			historyRecordBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starting again from page 0 replaces stored records and opens the record
                    // dialog.
                    pageIndex = 0;
                    requestHistoryPage(pageIndex, lotteryId, MODE_RECORDS);
                }
            });
		} else {
			historyRecordBtn.setVisibility(View.GONE);
		}
		headClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 头部： 关闭按钮
				if (isDialog) {
					dialog.dismiss();
				} else {
					closeAll();
				}
			}
		});
	}

	/**
	 * 显示中奖结果
	 * @param title
	 * @param needHeaderView
	 * @param views
	 * @param callback
	 */
	public void showDialogWithCallback(String title, boolean needHeaderView,
			boolean isFixed, final String[] views, final DialogCallback callback) {
		// Rebuilds the page, fills the reminder and recommendation list, picks the buttons, then
		// lets the callback fill the named views; callback must be non-null since onButtonsReady
		// is called before any check.
		showDrawLayout();
		
		setHeader(false, title, needHeaderView); 
		
		// Every requested name starts as a key with no view; addResultReminder shows those views
		// and fills them in.
		Map<String, View> viewsObject = new HashMap<String, View>();
		for (int i = 0; i < views.length; i++) {
			viewsObject.put(views[i], null);
		}
		LinearLayout container1 = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container1"));
		addResultReminder(container1, viewsObject);
		LinearLayout container2 = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container2"));
		addRecordList(container2);
		
		LinearLayout buttons;
		// isFixed swaps in the channel's button panel; otherwise the layout's own buttons are
		// used.
		if (isFixed) {
			buttons = (LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "btnContainer"));
			buttons.removeAllViews();
			LinearLayout buttonContainer;
			if (SdkConfig.channel == 1)
				buttonContainer = (LinearLayout) LayoutInflater.from(this).inflate(
						ResUtil.getLayoutId(this, "bd_draw_pannel_recommendbuttons"), null, false);
			else 
				buttonContainer = (LinearLayout) LayoutInflater.from(this).inflate(
						ResUtil.getLayoutId(this, "xl_draw_pannel_recommendbuttons"), null, false);


			buttons.addView(buttonContainer);
		} else {
			buttons = (LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "btnContainer"));
		}
		final Button button1 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
		final Button button2 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));
		viewsObject.put("xl_dialog_btn1", button1);
		viewsObject.put("xl_dialog_btn2", button2);
		// Runs before the click listeners are set, so the callback can change views and button
		// texts first.
		callback.onButtonsReady(viewsObject);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// A true return clicks the header close button, which on this page runs
					// closeAll.
					if (callback.onButtonClick(0, button1)) {
						drawLayout.findViewById(
								ResUtil.getViewId(XLLotteryDrawActivity.this, "xlMainHeadClose")).performClick();
					}
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					if (callback.onButtonClick(1, button2)) {
						drawLayout.findViewById(
								ResUtil.getViewId(XLLotteryDrawActivity.this, "xlMainHeadClose")).performClick();
					}
				}
			}
		});
	}

	public void showNextDrawInfo(final LotteryRecordsResponse response) {
		// With no chances only the first alert line is set and the main title stays empty;
		// otherwise the title shows the slot count and the line shows the first slot's start time.
		final StringBuilder text = new StringBuilder();
		final StringBuilder title = new StringBuilder();
		if (!hasDrawChances(response)) {	//无抽奖机会
			title.append("购买游戏道具可以增加抽奖机会");
		} else {
			text.append("剩余抽奖次数:").append(response.getSlots().size());
			// Parses the first slot time with the pattern yyyy-MM-dd HH:mm:ss and keeps only
			// HH:mm; when parsing fails the raw string is shown.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			String beginTime;
			try {
				// Reads recordsResponse rather than the response argument; onSuccess sets both to
				// the same object before calling here.
				beginTime = sdf2.format(sdf.parse(recordsResponse.getSlots()
						.get(0).time));
			} catch (ParseException e) {
				e.printStackTrace();
				beginTime = recordsResponse.getSlots().get(0).time;
			}
			title.append("下次抽奖时间\n").append(beginTime);
		}

		showDialogWithCallback(
				"抽奖详情",
				false,
				true,
				new String[] { "xl_draw_title_iv", "xl_draw_title_main_tv", "xl_draw_group_alert",
						"xl_draw_alert_line1_tv", "xl_draw_alert_line2_tv" },

				new DialogCallback() {
					@Override
					public boolean onButtonClick(int which, View button) {
						// Both buttons close the page through the header close button.
						return true;
					}

					@Override
					public void onButtonsReady(Map<String, View> views) {
						ImageView iconIV = (ImageView) views.get("xl_draw_title_iv");
						iconIV.setImageResource(ResUtil.getDrawableId(XLLotteryDrawActivity.this, ICON_TIMEPASSED_KEY));
						TextView tv = (TextView) views.get("xl_draw_title_main_tv");
						tv.setText(text.toString());
						TextView tv2 = (TextView) views.get("xl_draw_alert_line1_tv");
						tv2.setText(title.toString());
						views.get("xl_draw_alert_line2_tv").setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 通过recordResponse看是否有抽奖机会
	 * @param response
	 * @return
	 */
	public boolean hasDrawChances(final LotteryRecordsResponse response) {
		// True when there is at least one slot, except when the only slot runs from 00:01 to
		// 23:59; for example one slot 00:01–23:59 gives false, two slots give true, and a null or
		// empty list gives false.
		return response.getSlots() != null && response.getSlots().size() != 0
				&& (response.getSlots().size() != 1
						|| !"00:01".equals(response.getSlots().get(0).time)
						|| !"23:59".equals(response.getSlots().get(0).endTime));
	}

	/**
	 * 输入手机号、验证码领取奖品
	 */
	public void showPhoneInputDialog() {
		// Builds the claim page: the prize reminder, a phone and code form prefilled with the draw
		// reply's phone, and buttons to close or to claim with the typed values.
		showDrawLayout();
		setHeader(false, "抽奖详情", false);
		Map<String, View> views = new HashMap<String, View>();
		views.put("xl_draw_title_iv", null);
		views.put("xl_draw_title_main_tv", null);
		LinearLayout container1 = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container1"));
		LinearLayout reminder = addResultReminder(container1, views);
		// In landscape the reminder is pushed 65 px further down.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			reminder.setPadding(reminder.getPaddingLeft(), reminder.getPaddingTop() + 65, reminder.getPaddingRight(), reminder.getPaddingBottom());
		}
		((ImageView) views.get("xl_draw_title_iv")).setImageResource(ResUtil.getDrawableId(this, "xl_draw_icon_pleased"));
		TextView tv = (TextView) views.get("xl_draw_title_main_tv");
		tv.setText(String.format("手气真赞,获得%s", prizeName));

		LinearLayout container2 = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container2"));
		addListHeader(container2, true, "输入手机号、验证码去领取");
		// A null views map leaves every field as inflated; the tip and the clear button are hidden
		// below.
		final LinearLayout verifyInput = addVerifyInput(container2, null);
		LinearLayout buttons = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "btnContainer"));
		buttons.removeAllViews();
		
		final EditText phoneET = (EditText) verifyInput.findViewById(
				ResUtil.getViewId(XLLotteryDrawActivity.this, "xl_dialog_et_phone"));
		final EditText verifyCodeET = (EditText) verifyInput.findViewById(
				ResUtil.getViewId(XLLotteryDrawActivity.this, "xl_dialog_et_verifycode"));
		if (phoneNumber != null) {
			phoneET.setText(phoneNumber);
		}
		/**
		 * 发送验证码
		 */
		Button verifyButton = (Button) verifyInput.findViewById(
				ResUtil.getViewId(XLLotteryDrawActivity.this, "xl_dialog_btn_getverify"));
		// A new countdown for this page; the flag starts false and the verification-code reply
		// sets it true and posts this timer.
		verifyCountdown = new CountdownTimer(this).setButton(verifyButton).setHandler(handler);
		CountdownTimer.sendEnabled = false;
		verifyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is only requested for a phone that passes validatePhone.
				if (validatePhone(phoneET)) {
					requestVerifyCode(phoneET.getText().toString().trim());
				}
			}
		});
		final TextView drawTypeTV = (TextView) verifyInput.findViewById(
				ResUtil.getViewId(this, "xl_dialog_tv_drawtype_tip"));

		drawTypeTV.setVisibility(View.GONE);
		final ImageView clearTextViewButton = (ImageView) verifyInput.findViewById(
				ResUtil.getViewId(this, "xl_dialog_cleartext_iv"));
		clearTextViewButton.setVisibility(View.GONE);
		clearTextViewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneET.setText("");
			}
		});
		phoneET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the phone field has text.
				if (s.length() == 0) {
					clearTextViewButton.setVisibility(View.GONE);
				} else {
					clearTextViewButton.setVisibility(View.VISIBLE);
				}
			}
		});

		final Button btn1 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
		final Button btn2 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first button leaves without claiming, finishing the activity.
				closeAll();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must pass before the claim is sent; the reply then leads to
				// showPrize or showSendPhone.
				if (validatePhone(phoneET) && validateVerifyCode(verifyCodeET)) {
					String phoneNum = phoneET.getText().toString().trim();
					String vcode = verifyCodeET.getText().toString().trim();
					requestConfirmAward(phoneNum, vcode, awardExtra);
				}
			}

		});
	}


	/**
	 * 校验手机号
	 * @param phoneET
	 * @return
	 */
	private boolean validatePhone(EditText phoneET) {
		// Checks run in order empty, length, then PhoneUtil's rule; the first failure focuses the
		// field, marks its background and shows a toast, and false is returned.
		String phoneNum = phoneET.getText().toString().trim();
		if ("".equals(phoneNum)) {
			phoneET.requestFocus();
			phoneET.setBackgroundResource(ResUtil.getDrawableId(this, "xl_editview_pay_wrong"));
			ToastUtil.show(this, "请输入正确手机号");
			return false;
		} else if (phoneNum.length() != 11) {
			phoneET.requestFocus();
			phoneET.setBackgroundResource(ResUtil.getDrawableId(this, "xl_editview_pay_wrong"));
			ToastUtil.show(this, getString(ResUtil.getStringId(this, "xl_toast_error_credit_phone_length")));
			return false;
		} else if (PhoneUtil.isIllegalPhoneNumber(phoneNum)) {
			phoneET.requestFocus();
			phoneET.setBackgroundResource(ResUtil.getDrawableId(this, "xl_editview_pay_wrong"));
			ToastUtil.show(this, getString(ResUtil.getStringId(this, "xl_phonenum_rule_error")));
			return false;
		}

		return true;
	}

	/**
	 * 校验验证码
	 * @param verifyCodeET
	 * @return
	 */
	private boolean validateVerifyCode(EditText verifyCodeET) {
		// Only emptiness is checked here; a wrong code comes back from the server and onFailure
		// shows its toast.
		String vcode = verifyCodeET.getText().toString().trim();
		if ("".equals(vcode)) {
			verifyCodeET.requestFocus();
			verifyCodeET.setBackgroundResource(ResUtil.getDrawableId(this, "xl_editview_pay_wrong"));
			ToastUtil.show(this, "请输入验证码");
			return false;
		}
		return true;
	}

	/**
	 * 显示由游戏提供的奖品详情，无法解析时按发送至手机显示
	 * 
	 * @param prizeInfo
	 */
	public void showPrize(final PrizeInfo prizeInfo) {
		//奖品附加信息为游戏json字符串
		if (prizeInfo.getAwardExtra() instanceof String) {
			// A String extra is parsed as JSON into a PrizeDetail that replaces it on prizeInfo;
			// missing keys become "" or 0 through optString and optInt, and text that is not JSON
			// falls back to showSendPhone.
			String awardExtra = (String) prizeInfo.getAwardExtra();
			try {
				JSONObject extraObject = new JSONObject(awardExtra);
				PrizeDetail prize = new PrizeDetail();
				prize.setGameId(extraObject.optString("game_id"));
				prize.setGameName(extraObject.optString("game_name"));
				prize.setIconUrl(extraObject.optString("game_icon_url"));
				prize.setDownloadUrl(extraObject.optString("game_download_url"));
				prize.setApkName(extraObject.optString("apk_name"));
				prize.setApkSize(extraObject.optString("apk_size"));
				prize.setPackageName(extraObject.optString("packagename"));	//packagename
				prize.setVersionCode(extraObject.optInt("vercode"));			//vercode
				prize.setDownloaded(extraObject.optString("downloaded"));
				prize.setHdownFlag(extraObject.optInt("hdown_flag"));
				prize.setHdownApkName(extraObject.optString("hdown_apkname"));
				prize.setDownloadDesc(extraObject.optString("dldesc"));
				prizeInfo.setAwardExtra(prize);
			} catch (JSONException e) {
				e.printStackTrace();
				showSendPhone(prizeInfo);
				return;
			}
		}
		
		// Any extra that is neither a String nor a PrizeDetail also falls back to showSendPhone.
		if (prizeInfo.getAwardExtra() instanceof PrizeDetail) {
			final PrizeDetail prize = (PrizeDetail) prizeInfo.getAwardExtra();
			/** 游戏是否已安装 */
			boolean isPkgInstalled = AppUtil.isAppInstalled(this, prize.getPackageName(), prize.getVersion());

			// The page shows a reminder, the game panel when the game is not installed, the
			// recommendation list and a button panel whose buttons both close the activity.
			showDrawLayout();
			setHeader(false, "抽奖详情", false);
			Map<String, View> views = new HashMap<String, View>();
			views.put("xl_draw_title_iv", null);
			views.put("xl_draw_title_main_tv", null);
			views.put("xl_draw_group_alert", null);
			views.put("xl_draw_alert_line1_tv", null);
			LinearLayout container1 = (LinearLayout) drawLayout.findViewById(
					ResUtil.getViewId(this, "xl_dialog_draw_container1"));
			addResultReminder(container1, views);
			ImageView ivTitle = (ImageView) views.get("xl_draw_title_iv");
			ivTitle.setImageResource(ResUtil.getDrawableId(this, "xl_draw_icon_pleased"));
			

			// prizeName comes from the last draw reply, and the game name from the parsed extra.
			String title = String.format("好赞！获得由'%s'提供的%s", prize.getGameName(), prizeName);
			TextView tv = (TextView) views.get("xl_draw_title_main_tv");
			tv.setText(title);

			alertText = new StringBuilder();
			for (int i = 1; i <= 5; i++) {
				if (i == 1 && prizeInfo.getTip() != null && !prizeInfo.getTip().equals("")) {
					alertText.append(prizeInfo.getTip());
					continue;
				}
				String line = prizeInfo.getLine(i);
				if (line == null) {
					break;
				}
				alertText.append("\n").append(line);
			}
			tv = (TextView) views.get("xl_draw_alert_line1_tv");
			tv.setText(alertText.toString());
			
			if (!isPkgInstalled) {
				LinearLayout container2 = (LinearLayout) drawLayout.findViewById(
						ResUtil.getViewId(this, "xl_dialog_draw_container2"));
				LinearLayout gamePanel = addGameSoloPanel(container2, null);
				
				// Portrait hides the panel title; landscape shows a download prompt with the game
				// name.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					View view = gamePanel.findViewById(ResUtil.getViewId(XLLotteryDrawActivity.this, "xl_draw_title_tv"));
					view.setVisibility(View.GONE);
				} else {
					TextView tv2 = (TextView) gamePanel.findViewById(ResUtil.getViewId(this, "xl_draw_title_tv"));
					tv2.setText(String.format("下载《%s》,及时享用奖品吧！", prize.getGameName()));
				}
				
				ImageView appIcon = (ImageView) gamePanel.findViewById(ResUtil.getViewId(this, "xl_draw_icon_iv"));
				// The icon is loaded only with a network and an image loader; otherwise the
				// layout's default image stays.
				if (NetworkUtil.isAvailable()) {
					/**获取ImageLoader实例*/
					ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
					if (imageLoader != null) {	//未获取到则展示默认图标
						imageLoader.displayImage(prize.getIconUrl(), appIcon);
					}
				}

				/**显示游戏名称*/
				TextView appNameTV = (TextView) gamePanel.findViewById(ResUtil.getViewId(this,  "xl_draw_name_tv"));
				appNameTV.setText(prize.getGameName());
				

				StringBuilder downloadDes = new StringBuilder();
				try {
					// Counts are shown in units of 亿 (10^8) or 万 (10^4): 123456789 gives wan 12345
					// and yi 1, so "1亿次下载"; 56789 gives "5万次下载"; 1500 gives "1500次下载".
					int downloadTimes = Integer.parseInt(prize.getDownloaded());
					int wan = downloadTimes / 10000;
					int yi = wan / 10000; 
					if (yi > 0) {
						downloadDes.append(yi).append("亿次下载");
					} else if (wan > 0) {
						downloadDes.append(wan).append("万次下载");
					} else if (downloadTimes > 1000) {
						downloadDes.append(downloadTimes).append("次下载");
					} else {/**不超过1000次时使用默认下载次数*/
						int defaultDl = AppUtil.randomDownloadCount();
						prize.setDownloaded(String.valueOf(defaultDl));
						downloadDes.append(defaultDl).append("次下载");
					}

				} catch (NumberFormatException e) { 
					// A count that is not a number is shown as it is.
					downloadDes.append(prize.getDownloaded());
				}

				TextView tv3 = (TextView) gamePanel.findViewById(ResUtil.getViewId(this, "xl_draw_des_tv"));
				tv3.setText(downloadDes.toString());

				gamePanel.findViewById(ResUtil.getViewId(this, "xl_draw_download_btn")).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}

			addRecordList((LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_draw_container2")));

			// The button container is emptied and refilled with the channel's panel before its
			// buttons are looked up.
			LinearLayout buttons = (LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "btnContainer"));
			buttons.removeAllViews();
			LinearLayout buttonContainer1;
			if (SdkConfig.channel == 1)
				buttonContainer1 = (LinearLayout) LayoutInflater.from(this).inflate(
						ResUtil.getLayoutId(this, "bd_draw_pannel_recommendbuttons"), null, false);
			else 
				buttonContainer1 = (LinearLayout) LayoutInflater.from(this).inflate(
						ResUtil.getLayoutId(this, "xl_draw_pannel_recommendbuttons"), null, false);
			buttons.addView(buttonContainer1);
			

			Button button1 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
			Button button2 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the header close button runs closeAll, because setHeader was called
					// with isDialog false.
					drawLayout.findViewById(ResUtil.getViewId(XLLotteryDrawActivity.this, "xlMainHeadClose")).performClick();
				}
			});

			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					drawLayout.findViewById(ResUtil.getViewId(XLLotteryDrawActivity.this, "xlMainHeadClose")).performClick();
				}
			});
		} else {
			showSendPhone(prizeInfo);
		}
	}

	/**
	 * Shown when the init reply reports no draws left; like showNextDrawInfo but with the history
	 * button and three text parts, placing the next start time on its own line.
	 */
	private void showRecordResult(final LotteryRecordsResponse response) {
		final StringBuilder text = new StringBuilder();
		final StringBuilder title = new StringBuilder();
		final StringBuilder nextDrawTime = new StringBuilder();
		// No chances gives a two-line message and the tip to buy items; otherwise the remaining
		// count and the next slot's start time.
		if (!hasDrawChances(response)) {
			text.append("木有抽奖机会了,\n过段时间再来吧！");
			title.append("购买游戏道具可以增加抽奖机会");
		} else {
			text.append("剩余抽奖次数:").append(response.getSlots().size());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			String beginTime;
			try {
				// Same parse as in showNextDrawInfo: only HH:mm is kept, and the raw string is
				// used on a parse error.
				beginTime = sdf2.format(sdf.parse(recordsResponse.getSlots()
						.get(0).time));
			} catch (ParseException e) {
				e.printStackTrace();
				beginTime = recordsResponse.getSlots().get(0).time;
			}
			title.append("下次抽奖时间");
			nextDrawTime.append(beginTime);
		}
		showDialogWithCallback(
				"抽奖详情",
				true,
				true,
				new String[] { "xl_draw_title_iv", "xl_draw_title_main_tv", "xl_draw_group_alert", "xl_draw_alert_line1_tv", "xl_draw_alert_line2_tv" },
				new DialogCallback() {

					@Override
					public boolean onButtonClick(int which, View button) {
						return true;
					}

					@Override
					public void onButtonsReady(Map<String, View> views) {
						ImageView iconIV = (ImageView) views.get("xl_draw_title_iv");
						iconIV.setImageResource(ResUtil.getDrawableId(XLLotteryDrawActivity.this, ICON_TIMEPASSED_KEY));

						TextView tv = (TextView) views.get("xl_draw_title_main_tv");
						tv.setText(text.toString());
						TextView tv2 = (TextView) views.get("xl_draw_alert_line1_tv");
						tv2.setText(title.toString());
						tv2 = (TextView) views.get("xl_draw_alert_line2_tv");
						tv2.setText(nextDrawTime.toString());
					}
				});
	}

	/**
	 * 显示奖品发送至手机号等领取信息
	 */
	public void showSendPhone(final PrizeInfo prizeInfo) {
		// Shows the claim details: phone and account rows, the tip and up to four prize lines,
		// then the recommendation list and buttons that close the activity.
		showDrawLayout();
		setHeader(false, "抽奖详情", false);
		
		LinearLayout container1 = (LinearLayout) drawLayout.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container1"));
		
		// A null views map leaves every row visible as inflated; empty values are hidden one by
		// one below.
		LinearLayout detail = addTextDetail(container1, null);
		TextView tipTextView = (TextView) detail.findViewById(ResUtil.getViewId(this, "xl_dialog_tv_sendphone_tip"));
		TextView valueTV = (TextView) detail.findViewById(ResUtil.getViewId(this, "xl_dialog_phone_linear")).findViewById(
				ResUtil.getViewId(this, "xl_dialog_phone_tv_value"));
		// Each empty field hides its row and counts in hiddenCount; when both are empty (count 2)
		// the user-info tip goes too.
		boolean isPhoneEmpty = prizeInfo.getPhone() == null || prizeInfo.getPhone().equals("");
		int hiddenCount = 0;
		if (isPhoneEmpty) {
			tipTextView.setVisibility(View.GONE);
			drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_phone_linear")).setVisibility(View.GONE);
			hiddenCount++;
		} else {
			valueTV.setText(prizeInfo.getPhone());
			// The tip's layout text is used as a format template with the phone number.
			tipTextView.setText(String.format(tipTextView.getText().toString(), prizeInfo.getPhone()));
		}
		
		valueTV = (TextView) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_baiduid_linear")).findViewById(
				ResUtil.getViewId(this, "xl_dialog_baiduid_tv_value"));
		boolean isIdEmpty = prizeInfo.getBaiduId() == null || prizeInfo.getBaiduId().equals("");
		if (isIdEmpty) {
			drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_baiduid_linear")).setVisibility(View.GONE);
			hiddenCount++;
		} else {
			valueTV.setText(prizeInfo.getBaiduId());
		}
		if (hiddenCount == 2) {
			drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_tv_userinfo_tip")).setVisibility(View.GONE);
		}
		
		alertText = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			if (i == 1) {
				TextView tipTxtView = (TextView) 
						drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_tv_drawsuccess_tip"));
				if (prizeInfo.getTip() == null || prizeInfo.getTip().equals("")) {
					tipTxtView.setVisibility(View.GONE);
					continue;
				} else {
					tipTxtView.setText(prizeInfo.getTip());
					alertText.append(prizeInfo.getTip());
				}
			} else {
				TextView textView = (TextView) 
						drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_tv_value" + (i - 1)));
				String line = prizeInfo.getLine(i);
				if (line == null) {
					break;
				}
				textView.setVisibility(View.VISIBLE);
				textView.setText(line);
				alertText.append("\n").append(line);
			}
		}
		// Appended after the reminder, so recommendations follow the claim details.
		addRecordList((LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_draw_container2")));
		
		LinearLayout buttons = (LinearLayout) drawLayout.findViewById(ResUtil.getViewId(this, "btnContainer"));
		buttons.removeAllViews();
		LinearLayout buttonContainer1;
		if (SdkConfig.channel == 1)
			buttonContainer1 = (LinearLayout) LayoutInflater.from(this).inflate(
					ResUtil.getLayoutId(this, "bd_draw_pannel_recommendbuttons"), null, false);
		else 
			buttonContainer1 = (LinearLayout) LayoutInflater.from(this).inflate(
					ResUtil.getLayoutId(this, "xl_draw_pannel_recommendbuttons"), null, false);
		buttons.addView(buttonContainer1);
		
		Button button1 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
		Button button2 = (Button) drawLayout.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawLayout.findViewById(ResUtil.getViewId(XLLotteryDrawActivity.this, "xlMainHeadClose")).performClick();
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawLayout.findViewById(ResUtil.getViewId(XLLotteryDrawActivity.this, "xlMainHeadClose")).performClick();
			}
		});
	}

	/**
	 * Same visibility rule as addResultReminder, over the rows of the claim-detail panel.
	 */
	private LinearLayout addTextDetail(final LinearLayout container, final Map<String, View> views) {
		LinearLayout alert = (LinearLayout) LayoutInflater.from(this).inflate(
				ResUtil.getLayoutId(this, "xl_draw_pannel_txtdetail"), null, false);
		String[] resNames = new String[] { "xl_dialog_tv_userinfo_tip", "xl_dialog_baiduid_linear",
				"xl_dialog_phone_linear", "xl_dialog_tv_drawsuccess_tip", "xl_dialog_tv_sendphone_tip",
				"xl_dialog_tv_value1", "xl_dialog_tv_value2", "xl_dialog_tv_value3", "xl_dialog_tv_value4",
				"xl_dialog_tv_value5" };
		if (views != null) {
			for (int i = 0; i < resNames.length; i++) {
				String resName = resNames[i];
				int id = ResUtil.getViewId(this, resName);
				View view = alert.findViewById(id);
				if (views.containsKey(resName)) {
					view.setVisibility(View.VISIBLE);
					views.put(resName, view);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		container.addView(alert);
		return alert;
	}

	/**
	 * 5秒后把模拟的返回数据交给onSuccess
	 */
	private void postSimulatedResponse(final int what, final BaseResponse response) {
		// Delivers the response to this activity's onSuccess after 5000 ms on the main handler
		// with status 0; onDestroy drops it if the activity ends first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onSuccess(what, response, 0);
			}
		}, 5000);
		
	}

	/**
	 * 模拟服务器返回，用于测试使用
	 * @param reqUrl
	 * @param requestCode
	 * @param body
	 * @param callback
	 */
	public void simulateRequest(String reqUrl, int requestCode, String body, HttpCallback callback) {
		// Builds fixed replies for a request code and hands them to postSimulatedResponse, so they
		// go through onSuccess like server replies.
		PrizeItem pi1 = new PrizeItem();
		pi1.setType(5);
		pi1.setName("很遗憾1");
		pi1.setCode("1");

		PrizeItem pi2 = new PrizeItem();
		pi2.setType(5);
		pi2.setName("很遗憾2");
		pi2.setCode("2");

		PrizeItem pi3 = new PrizeItem();
		pi3.setType(5);
		pi3.setName("很遗憾3");
		pi3.setCode("3");

		PrizeItem pi4 = new PrizeItem();
		pi4.setType(1);
		pi4.setName("中奖4");
		pi4.setCode("1234567");

		PrizeItem pi5 = new PrizeItem();
		pi5.setType(5);
		pi5.setName("很遗憾5");
		pi5.setCode("5");

		PrizeItem pi6 = new PrizeItem();
		pi6.setType(5);
		pi6.setName("很遗憾6");
		pi6.setCode("6");
		
		// Six items, matching the six-sector count that the init reply check requires.
		List<PrizeItem> testPrizes = new ArrayList<PrizeItem>();
		testPrizes.add(pi1);
		testPrizes.add(pi2);
		testPrizes.add(pi3);
		testPrizes.add(pi4);
		testPrizes.add(pi5);
		testPrizes.add(pi6);
		switch (requestCode) {
		case 47: {
			LotteryResponse testLr = new LotteryResponse();
			testLr.setExtra("2014");
			testLr.setItems(testPrizes);
			testLr.setResultItem(pi4);
			postSimulatedResponse(requestCode, testLr);
			break;
		}
		// A result of 1 with a null awardExtra leads onSuccess to showSendPhone.
		case MSG_LOTTERY_CONFIRMAWARD: {
			PrizeInfo testPi = new PrizeInfo();
			testPi.setBaiduId("baiduxmosijfijsoidf");
			testPi.setPhone("13800000000");
			testPi.setTip("消灭星星激活码");
			testPi.setCode("XMOSDFJIWOIEJ");
			ConfirmAwardResponse awardResponse = new ConfirmAwardResponse();
			awardResponse.setResult(1);
			awardResponse.setPrizeInfo(testPi);
			postSimulatedResponse(requestCode, awardResponse);
			break;
		}
		case MSG_LOTTERY_INITITEMS: {
			LotteryResponse testLr = new LotteryResponse();
			testLr.setExtra("2014");
			testLr.setItems(testPrizes);
			postSimulatedResponse(requestCode, testLr);
			break;
		}
		case MSG_LOTTERY_DRAWONLY:
		case MSG_LOTTERY_HISTORYRECORDS: {
			LotteryRecordsResponse recordResponse = new LotteryRecordsResponse();
			List<LotteryRecordsResponse.RecordSlot> rslots = new ArrayList<LotteryRecordsResponse.RecordSlot>();
			recordResponse.setPhone("13900000000");
			recordResponse.setTotalCount(2);
			
			LotteryRecordsResponse.RecordSlot rs1 = new LotteryRecordsResponse.RecordSlot();
			rs1.index = 1;
			rs1.time = "2015-03-16 00:00:00";
			rs1.endTime = "2015-03-16 18:03:83";
			
			LotteryRecordsResponse.RecordSlot rs2 = new LotteryRecordsResponse.RecordSlot();
			rs2.index = 2;
			rs2.time = "2015-03-17 00:00:00";
			rs2.endTime = "2015-03-17 18:03:83";
			
			rslots.add(rs1);
			recordResponse.setSlots(rslots);
			
			List<RecordInfo> mRecords = new ArrayList<RecordInfo>();
			RecordInfo recordPi1 = new RecordInfo();
			recordPi1.setId("1001");
			recordPi1.setName("再来一瓶");
			recordPi1.setDate("2015-12-30");
			recordPi1.setStatus(4);
			recordPi1.setType(0);
			mRecords.add(recordPi1);
			
			RecordInfo recordPi2 = new RecordInfo();
			recordPi2.setId("1002");
			recordPi2.setName("消灭星星验证码");
			recordPi2.setDate("2015-2-23");
			recordPi2.setStatus(3);
			recordPi2.setType(1);
			PrizeInfo testPriInfo = new PrizeInfo();
			testPriInfo.setBaiduId("sdfsafsadfsdfsdaf");
			testPriInfo.setTip("您获得的验证码是");
			testPriInfo.setCode("wawawaawawawaawa");
			testPriInfo.setDescription("hahahhahahahahahh");
			testPriInfo.setNote("doodododo");
			recordPi2.setPrizeInfo(testPriInfo);
			mRecords.add(recordPi2);
			
			RecordInfo recordPi3 = new RecordInfo();
			recordPi3.setId("1003");
			recordPi3.setName("又来一瓶");
			recordPi3.setDate("2013-12-14");
			recordPi3.setStatus(4);
			recordPi3.setType(2);
			mRecords.add(recordPi3);
			
			RecordInfo recordPi4 = new RecordInfo();
			recordPi4.setId("1004");
			recordPi4.setName("游戏激活码");
			recordPi4.setDate("2013-12-14");
			recordPi4.setStatus(3);
			recordPi4.setType(2);
			PrizeInfo testPriInfo2 = new PrizeInfo();
			testPriInfo2.setBaiduId("sdfsafsadfsdfsdaf");
			testPriInfo2.setTip("您获得的游戏内兑换码是");
			testPriInfo2.setCode("wawawaawawawaawa");
			testPriInfo2.setDescription("hahahhahahahahahh");
			testPriInfo2.setNote("doodododo");
			testPriInfo2.setAwardExtra("我去");
			recordPi4.setPrizeInfo(testPriInfo2);
			mRecords.add(recordPi4);		
			
			recordResponse.setRecords(mRecords);
			postSimulatedResponse(requestCode, recordResponse);
			break;
		}
		}
	}

	/**
	 * Same flow as showDialogWithCallback, but built inside a new dialog over the page; a true
	 * return from onButtonClick dismisses the dialog, whose listener shows the page again.
	 */
	public void showDialogInDialog(String title,
			boolean needHeaderView,
			boolean isFixed,
			final String[] views,
			final DialogCallback callback) {
		createDrawDialog();
		setHeader(true, title, needHeaderView); 

		Map<String, View> viewsObject = new HashMap<String, View>();
		for (int i = 0; i < views.length; i++) {
			viewsObject.put(views[i], null);
		}
		LinearLayout container1 = (LinearLayout) dialog.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container1"));
		addResultReminder(container1, viewsObject);
		LinearLayout container2 = (LinearLayout) dialog.findViewById(
				ResUtil.getViewId(this, "xl_dialog_draw_container2"));
		// Uses the shared prizeAdapter, so recommendations fetched for one page also appear here.
		addRecordList(container2);
		
		LinearLayout buttons;
		if (isFixed) {
			buttons = (LinearLayout) dialog.findViewById(ResUtil.getViewId(this, "btnContainer"));
			buttons.removeAllViews();
			
			LinearLayout buttonContainer;
			if (SdkConfig.channel == 1)
				buttonContainer = (LinearLayout) LayoutInflater.from(this).inflate(
						ResUtil.getLayoutId(this, "bd_draw_pannel_recommendbuttons"), null, false);
			else 
				buttonContainer = (LinearLayout) LayoutInflater.from(this).inflate(
						ResUtil.getLayoutId(this, "xl_draw_pannel_recommendbuttons"), null, false);

			buttons.addView(buttonContainer);
		} else {
			buttons = (LinearLayout) dialog.findViewById(ResUtil.getViewId(this, "btnContainer"));
		}
		final Button button1 = (Button) dialog.findViewById(ResUtil.getViewId(this, "xl_dialog_btn1"));
		final Button button2 = (Button) dialog.findViewById(ResUtil.getViewId(this, "xl_dialog_btn2"));
		viewsObject.put("xl_dialog_btn1", button1);
		viewsObject.put("xl_dialog_btn2", button2);
		// Runs before the click listeners are set, and callback must be non-null because it is
		// used here without a check.
		callback.onButtonsReady(viewsObject);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					if (callback.onButtonClick(0, button1)) {
						dialog.dismiss();
					}
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					if (callback.onButtonClick(1, button2)) {
						dialog.dismiss();
					}
				}
			}
		});

		dialog.show();
		// The page stays hidden until the dialog is dismissed.
		hideContent();
	}

}
