/*
 * Runtime state shared by the pay center. The container activity registers itself here, and pay
 * handlers send results to a view by its id. dispatchEvent looks that view up in the open
 * activity, so an event sent after the activity is gone or the view is closed is dropped without
 * notice.
 */
package com.soldalin.platform.single.core;

import android.content.Context;

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.view.BaseView;

/**
 * The pay center as it runs: its application, its open activity, the listener told how payments end, and the way
 * pay handlers reach the view that sent them.
 */
public class PaySession {

	private XLContainerActivity activity;
	private PayListener payListener;
	private Context context;

	public XLContainerActivity getActivity() {
		return activity;
	}

	public void setActivity(XLContainerActivity activity) {
		this.activity = activity;
	}

	/** The application the pay center runs in, known once one of its activities started. */
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		// Only the application context is kept, so no activity is held through it; a null context
		// throws here.
		this.context = context.getApplicationContext();
	}

	public PayListener getPayListener() {
		return payListener;
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	/**
	 * Hands an event with a number (an error code) to the open view with that id: onPayEvent.
	 */
	public void dispatchEvent(EventType event, int param, int viewId) {
		// Example: with no activity set, or no open view with this viewId, onPayEvent is never
		// called.
		BaseView view = activity == null ? null : activity.findOpenView(viewId);
		if (view != null) {
			view.onPayEvent(event, param);
		}
	}

	/**
	 * Hands an event with its data to the open view with that id: onPayResult.
	 */
	public void dispatchEvent(EventType event, Object data, int viewId) {
		BaseView view = activity == null ? null : activity.findOpenView(viewId);
		if (view != null) {
			view.onPayResult(event, data);
		}
	}
}
