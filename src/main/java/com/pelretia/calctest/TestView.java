/*
 * Runs one timed arithmetic test screen. init reads the test kind and level from PreferenceData,
 * loads that level's comma-separated parameters from a string-array resource, builds the matching
 * question generator (Kagenzan, Kakezan or Warizan), and wires the views and buttons.
 * prepareQuestion shows each question behind a scale animation; while that animation runs,
 * updateTimer does not count down, and onAnimationEnd resumes it. onClick and onTouch feed digits
 * into either the answer field or the remainder field, chosen by m_kotae. PushSubmit and the
 * timeout path both advance the question number, and judgeFinish saves the total once it passes
 * the question count. init must run before any other method, and the resize methods need views
 * that have already been laid out.
 */
package com.pelretia.calctest;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Listens for the end of the question-appear animation only, since that is the one animation given
 * this listener. It also receives touches on the answer, remainder and input fields.
 */
public class TestView
    implements Animation.AnimationListener,View.OnTouchListener
{
	/**
	 * Used only by resizeButtons, to mark the CHANGE button invalid outside division.
	 */
	ButtonControl m_bc;
    /* テスト種類 */
    int         m_kind = -1;
    /* レベル */
    int         m_level;


    /**
     * Activity that supplies every view lookup, string resource and the buttons' click listener.
     */
    CalcActivity m_parent;
    TestView m_TestView;

    /**
     * Looked up in init; it displays the question text produced by m_procQA.
     */
    QuestionView mQuestionView = null;
    /* QuestionView初期位置アニメーション生成中フラグ */
    boolean m_QuestionStartAnimation = false;
    /**
     * Built once by SetAppearAnimation and restarted on the question view for every question.
     */
    ScaleAnimation m_AnimationQuestion = null;

    /**
     * Its maximum is the full time per question and its progress is the remaining time, so the bar
     * empties as time runs out.
     */
    ProgressBar m_PB = null;
	/**
	 * These start null. mpInit only recreates a player that is already non-null, so soundCommon
	 * ends up building a fresh player for each sound.
	 */
	MediaPlayer m_MP_seikai = null;
	MediaPlayer m_MP_hazure = null;
	MediaPlayer m_MP_jikangire = null;
	MediaPlayer m_MP_mondai = null;
	MediaPlayer m_MP_countdown = null;

	/* 計算種類 */
	final static int TYPE_KAGEN = 1;
	final static int TYPE_KAKEZAN = 2;
	final static int TYPE_WARIZAN = 3;
	/* 計算種類(TYPE_KAGEN, TYPE_KAKEZAN, TYPE_WARIZAN) */
	int m_keisantype;
	/* 加減乗算桁数 */
	int m_ketasuu;
	/* 加減乗算項数 */
	int m_kousuu;
	/* 繰り上がり */
	boolean m_carry;
	/* 出題時間 */
	int m_timeoutmsec;
	/* 現在の残り出題時間 */
	int m_nowtimeoutmsec;
	/* 割り算出題桁数1(割られる数) */
	int m_Ketasuu1;
	/* 割り算出題桁数2(割る数) */
	int m_Ketasuu2;
	/* 余りあり */
	boolean m_amari;

	/**
	 * Number of button rows; resizeButton divides the table height by this.
	 */
	final static int TABLE_NUMBER = 6;

    /* 答えの最大長 */
	final static int MAXANSWERLEN = 6;
	/**
	 * The remainder field accepts at most three digits, while the answer field accepts up to
	 * MAXANSWERLEN.
	 */
	final static int MAXAMARILEN = 3;
	/* フォント倍率(対ボタンサイズ) */
	final static float FONTRATE = 0.38F;
	/* 得点の倍率 */
	final static float SCORRATE = 0.35F;
	/* ボタンの倍率 */
	final static float BUTTONRATE = 0.6F;

	/**
	 * Filled by getSize from the laid-out button table, and stays zero until getSize runs.
	 */
	int m_tlWidth;
	int m_tlHeight;

	/* カレントテスト問題数 */
	int m_mondaisuu;
	/* カレント問題番号 */
	int m_mondaibangou;
	/* 間違えの無かった数 */
	int m_NoError;
	/* カレント問題でエラーがあったことを示す */
	boolean m_NowError;
    /**
     * Points the current question is still worth. It starts at m_OneScore, updateTimer lowers it
     * as time passes, and it never goes below 1.
     */
    int m_NowOneScore;

	/* １問あたりの得点 */
	int m_OneScore;
	/**
	 * Answer input field. ClearAnswer and appendAnswer act on it while m_kotae is true.
	 */
	TextView m_tvAnswer;
	/* 余り表示部 */
	TextView m_tvAmari;
	/* 余りの表示 */
	TextView m_tvAmariDai;
	TextView m_tvMessage;
	TextView m_tvInput;
	TextView m_tvMondai;
	TextView m_tvScore;
	TextView m_tvCurrentScore;
	TextView m_tvMSCurrentScore;
	TextView m_tvMSTotalScore;
	/* 得点 */
	int m_TotalScore;
	/* 1ポイント得るための秒数(Msec指定) */
	int m_SecPerPoint;
	/**
	 * Question generator chosen in init from m_keisantype, and null until then; prepareQuestion
	 * skips everything while it is null.
	 */
	ProcQandA m_procQA = null;
	/* 入力モード(true:答え入力, false:余り入力) */
	boolean m_kotae;

    /**
     * Only stores the activity; every view field stays null until init runs.
     */
    TestView( CalcActivity parent )
    {
    	/* CalcActivityオブジェクトを設定 */
    	m_parent = parent;
    }
    /**
     * Maps kinds 1 to 4 to their background music. Any other value, including the initial -1
     * before init, falls back to the first track.
     */
    int getBGMID(){

    	int id;
        /* テスト種類取得 */
        if ( m_kind == 1 )
        {
            /* 足し算メインループ */
        	id = ( R.raw.bgm_tashizan );
        }
        else if ( m_kind == 2 )
        {
            /* 引き算メインループ */
        	id = ( R.raw.bgm_hikizan );
        }
        else if ( m_kind == 3 )
        {
            /* 掛け算メインループ */
        	id = ( R.raw.bgm_kakezan );
        }
        else if ( m_kind == 4 )
        {
            /* 割り算メインループ */
        	id = ( R.raw.bgm_warizan );
        }
        else {
        	id = R.raw.bgm_tashizan;
        }
        return id;

    }
    /**
     * The order of steps matters. Views are looked up first because getParam hides m_tvAmariDai.
     * calOneScore runs before getParam because getParam divides the timeout by m_OneScore.
     * getParam runs before the generator and the progress bar because both read the parameters it
     * sets. Passing false leaves the first question for a later prepareQuestion call.
     */
    void init(boolean question)
    {
    	PreferenceData pd = new PreferenceData();
    	m_PB = (ProgressBar )(m_parent.findViewById(R.id.PB_TIMEOUT));
 		m_mondaisuu = Integer.parseInt(m_parent.getString(R.string.ST_MONDAISUU));

        mQuestionView =
            (QuestionView)(m_parent.findViewById(R.id.V_QV));
        // The animation must exist before prepareQuestion, otherwise StartAppearAnimation would
        // not pause the timer.
        SetAppearAnimation();

 		/* 解答欄 */
 		m_tvAnswer = (TextView)m_parent.findViewById( R.id.TV_ANSWER );
 		// Touches here reach onTouch, which switches between answer and remainder input in
 		// division tests.
 		m_tvAnswer.setOnTouchListener(this);
 		/* メッセージ */
 		m_tvMessage = (TextView)m_parent.findViewById( R.id.TV_MESSAGE );
 		/* 入力時問題 */
 		m_tvInput = (TextView)m_parent.findViewById( R.id.TV_INPUT );
 		m_tvInput.setOnTouchListener(this);
 		/* 問題番号 */
 		m_tvMondai = (TextView)m_parent.findViewById( R.id.TV_MONDAI );
 		/* テスト累計得点 */
 		m_tvScore = (TextView)m_parent.findViewById( R.id.TV_SCORE );
 		/* 現在の得点 */
 		m_tvCurrentScore = (TextView)m_parent.findViewById( R.id.TV_CURRENTSCORE );
 	    /* 現在の獲得点表示(多少大きめのフォントで) */
 		m_tvMSCurrentScore = (TextView)m_parent.findViewById( R.id.TV_MS_CURRENTSCORE );
 	    /* 獲得得点表示 */
 		m_tvMSTotalScore = (TextView)m_parent.findViewById( R.id.TV_MS_SCORE );

 		m_tvAmariDai = (TextView)m_parent.findViewById( R.id.TV_AMARIDAI );
 		m_tvAmariDai.setOnTouchListener(this);
 		m_tvAmari = (TextView)m_parent.findViewById( R.id.TV_AMARI );
 		m_tvAmari.setOnTouchListener(this);

 		// Kind selects the operation, and getParam clamps the level into the range 1 to
 		// ST_LEVELMAX.
 		m_kind = pd.getKind(m_parent);
 		m_level = pd.getLevel(m_parent);
 		/* １問当たりの得点算出 */
 		calOneScore();

        /* 問題種類の取得 */
 		getParam();
        m_bc = new ButtonControl();

 	    // Addition and subtraction share TYPE_KAGEN, so Kagenzan also receives m_kind to tell the
 	    // two apart; every other type goes to Warizan.
 	    if ( m_keisantype == TYPE_KAGEN )
 	    {
 	    	m_procQA = new Kagenzan( m_ketasuu, m_kousuu, m_carry, m_kind );
 	    }
 	    else if ( m_keisantype == TYPE_KAKEZAN )
 	    {
 	        // Kakezan takes the term count first and the digit count second, the reverse of
 	        // Kagenzan.
 	        m_procQA = new Kakezan(  m_kousuu, m_ketasuu, m_carry );
 	    }
 	    else
 	    {
 	        m_procQA = new Warizan( m_Ketasuu1, m_Ketasuu2, m_amari );
 	    }
 	    m_tvInput.setTextColor(Color.RED);

 	    /* 各ボタンにonClickリスナーくっつけてやる */
 	    initButtons();
 	    initProgressBar();
 	    // The question number starts at 1, and prepareQuestion increments it right after showing
 	    // it, so between questions it holds the number of the next question.
 	    m_mondaibangou = 1;
 	    m_NoError = 0;
 	    m_NowOneScore = m_OneScore;
 	    m_TotalScore = 0;

    	if ( question )
    		prepareQuestion();
 	    /* 答えは最初から余りなし(「答」) */
 	    m_kotae = true;

 	    TextColorChange();

    }
    /* 音用MediaPlayerの初期化 */
    void mpInit(){

    	// Only players that are already non-null are released and then recreated from their sound
    	// resource.
    	if ( m_MP_seikai != null )
    	{
    		m_MP_seikai.release();
    		m_MP_seikai = MediaPlayer.create( m_parent, R.raw.seikai );
    	}
    	if ( m_MP_hazure != null )
    	{
    		m_MP_hazure.release();
    		m_MP_hazure = MediaPlayer.create( m_parent, R.raw.hazure );
    	}
    	if ( m_MP_jikangire != null )
    	{
    		m_MP_jikangire.release();
    		m_MP_jikangire = MediaPlayer.create( m_parent, R.raw.jikangire );
    	}
    	if ( m_MP_mondai != null )
    	{
    		m_MP_mondai.release();
    		m_MP_mondai = MediaPlayer.create( m_parent, R.raw.mondai );
    	}
    	if ( m_MP_countdown != null )
    	{
    		m_MP_countdown.release();
    		m_MP_countdown = MediaPlayer.create( m_parent, R.raw.countdown );
    	}

    }
    void finish(){


    }
	/* １問あたりの得点計算 */
	void calOneScore(){

		/* １問あたりの点数取得 */
		int maxscore = Integer.valueOf( m_parent.getString(R.string.ST_MAX_SCORE) );
		// For example, a maximum score of 100 over 10 questions gives 10 points per question;
		// integer division drops any remainder, so 100 over 7 gives 14.
		int mondaisuu = Integer.valueOf( m_parent.getString(R.string.ST_MONDAISUU) );
		/* 一問当たりの得点算出 */
		m_OneScore = maxscore / mondaisuu;

	}
	/* _kind種類の問題設定( 足し算、引き算、掛け算、割り算)を問題種類テーブルからロード */
	void getParam(){

        /* テスト種類テーブル */
		String[] paramlist;
		int count = 0;
		// Upper bound for the level clamp below.
		int maxlevel = Integer.valueOf(m_parent.getString(R.string.ST_LEVELMAX));


            /* テスト種類取得 */
            if ( m_kind == 1 )
            {
                /* 足し算メインループ */
            	paramlist = m_parent.getResources().getStringArray( R.array.TASHIZAN );
            	// Kinds 1 and 2 both use the addition/subtraction parameter layout, and any kind
            	// other than 1 to 3 is treated as division.
            	m_keisantype = TYPE_KAGEN;
            }
            else if ( m_kind == 2 )
            {
                /* 引き算メインループ */
                paramlist = m_parent.getResources().getStringArray( R.array.HIKIZAN );
                m_keisantype = TYPE_KAGEN;
            }
            else if ( m_kind == 3 )
            {
                /* 掛け算メインループ */
            	paramlist = m_parent.getResources().getStringArray( R.array.KAKEZAN );
                m_keisantype = TYPE_KAKEZAN;
            }
            else
            {
                /* 割り算メインループ */
            	paramlist = m_parent.getResources().getStringArray( R.array.WARIZAN );
                m_keisantype = TYPE_WARIZAN;
            }
        /* 種類別に */
        if ( m_keisantype != TYPE_WARIZAN ){

            // Only division has a remainder, so the remainder label is hidden for every other
            // type.
            m_tvAmariDai.setVisibility( View.INVISIBLE );

        }

        /* m_levelのレベル範囲をチェック */
        if ( m_level < 1 )
        	m_level = 1;
        else if ( m_level > maxlevel )
        	m_level = maxlevel;

        // Level n reads row n-1. For addition, subtraction and multiplication the row is digits,
        // terms, carry flag (exactly 1 means true) and time in msec; a row "2,3,1,10000" gives 2
        // digits, 3 terms, carry and 10 seconds.
        String[] numlist = paramlist[m_level-1].split(",");
        if ( m_keisantype == TYPE_KAGEN )
        {
        	/* 加減算桁数 */
        	m_ketasuu = Integer.parseInt(numlist[count++]);
        	/* 加減算項数 */
        	m_kousuu = Integer.parseInt(numlist[count++]);
        	/* 繰り上がり */
        	if ( Integer.parseInt(numlist[count++]) == 1 )
        		m_carry = true;
        	else
        		m_carry = false;
        	/* 出題時間 */
        	m_timeoutmsec = Integer.parseInt(numlist[count++]);
        }
        else if ( m_keisantype == TYPE_KAKEZAN )
        {
        	/* 掛け算桁数 */
        	m_ketasuu = Integer.parseInt(numlist[count++]);
        	/* 掛け算項数 */
        	m_kousuu = Integer.parseInt(numlist[count++]);
        	/* 繰り上がり */
        	if ( Integer.parseInt(numlist[count++]) == 1 )
        		m_carry = true;
        	else
        		m_carry = false;
        	/* 出題時間 */
        	m_timeoutmsec = Integer.parseInt(numlist[count++]);
        }
        else if ( m_keisantype == TYPE_WARIZAN )
        {
         	/* 割り算桁数 */
        	m_Ketasuu1 = Integer.parseInt(numlist[count++]);
        	// For division the row is dividend digits, divisor digits, remainder flag and time in
        	// msec.
        	m_Ketasuu2 = Integer.parseInt(numlist[count++]);
        	// Unlike the carry flag, any nonzero value here turns the remainder on.
        	if ( Integer.parseInt(numlist[count++]) != 0 )
        		m_amari = true;
        	else
        		m_amari = false;
        	/* 出題時間 */
        	m_timeoutmsec = Integer.parseInt(numlist[count++]);

        }
        // The timer starts full. With the per-point interval computed next, a 10000 msec timeout
        // and 10 points per question give 1000, so one point is lost per second.
        m_nowtimeoutmsec = m_timeoutmsec;
        /* １ポイント得るための秒数設定 */
    	m_SecPerPoint = m_timeoutmsec / m_OneScore;
	}

	/* 得点欄のテキストをセット(得点/問題数/総問題数) */
    String getScore(){

    	// For example, 3 errorless answers with the counter at 5 and 10 questions yields the
    	// ST_SCORE text followed by "3/5/10"; the middle value is the already-advanced question
    	// counter.
    	String score = m_parent.getString( R.string.ST_SCORE );

    	return score + Integer.toString( m_NoError ) + "/" 
    	               + Integer.toString( m_mondaibangou ) + "/" 
    	               + Integer.toString( m_mondaisuu );
	}
	/* 総合得点テキストを設定 */
 	void setScore(){

 		 // Shows the running total of points earned on correct answers.
 		 m_tvScore.setText( Integer.toString( m_TotalScore ) );

 	}
	/**
	 * The label is set before the counter is incremented, so it shows the current question number.
	 * Starting the animation sets m_QuestionStartAnimation, which holds the timer until
	 * onAnimationEnd.
	 */
	void prepareQuestion(){
		if ( m_procQA != null )
		{
			m_tvMondai.setText( m_parent.getString( R.string.ST_MONDAI ) 
					+ " " + Integer.toString( m_mondaibangou ) );	
			// Each question starts at full value, whatever the previous one decayed to.
			m_NowOneScore = m_OneScore;
			m_procQA.PrepareNextQandA();
			mQuestionView.SetText( m_procQA.GetQuestion() );
			mQuestionView.invalidate();
			/* Viewの出現時アニメーション開始 */
			StartAppearAnimation(mQuestionView);
		    setScore();
	
			// After this increment judgeFinish can tell whether the question just shown was the
			// last one.
			m_mondaibangou++;
	
		    /* 今回の問題ではエラー無し */
		    m_NowError = false;
	 	    m_tvCurrentScore.setText( Integer.toString( m_NowOneScore ) );
	 	    /* 答えは余り無しに初期化 */
	 	    m_kotae = true;
	 	    // Each new question starts in answer mode, so the colors are reset to match.
	 	    TextColorChange();
		}
 	}
 	/* 敷き詰められたTableLayoutのサイズ獲得 */
 	void getSize(){

 	    // Width and height are zero if this runs before layout, and every button would then be
 	    // sized to zero.
 	    TableLayout tl = (TableLayout)( m_parent.findViewById(R.id.TL_BUTTON) );
 	    m_tlWidth  = tl.getWidth();
 	    m_tlHeight = tl.getHeight();
 	}

 	/* 得点欄、問題番号部分のサイズ調整 */
 	void resizeMondaiAndScore(){

 		LinearLayout ll = (LinearLayout)( m_parent.findViewById( R.id.LL_MANDS ) );
 		int w = ll.getWidth();
 	    // Message and total score split the row's width evenly.
 	    m_tvMessage.setWidth(w/2);
 	    m_tvScore.setWidth(w/2);

 	}
 	/* 画面上にあるテキスト系全ての基礎サイズ変更 */
 	void resizeTVs(){

 		/* m_TVAnswerが基本 */
 		resizeTV( m_tvAnswer );

 		// Each view's font follows its own height. The remainder views are not resized here.
 		resizeTV( m_tvMessage );
 	    resizeTV( m_tvCurrentScore );
 	    resizeTV( m_tvMSCurrentScore );
 	    resizeTV( m_tvInput );
 	    resizeTV( m_tvMondai );
 	    resizeTV( m_tvScore );
 	    resizeTV( m_tvMSTotalScore );
 	    resizeMondaiAndScore();
 	    
 	    mQuestionView.Init();
 	}
 	/* 一部を除くTextViewのサイズ調整 */
 	void resizeTV( TextView tv ){

 	    // The size is in pixels, so the font is a fraction of the view's pixel height. The view
 	    // must already be laid out.
 	    tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, tv.getHeight() * FONTRATE );

 	}
 	/* サイズ指定率つきリサイズ */
 	void resizeTV( TextView tv, float rate ){

 	    // Same as the single-argument version, with a caller-chosen fraction of the height.
 	    tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, tv.getHeight() * rate );

 	}

 	/* 新規作成時のボタンリサイズ(拡大率指定から) */
 	void resizeButton( Button b, int width ){

 		// Divided by four first, then multiplied. A 402 by 600 table with width 2 gives 100 times
 		// 2, so 200 px wide, a height of 600/6 = 100 px, and 60 px text.
 		int w = m_tlWidth;
 		int h = m_tlHeight;
 		int buttonWidth = w / 4 * width;
 		int buttonHeight = h / TABLE_NUMBER;
 	    b.setTextSize( TypedValue.COMPLEX_UNIT_PX, buttonHeight * BUTTONRATE );
 	    b.setWidth( buttonWidth );
 	    b.setHeight( buttonHeight );
 	}

 	/* 新規作成時のボタンリサイズ(等倍) */
 	void resizeButton( Button b ){

 		int w = m_tlWidth;
 		int h = m_tlHeight;

 		// One quarter of the table width, so four of these buttons fill a row.
 		int buttonWidth = w / 4;
 		int buttonHeight = h / TABLE_NUMBER;
 	    b.setTextSize( TypedValue.COMPLEX_UNIT_PX, buttonHeight * BUTTONRATE );
 	    b.setWidth( buttonWidth );
 	    b.setHeight( buttonHeight );
 	}
 	/* 正解時効果音 */
 	void soundSeikai(){
 		soundCommon( m_MP_seikai, R.raw.seikai );

 	}
 	/* 間違い時効果音 */
 	void soundHazure(){

 		soundCommon( m_MP_hazure, R.raw.hazure );

 	}
 	/* 時間切れ時効果音 */
 	void soundJikangire(){

 		soundCommon( m_MP_jikangire, R.raw.jikangire );

 	}
 	/* 問題表示開始時効果音 */
 	void soundMondai(){

 		soundCommon( m_MP_mondai, R.raw.mondai );

 	}
 	/* クリック時効果音 */
 	void soundClick(){

 		soundCommon( m_MP_mondai, R.raw.click );

 	}
 	/* カウントダウン時効果音 */
 	void soundCountdown(){

 		soundCommon( m_MP_countdown, R.raw.countdown );

 	}
 	/* 全音共通の処理 */
 	void soundCommon( MediaPlayer mp, int resid ){

    	// A preference value of 0 mutes every sound. Otherwise a non-null player passed in is
    	// released first, although the field that holds it is not reassigned. A new player is
    	// created, started, and releases itself when playback completes.
    	PreferenceData pd = new PreferenceData();
    	int sound = pd.getSound( m_parent );
 		if ( sound != 0 )
 		{
 			if ( mp == null )
 			{
 				MediaPlayer player = MediaPlayer.create(m_parent, resid);
 				player.start();
 				// The listener frees each one-shot player after it finishes, so repeated sounds do
 				// not accumulate live players.
 				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
 					public void onCompletion(MediaPlayer mp){
 						mp.release();
 					}
 				});
 			} else
 			{
 				mp.release();
 				MediaPlayer player = MediaPlayer.create(m_parent, resid);
 				player.start();
 				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
 					public void onCompletion(MediaPlayer mp){
 						mp.release();
 					}
 				});
 			}

 		}

 	}
 	/* すべてのボタンのサイズ調整 */
 	void resizeButtons(){

 		// getSize must have run first. Digit buttons take one quarter of the width; DEL, CLEAR,
 		// CHANGE and SUBMIT take half.
 		Button bt0 = (Button)m_parent.findViewById( R.id.BT_0 );
 		resizeButton( bt0 );
 		Button bt1 = (Button)m_parent.findViewById( R.id.BT_1 );
 		resizeButton( bt1 );
 		Button bt2 = (Button)m_parent.findViewById( R.id.BT_2 );
 		resizeButton( bt2 );
 		Button bt3 = (Button)m_parent.findViewById( R.id.BT_3 );
 		resizeButton( bt3 );
 		Button bt4 = (Button)m_parent.findViewById( R.id.BT_4 );
 		resizeButton( bt4 );
 		Button bt5 = (Button)m_parent.findViewById( R.id.BT_5 );
 		resizeButton( bt5 );
 		Button bt6 = (Button)m_parent.findViewById( R.id.BT_6 );
 		resizeButton( bt6 );
 		Button bt7 = (Button)m_parent.findViewById( R.id.BT_7 );
 		resizeButton( bt7 );
 		Button bt8 = (Button)m_parent.findViewById( R.id.BT_8 );
 		resizeButton( bt8 );
 		Button bt9 = (Button)m_parent.findViewById( R.id.BT_9 );
 		resizeButton( bt9 );
 		Button btDel = (Button)m_parent.findViewById( R.id.BT_DEL );
 		resizeButton( btDel, 2 );
 		Button btClear = (Button)m_parent.findViewById( R.id.BT_CLEAR );
 		resizeButton( btClear, 2 );
 		Button btChange = (Button)m_parent.findViewById( R.id.BT_CHANGE );
 		resizeButton( btChange, 2 );
 		// Outside division there is no remainder to switch to, so CHANGE is marked invalid and
 		// made unclickable.
 		if ( m_keisantype != TYPE_WARIZAN )
 		{
 			m_bc.setValid( btChange, false );
 			btChange.setClickable( false );
 		}
 		Button btSubmit = (Button)m_parent.findViewById( R.id.BT_SUBMIT );
 		resizeButton( btSubmit, 2 );

 	}
 	/* プログレスバー初期化 */
 	void initProgressBar(){

 		m_PB.setMax( m_timeoutmsec );
 		m_PB.setProgress( m_nowtimeoutmsec );

 	    // Stretches the bar tenfold vertically.
 	    m_PB.setScaleY( 10 );

 	}
 	/* タイマ値の更新 */
 	boolean updateTimer( int msec )
 	{
 		// Called with the elapsed msec. It returns true only when a timeout on the last question
 		// ends the test, and it does nothing while the appear animation runs.
 		boolean ret = false;

 		if ( !m_QuestionStartAnimation )
 		{
	 		// If less time remains than has elapsed, the question times out. For example, 300 msec
	 		// left with a 500 msec tick counts as a timeout.
	 		if ( m_nowtimeoutmsec >= msec )
	 		{
	 			m_nowtimeoutmsec -= msec;

	 			// No point is taken while the timer is still full.
	 			if ( m_nowtimeoutmsec != m_timeoutmsec )
	 			{
	 			   // A point is lost each time the remaining time lands exactly on a multiple of
	 			   // m_SecPerPoint. With 10000 msec, 1000 per point and 300 msec ticks the values
	 			   // run 9700, 9400 and so on, so only 7000, 4000 and 1000 hit a multiple.
	 			   int amari = m_nowtimeoutmsec % m_SecPerPoint;
	 			   if ( amari == 0 )
	 			   {
	 				  m_NowOneScore--;
	 				  soundCountdown();
	 				  // The floor of 1 means a correct answer always earns at least one point.
	 				  if ( m_NowOneScore <= 0 )
	 				     m_NowOneScore = 1;
	 				  m_tvCurrentScore.setText( Integer.toString(m_NowOneScore));
	 			   }
	 			}
	 		}
	 		else {
	 			/* 時間切れ */
	 			m_nowtimeoutmsec = 0;
	 			// Shows the timeout message and clears both input fields before the next question.
	 			Jikangire();
	 			/* 問題設定実施 */
	 			ret = judgeFinish();
	 			if ( !ret )
	 			{
	 				resetProgressBar();
	 				prepareQuestion();
	 			}
	 		}
 			// Runs on every unpaused tick, including the timeout tick, which leaves the bar at the
 			// reset value or at zero.
 			m_PB.setProgress( m_nowtimeoutmsec );
		}

 		return ret;
 	}
 	/* プログレスバーリセット */
	void resetProgressBar(){
		// Refills the timer for the next question.
		m_nowtimeoutmsec = m_timeoutmsec;
		m_PB.setProgress( m_nowtimeoutmsec );
	}

 	/* すべてのボタンに共通処理を結合する */
 	void initButtons(){

 		// Every button reports to the activity, which is the click listener for all of them.
 		Button bt0 = (Button)m_parent.findViewById( R.id.BT_0 );
 		bt0.setOnClickListener( m_parent );
 		Button bt1 = (Button)m_parent.findViewById( R.id.BT_1 );
 		bt1.setOnClickListener( m_parent );
 		Button bt2 = (Button)m_parent.findViewById( R.id.BT_2 );
 		bt2.setOnClickListener( m_parent );
 		Button bt3 = (Button)m_parent.findViewById( R.id.BT_3 );
 		bt3.setOnClickListener( m_parent );
 		Button bt4 = (Button)m_parent.findViewById( R.id.BT_4 );
 		bt4.setOnClickListener( m_parent );
 		Button bt5 = (Button)m_parent.findViewById( R.id.BT_5 );
 		bt5.setOnClickListener( m_parent );
 		Button bt6 = (Button)m_parent.findViewById( R.id.BT_6 );
 		bt6.setOnClickListener( m_parent );
 		Button bt7 = (Button)m_parent.findViewById( R.id.BT_7 );
 		bt7.setOnClickListener( m_parent );
 		Button bt8 = (Button)m_parent.findViewById( R.id.BT_8 );
 		bt8.setOnClickListener( m_parent );
 		Button bt9 = (Button)m_parent.findViewById( R.id.BT_9 );
 		bt9.setOnClickListener( m_parent );
 		Button btDel = (Button)m_parent.findViewById( R.id.BT_DEL );
 		btDel.setOnClickListener( m_parent );
 		Button btClear = (Button)m_parent.findViewById( R.id.BT_CLEAR );
 		btClear.setOnClickListener( m_parent );
 		Button btSubmit = (Button)m_parent.findViewById( R.id.BT_SUBMIT );
 		btSubmit.setOnClickListener( m_parent );
 		Button btChange = (Button)m_parent.findViewById( R.id.BT_CHANGE );
 		btChange.setOnClickListener( m_parent );

 	}

 	/* 答え欄に単に追加する(範囲確認付き) */
 	void appendAnswer( CharSequence text ){

 		// In answer mode digits go to the answer field, up to MAXANSWERLEN characters. In
 		// remainder mode during division they go to the remainder field, up to MAXAMARILEN; for
 		// other types they still go to the answer field.
 		if ( m_kotae )
 		{
 		   if ( m_tvAnswer.getText().length() < MAXANSWERLEN )
 		      m_tvAnswer.append( text );
 		}
 	    else {
 	    	if ( m_keisantype == TYPE_WARIZAN )
 	    	{
	 	    	 if ( m_tvAmari.getText().length() < MAXAMARILEN )
	 			     m_tvAmari.append( text );
			}
 	    	else {
	 	    	 if ( m_tvAnswer.getText().length() <= MAXANSWERLEN )
				      m_tvAnswer.append( text );

			}

 		}

 	}
 	/* プレイ終了確認(及び終了設定) */
 	boolean judgeFinish()
 	{
        // Because the counter is advanced right after each question is shown, it exceeds the
        // question count only after the last question has been answered or has timed out. With 10
        // questions it is 11 at that point, and the total is then saved.
        boolean ret = false;

 	   /* プレイ終了 */
 	   if ( m_mondaibangou > m_mondaisuu )
 	   {
 		  ret = true;
 		  setPoint();
 	   }
 	   return( ret );
 	}

 	/* 解答判定処理 */
	public boolean PushSubmit()
	{
    	// Returns true only when a correct answer completes the test.
    	boolean ret = false;
 	    CharSequence answer= m_tvAnswer.getText();
 	    String as = answer.toString();

 	    if ( m_keisantype == TYPE_WARIZAN )
 	    {
 	    	int amariint;
 	    	CharSequence amari= m_tvAmari.getText();
 	    	String am = amari.toString();
 	        // An empty remainder counts as 0. A remainder is appended only when it is positive, so
 	        // answer "12" with remainder "3" is checked as "12rem3", while "0" or an empty field
 	        // checks "12" alone.
 	        if ( am.length() > 0 )
 	        	amariint = Integer.valueOf( am );
 	        else
 	        	amariint = 0;
 	        /* 余りは入力されていれば付け加える */
 	        if ( amariint > 0 )
 	           as += "rem" + am;
 	    }

 	    boolean seikai = m_procQA.isCorrect( as );
 	    if ( seikai )
 	    {
 	       // Counts questions answered correctly without any earlier wrong submission.
 	       if ( ! m_NowError )
 	           m_NoError++;
 	       Seikai();
 	       resetProgressBar();

 	       /* 問題設定実施 */
 	       ret = judgeFinish();
 	       if ( !ret )
 	          prepareQuestion();
 	    }
 	    else {

 	    	// A wrong answer keeps the same question, and its timer keeps running.
 	    	m_NowError = true;
 	    	Matigai();
 	    }
 	    // Both input fields are emptied after every submission, right or wrong.
 	    ClearAnswer( true );
 	    return( ret );
	 }
 	/* 正解時処理 */
 	void Seikai(){

 		m_tvMessage.setText( m_parent.getString( R.string.ST_OK ));
 	    timeLagAnimationTest( m_tvMessage );
 	    // Adds the question's remaining value to the total, then restores the full value.
 	    m_TotalScore += m_NowOneScore;
 	    m_NowOneScore = m_OneScore;
 	    soundSeikai();
 		
 	}
 	/* まちがい時処理 */
 	void Matigai(){

 		m_tvMessage.setText( m_parent.getString( R.string.ST_ERROR ));
 		timeLagAnimationTest( m_tvMessage );
 		soundHazure();

 	}
 	/* 時間切れ時処理 */
 	void Jikangire(){

 		m_tvMessage.setText( m_parent.getString( R.string.ST_TIMEOUT ));
 	    timeLagAnimationTest( m_tvMessage );
 	    soundJikangire();
 	    ClearAnswer( true );

 	}
 	/* 答え消去処理 */
 	public void ClearAnswer( boolean all )
 	{
 	   // With all set, both fields are emptied. Otherwise one character is removed from the end of
 	   // whichever field m_kotae selects, and an empty field stays empty.
 	   int len;

 	   if ( all )
 	   {
 	      m_tvAnswer.setText( "" );
 	      m_tvAmari.setText( "" );
 	   }
 	   else {

 	      if ( m_kotae )
	      {
	    	 CharSequence text= m_tvAnswer.getText();
	    	 len = text.length();
	    	 if ( len > 0 )
	    		 text = text.subSequence( 0, len - 1 );
	         m_tvAnswer.setText( text );
	      }
	      else
	      {
	    	 CharSequence text= m_tvAmari.getText();
	    	 len = text.length();
	    	 if ( len > 0 )
	    		 text = text.subSequence( 0, len - 1 );
	         m_tvAmari.setText( text );
	      }
 	   }
 	}
 	/* ヘッダテキスト色変化処理 */
 	private void TextColorChange(){

 	    // The active field's header turns red and its text blue, while the inactive side turns
 	    // black.
 	    if ( m_kotae )
 	    {
 	        m_tvInput.setTextColor(Color.RED);
 	 	    m_tvAmariDai.setTextColor(Color.BLACK);
 	 	    m_tvAmari.setTextColor(Color.BLACK);
 	 	    m_tvAnswer.setTextColor(Color.BLUE);
 	    }
 	    else
 	    {
 	        m_tvInput.setTextColor(Color.BLACK);
 	 	    m_tvAmariDai.setTextColor(Color.RED);
 	 	    m_tvAmari.setTextColor(Color.BLUE);
 	 	    m_tvAnswer.setTextColor(Color.BLACK);
 	    }
 	}
    /**
     * A button is treated as a digit when Integer.valueOf parses its text. Any other label,
     * including an empty one, throws, and the catch block then identifies the button by comparing
     * references. Returns true only when SUBMIT finishes the test.
     */
    public boolean onClick( View v )
    {
    	/* 数字以外のボタンは数値変換の例外で判別する */
    	Button b = (Button) v;
    	String s = b.getText().toString();
    	boolean ret = false;

    	try {

    		int n = Integer.valueOf( s );

    		// Text that parses but falls outside 0 to 9 is ignored.
    		if ( n >= 0 && n <= 9 )
    			appendAnswer(b.getText() );

    	} catch ( Exception e ){

    		/* ここにくるのは0-9以外のボタンをクリックされたとき */
       		if ( b == m_parent.findViewById(R.id.BT_DEL) )
       			/* DELボタンの時の処理 */
       			ClearAnswer( false );
       		/* CLEARボタンの時の処理 */
       		else if ( b == m_parent.findViewById(R.id.BT_CLEAR) )
       			ClearAnswer( true );
       		/* SUBMITボタンの時の処理 */
       		else if ( b == m_parent.findViewById(R.id.BT_SUBMIT) )
       			ret = PushSubmit();
       		/* CHANGEボタンの時の処理 */
       		else if ( b == m_parent.findViewById(R.id.BT_CHANGE) )
       		{
       			// Switches input between the answer field and the remainder field.
       			m_kotae = !( m_kotae );
       			TextColorChange();
       		}
    	}
        return( ret );
    }
    /* 出題Viewの出現アニメーション設定 */
    void SetAppearAnimation(){
    	
        // Scales from twice size down to normal over 500 msec, pivoting at 20% of the view's own
        // width and height.
        m_AnimationQuestion = new ScaleAnimation(
                2f, 1f, // Start and end values for the X axis scaling
                2f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.2f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.2f); // Pivot point of Y scaling
        m_AnimationQuestion.setZAdjustment(Animation.ZORDER_BOTTOM);
        m_AnimationQuestion.setFillEnabled(true);
        // Fill-after keeps the view at its final normal scale once the animation ends.
        m_AnimationQuestion.setFillAfter(true);
        m_AnimationQuestion.setDuration(500);
        // This listener makes onAnimationEnd resume the timer.
        m_AnimationQuestion.setAnimationListener(this);

    }
    /* 出題Viewの状態によって、アニメーション開始 */
    void StartAppearAnimation(View v){
    	// Without an animation the flag is cleared, so the timer is never held.
    	if ( m_AnimationQuestion != null )
    	{
    		m_QuestionStartAnimation = true;
    		v.startAnimation(m_AnimationQuestion);
    	}
    	else
    		m_QuestionStartAnimation = false;
    }
    /* フェードイン後、回転しながら縮小して消えるアニメーション */
    void timeLagAnimationTest(View v)
    {
		// The message fades in over the first second. From 2 s to 5 s it spins through two full
		// turns and shrinks to nothing around its centre, and fill-after keeps it invisible until
		// the next message restarts the set.
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(1000);

		RotateAnimation rotate = new RotateAnimation(0.0f, 720.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point X
				Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point Y
		rotate.setStartOffset(2000);
		rotate.setDuration(3000);
		
		ScaleAnimation scale = new ScaleAnimation(
			   1f, 0f, // Start and end values for the X axis scaling
			   1f, 0f, // Start and end values for the Y axis scaling
			   Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
			   Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
		scale.setStartOffset(2000);
		scale.setDuration(3000);
        
		// false gives each child its own interpolator instead of one shared interpolator.
		AnimationSet set = new AnimationSet(false);
		
		set.addAnimation(alpha);
		set.addAnimation(rotate);
		set.addAnimation(scale);
        set.setFillEnabled(true);
        set.setFillAfter(true);
		v.startAnimation(set);
    }

    
    void setPoint(){
    	
		/* 加算点取得 */
    	int addpoint = Integer.parseInt(m_parent.getString(R.string.ST_MONDAITOKUTEN));
    	/* 今回点取得 */
    	int point = m_TotalScore;
        // Stores the test's total score through PreferenceData.
        PreferenceData pd = new PreferenceData();
        pd.savePoint( m_parent, point );
    	
    }
    void updatePreferences(){

    }
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag check limits this to the question-appear animation. Clearing the flag lets
		// updateTimer count again, and the question sound plays.
		if ( m_QuestionStartAnimation )
		{
			m_QuestionStartAnimation = false;
		    /* 問題表示音発生 */
		    soundMondai();
		}
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
    @Override
    public boolean onTouch(View v, MotionEvent event) {

    	// Only kind 4 (division) reacts. Each touch event switches between answer and remainder
    	// input, recolors the fields and plays the click sound.
    	if ( m_kind == 4 ){

   			/* あとからはいったクリックは答え/余り塗りわけ切り替え */
   			m_kotae = !( m_kotae );
   			TextColorChange();
   			soundClick();

    	}

		// Returning false leaves the event unconsumed, so the view still handles it normally.
		return false;
	}

}
