package com.pelretia.calctest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the point of the test just finished through ResultView, and opens the scene that its
 * buttons choose.
 */
public class ResultActivity extends Activity implements View.OnClickListener {

	ResultView m_ResultView = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);

		// init stores the score and the progress, so it runs once, not on every resume.
		m_ResultView = new ResultView(this);
		m_ResultView.init();
	}
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus change, gain or loss, so the resizing repeats each time.
		m_ResultView.resizeTVs();
		m_ResultView.resizeButtons();
	}
	public void onClick(View v){
		int scene = m_ResultView.onClick(v);
		// A scene of 0 means the click chose no scene, and the screen stays open.
		if( scene != 0 ){
			SceneChanger sc = new SceneChanger();
			sc.change(this, scene);
			// Finishing removes this screen, so going back never returns to a used result.
			finish();
		}
	}
}
