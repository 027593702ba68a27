/*
 * A process-wide list of pending card orders behind one lazily created instance. Views add orders
 * and PaymentTask reads copies and removes orders, so every access goes through a synchronized
 * method.
 */
package com.soldalin.platform.single.store;

import com.soldalin.platform.single.order.PayOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Card orders that the server has taken but not yet ended. The PaymentTask queries them until
 * each one is paid, failed or expired.
 */
public class OrderStore {

	private static OrderStore instance;

	private List<PayOrder> orders = new ArrayList<PayOrder>();

	public static synchronized OrderStore getInstance() {
		if (instance == null) {
			instance = new OrderStore();
		}
		return instance;
	}

	/**
	 * All methods lock the store instance itself, the same lock PaymentTask holds while it checks
	 * isEmpty.
	 */
	public synchronized void add(PayOrder order) {
		orders.add(order);
	}

	public synchronized void remove(PayOrder order) {
		// Drops the first equal order; removing an order that is not stored changes nothing.
		orders.remove(order);
	}

	/** A copy, so the task may remove orders while it goes through them. */
	public synchronized List<PayOrder> getOrders() {
		return new ArrayList<PayOrder>(orders);
	}

	public synchronized boolean isEmpty() {
		return orders.isEmpty();
	}
}
