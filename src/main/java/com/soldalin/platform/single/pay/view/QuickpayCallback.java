/*
 * Handles the reply to the quickpay binding-list request from PayMainView.requestQuickpayBindings.
 * Both outcomes hide the loading indicator shown before the request. A failure becomes an error
 * toast. A success publishes the returned cards in the static QuickPayView.channelList and opens
 * the quickpay view with the owning view's props and channel value as intent extras.
 */
package com.soldalin.platform.single.pay.view;

import android.content.Intent;

import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.net.response.CardListResponse;
import com.soldalin.platform.single.util.ToastUtil;

class QuickpayCallback implements HttpCallback {

    final PayMainView payView;

    QuickpayCallback(PayMainView payView) {
        this.payView = payView;
    }

    @Override
    public void onStatus(ResponseStatus status, int code) {

    }

    @Override
    public void onProgress(long current, long total, int code) {

    }

    @Override
    public void onFailure(int requestCode, int responseCode, int errorCode,
                        String errorMsg) {
        SdkManager.getInstance().getSession().getActivity().hideLoading();
        ToastUtil.showError(payView.baseContext, requestCode, responseCode, errorCode, errorMsg);

    }

    @Override
    public void onSuccess(int requestCode, BaseResponse response, int code) {
        SdkManager.getInstance().getSession().getActivity().hideLoading();
        CardListResponse result = (CardListResponse) response;
        // Set before openView, so the list is in place when the quickpay view opens.
        QuickPayView.channelList = result.getCards();
        Intent intent = new Intent();
        intent.putExtra("cp_to_duoku_data", payView.propsInfo);
        intent.putExtra("channel_view_value", payView.channelValue);
        SdkManager.getInstance().getSession().getActivity()
                .openView(ViewType.VT_PayQuickpayView, intent);

    }
}
