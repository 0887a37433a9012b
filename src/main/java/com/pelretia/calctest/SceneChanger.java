/*
 * Maps a Scene code to the matching activity class and starts it from the given context. Any code
 * other than calc, level or result opens the menu.
 */
package com.pelretia.calctest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SceneChanger {

	public void change(Context context,int scene){
		Intent intent = null;
		// The cast requires context to be an Activity; otherwise it throws ClassCastException.
		Activity activity = (Activity)context;

		if(scene == Scene.SCENE_CALC){
			intent = new Intent(context,CalcActivity.class);
		}else if(scene == Scene.SCENE_LEVEL){
			intent = new Intent(context,LevelActivity.class);
		}else if(scene == Scene.SCENE_RESULT)	{
			intent = new Intent(context,ResultActivity.class);
		}else{	//!<menu
			intent = new Intent(context,MenuActivity.class);
		}
		context.startActivity(intent);
	}

}
