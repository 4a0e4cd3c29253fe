package com.dratelix.app.heavenharvest.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 持有并关闭数据库对象
 */
public class DBHelper {
	/**
	 * Shared by all callers; openDbInstance leaves it unset.
	 */
	protected static SQLiteDatabase mDbInstance = null;

    public static void openDbInstance(){   	
    }
    
	public static void closeDbInstance(){
		// Nulling after close makes repeat calls harmless.
		if(mDbInstance != null){
			mDbInstance.close();
			mDbInstance = null;
		}
	}
}
