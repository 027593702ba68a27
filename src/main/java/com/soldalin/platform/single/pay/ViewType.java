/*
 * PayChannelRouter picks among VT_PayCMGBView, VT_PayMainSMSView and VT_PayMainOtherView;
 * QuickPayBackClickListener sends its view's own type with the back event.
 */
package com.soldalin.platform.single.pay;

/**
 * The views of the pay center that XLContainerActivity opens.
 */
public enum ViewType {
	VT_PayMainBaseView,
	VT_PayMainSMSView,
	VT_PayMainOtherView,
	VT_PayMainPrepaidCardView,
	VT_PayMainGameCardView,
	VT_PayQuickpayView,
	VT_PayQuickpayDefaultView,
	VT_PayCMGBView,
	VT_PayCMMMView,
	VT_PayCTEGAMEView,
	VT_PayWoStoreSDKView,
	VT_PayWoShopView,
	VT_PayWoReadView,
	VT_PayLangLangView
}
