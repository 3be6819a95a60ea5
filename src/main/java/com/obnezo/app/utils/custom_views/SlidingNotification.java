/*
 * Shows in-app notifications that slide down over an activity's content one at a time, using a
 * static queue whose head is the notification on screen. Builder.build inflates a notification
 * into the content view, binds the message into the chosen layout and queues it. It starts showing
 * it only when the queue was empty before. show waits 50 ms, makes the view visible, plays the in
 * animation and, for a non-zero duration, starts a dismiss timer. removeAndShowNext drops the
 * head, shows the next entry, detaches this view and completes the completion subject.
 */
package com.obnezo.app.utils.custom_views;

import unnamed.MainThreadSchedulers;
import unnamed.AppSchedulers;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseActivity;
import io.reactivex.subjects.CompletableSubject;

import unnamed.DismissTimerConsumer;
import unnamed.NotificationAnimationListener;

public class SlidingNotification
    extends FrameLayout
{

    /**
     * Returns the String stored by setTag(String), not the Object stored by View.setTag(Object),
     * which that overload leaves alone.
     */
    @Override
    public String getTag()
    {
        return tag;
    }

    /**
     * @param string notification tag
     * @return the queued notification with the tag, null if there is none
     */
    public static SlidingNotification findByTag(String string)
    {
        // Scans the whole queue, including the head on screen. The argument must not be null, and
        // a notification without a tag never matches.
        for(SlidingNotification notification : notificationQueue)
        {
            if(string.equals(notification.getTag()))
                return notification;
        }
        return null;
    }

    public static Builder newBuilder(BaseActivity baseActivity)
    {
        return new Builder(baseActivity, null);
    }

    /**
     * Assumes this notification is the queue head, because poll removes the head whatever this is.
     * The next notification is shown before this one goes GONE, and its show still waits 50 ms.
     */
    public final SlidingNotification removeAndShowNext()
    {
        removeView(binding.getRoot());
        
        notificationQueue.poll();
        if(!(notificationQueue.isEmpty()))
        {
            SlidingNotification notification = notificationQueue.peek();
            notification.show();
        }
        setVisibility(View.GONE);
        
        Handler handler;
        Runnable runnable;
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable()
        {

            @Override
            public void run()
            {
                // Posted to the main looper, so removal runs after the current callback. An
                // exception, such as a null parent, is swallowed so completion still fires.
                try
                {
                	// remove the whole SlidingNotification view from the parent
                    ((ViewGroup)getParent()).removeView(SlidingNotification.this);
                }
                catch(Exception e) { }
                completion.onComplete();
            }
        };
        handler.post(runnable);
        // The removed notification, for callers that wait on its completion.
        return this;
    }

    @UiThread
    public void dismiss(boolean flag)
    {
        // A notification that is not visible, such as one still waiting in the queue, is left
        // alone.
        if(getVisibility() == View.VISIBLE)
        {
            // true removes the notification at once, with no animation.
            if(flag)
                removeAndShowNext();
            else
            {
            	// flag is false, start the out animation
                startAnimation(outAnimation);
                ((View)getParent()).invalidate();
            }
        }
    }

    public void show()
    {
    	// replace the previous completion only once it has fired
        if(completion.hasComplete())
            completion = CompletableSubject.create();

		Observable<Long> length_time_observable;
        // The 50 ms delay runs on AppSchedulers.single, and the tick is handled on the main
        // thread, where visibility and animations must change.
        length_time_observable = Observable.timer(50L, TimeUnit.MILLISECONDS);
		
		length_time_observable.subscribeOn(AppSchedulers.single).observeOn(MainThreadSchedulers.mainThread()).subscribe(new Consumer()
        {
            @Override
            public void accept(Object in_object)
            	throws Exception
            {
				// show
                setVisibility(View.VISIBLE);
                startAnimation(inAnimation);

                // A duration of 0 keeps the notification up until dismiss is called.
                if(duration == 0)
                    return;
                
                Observable.timer((long)duration, TimeUnit.MILLISECONDS).subscribeOn(AppSchedulers.single).observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(new DismissTimerConsumer(SlidingNotification.this));
            }
        });
    }

    public void setTag(String in_tag)
    {
    	tag = in_tag;
    }


    public ViewDataBinding binding;
    public int duration;
    
    public Animation inAnimation;
    public Animation outAnimation;
    public String tag;
    /**
     * Static, so notifications from every activity share this one queue; it is read and changed by
     * build, findByTag and removeAndShowNext.
     */
    public static Queue<SlidingNotification> notificationQueue = new LinkedList<>();
    
    /**
     * 通知完成事件
     */
    public CompletableSubject completion;
    public SlidingNotification(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        completion = CompletableSubject.create();
        
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.down_from_top);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
        Animation animation = outAnimation;
        // Only the out animation gets a listener; the in animation runs without one.
        Animation.AnimationListener al = new NotificationAnimationListener(this);
        animation.setAnimationListener(al);
    }

    public interface NotificationContent
    {

    }

    public static class Builder
    {
    
        /**
         * Callers set these public fields before build; the constructor supplies the defaults.
         */
        @LayoutRes
        public int layoutRes;
        public BaseActivity context;
        public boolean skipIfShowing;
        public NotificationContent message;
        public int durationMillis;
        public String tag;
    
		public Builder(BaseActivity in_context, NotificationAnimationListener listener)
		{
			layoutRes = R.layout.error_default;
			durationMillis = 3500;
			skipIfShowing = false;
			// The default tag is this builder's toString(), so skipIfShowing finds a match only
			// when a caller assigns its own tag.
			tag = toString();
			
			context = in_context;
			String errorText;
			errorText = in_context.getString(R.string.error_view_message);
			message = new ErrorMessage(this, errorText);
		}

        /**
         * 显示提示框
         */
        @UiThread
        public SlidingNotification build()
        {
            ViewGroup root = (ViewGroup)context.findViewById(android.R.id.content);
            SlidingNotification notification = (SlidingNotification)LayoutInflater.from(context).inflate(R.layout.sliding_notification, root, false);
            notification.setVisibility(View.GONE);
            // The view is added, hidden, before the duplicate check, and it is removed again if
            // the check skips it.
            root.addView(notification);

            if(findByTag(tag) != null && skipIfShowing)
            {
                root.removeView(notification);
                // Callers get null when a notification with the same tag is already queued and
                // skipIfShowing is set.
                return null;
            }

            notificationQueue.add(notification);
            
            ViewDataBinding binding = notification.binding = DataBindingUtil.inflate(LayoutInflater.from(notification.getContext()), layoutRes, notification, false);
            notification.setTag(tag);
            // Binds message to a variable of the layout. That layout must also contain
            // sliding_notification_dismiss, which a later line looks up.
            binding.setVariable(622, message);
            notification.setVisibility(View.GONE);
            notification.addView(notification.binding.getRoot());
            
            notification.duration = durationMillis;
            notification.findViewById(R.id.sliding_notification_dismiss).setOnClickListener(new DismissClickListener(notification));
            
            // A size of 1 means the queue was empty before, so nothing else is showing; otherwise
            // this one waits for removeAndShowNext.
            if(notificationQueue.size() == 1)
                notification.show();
            return notification;
        }

        
    }

    public static class TitledMessage
        extends BaseObservable
        implements SlidingNotification.NotificationContent
    {

        public String title;
        public String body;
        
        public TitledMessage(String in_title, String in_body)
        {
			title = in_title;
			body = in_body;
		}
    }

    public static class SimpleMessage
        extends BaseObservable
        implements SlidingNotification.NotificationContent
    {
        public String message;
        
        public SimpleMessage(String in_message)
        {
			message = in_message;
		}
    }
}
