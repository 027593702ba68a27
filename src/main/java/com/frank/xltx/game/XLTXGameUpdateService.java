/*
 * Keeps the local charge code data in step with the server. XLTXGameService calls callback on its
 * background thread while online; that sends a request through the shared static HTTP service, and
 * a 1004 reply replaces the stored codes in the database. The static entity and HTTP service in
 * XLTXGameService must already exist when callback runs.
 */
package com.frank.xltx.game;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.frank.xltx.game.callback.XLTXGameCallBack;
import com.frank.xltx.game.callback.XLTXGameNetworkCallBack;
import com.frank.xltx.game.db.XLTXDbManager;
import com.frank.xltx.game.db.entity.TPassChargeCode;
import com.frank.xltx.game.message.receive.AbstractReceiveMessage;
import com.frank.xltx.game.message.receive.GetChargeCodeReceiveMessage;
import com.frank.xltx.game.message.send.GetChargeCodeRequestMessage;
import com.frank.xltx.game.utils.XLTXSharedPreferencesUtils;

import java.util.List;

/**
 * Of the two callback interfaces, only callback and onSuccess do any work; failures, install
 * prompts and notices are ignored.
 */
public class XLTXGameUpdateService implements XLTXGameNetworkCallBack,XLTXGameCallBack{
    /**
     * Supplies the int stored under "tag", which is sent with every charge code request.
     */
    private XLTXSharedPreferencesUtils xltxSharedPreferencesUtils;
    private Context context;

    public XLTXGameUpdateService(Context context){
        this.context = context;
        xltxSharedPreferencesUtils = XLTXSharedPreferencesUtils.getInstance(this.context);
    }

    /**
     * 回调时更新计费点数据
     *
     */
    @Override
    public void callback() {
        updateChargeCode();
    }

    /**
     * 获取计费点数据
     *
     */
    public void updateChargeCode(){
        // Reads the static fields of XLTXGameService without null checks, so it depends on that
        // class having finished creating them.
        GetChargeCodeRequestMessage getChargeCodeRequestMessage = new GetChargeCodeRequestMessage(XLTXGameService.xltxGameEntity,xltxSharedPreferencesUtils.getInt("tag"));
        XLTXGameService.xltxGameHttpService.sendMsg(getChargeCodeRequestMessage,this);
     }

    /**
     * 处理成功信息
     *
     */
    @Override
    public void onSuccess(AbstractReceiveMessage message) {
        // Only a 1004 reply changes anything; after a failure or any other code the previously
        // stored codes remain.
        switch(message.getMsgCode()){
        case 1004://获取计费点数据成功的回调码
            GetChargeCodeReceiveMessage getChargeCodeReceiveMessage = (GetChargeCodeReceiveMessage)message;
            this.deleteOldCodeAndAddNewCode(getChargeCodeReceiveMessage.getChargeCodes());
            break;
        }
    }

    /**
     * 清除就计费点和添加新得计费点
     *
     */
    private void deleteOldCodeAndAddNewCode(List<TPassChargeCode> list){
        // A null list leaves the database untouched; any non-null list, an empty one included, is
        // passed to deleteAndAdd.
        if(list != null){
            //1.清除就计费点
            XLTXDbManager.getInstance(context).deleteAndAdd(list);
        }
    }

    /**
     * 处理失败信息
     *
     */
    @Override
    public void onFail(AbstractReceiveMessage message) {
    }


    /**
     * 提示下载
     *
     */
    @Override
    public void promptInstall(Uri uri,int goalGameId) {

    }

    /**
     * 通知有消息未读
     *
     */
    @Override
    public void noticeMsg(Message message) {
    }
}
