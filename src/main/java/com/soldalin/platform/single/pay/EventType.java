/*
 * In the code here, PayChannelRouter acts on ET_ConfirmSendSMS, and the quick pay back button
 * sends ET_BackToLastView once its view history is at its root.
 */
package com.soldalin.platform.single.pay;

/**
 * What a view asks the pay center to do (sent to the Action registered for it), and what comes back
 * to the view (onPayEvent, onPayResult).
 */
public enum EventType {
	ET_BackToLastView,
	ET_TransverseToOther,
	ET_TransverseToSMS,
	ET_ConfirmSendSMS,
	ET_GOAlipayView,
	ET_GOCMGBView,
	ET_GOWoShopView,
	ET_GOWoReaderView,
	ET_GOLangLangView,
	ET_UploadYeeCardPay,
	ET_UploadEndPay,
	ET_StartYeeCardPay,
	ET_EndYeeCardPay,
	ET_UploadGameCardPay,
	ET_UploadGameCardPayEnd,
	ET_StartGameCardPay,
	ET_EndGameCardPay
}
