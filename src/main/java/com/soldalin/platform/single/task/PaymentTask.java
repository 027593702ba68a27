/*
 * Each pass checks the store under its lock and sorts every order into dropped, expired or
 * queried. It posts the expiry or query to the main looper and then sleeps three seconds. The
 * state field lets other threads see whether a loop is running.
 */
package com.soldalin.platform.single.task;

import android.content.Context;
import android.os.Handler;

import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.store.OrderStore;

/**
 * The one background task that queries the card orders queued in OrderStore until each ends: paid
 * or failed (the order's own query answer sets its status) or expired after 120 s. The queries and
 * the expiry run on the main thread, the task only paces them. It stops when no order is left.
 */
public class PaymentTask implements Runnable {

	public enum State {
		/** Not running: a view that queues an order starts it on a new thread. */
		INVALID,
		RUNNING
	}

	private static final long QUERY_INTERVAL = 3000;
	private static final long ORDER_TIMEOUT = 120000;

	/**
	 * volatile because run writes it on the task thread while other threads read it through
	 * getState.
	 */
	private volatile State state = State.INVALID;
	private Handler handler;

	public PaymentTask(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public State getState() {
		return state;
	}

	@Override
	public void run() {
		state = State.RUNNING;
		OrderStore store = OrderStore.getInstance();
		try {
			while (true) {
				// Under the store's lock, so an order added now either is seen here or finds the task INVALID.
				synchronized (store) {
					if (store.isEmpty()) {
						state = State.INVALID;
						return;
					}
				}
				for (final PayOrder order : store.getOrders()) {
					// An order whose status is "2" or "3", or that is closed, is only dropped;
					// nothing is posted for it.
					if ("2".equals(order.status) || "3".equals(order.status) || order.closed) {
						store.remove(order);
					} else if (System.currentTimeMillis() - order.lastUpdateTime > ORDER_TIMEOUT) {
						// Removed before expire is posted, so a later pass cannot post a second
						// expiry for the same order.
						store.remove(order);
						handler.post(new Runnable() {
							@Override
							public void run() {
								order.expire();
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								order.queryOrder();
							}
						});
					}
				}
				Thread.sleep(QUERY_INTERVAL);
			}
		} catch (InterruptedException e) {
			// An interrupt ends the loop but leaves the orders in the store, so a later start
			// finds them again.
			state = State.INVALID;
		}
	}
}
