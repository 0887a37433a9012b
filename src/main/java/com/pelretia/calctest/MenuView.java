/*
 * Drives the menu screen of MenuActivity: it registers the activity as click and check listener on
 * the four problem buttons, the reset button and the BGM and sound switches. It also fills the 32
 * score cells (four problem types by eight levels) and the four title labels from SeisekiDBAdapter
 * and PreferenceData. init wires and fills the views. The resize methods scale text from each
 * view's measured height, so they only give sensible sizes once layout has run. onClick turns the
 * pressed button into a type code for the activity. Reset goes through a confirm dialog to
 * AllReset, which wipes preferences and the score database and redraws.
 */
package com.pelretia.calctest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

// 
// MenuActivityの表示クラス
// 
public class MenuView {
	/**
	 * Owning activity; every view lookup, string resource, preference read and database adapter
	 * here goes through it, so it must be non-null before any other method runs.
	 */
	MenuActivity m_parent;
	// 得点結果の色スキーム
	static final int COLOR_GOOD = 0xFFFFFF00;
	/**
	 * ARGB ints with full alpha, passed straight to setTextColor; getScoreColor picks one of the
	 * first four, and setShougou always uses COLOR_SHOUGOU.
	 */
	static final int COLOR_NORMAL = 0xFF00FF00;
	static final int COLOR_GOUKAKU = 0xFF0000FF;
	static final int COLOR_FUGOUKAKU = 0xFF888888;
	static final int COLOR_SHOUGOU = 0xFFFF0000;
	// テキストサイズの比率
	static final float FR_TITLE = 0.5f;
	/**
	 * Each FR_ value is a fraction of the target view's own pixel height, not a fixed size.
	 */
	static final float FR_BUTTON = 0.4f;
	static final float FR_SWITCH = 0.2f;
	static final float FR_SHOUGOU = 0.5f;
	static final float FR_SCORE = 0.7f;
	// 問題の種類の定義
	static final int TYPE_TASHIZAN = 1;
	/**
	 * These codes 1 to 4 are also the index passed to PreferenceData.getShougou, the type passed
	 * to getPoints and the value onClick returns.
	 */
	static final int TYPE_HIKIZAN = 2;
	static final int TYPE_KAKEZAN = 3;
	static final int TYPE_WARIZAN = 4;
	// レベルの定義
	static final int MIN_LEVEL = 1;
	/**
	 * Levels run inclusively from MIN_LEVEL to MAX_LEVEL; each set*Scores method reads exactly
	 * eight list entries to match.
	 */
	static final int MAX_LEVEL = 8;	
	
	// コンストラクタ他
	MenuView(MenuActivity parent){
		m_parent = parent;
	}
	/**
	 * Listeners are attached before the switches are set, so the initial setChecked calls already
	 * reach m_parent's listener.
	 */
	void init(){
		initButtons();
		updateButtons();
		setScores();
		initSwitch();
		setShougou();
	}
	void initSwitch(){
		setSwitch();
	}
	/**
	 * Returns the stored flag, or 1 when nothing has been saved yet, so BGM counts as on by
	 * default.
	 */
	int getBGMState(){
		PreferenceData pd = new PreferenceData();
		return pd.getBGM(m_parent);
	}
	int getSoundState(){
		PreferenceData pd = new PreferenceData();
		return pd.getSound(m_parent);
	}
	/**
	 * Any non-zero stored value turns the switch on; onCheckedChanged only ever writes 1 or 0
	 * back.
	 */
	void setSwitch(){
		PreferenceData pd = new PreferenceData();
		// BGMのスイッチの設定
		Switch sw = (Switch)m_parent.findViewById(R.id.SW_BGM);
		sw.setOnCheckedChangeListener(m_parent);
		int value = pd.getBGM(m_parent);
		if(value != 0){
			sw.setChecked(true);
		} else {
			sw.setChecked(false);
		}
		// 効果音のスイッチの設定
		sw = (Switch)m_parent.findViewById(R.id.SW_SOUND);
		sw.setOnCheckedChangeListener(m_parent);
		value = pd.getSound(m_parent);
		if(value != 0){
			sw.setChecked(true);
		} else {
			sw.setChecked(false);
		}	
	}
	void resizeSwitches(){
		resizeSwitch(R.id.SW_BGM);
		resizeSwitch(R.id.SW_SOUND);
	}
	void resizeSwitch(int id){
		Switch sw = (Switch)m_parent.findViewById(id);
		// getHeight is 0 until layout has run, so call this after layout. The size is in pixels,
		// so a 100 px height gives 20 px text.
		int h = sw.getHeight();
		sw.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * FR_SWITCH);
	}
	void resizeButtons(){
		resizeButton(R.id.BT_TASHIZAN);
		resizeButton(R.id.BT_HIKIZAN);
		resizeButton(R.id.BT_KAKEZAN);
		resizeButton(R.id.BT_WARIZAN);
		resizeButton(R.id.BT_RESETDATA);
	}
	/**
	 * With a 50 px tall button, text becomes 50 * 0.4 = 20 px; the height is 0 before layout.
	 */
	void resizeButton(int id){
		TextView tv = (TextView)m_parent.findViewById(id);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getHeight() * FR_BUTTON);
	}
	/**
	 * Only button text is scaled here; switches and text views have their own resize methods.
	 */
	public void resizeResources() {
		resizeButtons();
	}
	void setShougou(){
		PreferenceData pd = new PreferenceData();
		// Type codes 1 to 4 map to SHOUGOU_KEY_ARRAY entries 0 to 3 inside getShougouKey; an
		// unsaved title falls back to the default string.
		String shougou = pd.getShougou(m_parent, TYPE_TASHIZAN);
		TextView tv = (TextView)m_parent.findViewById(R.id.TV_TASHIZAN_SHOUGOU);
		tv.setText(shougou);
		tv.setTextColor(COLOR_SHOUGOU);
		shougou = pd.getShougou(m_parent, TYPE_HIKIZAN);
		tv = (TextView)m_parent.findViewById(R.id.TV_HIKIZAN_SHOUGOU);
		tv.setText(shougou);
		tv.setTextColor(COLOR_SHOUGOU);
		shougou = pd.getShougou(m_parent, TYPE_KAKEZAN);
		tv = (TextView)m_parent.findViewById(R.id.TV_KAKEZAN_SHOUGOU);
		tv.setText(shougou);
		tv.setTextColor(COLOR_SHOUGOU);
		shougou = pd.getShougou(m_parent, TYPE_WARIZAN);
		tv = (TextView)m_parent.findViewById(R.id.TV_WARIZAN_SHOUGOU);
		tv.setText(shougou);
		tv.setTextColor(COLOR_SHOUGOU);
	}
	/**
	 * The title uses a literal 0.25 instead of FR_TITLE; score cells scale by 0.7, so a 40 px tall
	 * cell gets 28 px text.
	 */
	void resizeTVs(){
		resizeTV(R.id.TV_TITLE, 0.25f);
		resizeTV(R.id.TV_TASHIZAN_SHOUGOU, FR_SHOUGOU);
		resizeTV(R.id.TV_HIKIZAN_SHOUGOU, FR_SHOUGOU);
		resizeTV(R.id.TV_KAKEZAN_SHOUGOU, FR_SHOUGOU);
		resizeTV(R.id.TV_WARIZAN_SHOUGOU, FR_SHOUGOU);

		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL1, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL2, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL3, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL4, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL5, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL6, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL7, FR_SCORE);
		resizeTV(R.id.TV_TASHIZAN_SCORE_LEVEL8, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL1, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL2, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL3, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL4, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL5, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL6, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL7, FR_SCORE);
		resizeTV(R.id.TV_HIKIZAN_SCORE_LEVEL8, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL1, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL2, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL3, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL4, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL5, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL6, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL7, FR_SCORE);
		resizeTV(R.id.TV_KAKEZAN_SCORE_LEVEL8, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL1, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL2, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL3, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL4, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL5, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL6, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL7, FR_SCORE);
		resizeTV(R.id.TV_WARIZAN_SCORE_LEVEL8, FR_SCORE);
	}
	void initButtons(){
		// 「たしざん」ボタン
		Button btn = (Button) m_parent.findViewById(R.id.BT_TASHIZAN);
		btn.setOnClickListener(m_parent);
		// 「ひきざん」ボタン
		btn = (Button) m_parent.findViewById(R.id.BT_HIKIZAN);
		btn.setOnClickListener(m_parent);
		// 「かけざん」ボタン
		btn = (Button) m_parent.findViewById(R.id.BT_KAKEZAN);
		btn.setOnClickListener(m_parent);
		// 「わりざん」ボタン
		btn = (Button) m_parent.findViewById(R.id.BT_WARIZAN);
		btn.setOnClickListener(m_parent);
		// 「リセット」ボタン
		btn = (Button) m_parent.findViewById(R.id.BT_RESETDATA);
		btn.setOnClickListener(m_parent);

	}
	void updateButtons(){
		PreferenceData pd = new PreferenceData();
		// 学習進度の設定の確認
		pd.getMaxKind(m_parent);
		new ButtonControl();
	}
	//
	// 各種イベント処理
	//
	int onClick(View v){
		// 0 is returned when the view matches none of the five buttons, letting the caller tell
		// "no type" apart from reset (-1).
		int bt = 0;
		Button btn;
		// 「たしざん」ボタン処理
		btn = (Button) v;
		// Matching is by object identity against each findViewById result, so v must be the very
		// Button instance in this layout.
		if(btn == m_parent.findViewById(R.id.BT_TASHIZAN)){
			bt = TYPE_TASHIZAN;
			// 「ひきざん」ボタン処理
		} else if(btn == m_parent.findViewById(R.id.BT_HIKIZAN)){
			bt = TYPE_HIKIZAN;
			// 「かけざん」ボタン処理
		} else if(btn == m_parent.findViewById(R.id.BT_KAKEZAN)){
			bt = TYPE_KAKEZAN;
			// 「わりざん」ボタン処理
		} else if(btn == m_parent.findViewById(R.id.BT_WARIZAN)){
			bt = TYPE_WARIZAN;
			// 「リセット」ボタン処理
		} else if(btn == m_parent.findViewById(R.id.BT_RESETDATA)){
			// show() in Dialog returns at once, so updateButtons runs before the user answers; the
			// actual wipe happens later inside the OK handler.
			Dialog();
			updateButtons();
			bt = -1;
		}
		return bt;
	}
	void Dialog(){
		// ダイアログの作成と表示
		AlertDialog.Builder adb;
		adb = new AlertDialog.Builder(m_parent);
		// タイトルの設定
		adb.setTitle(m_parent.getString(R.string.ST_RESETKAKUNIN));
		// OKボタンの作成
		adb.setPositiveButton(m_parent.getString(R.string.ST_DIALOG_OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 全てのデータの初期化
				AllReset();
			}
		});
		// キャンセルボタンの作成
		adb.setNegativeButton(m_parent.getString(R.string.ST_DIALOG_NO), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 何もしない
			}
		});
		// ダイアログの表示
		adb.show();
	}
	/**
	 * Preferences are reset first, then the score rows are deleted, and only then are scores and
	 * titles redrawn, so the redraw reads the emptied data.
	 */
	void AllReset(){
		PreferenceData pd = new PreferenceData();
		pd.allReset(m_parent);
		updateButtons();
		// 成績データの初期化
		SeisekiDBAdapter adapter = new SeisekiDBAdapter(m_parent);
		adapter.open();
		adapter.deleteAllData();
		adapter.close();
		// 表示をクリア
		setScores();
		// 肩書表示をクリア
		setShougou();
	}
	void setScores(){
		// たしざんの結果の取得
		setTashizanScores();
		setHikizanScores();
		setKakezanScores();
		setWarizanScores();
	}
	/**
	 * Thresholds are tested from highest to lowest, so a point meeting several gets the best band;
	 * with thresholds of 60, 80 and 100, a point of 85 gets COLOR_NORMAL and 59 gets
	 * COLOR_FUGOUKAKU.
	 */
	int getScoreColor(int point){
		int color;
		// The three thresholds live in string resources; a non-integer value there makes parseInt
		// throw NumberFormatException.
		int goukakuten =  Integer.parseInt(m_parent.getString(R.string.ST_GOUKAKUTOKUTEN));
		int normaltokuten = Integer.parseInt(m_parent.getString(R.string.ST_NORMALTOKUTEN));
		int goodtokuten = Integer.parseInt(m_parent.getString(R.string.ST_GOODTOKUTEN));
		if(point >= goodtokuten){
			color = COLOR_GOOD;
		} else if (point >= normaltokuten){
			color = COLOR_NORMAL;
		} else if(point >= goukakuten){
			color = COLOR_GOUKAKU;
		} else {
			color = COLOR_FUGOUKAKU;
		}
		return color;
	}
	/**
	 * The color comes from point, while the text is the ST_MARK_POINT resource string.
	 */
	void setScore(int id, int point){
		int color = getScoreColor(point);
		TextView tv = (TextView)m_parent.findViewById(id);
		tv.setText(m_parent.getString(R.string.ST_MARK_POINT));
		tv.setTextColor(color);
	}
	/**
	 * Sums the list in order; an empty list gives 0.
	 */
	int getTotalScore(ArrayList<Integer> points){
		int result = 0;
		for(int i = 0; i < points.size(); i++){
			result += points.get(i);
		}
		return result;
	}
	void setTashizanScores(){
		SeisekiDBAdapter adapter = new SeisekiDBAdapter(m_parent);
		adapter.open();
		// The adapter is closed right after the query; the list must hold at least eight entries,
		// level 1 first, or get() throws IndexOutOfBoundsException.
		ArrayList<Integer> points = adapter.getPoints(TYPE_TASHIZAN, MIN_LEVEL, MAX_LEVEL);
		adapter.close();
		int index = 0;
		int point;
		// レベル１のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL1, point);
		index++;
		// レベル２のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL2, point);
		index++;
		// レベル３のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL3, point);
		index++;
		// レベル４のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL4, point);
		index++;
		// レベル５のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL5, point);
		index++;
		// レベル６のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL6, point);
		index++;
		// レベル７のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL7, point);
		index++;
		// レベル８のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_TASHIZAN_SCORE_LEVEL8, point);
		index++;
	}
	void setHikizanScores(){
		SeisekiDBAdapter adapter = new SeisekiDBAdapter(m_parent);
		adapter.open();
		ArrayList<Integer> points = adapter.getPoints(TYPE_HIKIZAN, MIN_LEVEL, MAX_LEVEL);
		adapter.close();
		int index = 0;
		int point;
		// レベル１のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL1, point);
		index++;
		// レベル２のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL2, point);
		index++;
		// レベル３のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL3, point);
		index++;
		// レベル４のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL4, point);
		index++;
		// レベル５のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL5, point);
		index++;
		// レベル６のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL6, point);
		index++;
		// レベル７のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL7, point);
		index++;
		// レベル８のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_HIKIZAN_SCORE_LEVEL8, point);
		index++;
	}
	void setKakezanScores(){
		SeisekiDBAdapter adapter = new SeisekiDBAdapter(m_parent);
		adapter.open();
		ArrayList<Integer> points = adapter.getPoints(TYPE_KAKEZAN, MIN_LEVEL, MAX_LEVEL);
		adapter.close();
		int index = 0;
		int point;
		// レベル１のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL1, point);
		index++;
		// レベル２のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL2, point);
		index++;
		// レベル３のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL3, point);
		index++;
		// レベル４のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL4, point);
		index++;
		// レベル５のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL5, point);
		index++;
		// レベル６のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL6, point);
		index++;
		// レベル７のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL7, point);
		index++;
		// レベル８のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_KAKEZAN_SCORE_LEVEL8, point);
		index++;
	}
	void setWarizanScores(){
		SeisekiDBAdapter adapter = new SeisekiDBAdapter(m_parent);
		adapter.open();
		ArrayList<Integer> points = adapter.getPoints(TYPE_WARIZAN, MIN_LEVEL, MAX_LEVEL);
		adapter.close();
		int index = 0;
		int point;
		// レベル１のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL1, point);
		index++;
		// レベル２のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL2, point);
		index++;
		// レベル３のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL3, point);
		index++;
		// レベル４のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL4, point);
		index++;
		// レベル５のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL5, point);
		index++;
		// レベル６のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL6, point);
		index++;
		// レベル７のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL7, point);
		index++;
		// レベル８のスコアをセット
		point = points.get(index);
		setScore(R.id.TV_WARIZAN_SCORE_LEVEL8, point);
		index++;
	}
	/**
	 * Same height-based rule as resizeButton, with the fraction supplied by the caller.
	 */
	void resizeTV(int id, float fr){
		TextView tv = (TextView)m_parent.findViewById(id);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getHeight() * fr);
	}
	/**
	 * The BGM and sound switches are found again and compared by identity; a change from any other
	 * compound button is ignored.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		PreferenceData pd = new PreferenceData();
		Switch sw = (Switch) buttonView;
		Switch bgm = (Switch)m_parent.findViewById(R.id.SW_BGM);
		Switch sound = (Switch)m_parent.findViewById(R.id.SW_SOUND);
		
		if(sw == bgm){
			if(isChecked){
				pd.saveBGM(m_parent	, 1);
			} else {
				pd.saveBGM(m_parent, 0);
			}
		} else if(sw == sound){
			if(isChecked){
				pd.saveSound(m_parent, 1);
			} else {
				pd.saveSound(m_parent, 0);
			}
		}
	}
}
