/*
 * Runs the test screen: a TestView handles the buttons, and a repeating timer ticks every 100 ms
 * to advance its clock. Timer ticks are posted through a Handler so TestView is only touched on
 * the thread that created it. Either a click or a timer tick that reports the test is over
 * switches to the result scene. Looping background music and a click sound follow the BGM and
 * sound settings read on each resume, and the music is paused in onPause.
 */
package com.pelretia.calctest;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class CalcActivity extends Activity implements View.OnClickListener {

	TestView m_TestView;
	public class UpdateTimerTask extends TimerTask{
		public void run(){
			// The Handler was created in onResume on the activity's main thread, so this Runnable
			// runs there and not on the Timer's own thread.
			m_Handler.post(new Runnable(){
				public void run(){
					// A true result from updateTimer ends the test: the timer stops and the scene
					// switches to the result screen.
					if(m_TestView.updateTimer(INTERVALMSEC)){
						m_timer.cancel();
						m_TestView.init(false);
						SceneChanger sc = new SceneChanger();
						sc.change(m_CalcActivity, Scene.SCENE_RESULT);
					}
				}
			});
		}
	}
	
	static final int INTERVALMSEC = 100;
	Timer m_timer;
	UpdateTimerTask m_task;
    Handler m_Handler;
    static final long PERIOD = INTERVALMSEC;
    
    static final int STATE_INIT = 0;
    static final int STATE_MENU = 1;
    static final int STATE_TEST = 2;
	int m_state;
	int m_bgmid = -1;
	
	CalcActivity m_CalcActivity;
	int m_bgm, m_sound;
	MediaPlayer m_MP = null;
	MediaPlayer m_MP_bgm = null;
	SeisekiDBAdapter m_DBAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_TestView = new TestView(this);
		
		m_state = STATE_MENU;
		m_task = null;
		m_CalcActivity = this;
		
		setContentView(R.layout.activity_calc);
		
		m_MP = MediaPlayer.create(this, R.raw.click);
	}

	private void createBGMPlayer(int id){
		// A player paused in onPause is released before the new one takes its place.
		if( m_MP_bgm != null ){
			m_MP_bgm.release();
		}
		m_MP_bgm = MediaPlayer.create(this, id);
		m_MP_bgm.setLooping(true);
		m_MP_bgm.seekTo(0);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calc, menu);
		return true;
	}

	protected void onResume(){
		PreferenceData pd = new PreferenceData();
		
		m_TestView.init(true);
		m_bgm = pd.getBGM(this);
		m_sound = pd.getSound(this);
		m_timer = new Timer();
		m_task = new UpdateTimerTask();
		m_Handler = new Handler();
		
		// The first tick comes one period after resume and then every 100 ms at a fixed rate.
		m_timer.scheduleAtFixedRate(m_task, PERIOD, PERIOD);
		int id = m_TestView.getBGMID();
		if( m_bgm != 0 ){
			createBGMPlayer(id);
			startBGM(id);
		}
		super.onResume();
	}
	void startBGM(int id){
		try{
			m_MP_bgm.start();
		}catch(Exception e){
			// Reached when start throws, including when the field is null, so a fresh looping
			// player is built and started from the beginning.
			m_MP_bgm = MediaPlayer.create(this, id);
			m_MP_bgm.setLooping(true);
			m_MP_bgm.seekTo(0);
			m_MP_bgm.start();
		}
	}
	void stopBGM(){
		// Stops and releases only while playing; a paused player is left alone and is released
		// on the next resume or in onDestroy.
		if( m_MP_bgm != null ){
			if( m_MP_bgm.isPlaying() ){
				try{
					m_MP_bgm.stop();
				}catch(Exception e){
				}
				try{
					m_MP_bgm.release();
				}catch(Exception e){
				}
				m_MP_bgm = null;
			}
		}
	}
	void pauseBGM(){
		if( m_MP_bgm != null ){
			if( m_MP_bgm.isPlaying() ){
				try{
					m_MP_bgm.pause();
				}catch(Exception e){
				}
			}
		}
	}
	void soundCommon(MediaPlayer mp, int resid){
		// With no player to reuse, a temporary one plays the sound and releases itself when
		// playback completes.
		if( mp == null ){
			MediaPlayer tmpMP = MediaPlayer.create(this, resid);
			tmpMP.start();
			tmpMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				public void onCompletion(MediaPlayer mp){
					mp.release();
				}});
		}else{
			mp.release();
            mp = MediaPlayer.create(this, resid);
            mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				public void onCompletion(MediaPlayer mp){
					mp.release();
				}});
		}
	}
	public void onClick(View v){
		boolean ret;
		
		ret = m_TestView.onClick(v);

		if( m_sound != 0 ){
			soundCommon(m_MP, R.raw.click);
		}

		// A true return from TestView.onClick means the test is over, so the view is reset, the
		// music stops and this activity finishes after starting the result scene.
		if( ret ){
			m_TestView.init(false);
			stopBGM();
			SceneChanger sc = new SceneChanger();
			sc.change(this, Scene.SCENE_RESULT);
			finish();
		}
	}
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Sizes are measured and the buttons and text views resized again on every focus change,
		// whether focus is gained or lost.
		m_TestView.getSize();
		m_TestView.resizeButtons();
		m_TestView.resizeTVs();
	}

	protected void onPause(){
		super.onPause();
		// A cancelled java.util.Timer cannot be scheduled again, which is why onResume builds a
		// new Timer and task each time.
		m_timer.cancel();
		pauseBGM();
		m_TestView.finish();
	}
	protected void onDestroy() {
		super.onDestroy();
		if( m_MP != null ){
			m_MP.release();
			m_MP = null;
		}
		if( m_MP_bgm != null ){
			m_MP_bgm.release();
			m_MP_bgm = null;
		}
		if( m_TestView != null ){
			m_TestView.finish();
		}
	}
}
