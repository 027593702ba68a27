/*
 * Keeps the level charge codes in one SQLite table, in xltx_game.db at version 1. One helper
 * exists per process, built on the application context so that no activity is held. deleteAndAdd
 * swaps the whole table for a new list in a single transaction.
 */
package com.frank.xltx.game.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.frank.xltx.game.db.entity.TPassChargeCode;

import java.util.List;

public class XLTXDbManager extends SQLiteOpenHelper {
    private static XLTXDbManager instance;

    public static synchronized XLTXDbManager getInstance(Context context){
        if(instance == null){
            instance = new XLTXDbManager(context.getApplicationContext());
        }
        return instance;
    }

    private XLTXDbManager(Context context){
        super(context, "xltx_game.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so duplicate pass_id rows in a list are all
        // stored.
        db.execSQL("create table t_pass_charge_code(pass_id integer, charge_code text, price integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 清除旧计费点, 添加新计费点
     *
     */
    public synchronized void deleteAndAdd(List<TPassChargeCode> list){
        SQLiteDatabase db = getWritableDatabase();
        // If any step throws, endTransaction runs without setTransactionSuccessful, so everything
        // rolls back and the old rows stay.
        db.beginTransaction();
        try {
            // An empty list leaves the table empty.
            db.delete("t_pass_charge_code", null, null);
            // A null list throws here, inside the transaction, so the delete above is rolled back.
            for(TPassChargeCode chargeCode : list){
                ContentValues values = new ContentValues();
                values.put("pass_id", chargeCode.getPassId());
                values.put("charge_code", chargeCode.getChargeCode());
                values.put("price", chargeCode.getPrice());
                db.insert("t_pass_charge_code", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void destroy(){
        close();
        // The next getInstance builds a fresh helper.
        instance = null;
    }
}
