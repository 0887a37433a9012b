/*
 * Holds one test result: the creation time read from the current calendar, plus a grade, level,
 * score and time in seconds. The constructor fills the unset values with 0 or -1, and Register
 * overwrites all four in one call.
 */
package com.pelretia.calctest;

import java.util.Calendar;

public class SeisekiData {
	int mType;
	int mId;
	int mYear,mMonth,mDay,mHour,mMinute;
	int mGakunen;
	int mLevel;
	int mScore;
	int mTime;	/**< 単位は秒 */

	SeisekiData(){
		Calendar cal = Calendar.getInstance();

		mId = -1;
		mYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January is stored as 0.
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);

		mGakunen = 0;	//!<学年の値。エラーは-1
		mLevel = 0;		//!<レベルの値。エラーは-1
		mScore = -1;	//!<スコア(得点)。-1でエラー、0以上でスコア
		mTime = -1;		//!<問題を解くのにかかった時間。秒
	}
	/**
	 * 学年、レベル、得点、かかった時間を登録する
	 * @return 0 if success,else failed
	 */
	int Register(int Gakunen,int Level,int Score, int Time){
		int result = 0;
		mGakunen = Gakunen;
		mLevel = Level;
		mScore = Score;
		mTime = Time;

		return result;
	}
	int getGakunen(){
		return mGakunen;
	}
	int getLevel(){
		return mLevel;
	}
	int getScore(){
		return mScore;
	}
}
