/*
 * Shows the level menu: a banner ad is requested, the level music loops while the screen is shown,
 * and a click plays a sound and hands the chosen level to callTest. The music player is created in
 * onCreate, started in onResume when the BGM setting is non-zero, paused in onPause and released
 * in onDestroy.
 */
package com.pelretia.calctest;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LevelActivity extends Activity implements View.OnClickListener {

	LevelView m_LevelView = null;
	MediaPlayer m_MP = null;
	MediaPlayer m_MP_bgm = null;
	int m_bgm = -1;
	int m_sound = -1;

	protected void onCreate(Bundle savedInstanceState) {
		// The LevelView is built before super.onCreate and before the layout is set.
		m_LevelView = new LevelView(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelmenu);

		// Admob
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		m_MP_bgm = MediaPlayer.create(this, R.raw.bgm_level);
		m_MP_bgm.setLooping(true);
		m_MP_bgm.seekTo(0);
	}
	void soundCommon(MediaPlayer mp, int resid){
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

		// m_sound starts at -1 and is replaced by the stored setting in onResume; any non-zero
		// value plays the click.
		if( m_sound != 0 ){
			soundCommon(m_MP, R.raw.click);
		}
		int level;
		level = m_LevelView.onClick(v);
		callTest(level);
	}
	
	void startBGM(){
		try{
			m_MP_bgm.start();
		}catch(Exception e){
			// If start throws, for example because stopBGM left the field null, a new looping
			// player is built and started from the beginning.
			m_MP_bgm = MediaPlayer.create(this, R.raw.bgm_level);
			m_MP_bgm.setLooping(true);
			m_MP_bgm.seekTo(0);
			m_MP_bgm.start();
		}
	}
	void stopBGM(){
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
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		m_LevelView.resizeButtons();
		m_LevelView.resizeTVs();
	}
	/**
	 * The chosen level is saved before the switch to the test screen; the BGM stops and this activity
	 * finishes.
	 */
	void callTest(int level){
		PreferenceData pd = new PreferenceData();
		SceneChanger sc = new SceneChanger();
		
		pd.saveLevel(this, level);
		sc.change(this, Scene.SCENE_CALC);
		stopBGM();
		finish();
	}	
	
	protected void onResume(){
		PreferenceData pd = new PreferenceData();

		super.onResume();
		m_bgm = pd.getBGM(this);
		m_sound = pd.getSound(this);
		if( m_bgm != 0 ){
			startBGM();
		}
		// The view is initialised on each resume, after the music has been started.
		m_LevelView.init();
	}
	protected void onPause(){
		super.onPause();
		pauseBGM();
	}
	protected void onDestroy(){
		super.onDestroy();
		if( m_MP != null ){
			m_MP.release();
			m_MP = null;
		}
		if( m_MP_bgm != null ){
			m_MP_bgm.release();
			m_MP_bgm = null;
		}
	}
	
}
