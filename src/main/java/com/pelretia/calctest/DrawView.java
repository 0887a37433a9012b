/*
 * Lets the user draw freehand strokes with a blue round-capped pen. Touch down starts a path,
 * moves extend it, and touch up moves it into the list of finished paths. onDraw paints every
 * finished path and then the stroke still being drawn.
 */
package com.pelretia.calctest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawView extends View{

	static final boolean ANTIALIAS = true; // アンチエイリアス設定
	static final float PATHRATE = 1.0f;
	static final int PENCOLOR = 0xff0000ff;
	static final float STROKEWIDTH = 2.0f;
	static final Paint.Style STYLE = Paint.Style.STROKE;
	static final Paint.Cap STROKECAP = Paint.Cap.ROUND;
	static final Paint.Join STROKEJOIN = Paint.Join.ROUND;

	float m_x, m_y;
	ArrayList<Path> m_pathlist;
	Path m_currentPath;
	Context m_parent; // このViewを使用するActivity

	// コンストラクタ
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// コンテキストの設定
		m_parent = context;

		m_pathlist = new ArrayList<Path>();
		m_currentPath = null;

		// フォーカスを有効にする
		setFocusable(true);
	}

	// コンストラクタ(引数１つ)
	public DrawView(Context context) {
		super(context);

		// コンテキストの設定
		m_parent = context;

		m_pathlist = new ArrayList<Path>();
		m_currentPath = null;
		
		// フォーカスを有効にする
		setFocusable(true);
	}

	// 全体を消去
	public boolean AllDelete() {
		// Only finished strokes are cleared; a stroke still in progress keeps being drawn.
		m_pathlist.clear();
		invalidate();
		return true;
	}
	protected void onDraw(Canvas canvas) {
		// ペンの作成
		Paint p = getPaint();
		
		// パスの描画
		int i;
		for( i = 0 ; i < m_pathlist.size() ; i++ ){
			Path path = m_pathlist.get(i);
			canvas.drawPath(path, p);
		}
		if( m_currentPath != null ){
			canvas.drawPath(m_currentPath, p);
		}
		super.onDraw(canvas);
	}

	// タッチされた時の処理
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ActionDown(event);
			break;
		case MotionEvent.ACTION_UP:
			ActionUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			ActionMove(event);
			break;
		}
		// Every touch event is consumed, so moves and the release keep coming to this view after a
		// down.
		return true;
	}
	private void ActionDown(MotionEvent event) {
		m_x = event.getX();
		m_y = event.getY();
		
		// A second down with no up in between continues the same path with a line instead of
		// starting a new one.
		if( m_currentPath == null ) {
			m_currentPath = new Path();
			m_currentPath.moveTo(m_x, m_y);
		} else {
			m_currentPath.lineTo(m_x, m_y);
		}
		invalidate();
	}
	private void ActionMove(MotionEvent event) {
		// With PATHRATE at 1.0 the point moves the whole way to the touch; for example m_x 10 and
		// a touch at 20 gives 10 + 10 / 1 = 20.
		m_x += (event.getX() - m_x) / PATHRATE;
		m_y += (event.getY() - m_y) / PATHRATE;
		m_currentPath.lineTo(m_x, m_y);
		invalidate();
	}
	private void ActionUp(MotionEvent event) {
		m_currentPath.lineTo(event.getX(), event.getY());
		m_pathlist.add(m_currentPath);
		m_currentPath = null;
		invalidate();
	}
	
	/**
	 * A new Paint is built on every draw.
	 */
	private Paint getPaint() {
		Paint p = new Paint();
		p.setColor(PENCOLOR);
		p.setAntiAlias(ANTIALIAS);
		p.setStyle(STYLE);
		p.setStrokeWidth(STROKEWIDTH);
		p.setStrokeCap(STROKECAP);
		p.setStrokeJoin(STROKEJOIN);
		
		return p;
	}
}
