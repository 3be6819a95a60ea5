/*
 * Draws a filled wedge that grows clockwise from twelve o'clock on a timer and stops after one
 * full turn. setPeriodandInterval fixes the tick period and how many degrees each tick adds, and
 * startProgress resets the angle and schedules mTimerTask. Each tick advances progressAngle on the
 * Timer thread and asks the Activity to invalidate the view on the UI thread, where onDraw paints
 * the current sweep. Once the angle passes 360 the UI-thread runnable calls stopTimer, which also
 * makes later draws paint nothing.
 */
package net.synovo.um.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.synovo.um.android.CheckViewAttrs;

import prirovan.ResIds;

/**
 * View to draw circular progress bar
 */
public class ProgressBarCircular extends BaseRelativeLayout{

private Timer timer;
	
	/**
	 * Held per instance, so each bar keeps its own angle and startProgress resets only its own.
	 */
	float progressAngle = 0.0f;	
	private int progressColor =  Color.parseColor("#2f4f4f");
	/**
	 * Timer period in milliseconds, 1000 unless setPeriodandInterval changes it.
	 */
	private int period = 1000;

	private boolean animating = false;
	/**
	 * Set by startProgress and clearDisplay; the next onDraw paints clearColor over the whole
	 * canvas once and resets it.
	 */
	private boolean needsClear = false;

	// variables for animating
	private int frameCount = 0;
	/**
	 * Degrees added per timer tick; stays 0 until setPeriodandInterval gets a positive interval
	 * and period.
	 */
	private float degreesPerTick = 0.0f;

	/**
	 * Used to post redraws to the UI thread; null when the context is not an Activity, and then
	 * timer ticks do nothing.
	 */
	private Activity activity;
	
	private Drawable backgroundDrawable;

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public ProgressBarCircular(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(attrs != null && getContext() != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.ProgressBarCircular);			
			if(a != null) {
				progressColor = a.getColor(CheckViewAttrs.ProgressBarCircular_progressBarColor,progressColor);						
				backgroundDrawable = a.getDrawable(CheckViewAttrs.ProgressBarCircular_progressBarDrawable);			
				a.recycle();
			}
		}
		setAttributes(attrs);
		
		if(context != null && context instanceof Activity){
			activity = (Activity)context;
		}
	}

	protected void setAttributes(AttributeSet attrs) {

		setMinimumHeight(bo.app.a_2.a(32,getResources()));
		setMinimumWidth(bo.app.a_2.a(32,getResources()));
		// The background comes from an android:background resource reference first, then a literal
		// colour, then ResIds.backgroundColor; a progressBarDrawable read in the constructor
		// replaces any of these.
		int color = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
		if(color != -1) {
			setBackgroundColor(getResources().getColor(color));
		} else {
			int intColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
			if(intColor != -1)
				setBackgroundColor(intColor);
			else {
				setBackgroundColor(getResources().getColor(ResIds.backgroundColor));
			}
		}
		if(backgroundDrawable != null){
			setBackground(backgroundDrawable);
		}
		// This call replaces the 32 minimum height set above, so this value is the one in effect.
		setMinimumHeight(bo.app.a_2.a(3,getResources()));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if(!animating) { return; }

		if(needsClear) {
			Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(bitmap);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(getResources().getColor(ResIds.clearColor));
			tempCanvas.drawRect(new Rect(0,0,canvas.getWidth(),canvas.getHeight()), paint);

			canvas.drawBitmap(bitmap, 0, 0, new Paint());

			needsClear = false;
		}

		// Rotating -90 degrees about the centre moves drawArc's 0-degree start from three o'clock
		// to twelve o'clock.
		canvas.rotate(-90, getWidth()/2, getHeight()/2);

		Bitmap myBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(myBitmap);		
		Paint paint = new Paint();	

		paint.setAntiAlias(true);
		paint.setColor(progressColor);

		// useCenter true fills a wedge to the centre rather than drawing a ring segment; a
		// positive sweep grows clockwise.
		tempCanvas.drawArc(new RectF(0,0,getWidth(),getHeight()), 0, progressAngle, true, paint);
		canvas.drawBitmap(myBitmap, 0, 0, new Paint());
	}

	/**
	 * Sets period & interval for the clockwise progress bar
	 * @param interval
	 * @param period
	 */
	public void setPeriodandInterval(int interval, int period){
		float interval_ = (float)interval;
		float period_ = (float)period;
		// period is stored before the checks, so it takes effect even when the method returns
		// early.
		this.period = period;

		if(interval_ <= 0.0f) { return; }
		if(period_ <= 0.0f) { return; }

		// Example: interval 10000 and period 1000 give 360 / (10000 / 1000) = 36 degrees per tick,
		// a full turn in ten one-second ticks.
		degreesPerTick = 360.0f / (interval_ / period_);
	}

	/**
	 * Starts progress bar
	 */
	public void startProgress() {

		if(degreesPerTick < 0.0f) { return; }
		if(timer != null){
			timer.cancel();
		}

		timer = new Timer();
		if(timer != null) {
			needsClear = true;
			progressAngle = 0.0f;
			// Delay 0 runs the first tick at once; at a fixed rate each later tick is timed from
			// the previous one's scheduled start.
			timer.scheduleAtFixedRate(new mTimerTask(activity,this), 0, period);
			animating = true;
		}
	}

	/**
	 * clear the circular progress
	 */
	public void clearDisplay() {
		needsClear = true;
		invalidate();
	}

	/**
	 *  Cancels the progress bar timer
	 */
	public void stopTimer(){
		if(timer != null){
			timer.cancel();
			animating = false;
		}
	}

	class mTimerTask extends TimerTask {
		private WeakReference<Activity> activityRef;
		WeakReference<ProgressBarCircular> viewRef;
		
		private ProgressBarCircular owner;

		public mTimerTask(Activity activity, ProgressBarCircular view) {
			// The angle and step come from the enclosing bar, while invalidate and stopTimer go to
			// the view held weakly in viewRef.
			owner = ProgressBarCircular.this;
			activityRef = new WeakReference<Activity>(activity);
			viewRef = new WeakReference<ProgressBarCircular>(view);
		}

		@Override
		public void run() {
			// Weak references let the Activity and view be collected while the Timer still holds
			// this task; a cleared reference skips the tick.
			if(activityRef != null && activityRef.get() != null){
				Activity activity = activityRef.get();

				// Runs on the Timer thread. With 36 degrees per tick the tenth tick reaches 360
				// and still redraws, and the eleventh reaches 396 and stops the timer.
				progressAngle = progressAngle + owner.degreesPerTick;			

				activity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						
						if(viewRef == null || viewRef.get() == null) { return; }

						if(progressAngle <= 360){					
							viewRef.get().invalidate();
						} else {
							viewRef.get().stopTimer();	
						}
					}
				});
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    // Cancelling here stops ticks from posting work for a view that has left the window.
	    if(timer != null) {
	        timer.cancel();
	    }
	    
	    super.onDetachedFromWindow();
	}

}
