/*
 * Keeps two small date logs in SQLite through DBOpenHelper: per-user remind dates in
 * checkremindlog and an update date in updatelog. Each method opens the database, runs one
 * statement or query, and closes it before returning, with the dates it writes taken from
 * DateUtils.getCurrDate().
 */
package com.drabefen.fastmeetingcloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabefen.fastmeetingcloud.util.DateUtils;

public class DBService {
	/**对数据库的操作*/
	private DBOpenHelper openHelper;
	private DBService(Context context) {
		
		openHelper = new DBOpenHelper(context);
	}
	
	private static DBService instance;
	
	/**
	 * The first call's context builds the one instance; later calls ignore their argument and
	 * return it.
	 */
	public static DBService getinstance(Context context){
		if(instance==null){
			instance = new DBService(context);
		}
		return instance;
	}
	/**
	 * 获取该用户记录的提示时间
	 */
	public String getRemindData(String username){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String remindDate = null;
		Cursor cursor = db.rawQuery("select laterupdatetime from checkremindlog where username = ?",new String[]{username});
		// When several rows match, the last one read wins; with no matching row the result stays
		// null.
		while(cursor.moveToNext()){
			remindDate = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return remindDate;
	}
	/**
	 * 将提示信息日期插入数据库
	 */
	public void saveRemindData(String username){
		String remindDate = DateUtils.getCurrDate();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
        try {
            // Adds a row on every call without checking for an existing one, so calling it twice
            // for one user leaves two rows, and updateRemindData then changes both.
            db.execSQL("insert into checkremindlog(laterupdatetime,username) values(?,?)", new Object[]{remindDate,username});//插入到数据库中
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an exception
            // from the insert rolls it back.
            db.endTransaction();
        }
        db.close();
	}
	/**
	 * 更新提示信息日期
	 */
	public void updateRemindData(String username){
		String remindDate = DateUtils.getCurrDate();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update checkremindlog set laterupdatetime=? where username = ?", new Object[]{remindDate,username});
		db.close();
	}
	
	/**
	 * 查询数据
	 */
	public String getData(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String date = null;
		Cursor cursor = db.rawQuery("select laterupdatetime from updatelog",null);
		while(cursor.moveToNext()){
			date = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return date;
	}
	/**
	 * 保存日期
	 */
	public void save(){
		String date = DateUtils.getCurrDate();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
        try {
            db.execSQL("insert into updatelog(laterupdatetime) values(?)", new Object[]{date});//插入到数据库中
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
	}
	/**
	 * 更新日期
	 */
	public void update(){
		String date = DateUtils.getCurrDate();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// With no where clause, every row in updatelog gets the new date, and an empty table is
		// left unchanged.
		db.execSQL("update updatelog set laterupdatetime=?", new Object[]{date});
		db.close();
	}
	/**
	 * 删除记录
	 */
	public void delete(){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from updatelog");
		db.close();
	}
}
