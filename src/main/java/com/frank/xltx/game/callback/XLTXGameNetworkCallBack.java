/*
 * Receives what XLTXGameHttpService reports, always on the main thread: sendMsg replies through
 * onSuccess or onFail, and the end of downloadGame through promptInstall.
 */
package com.frank.xltx.game.callback;

import android.net.Uri;
import android.os.Message;

import com.frank.xltx.game.message.receive.AbstractReceiveMessage;

public interface XLTXGameNetworkCallBack {
    /**
     * 处理成功信息
     *
     */
    void onSuccess(AbstractReceiveMessage message);

    /**
     * 处理失败信息
     *
     */
    void onFail(AbstractReceiveMessage message);

    /**
     * 提示下载, 下载失败时uri为null
     *
     */
    void promptInstall(Uri uri, int goalGameId);

    /**
     * 通知有消息
     *
     */
    void noticeMsg(Message message);
}
