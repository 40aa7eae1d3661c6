/*
 * Creates and opens the SQLite file venet_start_end.db at schema version 1 and builds the single
 * event table when the file is first created, for EventDao to use.
 */
package com.telravan.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventOpenHelper extends SQLiteOpenHelper {

	private static int version = 1;

	private static String DB_NAME = "venet_start_end.db";

	/**
	 * id auto-increments as the primary key; every other column except timestamp is declared
	 * varchar, so duration and count are kept as text.
	 */
	private static String create_table = "create table event (id "
			+ " integer PRIMARY KEY AUTOINCREMENT, eventid varchar(40) ,"
			+ "label varchar(40) , " + "date varchar(12) , time varchar(6),"
			+ " duration varchar(40), count varchar(40) , "
			+ "session_id varchar(40) ,timestamp long," + "pageName varchar(40))";

	/**
	 * 
	 * @param context
	 *            应用程序上下文
	 */

	public EventOpenHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	/**
	 * 创建数据库对应的 表结构
	 * 
	 * @param db
	 *            数据库对象引用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(create_table);
	}

	/**
	 * 在我们更新SQLite 时，我们可能需要改变表的结构
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
