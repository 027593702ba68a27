/*
 * Handles the reply to the recharge-card list request sent by PayMainView.requestGameCard. Both
 * outcomes first hide the loading indicator that the request showed. A failure becomes an error
 * toast, and a success stores any returned card through CardManager and then opens the game-card
 * view with the owning view's props.
 */
package com.soldalin.platform.single.pay.view;

import com.soldalin.platform.single.cache.CardManager;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.net.response.CardResult;
import com.soldalin.platform.single.util.ToastUtil;

class GameCardCallback implements HttpCallback {

    /**
     * Owning view: it supplies the context for toasts and the card cache, and the props passed on
     * to the next view.
     */
    final PayMainView payView;

    GameCardCallback(PayMainView payView) {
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
        CardResult result = (CardResult) response;
        // A response without card data skips the save, but the game-card view still opens.
        if (result.getCard() != null) {
            //返回了卡的信息，则保存之！
            CardManager.getInstance(payView.baseContext).save(result);
        }
        // 展示信息
        SdkManager.getInstance().getSession().getActivity()
                .openView(ViewType.VT_PayMainGameCardView, payView.propsInfo);

    }
}
