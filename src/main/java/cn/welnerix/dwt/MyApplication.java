/*
 * At process start, gives the analytics bridge the application context and then initializes
 * TalkingData analytics with the app id and channel id read from string resources.
 * TalkingDataBridge methods that look up the device id depend on this running first.
 */
package cn.welnerix.dwt;

import android.app.Application;

import com.tendcloud.tenddata.TalkingDataGA;
import com.welnerix.biecaibaikuai.baidu.R;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		TalkingDataBridge.init(getApplicationContext());
        
		TalkingDataGA.init( getApplicationContext(), getString(R.string.m_activity_evaluating_id), getString(R.string.m_activity_channel_id));
	}
}
