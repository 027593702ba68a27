/*
 * Talks to the more-games server over HTTP on new background threads and brings every outcome back
 * to the main thread through a Handler. sendMsg posts a message's body, reads the first int of the
 * reply as its message code, picks the reply class for that code and lets it read the rest.
 * downloadGame saves a file to external storage and reports its Uri. Both use request, which
 * streams the response into any OutputStream. Threads are not tracked, so calls can overlap and
 * callbacks come in whatever order the requests finish.
 */
package com.frank.xltx.game;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.frank.xltx.game.callback.XLTXGameNetworkCallBack;
import com.frank.xltx.game.message.receive.AbstractReceiveMessage;
import com.frank.xltx.game.message.receive.ClickAdReceiveMessage;
import com.frank.xltx.game.message.receive.GetAdListReceiveMessage;
import com.frank.xltx.game.message.receive.GetChargeCodeReceiveMessage;
import com.frank.xltx.game.message.send.IMessage;
import com.frank.xltx.game.utils.XLTXNetIoBuffer;
import com.soldalin.platform.single.net.HttpClient2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http通信模块: 消息在后台线程发送, 应答在主线程回调
 *
 */
public class XLTXGameHttpService {
    /**
     * Every sendMsg goes to this one address, passed through HttpClient2.resolve first.
     */
    private static final String SERVER_URL = "http://moregames.example/xltx/game";//更多游戏服务器
    private Handler handler;

    public XLTXGameHttpService(Context context){
        // Bound to the main looper, so callbacks always run on the main thread whichever context
        // is given.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * 发送消息
     *
     */
    public void sendMsg(final IMessage message,final XLTXGameNetworkCallBack callBack){
        new Thread(){
            public void run() {
                // The empty anonymous reply is the fallback: onFail receives it on a network
                // error, and it also reads the reply for any code not matched below.
                AbstractReceiveMessage receiveMessage = new AbstractReceiveMessage(){};//没有数据的应答
                boolean success = false;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    request(SERVER_URL, message.getBody(), out);
                    XLTXNetIoBuffer buffer = XLTXNetIoBuffer.wrap(out.toByteArray());
                    // Example: a reply starting with 1004 becomes a GetChargeCodeReceiveMessage,
                    // while a reply starting with 1002 keeps the base reply, which reads only the
                    // result and an error.
                    int msgCode = buffer.readInt();
                    if(msgCode == 1001){
                        receiveMessage = new ClickAdReceiveMessage();
                    }else if(msgCode == 1004){
                        receiveMessage = new GetChargeCodeReceiveMessage();
                    }else if(msgCode == 1005){
                        receiveMessage = new GetAdListReceiveMessage();
                    }
                    // read returns false when the result int is not 0, and the server's error text
                    // is then set.
                    success = receiveMessage.read(msgCode, buffer);
                } catch (IOException e) {
                    // success stays false here, so onFail gets this message with the network error
                    // set.
                    receiveMessage.setError("网络连接失败");
                }
                // Copied into final locals so the Runnable can capture them.
                final AbstractReceiveMessage result = receiveMessage;
                final boolean ok = success;
                handler.post(new Runnable(){
                    public void run() {
                        if(ok){
                            callBack.onSuccess(result);
                        }else{
                            callBack.onFail(result);
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * 下载游戏到存储卡, 完成后提示安装(失败时uri为null)
     *
     */
    public void downloadGame(final int goalGameId,final String downloadUrl,final XLTXGameNetworkCallBack callBack){
        new Thread(){
            public void run() {
                Uri uri = null;
                try {
                    // Files go into an xltx folder on external storage; mkdirs does nothing when
                    // the folder already exists.
                    File file = new File(Environment.getExternalStorageDirectory(), "xltx");
                    file.mkdirs();
                    // The name is the URL's hash in hex, so the same URL always writes over the
                    // same file. Example: the URL "a" hashes to 97 and is saved as 61.apk.
                    file = new File(file, Integer.toHexString(downloadUrl.hashCode()) + ".apk");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        request(downloadUrl, null, out);
                    } finally {
                        // Closed in finally so a failed download still releases the file. The
                        // partial file stays on disk and uri stays null.
                        out.close();
                    }
                    uri = Uri.fromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Uri result = uri;
                handler.post(new Runnable(){
                    public void run() {
                        // Called after success and failure alike; a null result means the download
                        // did not finish.
                        callBack.promptInstall(result, goalGameId);
                    }
                });
            };
        }.start();
    }

    /**
     * 请求地址(系统属性sdk.server替换协议和主机), 有消息体时POST, 应答写入out
     *
     */
    private static void request(String url,byte[] body,OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)new URL(HttpClient2.resolve(url)).openConnection();
        try {
            // A null body means a GET. With a body, setDoOutput makes HttpURLConnection send a
            // POST.
            if(body != null){
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body);
                os.close();
            }
            // getInputStream throws an IOException for HTTP error statuses, so those reach the
            // caller's catch like any network failure.
            InputStream in = connection.getInputStream();
            byte[] b = new byte[4096];
            int n;
            while((n = in.read(b)) != -1){
                out.write(b, 0, n);
            }
            in.close();
        } finally {
            // disconnect runs even when writing or reading fails.
            connection.disconnect();
        }
    }
}
