/*
 * Custom view that draws a comma-separated line of terms from left to right in one text size.
 * SetText splits the string. onDraw sends each piece through DrawTextNext and DrawOneKou, which
 * place it at a horizontal position taken from the shared character counter mIndex. The counter is
 * then reset for the next draw. A piece containing "/" is drawn as a stacked group by DrawBunsuu.
 * Init must run after layout, because it sizes the text from the view height.
 */
package com.pelretia.calctest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class QuestionView extends View {
	/**
	 * Static, so every instance shares the Paint created by the most recent constructor call.
	 */
	private static Paint mPaint = null;
	private Context mParent = null;
	private final int COLOR_NORMAL = Color.BLUE;
	private final int COLOR_SPECIAL = Color.RED;
	private float mTextSize;
	private int mX,mY;
	private int mIndex = 0;
	private String mNextText = "";
	private String[] mTextList = null;

	public QuestionView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mParent = context;
		mPaint = new Paint();
		mIndex = 0;
	}
	public void Init(){
		mX = this.getWidth();
		mY = this.getHeight();
		// A 90 px tall view gives 50 px text.
		mTextSize = (mY / 1.8f);
		mPaint.setTextSize(mTextSize);
	}

	public void DrawTextNext(String text,Canvas canvas,boolean special){
		if(mPaint != null){
			if(special){
				mPaint.setColor(COLOR_SPECIAL);
			}else{
				mPaint.setColor(COLOR_NORMAL);
			}

			DrawOneKou(text, canvas);
		}
	}

	/**
	 * Expects at least three colon-separated parts. The first is drawn at 1.5 times the text size
	 * as its base line. The second is drawn at twice y and the third at y, both in the next
	 * column. mIndex grows by the first part's length plus the longer of the other two.
	 */
	public void DrawBunsuu(float x,float y,String text,Canvas canvas){
		String[] list = text.split(":");
		Point p = GetNextPoint();
		DrawText(p.x, p.y * 1.5f, list[0],canvas);
		mIndex += list[0].length();

		p = GetNextPoint();
		DrawText(p.x, y * 2.0f, list[1],canvas);
		DrawText(p.x, y * 1.0f, list[2],canvas);
		mIndex += Math.max(list[1].length(),list[2].length());
	}

	/**
	 * For example, "1:3:4/" reaches DrawBunsuu as "1:3:4", while a plain "12" advances mIndex by
	 * 2. The final increment adds one character of spacing in both cases.
	 */
	public void DrawOneKou(String text,Canvas canvas){
		Point p = GetNextPoint();
		if(text.contains("/")){
			String s = text.replace("/", "");
			DrawBunsuu(p.x, p.y, s,canvas);
		}else{
			DrawText(p.x, p.y, text,canvas);
			mIndex += text.length();
		}
		mIndex++;
	}

	public int DrawText(float x,float y,String text,Canvas canvas){
		canvas.drawText(text, x, y, mPaint);

		return text.length();
	}

	public void SetText(String text) {
		mNextText = text;
		mTextList = mNextText.split(",");
	}

	public Point GetNextPoint(){
		Point p = new Point();
		// With mIndex 4 and a 40 px text size, x is 80; y is always the text size, used as the
		// base line.
		p.x = (int) ((mIndex * mTextSize) * 0.5f);	//1文字分は文字サイズの半分の幅
		p.y = (int) mTextSize;
		return p;
	}
	private void DrawSentence(Canvas canvas){
		if(mTextList != null){
			int len = mTextList.length;

			for(int i = 0;i < len;i++){
				DrawTextNext(mTextList[i], canvas,false);
			}

			ResetParam();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		DrawSentence(canvas);
	}

	private void ResetParam(){
		mIndex = 0;
	}
}
