/*
 * Reads and writes this app's settings in one private SharedPreferences file named by the
 * ST_PREF_CONF string. Each save opens a fresh editor, puts one key and commits synchronously.
 * Each getter reads its key with a default for the never-saved case. Instances hold no state, so
 * callers create one per use. Title keys come from a string array indexed by the problem type
 * code, so valid indexes are 1 up to that array's length.
 */
package com.pelretia.calctest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

// 
// このアプリで使用するPreferenceの制御クラス
// 
public class PreferenceData {
	// 現在の種類の保存(1:足し算、2:引き算、3:かけ算、4:割り算)
	public void saveKind(Context context, int value){
		// commit writes to storage before returning, so a getter called right after sees the new
		// value.
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_KIND), value);
		editor.commit();
	}
	// 現在のレベルの保存
	public void saveLevel(Context context, int value){
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_LEVEL), value);
		editor.commit();
	}
	public void savePoint(Context context, int value){
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_POINT), value);
		editor.commit();
	}
	// 解放している種類の最大値
	public void saveMaxKind(Context context, int value){
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_MAXKIND), value);
		editor.commit();
	}
	// 解放しているレベルの最大値
	public void saveMaxLevel(Context context, int value){
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_MAXLEVEL), value);
		editor.commit();
	}
	public void saveBGM(Context context, int value){
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_BGM), value);
		editor.commit();
	}
	public void saveSound(Context context, int value){
		Editor editor = getEditor(context);
		editor.putInt(context.getString(R.string.ST_KEY_SOUND), value);
		editor.commit();
	}
	public String getShougouKey(Context context, int index){

		// Stringsファイルの文字配列からリソースの文字列を取得する際と同じ
		// 基本的にstringsファイルと同じ配列になるはず
		int i = index - 1;
		// The index is one-based: type 1 reads element 0; 0 or an index past the array end throws
		// ArrayIndexOutOfBoundsException.
		String[] list = context.getResources().getStringArray(R.array.SHOUGOU_KEY_ARRAY);
		String result = list[i];
		return result;
	}
	public void saveShougou(Context context, int index, String shougou){
		Editor editor = getEditor(context);
		String key = getShougouKey(context, index);
		editor.putString(key, shougou);
		editor.commit();
	}
	public String getDefaultShougou(Context context){
		return context.getString(R.string.ST_SHOUGOU_DEFAULT);
	}
	public void setShougouDefaults(Context context){
		// Covers type codes 1 to 4, so SHOUGOU_KEY_ARRAY needs at least four entries.
		for(int i = 1; i <= 4; i++){
			saveShougou(context, i, getDefaultShougou(context));
		}
	}
	/**
	 * Sets kind and level to 1, point to 0 and both maxima to 1, and restores every title to the
	 * default; BGM and sound are left as they are.
	 */
	public void allReset(Context context){
		saveKind(context, 1);
		saveLevel(context, 1);
		savePoint(context, 0);
		saveMaxKind(context, 1);
		saveMaxLevel(context, 1);
		setShougouDefaults(context);
	}
	public String getShougou(Context context, int index){
        SharedPreferences pref = getSharedPreferences(context);
		String key = getShougouKey(context, index);
		String defValue = getDefaultShougou(context);
		return pref.getString(key, defValue);
	}
	public int getKind(Context context){
        SharedPreferences pref = getSharedPreferences(context);
        // -1 marks "never saved" for kind, level and point, while the max getters default to 1 and
        // BGM and sound default to 1, meaning on.
        return pref.getInt(context.getString(R.string.ST_KEY_KIND), -1);
    }
	public int getLevel(Context context){
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getInt(context.getString(R.string.ST_KEY_LEVEL), -1);
    }
	public int getPoint(Context context){
		SharedPreferences pref = getSharedPreferences(context);
		return pref.getInt(context.getString(R.string.ST_KEY_POINT), -1);
	}
	public int getMaxKind(Context context){
		SharedPreferences pref = getSharedPreferences(context);
		return pref.getInt(context.getString(R.string.ST_KEY_MAXKIND), 1);
	}
	public int getMaxLevel(Context context){
		SharedPreferences pref = getSharedPreferences(context);
		return pref.getInt(context.getString(R.string.ST_KEY_MAXLEVEL), 1);
	}
	public int getBGM(Context context){
		SharedPreferences pref = getSharedPreferences(context);
		return pref.getInt(context.getString(R.string.ST_KEY_BGM), 1);
	}
	public int getSound(Context context){
		SharedPreferences pref = getSharedPreferences(context);
		return pref.getInt(context.getString(R.string.ST_KEY_SOUND), 1);
	}
	/**
	 * Each call makes a new Editor, so edits from different save methods never share a pending
	 * batch.
	 */
	private SharedPreferences.Editor getEditor(Context context){
        return getEditor(getSharedPreferences(context));
    }
    private SharedPreferences getSharedPreferences(Context context){
        //プリファレンスキー取得
        String prkw = context.getString(R.string.ST_PREF_CONF);
        //プリファレンス取得
        SharedPreferences pref = context.getSharedPreferences(prkw, Context.MODE_PRIVATE);
        return pref;
    }
    private SharedPreferences.Editor getEditor(SharedPreferences pref){
        //プリファレンスエディタ取得
        SharedPreferences.Editor editor = pref.edit();
        return editor;
    }

}
