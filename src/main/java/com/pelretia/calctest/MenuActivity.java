/*
 * Runs the menu screen: MenuView builds and reads the controls, while this activity owns a looping
 * menu BGM player, plays click sounds and loads a banner ad. onResume re-initialises the view and
 * starts BGM when its state is nonzero, onPause pauses it, and onDestroy releases both players. A
 * click that MenuView maps to a kind of 0 or more stops BGM, saves the kind and switches to the
 * level scene; a negative result only refreshes the buttons. Switch changes go to MenuView first
 * and then turn BGM on or off to match.
 */
package com.pelretia.calctest;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MenuActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	
	SeisekiDBAdapter m_DBAdapter;
	MenuView m_MenuView;

	MediaPlayer m_MP;
	MediaPlayer m_MP_bgm;

	static AudioManager mAudioManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_MenuView = new MenuView(this);

		m_MP = null;
		m_MP_bgm = null;

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectmenu);

		m_MP_bgm = MediaPlayer.create(this, R.raw.bgm_menu);
		m_MP_bgm.setLooping(true);
		m_MP_bgm.seekTo(0);
		
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}
	
	/**
	 * A non-null mp is released first. Either way, a new player for resid is started and releases
	 * itself when playback completes.
	 */
	void soundCommon(MediaPlayer mp, int resid){
		if(mp==null){
			mp = MediaPlayer.create(this, resid);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}else{
			mp.release();
			mp = MediaPlayer.create(this, resid);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		m_MenuView.init();

		int bgmstate = m_MenuView.getBGMState();
		if(bgmstate!=0){
			startBGM();
		}
	}

	/**
	 * After stopBGM sets the field to null, start throws, and the catch rebuilds a looping player
	 * from the start.
	 */
	void startBGM(){
		try{
			m_MP_bgm.start();
		}catch(Exception ex){
			m_MP_bgm = MediaPlayer.create(this, R.raw.bgm_menu);
			m_MP_bgm.setLooping(true);
			m_MP_bgm.seekTo(0);
			m_MP_bgm.start();
		}
	}
	
	void stopBGM(){
		// Only a playing player is stopped, released and cleared; a paused one is kept so a later
		// start can resume it.
		if(m_MP_bgm!=null){
			if(m_MP_bgm.isPlaying()){
				try{
					m_MP_bgm.stop();
				}catch(Exception ex){
					;
				}
				try{
					m_MP_bgm.release();
				}catch(Exception ex2){
					;
				}
				m_MP_bgm = null;
			}
		}
	}
	
	void pauseBGM(){
		if(m_MP_bgm!=null){
			if(m_MP_bgm.isPlaying()){
				try{
					m_MP_bgm.pause();
				}catch(Exception ex2){
					;
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Resizing happens here because the views have measured heights by the time focus arrives,
		// which the height-based text sizing needs.
		m_MenuView.resizeButtons();
		m_MenuView.resizeTVs();
		m_MenuView.resizeSwitches();
	}
	
	@Override
	public void onClick(View v) {
		int kind = m_MenuView.onClick(v);
		if(kind<0){
			m_MenuView.updateButtons();
		}else{
			callLevel(kind);
		}
		int soundstate = m_MenuView.getSoundState();
		if(soundstate!=0){
			soundCommon(m_MP, R.raw.click);
		}
	}
	
	void callLevel(int kind){
		stopBGM();
		PreferenceData pd = new PreferenceData();
		SceneChanger sc = new SceneChanger();

		pd.saveKind(this, kind);
		sc.change(this, Scene.SCENE_LEVEL);
	}

    @Override
    protected void onPause() {
        super.onPause();
        pauseBGM();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(m_MP!=null){
            m_MP.release();
            m_MP = null;
        }
		if(m_MP_bgm!=null){
	        m_MP_bgm.release();
	        m_MP_bgm = null;
		}
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		m_MenuView.onCheckedChanged(buttonView, isChecked);
		updateBGM();
	}

	public void updateBGM(){
		int bgmstate = m_MenuView.getBGMState();
		if(bgmstate!=0){
			startBGM();
		}else{
			stopBGM();
		}
	}
}
