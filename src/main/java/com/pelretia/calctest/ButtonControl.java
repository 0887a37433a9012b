/*
 * Dims a button to half opacity when marked invalid and restores full opacity when valid.
 */
package com.pelretia.calctest;

import android.widget.Button;

public class ButtonControl {

	private static final float INVALIDALPHA = 0.5f;
	
	public void setValid(Button b, boolean v){
		if( v ){
			b.setAlpha(1.0f);
		}else{
			b.setAlpha(INVALIDALPHA);
		}
	}
}
