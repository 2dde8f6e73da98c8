/*
 * Paints finger strokes into an offscreen bitmap that onDraw lays over the view's background.
 * onSizeChanged creates that bitmap and its canvas, so it must run before the first touch. One
 * Path gathers each stroke from down to up, and one Paint gives the stroke its look. setPattern
 * puts a tiled shader into that Paint in place of the black, and setErase puts in a clearing mode;
 * both hold for all later strokes until changed.
 */
package com.seltelor.patterndraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

	private Path drawPath = new Path();
	private Paint drawPaint = new Paint();
	private Canvas drawCanvas;
	// what was painted so far; the view's background shows wherever it is clear
	private Bitmap canvasBitmap;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// one plain colour until a pattern is chosen
		drawPaint.setColor(Color.BLACK);
		drawPaint.setAntiAlias(true);
		drawPaint.setStrokeWidth(30);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size makes a new, fully transparent bitmap, which drops everything painted so far.
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(canvasBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawPath.moveTo(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// painted at once, so the stroke shows while the finger moves
			drawPath.lineTo(touchX, touchY);
			// The path keeps every point since ACTION_DOWN, so each move repaints the whole stroke
			// so far, not just the new segment.
			drawCanvas.drawPath(drawPath, drawPaint);
			break;
		case MotionEvent.ACTION_UP:
			drawPath.reset();
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	// the pattern is the name of a drawable, tiled along the strokes
	public void setPattern(String newPattern) {
		int patternID = getResources().getIdentifier(newPattern, "drawable",
				getContext().getPackageName());
		Bitmap patternBMP = BitmapFactory.decodeResource(getResources(), patternID);
		drawPaint.setShader(new BitmapShader(patternBMP, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT));
	}

	public void setErase(boolean isErase) {
		// CLEAR makes painted pixels transparent again; the shader stays set, so turning erase off
		// brings back the same pattern.
		drawPaint.setXfermode(isErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}
}
