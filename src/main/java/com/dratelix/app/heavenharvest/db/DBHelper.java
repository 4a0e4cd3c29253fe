/*
 * Holds one shared SQLite database handle for the whole app.
 */
package com.dratelix.app.heavenharvest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dratelix.app.heavenharvest.application.MyApplication;

/**
 * 持有并关闭数据库对象
 */
public class DBHelper {
	/**
	 * Shared by all callers; openDbInstance opens the app's database.
	 */
	protected static SQLiteDatabase mDbInstance = null;

    public static void openDbInstance(){   	
		// Opening is lazy and idempotent: repeated calls reuse the open handle.
		if(mDbInstance == null){
			mDbInstance = MyApplication.getInstance().openOrCreateDatabase("app.db", Context.MODE_PRIVATE, null);
		}
    }
    
	public static void closeDbInstance(){
		if(mDbInstance != null){
			mDbInstance.close();
			// Resetting to null lets a later openDbInstance reopen the database.
			mDbInstance = null;
		}
	}
}
