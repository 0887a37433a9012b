/*
 * Drives the result screen of a ResultActivity. init reads the stored score, wires the three
 * buttons to the activity and grades the score against thresholds from string resources. A passing
 * grade records the best score per kind and level through SeisekiDBAdapter and unlocks the next
 * level or kind through PreferenceData. It also updates the per-kind title, which is animated when
 * it changes. Sounds play only when the sound preference is nonzero, and onClick returns the next
 * Scene code. The resize methods use measured view heights, so they only work after layout.
 */
package com.pelretia.calctest;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultView {
	/**
	 * Highest level included when totaling a kind's scores; MIN_LEVEL is also the level a newly
	 * unlocked kind starts at.
	 */
	static final int MAX_LEVEL = 8;
	static final int MIN_LEVEL = 1;
	int m_point;
	ResultActivity m_parent = null;
	MediaPlayer m_MP = null;
	SeisekiDBAdapter mSeisekiDBAdapter;

	static final int COLOR_SHOUGOU = Color.RED;
	static final int COLOR_SCORE = Color.BLUE;
	/**
	 * Fractions of each view's own height, used as its pixel text size.
	 */
	static final float FR_TITLE= 0.8f;
	static final float FR_RESULT = 0.4f;
	static final float FR_SHOUGOU = 0.15f;
	static final float FR_BUTTON = 0.2f;

	ResultView(ResultActivity parent){
		m_parent = parent;
		mSeisekiDBAdapter = new SeisekiDBAdapter(m_parent);
	}
	void init(){
		PreferenceData pd = new PreferenceData();
		m_point = pd.getPoint(m_parent);
		initButtons();
		setScore();
	}
	void initButtons(){
		Button b;
		b = (Button) m_parent.findViewById(R.id.BT_CONTINUE);
		b.setOnClickListener(m_parent);
		b = (Button) m_parent.findViewById(R.id.BT_RETRY);
		b.setOnClickListener(m_parent);
		b = (Button) m_parent.findViewById(R.id.BT_TITLE);
		b.setOnClickListener(m_parent);
	}
	/**
	 * Text sizes follow current view heights, so before layout they come out as zero.
	 * TV_RESULTSHOUGOU is sized from h, which still holds the TV_RESULTTEXT height.
	 */
	void resizeTVs(){
		int h;
		TextView tv = (TextView) m_parent.findViewById(R.id.TV_RESULTTITLE);
		h = tv.getHeight();
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,h * FR_TITLE);

		tv = (TextView) m_parent.findViewById(R.id.TV_RESULTSCORE);
		tv.setTextColor(COLOR_SCORE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv.getHeight() * FR_TITLE);

		tv = (TextView) m_parent.findViewById(R.id.TV_RESULTTEXT);
		h = tv.getHeight();
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,h * FR_RESULT);

		tv = (TextView) m_parent.findViewById(R.id.TV_RESULTSHOUGOU);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,h * FR_SHOUGOU);
	}
	void setScore(){
		String score = Integer.toString(m_point) + "点";
		ButtonControl bc = new ButtonControl();
		Button b;
		TextView t;
		b = (Button) m_parent.findViewById(R.id.BT_CONTINUE);

		t = (TextView) m_parent.findViewById(R.id.TV_RESULTSCORE);
		t.setText(score);
		t = (TextView) m_parent.findViewById(R.id.TV_RESULTTEXT);
		int goukakuten,normaltokuten,goodtokuten;
		goukakuten = Integer.parseInt(m_parent.getString(R.string.ST_GOUKAKUTOKUTEN));
		normaltokuten = Integer.parseInt(m_parent.getString(R.string.ST_NORMALTOKUTEN));
		goodtokuten = Integer.parseInt(m_parent.getString(R.string.ST_GOODTOKUTEN));
		// Tiers are checked from the highest threshold down, so a score meeting several thresholds
		// gets only the best message. All three passing tiers save progress; the failing tier only
		// plays its sound.
		if(m_point >= goodtokuten){
			t.setText(m_parent.getString(R.string.ST_GOODMESSAGE));
			updateDataOnGoukaku();
			soundGood();
		}else if(m_point >= normaltokuten){
			t.setText(m_parent.getString(R.string.ST_NORMALMESSAGE));
			updateDataOnGoukaku();
			soundNormal();
		}else if(m_point >= goukakuten){
			t.setText(m_parent.getString(R.string.ST_GOUKAKUMESSAGE));
			updateDataOnGoukaku();
			soundGoukaku();
		}else{
			t.setText(m_parent.getString(R.string.ST_FUGOUKAKUMESSAGE));
			soundFugoukaku();
		}
	}
	/**
	 * Creates a new MediaPlayer on each call. If start throws, one fresh player is created and
	 * started once more, with no further catch.
	 */
	void soundCommon(int id){
		PreferenceData pd = new PreferenceData();
		int sound;
		sound = pd.getSound(m_parent);
		if(sound != 0){
			m_MP = MediaPlayer.create(m_parent, id);
			if(m_MP.isPlaying()){
				m_MP.pause();
				m_MP.seekTo(0);
			}
			try{
				m_MP.start();
			}catch(Exception e){
				m_MP = MediaPlayer.create(m_parent, id);
				m_MP.start();
			}
		}
	}
	void soundGood(){
		soundCommon(R.raw.result_good);
	}
	void soundNormal(){
		soundCommon(R.raw.result_normal);
	}
	void soundGoukaku(){
		soundCommon(R.raw.result_goukaku);
	}
	void soundFugoukaku(){
		soundCommon(R.raw.result_fugoukaku);
	}
	/**
	 * getPoint returns -1 when no row exists, so the first result is inserted. Later results
	 * replace the row only when strictly higher, which keeps the best score per kind and level.
	 */
	void updateDB(int currentkind,int currentlevel,int point){
		int DBPoint;
		mSeisekiDBAdapter.open();

		DBPoint = mSeisekiDBAdapter.getPoint(currentkind, currentlevel);
		if(DBPoint < 0){
			mSeisekiDBAdapter.appendData(currentkind, currentlevel, point);
		}else if(DBPoint < point){
			mSeisekiDBAdapter.replaceOneData(currentkind, currentlevel, point);
		}
		mSeisekiDBAdapter.close();
	}
	/**
	 * Progress moves only when the played kind and level equal the stored maximum. Example with
	 * ST_LEVELMAX 8: playing kind 1 level 8 at the maximum saves max kind 2 and max level 1, while
	 * playing kind 1 level 3 at the maximum saves max level 4. Returns true when a maximum was
	 * saved or an earlier level was replayed; the final check forces false at ST_KINDMAX and
	 * ST_LEVELMAX. procShougou runs in every case.
	 */
	boolean updateDataOnGoukaku(){
		boolean ret = false;
		int maxkind,maxlevel;	//!<最大の種類、レベル
		int updatekind,updatelevel;	//!<更新後に書き込む種類、レベル
		int currentkind,currentlevel;	//!<現在の種類、レベル

		PreferenceData pd = new PreferenceData();
		maxkind = pd.getMaxKind(m_parent);
		maxlevel = pd.getMaxLevel(m_parent);
		updatekind = maxkind;
		updatelevel = maxlevel;	//!<初期値

		currentkind = pd.getKind(m_parent);
		currentlevel = pd.getLevel(m_parent);

		//!<データベースに記録
		updateDB(currentkind,currentlevel,m_point);

		//!<レベルを進めるか判定
		int levelmax;
		int kindmax;

		levelmax = Integer.parseInt(m_parent.getString(R.string.ST_LEVELMAX));
		kindmax = Integer.parseInt(m_parent.getString(R.string.ST_KINDMAX));

		if(currentkind == maxkind && currentlevel == maxlevel){
			if(currentlevel >= levelmax
				&& currentkind <= kindmax){	//!<次のレベルが無い→次の種類へ進む
				updatekind = maxkind + 1;
				updatelevel = MIN_LEVEL;
			}else{
				updatelevel = maxlevel + 1;
			}
			if(updatekind != maxkind){
				pd.saveMaxKind(m_parent, updatekind);
				ret = true;
			}
			if(updatelevel != maxlevel){
				pd.saveMaxLevel(m_parent, updatelevel);
				ret = true;
			}

		}else if(currentkind < maxkind
			|| currentlevel < maxlevel){	//!<既に到達したレベルを遊んでいる→次を開放
			ret = true;
		}

		if(currentkind == kindmax
			&& currentlevel == levelmax){	//!<全ての問題を完了している
			ret = false;
		}

		procShougou(currentkind);

		return ret;
	}
	void resizeButtons(){
		resizeButton(R.id.BT_CONTINUE);
		resizeButton(R.id.BT_RETRY);
		resizeButton(R.id.BT_TITLE);
	}
	void resizeButton(int id){
		TextView tv = (TextView) m_parent.findViewById(id);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv.getHeight() * FR_BUTTON);
	}
	/**
	 * Buttons are matched by identity against the activity's views, and any other view yields 0.
	 * Continue and Retry both lead to the calculation scene, but only Continue advances the stored
	 * level.
	 */
	int onClick(View v){
		Button b = (Button) v;
		int result = 0;	//<!次のシーン
		if(b == m_parent.findViewById(R.id.BT_CONTINUE)){
			result = Scene.SCENE_CALC;
			continueNext();
		}else if(b == m_parent.findViewById(R.id.BT_RETRY)){
			result = Scene.SCENE_CALC;
		}else if(b == m_parent.findViewById(R.id.BT_TITLE)){
			result = Scene.SCENE_MENU;
		}
		return result;
	}
	/**
	 * The kind limit is fixed at 4 here rather than read from ST_KINDMAX. Example with ST_LEVELMAX
	 * 8: kind 2 level 8 becomes kind 3 level 1, while kind 4 level 8 stays unchanged, so the last
	 * level repeats.
	 */
	void continueNext(){
		int currentlevel;	//!<現在の種類、レベル
		int currentkind;

		int maxlevel;
		int maxkind;

		PreferenceData pd = new PreferenceData();

		maxlevel = Integer.parseInt(m_parent.getString(R.string.ST_LEVELMAX));
		maxkind = 4;

		currentlevel = pd.getLevel(m_parent);
		currentkind = pd.getKind(m_parent);

		if(currentkind < maxkind){
			if(currentlevel >= maxlevel){
				currentlevel = MIN_LEVEL;
				currentkind++;
			}else{
				currentlevel++;
			}
		}else{
			if(currentlevel < maxlevel){
				currentlevel++;
			}
		}

		//!<書き込み
		pd.saveLevel(m_parent, currentlevel);
		pd.saveKind(m_parent, currentkind);
	}
	/**
	 * Opens its own adapter and returns one entry per level from MIN_LEVEL to MAX_LEVEL, eight in
	 * all. Levels with no stored score give -1.
	 */
	ArrayList<Integer> getTotalScoreArray(int currenttype){
		SeisekiDBAdapter adapter = new SeisekiDBAdapter(m_parent);
		adapter.open();
		ArrayList<Integer> points = adapter.getPoints(currenttype, MIN_LEVEL, MAX_LEVEL);
		adapter.close();
		return points;
	}
	/**
	 * A plain sum, so each -1 entry lowers the total by one.
	 */
	int getTotalScore(ArrayList<Integer> points){
		int result = 0;
		for(int i = 0;i < points.size();i++){
			result += points.get(i);
		}
		return result;
	}
	/**
	 * Compares the title earned by this kind's total with the one saved last. Only a change is
	 * saved, coloured red, animated and prefixed with ST_SHOUGOU_NEW. Either way, the
	 * ST_SHOUGOU_PREFIX line is shown above the title.
	 */
	void procShougou(int currenttype){
		PreferenceData pd = new PreferenceData();
		TextView tv = (TextView)m_parent.findViewById(R.id.TV_RESULTSHOUGOU);
		String lastShougou = pd.getShougou(m_parent,currenttype);
		ArrayList<Integer> sarray = getTotalScoreArray(currenttype);
		String currentShougou = getShougou(sarray, currenttype);

		if(!currentShougou.equals(lastShougou)){
			tv.setTextColor(COLOR_SHOUGOU);
			StartAppearAnimation(tv);
			pd.saveShougou(m_parent,currenttype, currentShougou);
			currentShougou = m_parent.getString(R.string.ST_SHOUGOU_NEW) + currentShougou;
		}
		currentShougou = m_parent.getString(R.string.ST_SHOUGOU_PREFIX) + "\n" + currentShougou;
		tv.setText(currentShougou);
	}
	/**
	 * Picks the title at the index of the first threshold the total is below: with thresholds 100
	 * and 200, a total of 150 gives index 1. A total at or above every threshold takes the last
	 * title, so the title array needs an entry for each threshold index that can be reached.
	 */
	String getShougou(ArrayList<Integer> points,int type){
		int score = getTotalScore(points);
		String[] sarray;
		int[] iarray;
		int index = -1;
		//!<1:足し算 2:引き算 3:掛け算 それ以外:割り算
		if(type == 1){
			sarray = m_parent.getResources().getStringArray(R.array.TASHIZAN_SHOUGOU);
		}else if(type == 2){
			sarray = m_parent.getResources().getStringArray(R.array.HIKIZAN_SHOUGOU);
		}else if(type == 3){
			sarray = m_parent.getResources().getStringArray(R.array.KAKEZAN_SHOUGOU);
		}else{
			sarray = m_parent.getResources().getStringArray(R.array.WARIZAN_SHOUGOU);
		}

		iarray = m_parent.getResources().getIntArray(R.array.KAKU_SHOUGOU_THRESHOLD);

		for(int i = 0;i < iarray.length;i++){
			if(score < iarray[i]){
				index = i;
				break;
			}
		}
		if(index < 0){
			index = sarray.length - 1;
		}
		return sarray[index];
	}
    /**
     * Shrinks the view from double size to normal around its centre over 500 ms, keeping the final
     * state.
     */
    void StartAppearAnimation(View v){
    	//!<取得時のアニメーション
        Animation anim = new ScaleAnimation(
                2.0f, 1.0f,
                2.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
                );
        anim.setZAdjustment(Animation.ZORDER_BOTTOM); //表示が重なった時に下に描画する。
        anim.setFillEnabled(true); //後のsetFillAfter()を有効にする。
        anim.setFillAfter(true); //アニメーション終了後の状態を維持。
        anim.setDuration(500);
        v.startAnimation(anim);
    }
}
