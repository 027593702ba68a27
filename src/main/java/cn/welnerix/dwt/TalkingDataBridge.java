/*
 * Static helpers that take JSON strings and forward them to TalkingData game analytics: account
 * setup, custom events, level, rewards, and charge request and success. init must run first
 * because the device-id lookups use mContext. Malformed JSON makes the JSONObject constructor
 * throw JSONException to the caller, while missing keys default to 0 or an empty string through
 * the opt getters.
 */
package cn.welnerix.dwt;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataBridge {
	
	private static Context mContext;
	/**
	 * Stored and returned only; nothing in this class acts on the flag.
	 */
	private static int inited;
	
	public static void init(final Context context){
		mContext = context;		
	}
	
	public static int isInited(){
		return inited;
	}
	
	public static void setInited(final String jsonData) throws JSONException{
		// A missing "inited" key gives 0.
		inited = new JSONObject(jsonData).optInt("inited");
	}
	
	/**
	 * jsonData is not read. The method registers an anonymous account keyed by the device id.
	 */
	public static void setConfigValue(final String jsonData) throws JSONException{
		String mid = TalkingDataGA.getDeviceId(mContext);
		TDGAAccount account = TDGAAccount.setAccount(mid);
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);	
	}
	
	/**
	 * Every key other than event_id becomes a string parameter; for example,
	 * {"event_id":"buy","count":3} sends event "buy" with {"count":"3"}.
	 */
	public static void trackCustomEvent(final String jsonData) throws JSONException{					
		JSONObject jsonObject = new JSONObject(jsonData);
		
		Iterator<String> keys = jsonObject.keys();
		String eventid = "";
		Map<String, Object> map = new HashMap<String, Object>();
		
		while(keys.hasNext()){
			String key = keys.next();
			Object value = jsonObject.get(key);
			if (key.equals("event_id")){
				eventid = String.valueOf(value);
				Log.d("Debug", "================= trackCustomEvent event_id ======================:" + eventid);
			} else {
				String tempStr = String.valueOf(value);
				Log.d("Debug", "================= trackCustomEvent value ======================:" + tempStr);
				map.put(key, tempStr);
			}
		}
		
		TalkingDataGA.onEvent(eventid, map);
	}
	
	public static void setLevel(final String jsonData) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonData);	
		int level = jsonObject.optInt("level");
		
		// 创建或登录帐号，无 userid 时使用设备 id
		String userid = jsonObject.optString("userid");
		// optString returns an empty string when "userid" is absent, so a missing userid falls
		// back to the device id.
		if (userid.equals("")){
			userid = TalkingDataGA.getDeviceId(mContext);
		}
		TDGAAccount account = TDGAAccount.setAccount(userid);
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		account.setLevel(level);
	}
	
	public static void onReward(final String jsonData) throws JSONException{			
		JSONObject jsonObject = new JSONObject(jsonData);
		
		int virtualCurrencyAmount = jsonObject.optInt("virtualCurrencyAmount");
		String reason = jsonObject.optString("reason");
		
		// 设置虚拟币奖励事件
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
	public static void onChargeRequest(final String jsonData) throws JSONException{
		// 订单id、计费点id、货币总额、货币类型、游戏虚拟币、支付方式
		JSONObject jsonObject = new JSONObject(jsonData);
		
		String orderId = jsonObject.optString("orderId");
		String iapId = jsonObject.optString("iapId");
		// optInt truncates a fractional amount, so 6.5 becomes 6.
		int currencyAmount = jsonObject.optInt("currencyAmount");
		String currencyType = jsonObject.optString("currencyType");
		int virtualCurrencyAmount = jsonObject.optInt("virtualCurrencyAmount");
		String paymentType = jsonObject.optString("paymentType");
		
		// 捕捉用户真实购买行为
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, 
				currencyType, virtualCurrencyAmount, paymentType);
	}
	
	/**
	 * Only orderId is read; it ties this success to the matching onChargeRequest.
	 */
	public static void onChargeSuccess(final String jsonData) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonData);
		
		String orderId = jsonObject.optString("orderId");
		
		// 捕捉用户真实购买行为
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
}
