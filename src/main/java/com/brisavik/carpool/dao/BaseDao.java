/*
 * Opens the app's FinalDb database (ContactsDBConfig.DB_NAME, schema version 5) with this object
 * as its update listener. When the stored version is lower, it adds a phonename column to the
 * contact table inside a transaction.
 */
package com.brisavik.carpool.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

public class BaseDao implements FinalDb.DbUpdateListener{
	public  FinalDb db;

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.beginTransaction();
			// 这里对数据库进行升级 目前来说是数据库字段的增加
			db.execSQL("alter table contact add phonename varchar(20)");
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		System.err.println("onUpgrade===========SQLiteDatabase=================");
	}
	public void getFinalDb(Context context) {
		// getFinalDb must run before db is used, so each subclass calls it from its constructor.
		db = FinalDb.create(context, ContactsDBConfig.DB_NAME,true,5, this);
	}
}
