/*
 * Base for payment screens: supplies empty event, result and data hooks for subclasses to
 * override, plus the shared header and footer wiring. Subclasses call initHeadViews and
 * initFootView once their layout is inflated, as GameCardPayView does.
 */
package com.soldalin.platform.single.pay.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.view.BaseView;

/**
 * 
 * 支付视图基类
 */
public class PayBaseView extends BaseView {
	
	protected ImageView backButton;
	protected ImageView closeButton;
	protected TextView footView;
	
	public PayBaseView(Context context) {
		super(context);
	}

	@Override
	protected void onInit() {

	}
	
	protected int getResId(String name){
		return ResUtil.getId(context, name);
	}

	@Override
	public void onPayEvent(EventType event, int param) {
		
	}

	@Override
	public void onPayResult(EventType event, Object result) {
		
	}

	@Override
	public void onDataReady(Object data) {
		
	}

	@Override
	protected void initViewType() {
		
	}
	
	protected void initFootView(){
		footView = (TextView) findView(getResId("xlMainFootView"));
	}
	
	protected void initHeadViews(){
		backButton = (ImageView) findView(getResId("xlMainHeadBack"));
		closeButton = (ImageView) findView(getResId("xlMainHeadClose"));
		
		// Each listener keeps this view and reads its viewType, request code, context or
		// cancelable flag at click time.
		backButton.setOnClickListener(new BackClickListener(this));
		closeButton.setOnClickListener(new ExitDialogListener(this));
	}
	
	/**
	 * 取消loading
	 */
	protected void dismissLoading(){
		SdkManager.getInstance().getSession().getActivity().hideLoading();
	}
	
}
