/*
 * Wraps one SQLite file for each application context and creates its four tables the first time
 * the file is opened. Order rows are keyed by orderid and written whole from
 * PayOrder.toContentValues. The three record tables only take appended rows of date, operator or
 * IMSI, channel and price. Each write opens the writable database on demand, so callers need no
 * open step. Each write returns the platform's row id, or the number of rows affected.
 */
package com.soldalin.platform.single.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldalin.platform.single.core.SdkConfig;
import com.soldalin.platform.single.order.PayOrder;

/**
 * The pay center's SQLite database: the orders (one row per order id, as PayOrder writes and reads
 * them) and the records of successful payments: per operator (mnc_record), per payment (pay_record)
 * and per SIM card (imsi_record).
 */
public class OrderDatabase extends SQLiteOpenHelper {

	private static OrderDatabase instance;
	/**
	 * getInstance compares this by identity to tell whether the cached helper belongs to the
	 * caller's application.
	 */
	private final Context application;

	private OrderDatabase(Context application) {
		// Version 1 with no cursor factory; raising the version runs onUpgrade, which leaves the
		// tables as they are.
		super(application, "xl_orders.db", null, 1);
		this.application = application;
	}

	/** The database of the context's application (a new application, as in tests, gets its own). */
	public static synchronized OrderDatabase getInstance(Context context) {
		// Working from the application context means the helper holds no activity, and all
		// activities of one app share it.
		Context application = context.getApplicationContext();
		// A different application object, even of the same app, replaces the cached helper with a
		// new one on the same file name.
		if (instance == null || instance.application != application) {
			instance = new OrderDatabase(application);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order as PayOrder(Cursor) reads them.
		db.execSQL("CREATE TABLE orders (orderid TEXT PRIMARY KEY, channel TEXT, price TEXT, itemid TEXT,"
				+ " itemname TEXT, status TEXT, desc TEXT, extradata TEXT, order_time TEXT, create_time TEXT)");
		// The record tables have no key, so the same payment written twice gives two rows.
		db.execSQL("CREATE TABLE mnc_record (date TEXT, mnc TEXT, channel TEXT, price TEXT)");
		db.execSQL("CREATE TABLE pay_record (date TEXT, mnc TEXT, channel TEXT, price TEXT, uploaded INTEGER)");
		db.execSQL("CREATE TABLE imsi_record (date TEXT, imsi TEXT, channel TEXT, price TEXT, uploaded INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The row id, -1 when the order is already there or cannot be written. */
	public long insertOrder(PayOrder order) {
		// SQLiteDatabase.insert reports a primary-key clash on orderid as -1 rather than throwing,
		// so an order is never inserted twice.
		return getWritableDatabase().insert("orders", null, order.toContentValues());
	}

	public int update(PayOrder order) {
		// Rewrites every column from the order. It returns 0 when no row has that id, so it never
		// creates the row.
		return getWritableDatabase().update("orders", order.toContentValues(), "orderid = ?",
				new String[] { order.getOrderId() });
	}

	public int updateStatus(String orderId, String status) {
		ContentValues values = new ContentValues();
		// Only the status column changes, so the rest of the row stays as last written.
		values.put("status", status);
		return getWritableDatabase().update("orders", values, "orderid = ?", new String[] { orderId });
	}

	public int removeOrder(PayOrder order) {
		// Returns 1 or 0, because orderid is the primary key.
		return getWritableDatabase().delete("orders", "orderid = ?", new String[] { order.getOrderId() });
	}

	public long insertMncRecord(String date, String mnc, String channel, String price) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("mnc", mnc);
		values.put("channel", channel);
		values.put("price", price);
		return getWritableDatabase().insert("mnc_record", null, values);
	}

	public long insertPayRecord(String date, String mnc, String channel, String price, boolean uploaded) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("mnc", mnc);
		values.put("channel", channel);
		values.put("price", price);
		// SQLite has no boolean type, so the flag is stored as 1 or 0.
		values.put("uploaded", uploaded ? 1 : 0);
		return getWritableDatabase().insert("pay_record", null, values);
	}

	/** A payment by this SIM card (its IMSI from SdkConfig). */
	public long insertImsiRecord(String date, String channel, String price, boolean uploaded) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		// The IMSI is read at insert time, so each row keeps whatever value the config held when
		// it was written.
		values.put("imsi", SdkConfig.getInstance().getImsi());
		values.put("channel", channel);
		values.put("price", price);
		values.put("uploaded", uploaded ? 1 : 0);
		return getWritableDatabase().insert("imsi_record", null, values);
	}
}
