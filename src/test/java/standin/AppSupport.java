/*
 * Gives the tests one JUnit rule and a set of static helpers. The rule starts a StandInServer
 * before each test and puts its URL in the "sdk.server" system property; after the test it stops
 * the server and clears the property. The helpers start the app from its launch intent, set the
 * SIM operator, and call the Lua-facing DouKuSingle_SDK entries. They also build the pay center
 * from the intent started last, and tap or wait while idling the main looper. bill must follow
 * launch or startGame, because payCenter takes whatever intent was started most recently.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldalin.platform.single.ui.XLContainerActivity;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import com.frank.xltx.game.XLTXGameService;

import cn.welnerix.dwt.AppActivity;
import cn.welnerix.dwt.DouKuSingle_SDK;

/**
 * What the tests share: a stand-in server that takes the app's requests for the time of a test (this
 * rule), the app started as Android starts it, the pay center that Lua's billing opens, a player's tap
 * and a bounded wait that lets the main looper and the network threads run.
 */
public class AppSupport extends ExternalResource {

	/**
	 * Public so that a test can stop it midway to make the app's requests fail; after() then stops
	 * it again.
	 */
	public StandInServer server;

	@Override
	protected void before() throws Exception {
		start();
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("sdk.server");
	}

	/** A new stand-in server on loopback; the app's requests go to it. */
	public void start() throws Exception {
		server = new StandInServer(0);
		// The property is set right after the server is made, before the app sends anything, so
		// every request in the test goes to this server.
		System.setProperty("sdk.server", server.url());
	}

	/** A request to the stand-in server's sdkServer/path, as the app sends it; its answer. */
	public JSONObject post(String path, JSONObject body) throws Exception {
		// setDoOutput and writing the body make this a POST, with the JSON sent as UTF-8.
		// getInputStream throws on an HTTP error status, which fails the calling test.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/sdkServer/" + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		InputStream in = connection.getInputStream();
		return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
	}

	/** The events the more-games server was told of, a line each. */
	public String events() throws Exception {
		try (InputStream in = new URL(server.url() + "/xltx/events").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The phone's SIM operator, such as 46000 (China Mobile); "" for none. */
	public static void sim(String operator) {
		Context app = RuntimeEnvironment.getApplication();
		// App code that asks TelephonyManager for the operator gets this value; "" stands for no
		// SIM.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** The app as Android starts it: AppActivity from the launch intent. */
	public static AppActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
	}

	/** The app as Android starts it, then Lua's initializeApp: the game with its pay SDK. */
	public static AppActivity startGame() {
		AppActivity game = launch();
		DouKuSingle_SDK.DKsingleInterface_initializeApp();
		return game;
	}

	/** The more-games service is one per process: the next app start makes a new one. */
	public static void freshGameService() throws Exception {
		// Clears the private static field instance by reflection, so the next app start builds the
		// service anew; it must run before launch.
		Field instance = XLTXGameService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Lua's doBilling of "100 gold"; returns the pay center it opens. */
	public static XLContainerActivity bill(int price, int first, int luaFunction) {
		// The user data "u1", the prop name "100 gold" and the id "p1" are fixed; price, first and
		// the Lua function number come from the caller.
		DouKuSingle_SDK.DKsingleInterface_doBilling(price, "u1", "100 gold", first, "", "p1", luaFunction);
		return payCenter();
	}

	/** The pay center, from the intent the app started last. */
	public static XLContainerActivity payCenter() {
		// getNextStartedActivity removes the intent it returns, so each call builds from the next
		// intent started, in order.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(XLContainerActivity.class, next).setup().get();
	}

	/** A tap half a second after the one before (ClickUtil drops faster ones), then the main thread runs. */
	public static void tap(View view) throws Exception {
		// 510 ms is just over the half second that must pass between taps.
		Thread.sleep(510);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper and sleeps millis, at most tries times, until the condition holds; returns it. */
	public static boolean await(int tries, int millis, Callable<Boolean> condition) throws Exception {
		// The condition is checked before each try and once more at the end. It returns true
		// whenever the condition holds by then, after at most tries × millis ms of sleep;
		// await(100, 20, …) waits up to about 2 s.
		for (int i = 0; i < tries && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(millis);
		}
		return condition.call();
	}

	/** The last button in the view and those within it, null when none. */
	public static Button lastButton(View view) {
		Button last = view instanceof Button ? (Button) view : null;
		// The walk is depth-first and each later button found replaces the one before, so the
		// result is the last button in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button button = lastButton(((ViewGroup) view).getChildAt(i));
			last = button != null ? button : last;
		}
		return last;
	}

	/** The texts shown in the view and those within it, as one string. */
	public static String texts(View view) {
		// A TextView, and so also a Button or an EditText, gives its own text plus a space without
		// looking at children. Any other view joins its children's texts depth-first.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}
}
