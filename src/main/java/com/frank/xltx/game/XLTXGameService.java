/*
 * Acts as the single entry point of the game SDK. It builds a shared device and game description,
 * a shared HTTP service and helper modules, then fetches the advert list and refreshes charge code
 * data on a background thread. It also reports events and drives game downloads through a request,
 * reply and download sequence. Server replies and download results come back through the network
 * callback methods, which update the advert list, start downloads, open the installer or show a
 * Toast through the handler. The static fields are shared with XLTXGameUpdateService and cleared
 * again by onDestroy.
 */
package com.frank.xltx.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.frank.xltx.game.advert.XLTXAdvertEntity;
import com.frank.xltx.game.advert.XLTXAdvertManager;
import com.frank.xltx.game.callback.XLTXGameNetworkCallBack;
import com.frank.xltx.game.db.XLTXDbManager;
import com.frank.xltx.game.message.receive.AbstractReceiveMessage;
import com.frank.xltx.game.message.receive.ClickAdReceiveMessage;
import com.frank.xltx.game.message.receive.GetAdListReceiveMessage;
import com.frank.xltx.game.message.send.ClickAdRequestMessage;
import com.frank.xltx.game.message.send.EventRequestMessage;
import com.frank.xltx.game.message.send.GetAdListRequestMessage;
import com.frank.xltx.game.message.send.IMessage;
import com.frank.xltx.game.utils.XLTXGameUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself as the callback on every request it sends, so all replies for events, adverts
 * and downloads arrive in onSuccess, onFail and promptInstall below.
 */
public class XLTXGameService implements XLTXGameNetworkCallBack{
    /**
     * Static so XLTXGameUpdateService can send through it directly; it only exists between init
     * and onDestroy.
     */
    public  static XLTXGameHttpService xltxGameHttpService;//http通信模块
    /**
     * Built once by initBaseData and read both by request messages and by the static getters at
     * the bottom.
     */
    public  static XLTXGameEntity xltxGameEntity;//游戏基本信息
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the service;
     * messages sent from callbacks are handled there.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only what == 1 does anything: obj must be a String and is shown as a long Toast;
            // every other code is dropped.
            case 1://提示消息
                Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG).show();
                break;

            default:
                break;
            }
        };
    };
    private XLTXGameUpdateService xltxGameUpdateService;//渠道数据更新模块
    private XLTXAdvertManager xltxAdvertManager;//记录弹框广告和更多好玩的游戏
    private Context context;
    private static XLTXGameService instance;
    /**
     * A key present means a click request or download for that goalGameId is in progress; the
     * value is always true and only presence is checked.
     */
    private Map<Integer,Boolean> downloadGameMap;//用于记录用户是否在下载游戏
    /**
     * Lazy singleton without locking: only the first context is kept, and later calls return that
     * instance whatever context they pass. The context must be an Activity, because init casts it.
     * For example, getInstance(a) then getInstance(b) returns the object bound to a.
     */
    public static XLTXGameService getInstance(Context context){
        if(instance == null){
            instance = new XLTXGameService(context);
        }
        return instance;
    }

    /**
     * 构造函数
     *
     */
    private XLTXGameService(Context context){
        // Stored before init because every init step reads it.
        this.context = context;
        this.init();
    }

    /**
     * 统计服务初始化
     *
     */
    @SuppressLint("UseSparseArrays")
    private void init(){
        //1.初始化基本数据
        this.initBaseData();

        //2.初始化数据库
        XLTXDbManager.getInstance(context);

        //3.初始化http服务
        xltxGameHttpService = new XLTXGameHttpService(context);

        //4初始化渠道信息模块
        xltxGameUpdateService = new XLTXGameUpdateService(context);

        //5.初始化更多好玩的游戏
        xltxAdvertManager = new XLTXAdvertManager();
        // Must exist before download, onFail or promptInstall run, since all three use it without
        // a null check.
        this.downloadGameMap = new ConcurrentHashMap<Integer, Boolean>();
        // Runs last because the background thread it starts uses the HTTP service, update service
        // and advert manager created above.
        this.initNetData();
    }

    /**
     * 初始化基本数据
     *
     */
    private void initBaseData(){
        // Replaces the shared static entity, so any earlier reference held by another class goes
        // stale.
        xltxGameEntity = new XLTXGameEntity();
        xltxGameEntity.setGameId(XLTXGameUtils.getGameId((Activity)context));
        xltxGameEntity.setChannelId(XLTXGameUtils.getChannelId((Activity)context));
        xltxGameEntity.setAppId(XLTXGameUtils.getAppId((Activity)context));
        xltxGameEntity.setGameVersion(XLTXGameUtils.getGameVersion((Activity)context));
        xltxGameEntity.setAndroidVersion(XLTXGameUtils.getAndroidVersion());
        xltxGameEntity.setDevice(XLTXGameUtils.getDevice());
        xltxGameEntity.setImei(XLTXGameUtils.getIMEI((Activity)context));
        xltxGameEntity.setMac(XLTXGameUtils.getMac((Activity)context));
        xltxGameEntity.setSdkVersion(XLTXGameUtils.getSdkVersion());
        xltxGameEntity.setOperator(XLTXGameUtils.getOperator((Activity)context));
        xltxGameEntity.setPhone(XLTXGameUtils.getPhone((Activity)context));
        xltxGameEntity.setProvince("");
    }

    /**
     * 初始化网络数据
     *
     */
    private void initNetData(){
        // Network work runs off the calling thread: the advert list request is sent first, then
        // the charge code update, each only while connected.
        new Thread(){
            public void run() {
                XLTXGameService.this.initMoreGame();
                if(XLTXGameUtils.isConnected((Activity)context)){//已连接网络: 更新计费点
                    xltxGameUpdateService.callback();
                }
            };
        }.start();
    }

    /**
     * 上报事件
     *
     * @param event
     */
    public void reportEvent(String event){
        // When offline the event is only logged; it is neither queued nor retried.
        if(XLTXGameUtils.isConnected((Activity)context)){//已连接网络
            Log.i("anesdk.xltx.game.sdk.debug", "已连接上网络");
            EventRequestMessage eventRequestMessage = new EventRequestMessage(xltxGameEntity,event);
            this.sendMsg(eventRequestMessage);
        }else{
            Log.i("anesdk.xltx.game.sdk.debug", "未连接上网络");
        }
    }

    public void feedBack(String content,String picurl){

    }


    /**
     * 发送消息
     *
     * @param message
     */
    private void sendMsg(IMessage message){
        // Passes this as the callback, so each reply comes back to onSuccess or onFail here.
        xltxGameHttpService.sendMsg(message,this);
    }

    @Deprecated
    public void save(){

    }

    /**
     * 初始化更多好玩的游戏
     *
     */
    private void initMoreGame(){
        // Skipped when offline, so the advert list stays null until a later 1005 reply arrives.
        if(XLTXGameUtils.isConnected((Activity)context)){//已连接网络
            IMessage message = new GetAdListRequestMessage(xltxGameEntity);
            this.sendMsg(message);
        }
     }




    /**
     * 处理成功信息
     *
     * @param message
     */
    @Override
    public void onSuccess(AbstractReceiveMessage message) {
        // Reply codes other than 1001 and 1005 are ignored without any Toast.
        switch(message.getMsgCode()){
        // Reply to the ClickAdRequestMessage sent by download(int): the server supplies the URL
        // and the download starts with this as its callback.
        case 1001://下载回调码
            ClickAdReceiveMessage clickAdReceiveMessage = (ClickAdReceiveMessage)message;
            xltxGameHttpService.downloadGame(clickAdReceiveMessage.getGoalGameId(),clickAdReceiveMessage.getDownloadUrl(), this);
            break;
        // Replaces the whole advert list with the one in the reply.
        case 1005://获取更多游戏代码
            GetAdListReceiveMessage getAdListReceiveMessage = (GetAdListReceiveMessage)message;
            xltxAdvertManager.setAdverts(getAdListReceiveMessage.getAdverts());
            break;
        }
    }

    /**
     * 通知用户失败信息
     *
     * @param message
     */
    @Override
    public void onFail(AbstractReceiveMessage message) {
        //失败的可能是下载请求(应答不带游戏id): 允许重新下载
        this.downloadGameMap.clear();
        // The reply's error text is shown as a Toast through the what == 1 branch of the handler.
        Message tipMessage = new Message();
        tipMessage.what = 1;
        tipMessage.obj = message.getError();
        handler.sendMessage(tipMessage);
    }

    /**
     * 提示下载
     *
     * @param uri
     */
    @Override
    public void promptInstall(Uri uri,int goalGameId) {
        //1.下载完成之后将游戏从map中删除
        this.downloadGameMap.remove(goalGameId);
        //2.弹出安装选择
        if (uri != null) {
            // Opens the downloaded package with the system package installer; the map entry was
            // already removed above, so a null uri still allows the game to be downloaded again.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        }
    }

    /**
     * 下载
     *
     */
    public void download(int goalGameId) {
        // Offline calls do nothing at all. Example: download(7) twice before a reply puts 7 in the
        // map and sends one request, then shows the waiting Toast on the second call. The entry is
        // cleared by promptInstall, or by onFail for all ids.
        if(XLTXGameUtils.isConnected((Activity)context)){//已连接网络

            Message message = new Message();
            message.what = 1;
            if(this.downloadGameMap.get(goalGameId) != null){//说明用户正在下载该游戏
                message.obj = "正在下载,请耐心等待...";
                handler.sendMessage(message);
            }else{
                this.downloadGameMap.put(goalGameId, true);
                Log.i("=====goalGameId========", goalGameId+"");
                IMessage request = new ClickAdRequestMessage(xltxGameEntity,goalGameId);
                this.sendMsg(request);
            }
        }
    }

    /**
     * 下载
     *
     */
    public void download(String downloadUrl) {
        // Uses -1 as the game id and never adds it to the map, so repeated calls each start a new
        // download.
        if(XLTXGameUtils.isConnected((Activity)context)){//已连接网络
            xltxGameHttpService.downloadGame(-1,downloadUrl, this);
        }
    }

    /**
     * 通知有消息检查
     *
     */
    @Override
    public void noticeMsg(Message message) {
        // Forwards a message from the network layer to the handler; it has an effect only if what
        // is 1 and obj is a String.
        handler.sendMessage(message);
    }

    /**
     * Returns the manager's own list, not a copy, and null before the first 1005 reply.
     */
    public List<XLTXAdvertEntity> getMoreGame(){
        return xltxAdvertManager.getAdverts();
    }

    /**
     * After this the old object must not be used; the next getInstance builds a new service and
     * runs init again.
     */
    public void onDestroy(){
        XLTXDbManager.getInstance(context).destroy();
        xltxGameHttpService = null;
        xltxAdvertManager = null;
        handler = null;
        xltxGameHttpService = null;
        xltxGameEntity = null;
        downloadGameMap = null;
        instance = null;
    }

    /**
     * These static getters return null (3 for getOperator) before the first getInstance or after
     * onDestroy.
     */
    public static String getDevice(){
        if(xltxGameEntity == null)
            return null;
        return xltxGameEntity.getDevice();
    }
    public static String getImei(){
        if(xltxGameEntity == null)
            return null;
        return xltxGameEntity.getImei();
    }
    public static int getOperator(){
        if(xltxGameEntity == null)
            return 3;
        return xltxGameEntity.getOperator();
    }
    public static String getMac(){
        if(xltxGameEntity == null)
            return null;
        return xltxGameEntity.getMac();
    }
    public static String getPhone(){
        if(xltxGameEntity == null)
            return null;
        return xltxGameEntity.getPhone();
    }

}
