/*
 * Drives the app without the game engine. It launches AppActivity, then for each call in "calls"
 * it invokes the matching public static method by reflection and runs settle. After each call it
 * prints the new Lua answers, the latest toast, and the visible texts of every activity started so
 * far. settle builds and sets up each activity the app asks to start, so flows that open the pay
 * center carry on with it on screen.
 */
package cn.welnerix.dwt;

import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.launch;
import static standin.AppSupport.sim;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.AppSupport;

/**
 * Starts the app as Android does and plays the engine's part: runs the Lua calls given in the
 * system property "calls", such as
 * {@code DKsingleInterface_initializeApp;DKsingleInterface_doBilling(6,u1,100 gold,1,,p1,7)}, on
 * DouKuSingle_SDK or TalkingDataBridge, and prints what Lua receives and what the screen shows.
 * The system property "sim" gives the phone's SIM operator (46000 China Mobile), none by default.
 * Not a test of its own: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public final AppSupport support = new AppSupport();
	private final List<Activity> screens = new ArrayList<Activity>();
	/**
	 * Counts how many answers per callback id were already printed, so only new ones print; ids 0
	 * to 999 are watched.
	 */
	private final int[] seen = new int[1000];
	/**
	 * The toast count at the last print. Only the latest toast's text is printed, so several
	 * toasts in one settle show as one.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		// The phone's SIM operator, such as 46000; none by default.
		sim(System.getProperty("sim", ""));
		screens.add(launch());
		String calls = System.getProperty("calls", "");
		for (String call : calls.split(";")) {
			// Empty parts, such as the piece after a trailing ";", are skipped.
			if (call.trim().length() > 0) {
				System.out.println("lua -> " + call.trim());
				invoke(call.trim());
				settle();
			}
		}
	}

	private void start(Intent intent) throws Exception {
		// Robolectric only records started intents, so this builds the activity from the
		// component's class name and sets it up.
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		screens.add(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
	}

	/** Calls Name(arg,...) on DouKuSingle_SDK or TalkingDataBridge; the last argument takes the rest. */
	private static void invoke(String call) throws Exception {
		int open = call.indexOf('(');
		String name = open < 0 ? call : call.substring(0, open);
		// lastIndexOf lets the arguments contain ")". A call with "(" but no ")" makes substring
		// throw.
		String args = open < 0 ? "" : call.substring(open + 1, call.lastIndexOf(')'));
		for (Class<?> type : new Class<?>[] { DouKuSingle_SDK.class, TalkingDataBridge.class }) {
			for (Method method : type.getMethods()) {
				Class<?>[] params = method.getParameterTypes();
				// A method matches by name and by whether arguments are present at all. Among
				// overloads with different non-zero counts, the first one getMethods returns wins.
				if (method.getName().equals(name) && (params.length == 0) == (args.length() == 0)) {
					// The split limit keeps commas inside the last argument. Example:
					// doBilling(6,u1,100 gold,1,,p1,7) with seven parameters yields "6","u1","100
					// gold","1","","p1","7". Fewer values than parameters makes the loop below
					// throw.
					String[] values = params.length == 0 ? new String[0] : args.split(",", params.length);
					Object[] converted = new Object[params.length];
					for (int i = 0; i < params.length; i++) {
						// Only int parameters are converted, after trimming; every other parameter
						// gets the raw string untrimmed.
						converted[i] = params[i] == int.class ? Integer.valueOf(values[i].trim()) : values[i];
					}
					// The null target means only static methods can be called this way.
					Object result = method.invoke(null, converted);
					if (method.getReturnType() != void.class) {
						System.out.println("    returns " + result);
					}
					return;
				}
			}
		}
		throw new IllegalArgumentException("no Lua entry " + name);
	}

	/** Lets the main looper and the network threads run, starting what the app starts. */
	private void settle() throws Exception {
		// Twenty rounds of idle plus a 50 ms sleep give background threads about a second to post
		// results. An activity started in one round is built here and idled in the next round.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
			}
			Thread.sleep(50);
		}
		for (int id = 0; id < 1000; id++) {
			List<String> received = Cocos2dxLuaJavaBridge.received(id);
			if (received.size() > seen[id]) {
				System.out.println("    Lua function " + id + " receives " + received.subList(seen[id], received.size()));
				seen[id] = received.size();
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Activity screen : screens) {
			StringBuilder texts = new StringBuilder();
			// A finished activity is listed, but its views are not walked.
			if (!screen.isFinishing()) {
				collect(screen.getWindow().getDecorView(), texts);
			}
			System.out.println("    screen " + screen.getClass().getSimpleName()
					+ (screen.isFinishing() ? " (finished)" : ":" + texts));
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
