/*
 * Integer codes for the four screens, returned by click handlers and passed to SceneChanger.
 */
package com.pelretia.calctest;

public class Scene {
	public static final int SCENE_MENU = 1,
			SCENE_LEVEL = 2,
			SCENE_CALC = 3,
			SCENE_RESULT = 4;	//!<次のシーン
}
