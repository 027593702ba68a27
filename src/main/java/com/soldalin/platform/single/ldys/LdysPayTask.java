/*
 * Call prepare before start. prepare registers the order and a one-shot receiver for the sent
 * broadcast. start tells the server, sends the SMS with a PendingIntent for that broadcast, and
 * runs the order on a new thread. On its first report the receiver unregisters itself, then marks
 * the order paid and successful on RESULT_OK, or closed and expired otherwise.
 */
package com.soldalin.platform.single.ldys;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.soldalin.platform.single.order.PayOrder;

/**
 * Pays an order of the ldys channel with one SMS: code and order id, sent to dest. The order is
 * paid when the phone reports the SMS sent, fails when it reports an error, and expires when no
 * report comes in time.
 */
public class LdysPayTask {

	static final String ACTION_SENT = "com.duoku.sms.ldys.send";

	private Context context;
	private String dest;
	private String code;
	private PayOrder order;

	public LdysPayTask(Context context, String dest, String code, PayOrder order) {
		this.context = context;
		this.dest = dest;
		this.code = code;
		this.order = order;
	}

	/** Keeps the order and listens for the SMS's sent report. */
	public void prepare() {
		order.register();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregisters before anything else, so only the first report is acted on.
				context.unregisterReceiver(this);
				// Any result other than RESULT_OK, such as a radio or service error, closes the
				// order.
				if (getResultCode() == Activity.RESULT_OK) {
					order.paid = true;
					order.markSuccess(true);
				} else {
					order.closed = true;
					order.expire();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ACTION_SENT));
	}

	/** Tells the server of the order, sends the SMS and starts the order's expiry watch. */
	public void start() {
		order.submitOrder(null);
		Intent sent = new Intent(ACTION_SENT);
		// Request code 0 with FLAG_CANCEL_CURRENT means a later task's PendingIntent cancels this
		// one, so only the newest send reports.
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Set just before sending, so the order's thread measures from the send.
		order.lastUpdateTime = System.currentTimeMillis();
		// The body is the code followed directly by the order id; code "AB" and order id "123"
		// give "AB123".
		SmsManager.getDefault().sendTextMessage(dest, null, code + order.orderId, sentIntent, null);
		new Thread(order).start();
	}
}
