/*
 * Drives PayOrder through register, submit, query, markSuccess and its failing ends. Each outcome
 * is checked in three places: what the PayListener on the SdkManager session is told, the row in
 * the orders table, and the order as OrderRoutes keeps it on the server. Each test first opens
 * XLContainerActivity for one prop, because orders are built on it and closing the pay center
 * shows in its isFinishing. Answers arrive asynchronously, so checks wait on the recorded codes.
 * Code 3010 comes with the success status; 3011 comes with dealing or fail.
 */
package com.soldalin.platform.single.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.await;
import static standin.AppSupport.lastButton;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.soldalin.platform.single.core.PayListener;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.db.OrderDatabase;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.item.XLAllParams;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.item.XLOrderStatus;
import com.soldalin.platform.single.net.response.EndYeeCardPayResult;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.MNCType;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import standin.AppSupport;
import standin.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

	@Rule
	public final AppSupport support = new AppSupport();
	private XLContainerActivity activity;
	/**
	 * codes and results grow together, one pair per notifyResult, so index n in both is the nth
	 * report.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<XLOrderInfoData> results = new ArrayList<XLOrderInfoData>();

	@Before
	public void setUp() throws Exception {
		SdkManager.getInstance().getSession().setPayListener(new PayListener() {
			@Override
			public void notifyResult(int code, XLOrderInfoData data) {
				codes.add(code);
				results.add(data);
			}
		});
		// The pay center opens its main view for a prop, as the front door starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XLContainerActivity.class);
		// An empty XLAllParams sets no channel data, so the pay center opens with only the prop.
		intent.putExtra("cp_to_duoku_data", new GamePropsInfo("gold", "6", "100 gold", ""));
		intent.putExtra("all_egmae_data", new XLAllParams());
		activity = Robolectric.buildActivity(XLContainerActivity.class, intent).setup().get();
	}

	private PayOrder newOrder(PayOrderChannel channel, String price) {
		PayOrder order = new PayOrder(activity);
		// Each order gets its own generated id, keeping orders apart in the table and on the
		// server.
		order.setOrderId(MessageUtils.generateId(15));
		order.setChannel(channel.channelName);
		order.setPrice(price);
		order.setProductId("gold");
		order.setDesc("100 gold");
		order.itemName = "100 gold";
		// Orders start at status 0. The tests later read 1 (pending), 2 (failed) and 3 (paid) back
		// from the table.
		order.setStatus("0");
		return order;
	}

	/** Main looper idled until n results came, a few seconds at most. */
	private void awaitResults(final int n) throws Exception {
		await(250, 20, () -> codes.size() >= n);
		// Comparing the exact count catches an extra report, not only a missing one.
		assertEquals(n, codes.size());
	}

	private String storedStatus(PayOrder order) {
		Cursor cursor = OrderDatabase.getInstance(activity).getReadableDatabase().rawQuery(
				"SELECT orderid, channel, price, itemid, itemname, status, desc, extradata FROM orders WHERE orderid = ?",
				new String[] { order.getOrderId() });
		try {
			// Reads the row back through PayOrder's cursor constructor. Null means there is no
			// row, because the order was removed.
			return cursor.moveToFirst() ? new PayOrder(cursor).getStatus() : null;
		} finally {
			cursor.close();
		}
	}

	private void assertResult(int index, int code, XLOrderStatus status, PayOrder order) {
		assertEquals(code, codes.get(index).intValue());
		XLOrderInfoData data = results.get(index);
		assertEquals(status, data.getxlOrderStatus());
		assertEquals(order.getOrderId(), data.getxlOrderId());
		assertEquals(order.getPrice(), data.getxlOrderPrice());
		assertEquals(order.getProductId(), data.getxlOrderProductId());
		// The stored channel name must map back to the same PayOrderChannel the listener received.
		assertEquals(PayOrderChannel.getPayOrderChannelByString(order.getChannel()), data.getxlOrderPayChannel());
	}

	@Test
	public void orderIsRegisteredSubmittedAndQueriedUntilTheServerSaysPaidOrFailed() throws Exception {
		PayOrder order = newOrder(PayOrderChannel.CHANNEL_ALIPAY, "6");
		// retryable keeps the order pending while the server says unpaid. A non-retryable order is
		// checked in the last test.
		order.retryable = true;
		assertTrue(order.register());
		// register returns false for an id that is already stored.
		assertFalse("an order id is registered once", order.register());
		order.submitOrder(null);
		await(250, 20, () -> OrderRoutes.order(order.getOrderId()) != null);
		// After submit, the server holds the order at status 1.
		assertEquals("1", OrderRoutes.order(order.getOrderId()).getString("status"));

		// Not paid yet: a retryable order stays pending, the pay center closes.
		order.queryOrder();
		awaitResults(1);
		assertResult(0, 3011, XLOrderStatus.XL_ORDER_STATUS_DEALING, order);
		assertEquals("1", storedStatus(order));
		assertTrue(activity.isFinishing());

		// mark sets the server's status. A status of 2 is reported as a failure and stored as 2.
		OrderRoutes.mark(order.getOrderId(), "2");
		order.queryOrder();
		awaitResults(2);
		assertResult(1, 3011, XLOrderStatus.XL_ORDER_STATUS_FAIL, order);
		assertEquals("2", storedStatus(order));

		// A paid card order is reported, removed and its success dialog shown.
		PayOrder card = newOrder(PayOrderChannel.CHANNEL_YEEPAY, "30");
		assertTrue(card.register());
		card.submitOrder(null);
		await(250, 20, () -> OrderRoutes.order(card.getOrderId()) != null);
		OrderRoutes.mark(card.getOrderId(), "3");
		card.queryOrder();
		awaitResults(3);
		assertResult(2, 3010, XLOrderStatus.XL_ORDER_STATUS_SUCCESS, card);
		// A paid order's row is deleted, and its channel is remembered as the last successful
		// third-party payment.
		assertNull(storedStatus(card));
		assertEquals("yeepay", PreferenceStore.getInstance(activity).getString("share_last_thirdpay_success"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// An order the server never heard of: error 1001, still dealing.
		PayOrder unknown = newOrder(PayOrderChannel.CHANNEL_ALIPAY, "6");
		// This order was never registered or submitted, so the server answers error 1001. It is
		// still reported as dealing.
		unknown.queryOrder();
		awaitResults(4);
		assertResult(3, 3011, XLOrderStatus.XL_ORDER_STATUS_DEALING, unknown);
	}

	@Test
	public void markSuccessWritesItsRecordsAndTellsTheServer() throws Exception {
		// MNC is a static setting, so this value stays in force for the rest of the process.
		XLSingleSDKSettings.MNC = MNCType.CHINA_UNICOM;
		PayOrder order = newOrder(PayOrderChannel.CHANNEL_CU_SHENGFENG, "10");
		assertTrue(order.register());
		// markSuccess reports success and stores status 3 before the server has confirmed
		// anything.
		order.markSuccess(true);
		awaitResults(1);
		assertResult(0, 3010, XLOrderStatus.XL_ORDER_STATUS_SUCCESS, order);
		assertEquals("3", storedStatus(order));
		// Each record table gets a row with the channel name and price. moveToLast reads the
		// newest row.
		for (String table : new String[] { "mnc_record", "pay_record", "imsi_record" }) {
			Cursor cursor = OrderDatabase.getInstance(activity).getReadableDatabase().rawQuery(
					"SELECT channel, price FROM " + table, null);
			assertTrue(table, cursor.moveToLast());
			assertEquals(table, "cushengfeng", cursor.getString(0));
			assertEquals(table, "10", cursor.getString(1));
			cursor.close();
		}
		await(250, 20, () -> OrderRoutes.order(order.getOrderId()) != null);
		JSONObject told = OrderRoutes.order(order.getOrderId());
		assertTrue(told.getBoolean("paid"));
		assertEquals("the client's word does not pay an order", "1", told.getString("status"));
		// "返回游戏" closes the success dialog and the pay center.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Clicking the dialog's last button closes the dialog; the activity finishes once the
		// looper runs.
		lastButton(dialog.getWindow().getDecorView()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void answersAndEndsOtherThanPaidLeaveTheOrderUnpaid() throws Exception {
		PayOrder order = newOrder(PayOrderChannel.CHANNEL_ALIPAY, "6");
		order.register();
		// Calls onSuccess directly with a built answer, with no network. errorCode 3000 with
		// orderStatus 1 is reported as dealing.
		order.onSuccess(4, answer(3000, 1), HttpURLConnection.HTTP_OK);
		assertResult(0, 3011, XLOrderStatus.XL_ORDER_STATUS_DEALING, order);
		// errorCode 0 with orderStatus 1, on an order that is neither retryable nor closed,
		// reports nothing.
		order.onSuccess(4, answer(0, 1), HttpURLConnection.HTTP_OK);
		assertEquals("a pending order that may not retry waits", 1, codes.size());

		// Setting closed turns the same pending answer into a failure and removes the row.
		order.closed = true;
		order.onSuccess(4, answer(0, 1), HttpURLConnection.HTTP_OK);
		assertResult(1, 3011, XLOrderStatus.XL_ORDER_STATUS_FAIL, order);
		assertNull(storedStatus(order));

		PayOrder paid = newOrder(PayOrderChannel.CHANNEL_ALIPAY, "6");
		// Setting paid beforehand makes even an unpaid answer report 3010.
		paid.paid = true;
		paid.onSuccess(4, answer(0, 1), HttpURLConnection.HTTP_OK);
		assertEquals(3010, codes.get(2).intValue());

		PayOrder lost = newOrder(PayOrderChannel.CHANNEL_ALIPAY, "6");
		lost.register();
		// A transport failure with status -1 fails the order and removes its row.
		lost.onFailure(4, -1, -1, "refused");
		assertResult(3, 3011, XLOrderStatus.XL_ORDER_STATUS_FAIL, lost);
		assertNull(storedStatus(lost));

		PayOrder late = newOrder(PayOrderChannel.CHANNEL_ALIPAY, "6");
		late.register();
		// expire fails the order the same way and removes its row too.
		late.expire();
		assertResult(4, 3011, XLOrderStatus.XL_ORDER_STATUS_FAIL, late);
		assertNull(storedStatus(late));
	}

	/**
	 * Builds the answer by parsing JSON, so its fields go through the same parse as a server
	 * reply. orderPrice 6 matches the orders' price.
	 */
	private static EndYeeCardPayResult answer(int errorCode, int orderStatus) throws Exception {
		EndYeeCardPayResult result = new EndYeeCardPayResult();
		result.parse(new JSONObject().put("errorCode", errorCode).put("orderStatus", orderStatus).put("orderPrice", "6"));
		return result;
	}
}
