/*
 * Abstract base class for the pay screens. The constructor calls the subclass's initViewType
 * before the subclass constructor body has run, so that method must not rely on fields the
 * subclass sets in its own constructor. rootView stays null until a subclass's onDataReady builds
 * it. The visibility helpers check for that, then look up the shared head and foot views by
 * resource name.
 */
package com.soldalin.platform.single.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.util.ResUtil;

/**
 * One screen of the pay center inside XLContainerActivity: it builds rootView in onDataReady, and
 * gets the answers to the events it sends (onPayEvent, onPayResult). getRequestCode identifies it.
 */
public abstract class BaseView implements View.OnClickListener {

	public Context context;
	public Context baseContext;
	public ViewGroup rootView;
	public ViewType viewType;

	public BaseView(Context context) {
		this.context = context;
		this.baseContext = context;
		initViewType();
	}

	protected abstract void onInit();

	protected abstract void initViewType();

	/** Builds the view from the data it was opened with. */
	public abstract void onDataReady(Object data);

	/** An event with a number (an error code) for this view. */
	public abstract void onPayEvent(EventType event, int param);

	/** An event with its data (an answer) for this view. */
	public abstract void onPayResult(EventType event, Object result);

	@Override
	public void onClick(View view) {
	}

	/** The id sent with this view's events, by which answers find it. */
	public int getRequestCode() {
		// Identity hashCode is not guaranteed to be unique, so two live views can in rare cases
		// share a request code.
		return hashCode();
	}

	/** True when the back key was used inside the view; false lets the activity go back. */
	public boolean handleBack() {
		return false;
	}

	/** Whether the player may leave the pay center from this view. */
	public boolean isCancelable() {
		return true;
	}

	public View findView(int id) {
		// This throws NullPointerException if called before onDataReady has set rootView, unlike
		// the setVisible helpers.
		return rootView.findViewById(id);
	}

	public void setHeadVisible(boolean visible) {
		setVisible("xlMainHead", visible);
	}

	public void setFootVisible(boolean visible) {
		setVisible("xlMainFootView", visible);
	}

	public void setBackVisible(boolean visible) {
		setVisible("xlMainHeadBack", visible);
	}

	public void setCloseVisible(boolean visible) {
		setVisible("xlMainHeadClose", visible);
	}

	private void setVisible(String name, boolean visible) {
		// If rootView is not built yet or the named view is absent, the call has no effect.
		View view = rootView == null ? null : rootView.findViewById(ResUtil.getId(context, name));
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
