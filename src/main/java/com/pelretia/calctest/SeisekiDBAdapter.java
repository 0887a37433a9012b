/*
 * Stores one best score per problem kind and level in a SQLite table keyed by a unique
 * "kind_level" text, with the save time formatted as text. open must be called before any read or
 * write. Until then mDB is null, so the data methods do nothing, return false or return -1.
 * Callers open, then use getPoint, appendData, replaceOneData or getPoints, then close. The nested
 * helper creates the table on first use and rebuilds it, discarding all rows, when DB_VERSION is
 * raised.
 */
package com.pelretia.calctest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SeisekiDBAdapter {
	static final String TB_NAME = "SEISEKI_TABLE";
	static final String COL_ID = "_id";
	static final String COL_TYPEANDLEVEL = "TypeAndLevel";
	static final String COL_POINT = "point";
	static final String COL_LASTUPDATE = "lastupdate";	/**< 保存時にSimpleDateFormatで文字列に変換する */

	static final int N_ID = 0;
	static final int N_TYPEANDLEVEL = 1;
	static final int N_POINT = 2;
	static final int N_LASTUPDATE = 3;

	static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";

	public SeisekiDBHelper m_Helper = null;
	static final int DB_VERSION = 2;

    protected SQLiteDatabase mDB=null;
    protected final Context m_Context;

	public SeisekiDBAdapter(Context context){
		m_Context = context;
		m_Helper = new SeisekiDBHelper(m_Context);
	}

    public SeisekiDBAdapter open(){
    	if(m_Helper != null){
        	mDB = m_Helper.getWritableDatabase();
    	}
        return this;
    }
    public void close(){
    	if(m_Helper != null){
            m_Helper.close();
    	}
    }
    /**
     * Returns true only if at least one row was removed.
     */
    public boolean deleteAllData(){
    	boolean result = false;
    	if(mDB != null){
    		int i = mDB.delete(TB_NAME, null, null);
    		if(i > 0){
    			result = true;
    		}else{
    			result = false;
    		}
    	}
    	return result;
    }
    public boolean deleteOneData(int id){
    	boolean result = false;
    	if(mDB != null){
    		int i = mDB.delete(TB_NAME, COL_ID + "=" + id, null);
    		if(i > 0){
    			result = true;
    		}else{
    			result = false;
    		}
    	}
    	return result;
    }

    /**
     * Relies on the UNIQUE TypeAndLevel column: any existing row for the kind and level is
     * removed, and a new row is inserted with the new point and time. A database error throws.
     */
    public void replaceOneData(int type,int level,int point){
        Date dateNow=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(DATEFORMAT);
        String date=sdf.format(dateNow);
        String typeandlevel;

        typeandlevel = getTypeAndLevel(type, level);

        ContentValues cv=new ContentValues();
        cv.put(COL_TYPEANDLEVEL,typeandlevel);
        cv.put(COL_POINT,point);
        cv.put(COL_LASTUPDATE,date);

        if(mDB != null){
        	mDB.replaceOrThrow(TB_NAME, null, cv);
        }
    }

    /**
     * Kind 2 and level 5 give the key "2_5".
     */
    public String getTypeAndLevel(int type,int level){
    	String result = "";
    	result += type + "_";
    	result += level;
		return result;
    }
    /**
     * @param type!< 問題の種類
     * @param fromlevel!< から.不等号の右側にも等号が付きます
     * @param tolevel!< まで.不等号の左側にも等号が付きます
     */
	public String[] getTypeAndLevelArray(int type, int fromlevel,int tolevel) {
    	String[] result = new String[1];
    	String arg = "( ";
    	int num = tolevel-fromlevel + 1;
    	if(num <= 0){
    		result = null;
    	}else{
    		for(int i = fromlevel-1;i < tolevel;i++){
    			arg += getTypeAndLevel(type, i+1);
    			if(i < tolevel - 1) arg += ",";
    		}
    	}
    	arg += " )";
    	if(result != null) result[0] = arg;
		return result;
	}
	/**
	 * 統計を新規に登録
	 * 
	 * @param point
	 *            得点
	 */
    public void appendData(int type,int level,int point){
        Date dateNow=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(DATEFORMAT);
        String date=sdf.format(dateNow);
        String typeandlevel;

        typeandlevel = getTypeAndLevel(type, level);

        ContentValues cv=new ContentValues();
        cv.put(COL_TYPEANDLEVEL,typeandlevel);
        cv.put(COL_POINT,point);
        cv.put(COL_LASTUPDATE,date);

        if(mDB != null){
        	mDB.insertOrThrow(TB_NAME, null, cv);
        }
    }
    /**
     * 指定された得点をデータベースから取得
     * @return -1 if error occured
     */
    public int getPoint(int type,int level){
    	int point = -1;
    	String typeandlevel = getTypeAndLevel(type, level);
		String[] cols = { COL_ID, COL_TYPEANDLEVEL, COL_POINT, COL_LASTUPDATE };
		String selection = COL_TYPEANDLEVEL + " = ?";
		String[] selectionArgs = {typeandlevel};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		if(mDB != null){
			Cursor cursor = mDB.query(TB_NAME, cols, selection, selectionArgs, groupBy, having, orderBy);

			if (cursor != null) {
				// A new cursor sits before the first row, so the first getInt throws and is
				// caught. moveToNext then steps through each row, and the loop stops at the first
				// point of zero or more. With no matching row the result stays -1.
				do{
					point = -1;
					try{
						point = cursor.getInt(N_POINT);
						if(point >= 0) break;
					}catch(CursorIndexOutOfBoundsException e){	}
				}while(cursor.moveToNext());
			}else{
				point = -1;
			}
		}
    	return point;
    }
	/**
	 * 指定されたタイプ、レベルの範囲の得点を取得する
	 * 不等号の左右にも等号が付くことに注意
	 */
    public ArrayList<Integer> getPoints(int type,int fromlevel,int tolevel){
    	ArrayList<Integer> result = new ArrayList<Integer>();
    	for(int i = fromlevel;i <= tolevel;i++)
    		result.add(getPoint(type, i));
    	return result;
    }
    /**
     * Opens the database named by ST_DBNAME. onUpgrade drops and recreates the table, so stored
     * scores are lost when the version is raised.
     */
    private static class SeisekiDBHelper extends SQLiteOpenHelper{
        public SeisekiDBHelper(Context context) {
            super(context, context.getString(R.string.ST_DBNAME), null, DB_VERSION);
        }
		@Override
		public void onCreate(SQLiteDatabase db) {
			String DBCREATE;
			DBCREATE = "CREATE TABLE ";
			DBCREATE += TB_NAME + " (";
			DBCREATE += COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
			DBCREATE += COL_TYPEANDLEVEL + " TEXT" + " UNIQUE" + " NOT NULL,";
			DBCREATE += COL_POINT + " INTEGER,";
			DBCREATE += COL_LASTUPDATE + " DATETIME NOT NULL";
			DBCREATE += ");";
            db.execSQL(DBCREATE);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
            onCreate(db);
		}
    }
}
