/*
 * Drives each static entry point of TalkingDataBridge with a JSON string and checks what reaches
 * the analytics classes: the recorded event ids and parameters, the current TDGAAccount, the
 * TDGAVirtualCurrency records and the inited flag. Robolectric provides the secure settings, so
 * the ANDROID_ID written first is the account id the bridge falls back to when no usable userid is
 * given. The calls share account and record state, so each check reads the newest entry right
 * after its own call.
 */
package cn.welnerix.dwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataBridgeTest {

	/**
	 * Returns the newest entry. The list must not be empty, or get(-1) throws.
	 */
	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	@Test
	public void everyBridgeCallReachesAnalytics() throws JSONException {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");

		TalkingDataBridge.trackCustomEvent("{\"event_id\":\"lv_up\",\"lv\":3}");
		assertEquals("lv_up", last(TalkingDataGA.getEventIds()));
		List<Map<String, Object>> params = TalkingDataGA.getEventParams();
		// The JSON number 3 arrives as the string "3", so parameters are passed on as text.
		assertEquals("3", params.get(params.size() - 1).get("lv"));

		TalkingDataBridge.setLevel("{\"level\":4,\"userid\":\"u7\"}");
		assertEquals("u7", TDGAAccount.getCurrent().getAccountId());
		assertEquals(4, TDGAAccount.getCurrent().getLevel());
		// Without a userid the account switches to the device id instead of keeping "u7".
		TalkingDataBridge.setLevel("{\"level\":5}");
		assertEquals("device-1", TDGAAccount.getCurrent().getAccountId());

		// An empty config object still leaves the device-id account, and that account is of type
		// ANONYMOUS.
		TalkingDataBridge.setConfigValue("{}");
		assertEquals("device-1", TDGAAccount.getCurrent().getAccountId());
		assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.getCurrent().getAccountType());

		TalkingDataBridge.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"p1\",\"currencyAmount\":6,"
				+ "\"currencyType\":\"CNY\",\"virtualCurrencyAmount\":60,\"paymentType\":\"sms\"}");
		assertEquals("request o1 p1 6 CNY 60 sms", last(TDGAVirtualCurrency.getRecords()));
		TalkingDataBridge.onChargeSuccess("{\"orderId\":\"o1\"}");
		assertEquals("success o1", last(TDGAVirtualCurrency.getRecords()));
		// A non-numeric amount "x" is recorded as 0 instead of throwing.
		TalkingDataBridge.onReward("{\"virtualCurrencyAmount\":\"x\",\"reason\":\"login\"}");
		assertEquals("reward 0 login", last(TDGAVirtualCurrency.getRecords()));

		TalkingDataBridge.setInited("{\"inited\":1}");
		assertEquals(1, TalkingDataBridge.isInited());
		// A missing inited key resets the flag to 0.
		TalkingDataBridge.setInited("{}");
		assertEquals(0, TalkingDataBridge.isInited());
	}

	@Test
	public void eventWithoutIdAndEmptyUseridFallBack() throws JSONException {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-2");
		TalkingDataBridge.trackCustomEvent("{\"lv\":1}");
		// An event without event_id is still tracked. A userid given as an empty string is treated
		// the same as no userid.
		assertEquals("", last(TalkingDataGA.getEventIds()));
		TalkingDataBridge.setLevel("{\"level\":2,\"userid\":\"\"}");
		assertEquals("device-2", TDGAAccount.getCurrent().getAccountId());
	}

	/**
	 * Malformed input comes back out of the bridge as a JSONException and is not swallowed.
	 */
	@Test(expected = JSONException.class)
	public void badJsonThrows() throws JSONException {
		TalkingDataBridge.onChargeSuccess("not json");
	}
}
