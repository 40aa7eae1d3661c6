/*
 * Stores tracked events as rows of the SQLite table "event" through EventOpenHelper, keeping open
 * and finished timings apart by the duration column. add inserts an event only when no row with
 * the same eventid and label still has duration "0". update later fills that row's duration with
 * the elapsed milliseconds. selectHasDuration hands back every row whose duration is no longer "0"
 * and deletes those rows. Each method opens its own database handle and closes it before
 * returning.
 */
package com.telravan.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件跟踪数据库访问 逻辑类
 * 
 */
public class EventDao {

	/**
	 * Created once per DAO; each method gets a database from it and closes that handle itself.
	 */
	private EventOpenHelper eventOpenHelper = null;
	private String TABLE_NAME = "event";

	/**
	 * 
	 * @param context
	 *            - 应用程序上下文
	 */
	public EventDao(Context context) {
		eventOpenHelper = new EventOpenHelper(context);
	}

	/**
	 * 保存事件对象至数据库
	 * 
	 * @param event
	 *            - 事件对象
	 * @return 布尔型 ， true表示保存成功
	 */
	protected boolean add(Event event) {
		// Stays -1 when a matching open row exists or the database is not open, so add returns
		// false; SQLiteDatabase.insert also returns -1 when the insert fails.
		long i = -1;
		ContentValues values = new ContentValues();
		// Column names must match the create statement in EventOpenHelper; the event's tag goes
		// into the eventid column.
		values.put("eventid", event.getTag());
		values.put("date", event.getDate());
		values.put("time", event.getTime());
		values.put("duration", event.getDuration());
		values.put("count", event.getCount());
		values.put("session_id", event.getSession_id());
		values.put("timestamp", event.getTimestamp());
		values.put("label", event.getLabel());
		values.put("pageName", event.getPageName());

		// 判断需要保存的数据是否已近存在
		List<Event> eventList = this.select(event.getTag(), event.getLabel(),
				"0");// 根据保事件id',label和是否有停留时间为参数查询数据
		// A match means an open row is already stored. For example, if tag "pay" with label "btn"
		// already has a row with duration "0", nothing is inserted and add returns false.
		if (eventList == null || eventList.size() == 0) {// 如果不存在需要保存的数据
			SQLiteDatabase db = eventOpenHelper.getWritableDatabase();
			
			if (db.isOpen()) {
				i = db.insert(TABLE_NAME, null, values);
				db.close();
			}
		}
		return i != -1;
	}

	/**
	 * 删除执行的事件对象数据记录
	 * 
	 * @param event
	 *            - 待删除的事件对象
	 * @return - 布尔型 ， true表示删除成功
	 */
	protected boolean delete(Event event) {
		int i = 0;
		SQLiteDatabase db = eventOpenHelper.getWritableDatabase();
		
		if (db.isOpen()) {
			// Matches the primary key id, not eventid, so at most one row is removed.
			i = db.delete(TABLE_NAME, "id=?", new String[] { event.getId() });
		}
		db.close();
	
		// SQLiteDatabase.delete returns the number of rows removed, so a missing id or an unopened
		// database gives false.
		return i == 0 ? false : true;
	}

	/**
	 * 根据给定的id 在获取事件数据库记录
	 * 
	 * @param id
	 *            -事件id
	 * @return 满足查询条件的事件对象集合
	 */
	protected List<Event> select(String id) {

		// The list is returned empty, not null, when nothing matches or the database is not open.
		List<Event> events = new ArrayList<Event>();
		SQLiteDatabase db = eventOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Filters on the eventid column, which holds the tag, so several rows can come back.
			Cursor cursor = db.query(TABLE_NAME, null, "eventid=?",
					new String[] { id }, null, null, null, null);
			while (cursor.moveToNext()) {
				Event event = new Event();
				event.setCount(cursor.getString(cursor.getColumnIndex("count")));
				event.setDate(cursor.getString(cursor.getColumnIndex("date")));
				event.setDuration(cursor.getString(cursor
						.getColumnIndex("duration")));
				event.setSession_id(cursor.getString(cursor
						.getColumnIndex("session_id")));
				event.setTag(cursor.getString(cursor.getColumnIndex("eventid")));
				event.setTime(cursor.getString(cursor.getColumnIndex("time")));
				event.setId(cursor.getString(cursor.getColumnIndex("id")));
				event.setTimestamp(cursor.getLong(cursor
						.getColumnIndex("timestamp")));
				event.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				event.setPageName(cursor.getString(cursor
						.getColumnIndex("pageName")));
				events.add(event);
			}
			cursor.close();
		}
		db.close();

		return events;

	}

	/**
	 * 获取持续时间不为0的事件对象，并从数据库中删除这些记录
	 * 
	 * @return 满足条件的事件对象集合
	 */
	protected List<Event> selectHasDuration() {
		List<Event> events = new ArrayList<Event>();
		SQLiteDatabase db = eventOpenHelper.getReadableDatabase();

		if (db.isOpen()) {
			// Reads every row; the duration filter runs in Java below.
			Cursor cursor =  db.rawQuery("select * from "+TABLE_NAME, null);
			
			while (cursor.moveToNext()) {
				Event event = new Event();
				event.setCount(cursor.getString(cursor.getColumnIndex("count")));
				event.setDate(cursor.getString(cursor.getColumnIndex("date")));
				event.setDuration(cursor.getString(cursor
						.getColumnIndex("duration")));
				event.setSession_id(cursor.getString(cursor
						.getColumnIndex("session_id")));
				event.setTag(cursor.getString(cursor.getColumnIndex("eventid")));
				event.setTime(cursor.getString(cursor.getColumnIndex("time")));
				event.setId(cursor.getString(cursor.getColumnIndex("id")));
				event.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				event.setPageName(cursor.getString(cursor
						.getColumnIndex("pageName")));
				
				// Duration "0" marks an open event that update has not yet filled; any other
				// string counts as finished.
				if (!event.getDuration().equals("0")) {
					events.add(event);
				}
			}
			cursor.close();
			// Deletion runs after the cursor is closed and covers only the collected finished
			// rows. Open rows stay, so a later call returns only rows finished since then.
			for (Event e : events) {
				db.delete(TABLE_NAME, "id=?", new String[] { e.getId() });
			}
		}
		db.close();

		return events;
	}

	/**
	 * 更新 事件对象数据库记录
	 * 
	 * @param event
	 *            - 待更新的事件对象
	 * @return true更新成功
	 */
	protected boolean update(Event event) {
		int i = 0;
		SQLiteDatabase db = eventOpenHelper.getWritableDatabase();
		
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			long current = System.currentTimeMillis();
			// Elapsed time from the stored start. For example, a timestamp of 1000 and a current
			// time of 4500 store 3500.
			values.put("duration", current - event.getTimestamp());
			// Matches on eventid and label, and only rows whose duration is still "0".
			i = db.update(TABLE_NAME, values, "eventid=? and label=? and duration=?",
					new String[] { event.getTag(), event.getLabel(), "0" });
		}
		db.close();
	
		// update returns the number of rows changed, so false means no open row matched.
		return i == 0 ? false : true;
	}

	/**
	 * 根据给定的id,label,duration在获取事件数据库记录
	 * 
	 * @param id
	 *            - 事件id
	 * @param label
	 *            事件label
	 * @param duration
	 *            停留时间
	 * @return 满足查询条件的事件对象集合
	 */
	protected List<Event> select(String id, String label, String duration) {

		List<Event> events = new ArrayList<Event>();

		SQLiteDatabase db = eventOpenHelper.getReadableDatabase();

		if (db.isOpen()) {
			// All three values must match exactly; passing "0" as duration finds rows that are
			// still open.
			Cursor cursor = db.query(TABLE_NAME, null, "eventid=? and label=? and duration=?",
					new String[] { id, label, duration }, null, null, null, null);
			while (cursor.moveToNext()) {
				Event event = new Event();
				event.setCount(cursor.getString(cursor.getColumnIndex("count")));
				event.setDate(cursor.getString(cursor.getColumnIndex("date")));
				event.setDuration(cursor.getString(cursor
						.getColumnIndex("duration")));
				event.setSession_id(cursor.getString(cursor
						.getColumnIndex("session_id")));
				event.setTag(cursor.getString(cursor.getColumnIndex("eventid")));
				event.setTime(cursor.getString(cursor.getColumnIndex("time")));
				event.setId(cursor.getString(cursor.getColumnIndex("id")));
				event.setTimestamp(cursor.getLong(cursor
						.getColumnIndex("timestamp")));
				event.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				event.setPageName(cursor.getString(cursor
						.getColumnIndex("pageName")));
				events.add(event);
			}
			cursor.close();
		}
		db.close();
		
		return events;
	}

}
