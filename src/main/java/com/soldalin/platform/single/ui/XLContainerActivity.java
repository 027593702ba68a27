/*
 * Runs the pay center as one activity that swaps content views. openView builds a view through
 * createView and keeps the replaced one on a stack, and goBack unwinds that stack. sendEvent turns
 * a view's event into a DataKey map for a fresh Action from createAction. The activity registers
 * itself with the session on create and clears that on destroy, while the session's dispatchEvent
 * carries answers back to views.
 */
package com.soldalin.platform.single.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.pay.Action;
import com.soldalin.platform.single.pay.DataKey;
import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.pay.alipay.GameCardUploadPayHandler;
import com.soldalin.platform.single.pay.alipay.UnpaidPayHandler;
import com.soldalin.platform.single.pay.alipay.YeeCardPayHandler;
import com.soldalin.platform.single.pay.view.CardRechargeView;
import com.soldalin.platform.single.pay.view.GameCardPayView;
import com.soldalin.platform.single.pay.view.QuickPayView;
import com.soldalin.platform.single.pay.view.LoadingDialog;
import com.soldalin.platform.single.pay.view.PayMainView;
import com.soldalin.platform.single.pay.PayChannelRouter;
import com.soldalin.platform.single.util.LogUtil;
import com.soldalin.platform.single.view.BaseView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The pay center's activity. It shows one view at a time (the first one named by the intent's
 * "view_type", the intent being its data), keeps the views it came through for ET_BackToLastView,
 * hands each event a view sends to the Action registered for it, and hands answers back to the view.
 */
public class XLContainerActivity extends XLBaseActivity {

	private final LogUtil logger = LogUtil.getLogger(XLContainerActivity.class.getName());

	/**
	 * Views replaced by openView, newest first: push and pop both work at the head of the list.
	 */
	private final LinkedList<BaseView> history = new LinkedList<BaseView>();
	/**
	 * The view on screen; it stays null until the first openView finds a registered type.
	 */
	private BaseView currentView;
	private LoadingDialog loadingDialog;

	/** The view shown for each view type; each area registers its views here, one line each. */
	protected BaseView createView(ViewType type) {
		if (type == ViewType.VT_PayMainBaseView) return new PayMainView(this, false);
		if (type == ViewType.VT_PayMainSMSView) return new PayMainView(this, true);
		if (type == ViewType.VT_PayMainOtherView) return new PayMainView(this, true);
		if (type == ViewType.VT_PayMainPrepaidCardView) return new CardRechargeView(this);
		if (type == ViewType.VT_PayMainGameCardView) return new GameCardPayView(this);
		if (type == ViewType.VT_PayQuickpayView) return new QuickPayView(this, false);
		if (type == ViewType.VT_PayQuickpayDefaultView) return new QuickPayView(this, true);
		return null;
	}

	/** The handler of each event; each area registers its handlers here, one line each. */
	protected Action createAction(EventType event) {
		if (event == EventType.ET_ConfirmSendSMS) return new PayChannelRouter();
		if (event == EventType.ET_GOCMGBView) return new UnpaidPayHandler();
		if (event == EventType.ET_GOAlipayView) return new UnpaidPayHandler();
		if (event == EventType.ET_GOWoShopView) return new UnpaidPayHandler();
		if (event == EventType.ET_GOWoReaderView) return new UnpaidPayHandler();
		if (event == EventType.ET_GOLangLangView) return new UnpaidPayHandler();
		if (event == EventType.ET_UploadYeeCardPay) return new YeeCardPayHandler();
		if (event == EventType.ET_StartYeeCardPay) return new YeeCardPayHandler();
		if (event == EventType.ET_UploadGameCardPay) return new GameCardUploadPayHandler();
		if (event == EventType.ET_StartGameCardPay) return new GameCardUploadPayHandler();
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkManager.getInstance().getSession().setActivity(this);
		// Without a view_type extra the base pay main view opens, and the whole intent is handed
		// to the view as its data.
		ViewType type = (ViewType) getIntent().getSerializableExtra("view_type");
		openView(type == null ? ViewType.VT_PayMainBaseView : type, getIntent());
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		// Clears the session's activity only while it still points here, so a newer container that
		// registered itself is not dropped.
		if (SdkManager.getInstance().getSession().getActivity() == this) {
			SdkManager.getInstance().getSession().setActivity(null);
		}
		super.onDestroy();
	}

	/**
	 * Shows the view registered for type, built from data; the view shown before is kept for going
	 * back.
	 */
	public void openView(ViewType type, Object data) {
		BaseView view = createView(type);
		// An unregistered type is only logged; the current view and history stay as they were.
		if (view == null) {
			logger.d("no view registered for " + type);
			return;
		}
		if (currentView != null) {
			history.push(currentView);
		}
		currentView = view;
		view.onDataReady(data);
		// onDataReady may have opened another view already: that one stays on screen.
		if (currentView == view && view.rootView != null) {
			setContentView(view.rootView);
		}
	}

	/**
	 * Hands the event to the Action registered for it, with the sending view's type and id and the
	 * event's data. ET_BackToLastView goes back to the previous view.
	 */
	public void sendEvent(ViewType type, EventType event, Object data, int viewId) {
		// Back events never reach createAction; they take the same path as the back key.
		if (event == EventType.ET_BackToLastView) {
			goBack();
			return;
		}
		Action action = createAction(event);
		if (action == null) {
			logger.d("no action registered for " + event);
			return;
		}
		Map<DataKey, Object> map = new HashMap<DataKey, Object>();
		map.put(DataKey.VIEWTYPE, type);
		map.put(DataKey.EVENTTYPE, event);
		map.put(DataKey.UIDATA, data);
		map.put(DataKey.VIEWID, Integer.valueOf(viewId));
		// The Action receives only this map, with the view id boxed under VIEWID.
		action.handle(map);
	}

	/** Hands an answer to the open view with that id. */
	public void onResponse(ViewType type, EventType event, BaseResponse response, int viewId) {
		SdkManager.getInstance().getSession().dispatchEvent(event, response, viewId);
	}

	/** The view on screen or one it came through, by its getRequestCode; null when none. */
	public BaseView findOpenView(int viewId) {
		// The shown view is checked first, then history from the newest back, so the first view
		// with that request code wins.
		if (currentView != null && currentView.getRequestCode() == viewId) {
			return currentView;
		}
		for (BaseView view : history) {
			if (view.getRequestCode() == viewId) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Back inside the view, else to the view before; from the first view the pay center closes and
	 * the pay listener is told 3014.
	 */
	private void goBack() {
		// A view that handles back itself by returning true keeps the activity from switching
		// views.
		if (currentView != null && currentView.handleBack()) {
			return;
		}
		// With nothing to go back to, the pay listener gets null data with the code and then the
		// activity finishes.
		if (history.isEmpty()) {
			SdkManager.getInstance().getSession().getPayListener().notifyResult(3014, null);
			finish();
			return;
		}
		currentView = history.pop();
		setContentView(currentView.rootView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// The back key is always consumed, so Activity's default handling never runs and
			// goBack decides what happens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showLoading(String message) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.showMessage(message);
	}

	public void hideLoading() {
		// Dismisses only a dialog that exists and is showing, so calling this twice or before any
		// showLoading does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** The payment's result dialog was closed: back to the game. */
	public void onDialogDismissed() {
		finish();
	}
}
