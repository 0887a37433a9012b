/*
 * Fills a level-selection screen inside the given LevelActivity. It wires eight level buttons to
 * that activity as their click listener, titles them from a string array picked by the current
 * kind, and shows each level's stored score plus a shougou text. init runs initButtons and then
 * updateButtons, which reads the kind from PreferenceData and calls setButtonTitle and setScores.
 * setScores reads points through SeisekiDBAdapter and passes each one to setScore, which colours
 * it with getScoreColor. The resize methods scale text to each view's measured height, and onClick
 * maps a clicked view back to a level number.
 */
package com.pelretia.calctest;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class LevelView {

	int mTotalScore;
	/**
	 * Fractions of a view's pixel height, used as its text size by resizeTV and resizeButton.
	 */
	final static float FR_TITLE = 0.3f;
	final static float FR_SCORE = 0.6f;
	final static float FR_SHOUGOU = 0.35f;
	final static float FR_BUTTON = 0.4f;

	/**
	 * Text colours: the first four are chosen by getScoreColor from the score bands, and
	 * COLOR_SHOUGOU is for the shougou text.
	 */
	final static int COLOR_GOOD = 0xff00ffff;
	final static int COLOR_NORMAL = 0xff00ff00;
	final static int COLOR_GOUKAKU = 0xff0000ff;
	final static int COLOR_FUGOUKAKU = 0xff888888;
	final static int COLOR_SHOUGOU = 0xffff0000;
	
	/**
	 * Inclusive level range passed to getPoints; it matches the eight buttons and the eight score
	 * views.
	 */
	final static int MAX_LEVEL = 8;
	final static int MIN_LEVEL = 1;
	
	/**
	 * Owning activity, used for every findViewById and resource lookup, and as the click listener
	 * of all level buttons.
	 */
	LevelActivity m_parent;

	LevelView(LevelActivity parent){
		m_parent = parent;
	}
	
	void init(){
		initButtons();
		
		updateButtons();
	}

	void initButtons(){
		Button btn_level1 = (Button)m_parent.findViewById(R.id.BT_LEVEL1);
		btn_level1.setOnClickListener(m_parent);
		Button btn_level2 = (Button)m_parent.findViewById(R.id.BT_LEVEL2);
		btn_level2.setOnClickListener(m_parent);
		Button btn_level3 = (Button)m_parent.findViewById(R.id.BT_LEVEL3);
		btn_level3.setOnClickListener(m_parent);
		Button btn_level4 = (Button)m_parent.findViewById(R.id.BT_LEVEL4);
		btn_level4.setOnClickListener(m_parent);
		Button btn_level5 = (Button)m_parent.findViewById(R.id.BT_LEVEL5);
		btn_level5.setOnClickListener(m_parent);
		Button btn_level6 = (Button)m_parent.findViewById(R.id.BT_LEVEL6);
		btn_level6.setOnClickListener(m_parent);
		Button btn_level7 = (Button)m_parent.findViewById(R.id.BT_LEVEL7);
		btn_level7.setOnClickListener(m_parent);
		Button btn_level8 = (Button)m_parent.findViewById(R.id.BT_LEVEL8);
		btn_level8.setOnClickListener(m_parent);
	}
	
	void resizeTVs(){
		resizeTV(R.id.TV_LEVELTITLE, FR_SCORE);
		resizeTV(R.id.TV_CURRENTLEVEL,FR_SHOUGOU);
		resizeTV(R.id.TV_TEXT_MAXSCORE, FR_TITLE);
		resizeTV(R.id.TV_SCORE_LEVEL1, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL2, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL3, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL4, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL5, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL6, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL7, FR_SCORE);
		resizeTV(R.id.TV_SCORE_LEVEL8, FR_SCORE);
	}

	/**
	 * Text size in pixels is height times ratio, so a 100 px tall view with FR_SCORE gets 60 px
	 * text. Before layout, getHeight returns 0 and the text size becomes 0.
	 */
	void resizeTV(int id, float ratio){
	    TextView tv_target = (TextView) m_parent.findViewById(id);
	    int height = tv_target.getHeight();
	    tv_target.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * ratio);
	}
	
	void resizeButtons(){
		resizeButton(R.id.BT_LEVEL1);
		resizeButton(R.id.BT_LEVEL2);
		resizeButton(R.id.BT_LEVEL3);
		resizeButton(R.id.BT_LEVEL4);
		resizeButton(R.id.BT_LEVEL5);
		resizeButton(R.id.BT_LEVEL6);
		resizeButton(R.id.BT_LEVEL7);
		resizeButton(R.id.BT_LEVEL8);
	}
	
	/**
	 * Kinds 1, 2 and 3 each pick their own title array, and any other value falls back to
	 * WARIZAN_TITLE. The chosen array needs at least eight entries, with entry i going to button
	 * i+1, or strs[i++] throws ArrayIndexOutOfBoundsException.
	 */
	void setButtonTitle(int currenttype){
		String strs[] = null;
		int i=0;
		if(currenttype==1){
		    strs =
	            m_parent.getResources().getStringArray(R.array.TASHIZAN_TITLE);
		}else if(currenttype==2){
		    strs =
	            m_parent.getResources().getStringArray(R.array.HIKIZAN_TITLE);
		}else if(currenttype==3){
		    strs =
	            m_parent.getResources().getStringArray(R.array.KAKEZAN_TITLE);
		}else{
		    strs =
	            m_parent.getResources().getStringArray(R.array.WARIZAN_TITLE);
		}
		
	    Button btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL1);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL2);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL3);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL4);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL5);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL6);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL7);
		btn_level.setText(strs[i++]);
		btn_level = (Button)m_parent.findViewById(R.id.BT_LEVEL8);
		btn_level.setText(strs[i++]);
	}

	/**
	 * An index past the end of points leaves point at -1, which shows the invalid-score text just
	 * as a stored negative value would. The colour still comes from getScoreColor, so -1 lands in
	 * whichever band the thresholds give it.
	 */
	void setScore(int tvID, ArrayList<Integer> points, int index){
		int point = -1;
		int len = points.size();
		if(index<len){
			point = points.get(index);
		}
		TextView TV_score = (TextView)m_parent.findViewById(tvID);
		if(point>=0){
			// The three leading spaces match the indent of the invalid-score text.
			TV_score.setText("   "+Integer.toString(point));
		}else{
			TV_score.setText("   "+m_parent.getString(R.string.ST_TEXT_INVALIDSCORE));
		}
		int color = getScoreColor(point);
		TV_score.setTextColor(color);
	}

	void setScores(int currenttype){
		SeisekiDBAdapter dbAdapter = new SeisekiDBAdapter(m_parent);
		int index=0;
		PreferenceData pd = new PreferenceData();

		// The adapter is closed right after the one query, before any view work. List element n
		// feeds level n+1, and levels with no stored entry show as invalid.
		dbAdapter.open();
		ArrayList<Integer> points = dbAdapter.getPoints(currenttype,MIN_LEVEL,MAX_LEVEL);
		dbAdapter.close();

		String shougou = pd.getShougou(m_parent, currenttype);
		// The newline puts the prefix and the shougou on separate lines of TV_CURRENTLEVEL.
		shougou = m_parent.getString(R.string.ST_SHOUGOU_PREFIX)+"\n"+shougou;
		TextView tv = (TextView)m_parent.findViewById(R.id.TV_CURRENTLEVEL);

		tv.setText(shougou);
		tv.setTextColor(COLOR_SHOUGOU);

		
		setScore(R.id.TV_SCORE_LEVEL1,points,index++);
		setScore(R.id.TV_SCORE_LEVEL2,points,index++);
		setScore(R.id.TV_SCORE_LEVEL3,points,index++);
		setScore(R.id.TV_SCORE_LEVEL4,points,index++);
		setScore(R.id.TV_SCORE_LEVEL5,points,index++);
		setScore(R.id.TV_SCORE_LEVEL6,points,index++);
		setScore(R.id.TV_SCORE_LEVEL7,points,index++);
		setScore(R.id.TV_SCORE_LEVEL8,points,index++);

		index++;
	}

	/**
	 * Thresholds are parsed from string resources on every call, and parseInt throws
	 * NumberFormatException if one is not an integer. Bands are checked in the order good, normal,
	 * goukaku. With thresholds of, say, 60, 80 and 90, a score of 85 fails good, passes normal and
	 * gets COLOR_NORMAL, while 50 gets COLOR_FUGOUKAKU.
	 */
	int getScoreColor(int point){
		int color;
		
		int goukakuten = 
				Integer.parseInt(m_parent.getString(R.string.ST_GOUKAKUTOKUTEN));
		int normaltokuten =
				Integer.parseInt(m_parent.getString(R.string.ST_NORMALTOKUTEN));
		int goodtokuten =
				Integer.parseInt(m_parent.getString(R.string.ST_GOODTOKUTEN));

		if(point >= goodtokuten){
			color = COLOR_GOOD;
		}else if(point >= normaltokuten){
			color = COLOR_NORMAL;
		}else if(point >= goukakuten){
			color = COLOR_GOUKAKU;
		}else{
			color = COLOR_FUGOUKAKU;
		}
		return color;
	}
	
	/**
	 * Uses the kind saved in PreferenceData to refresh both the button titles and the score views.
	 */
	void updateButtons(){
		PreferenceData pd = new PreferenceData();

		int maxkind = pd.getMaxKind(m_parent);
		int maxlevel = pd.getMaxLevel(m_parent);

		int currentkind = pd.getKind(m_parent);
		ButtonControl btnControl = new ButtonControl();
		
		setButtonTitle(currentkind);
		setScores(currentkind);
	}
		
		
	/**
	 * Same scaling as resizeTV but with the fixed FR_BUTTON ratio; the lookup casts to TextView,
	 * which Button extends.
	 */
	void resizeButton(int id){
	    TextView tv_target = (TextView) m_parent.findViewById(id);
	    int height = tv_target.getHeight();
	    tv_target.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * FR_BUTTON);
	}

	/**
	 * Compares the clicked view by identity with each level button, and every comparison runs even
	 * after a match. A view that is none of them returns 0; otherwise the result is 1 to 8.
	 */
	int onClick(View v){
		Button Btn_selected = (Button)v;
		int levelno = 0;
		Button Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL1);
		if(Btn_selected == Btn_chk){
			levelno = 1;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL2);
		if(Btn_selected == Btn_chk){
			levelno = 2;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL3);
		if(Btn_selected == Btn_chk){
			levelno = 3;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL4);
		if(Btn_selected == Btn_chk){
			levelno = 4;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL5);
		if(Btn_selected == Btn_chk){
			levelno = 5;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL6);
		if(Btn_selected == Btn_chk){
			levelno = 6;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL7);
		if(Btn_selected == Btn_chk){
			levelno = 7;
		}
		Btn_chk = (Button)m_parent.findViewById(R.id.BT_LEVEL8);
		if(Btn_selected == Btn_chk){
			levelno = 8;
		}

		return levelno;
	}

}
