/*
 * Chooses which item of a rotating set to show next and swaps an outgoing view for an incoming one
 * with a slide, a fade or an instant change. setAnimation makes the new view visible and calls
 * onTimerStarted with the item's display time once the incoming animation ends, or immediately
 * when there is no transition. setDelay waits a number of seconds on a Timer thread, then calls
 * onTimerFinished on the activity's UI thread.
 */
package com.alsadex.modules.componentpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.alsadex.models.BackgroundItem;
import com.alsadex.models.ComponentData;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RotationUtils {
	
	public interface RotationUtilsListener {
		public void onTimerStarted(long timer);
		public void onTimerFinished();
	}
	
	/**
	 * Type 1 steps forward with wraparound, 2 steps backward with wraparound, 3 picks at random,
	 * and 4 starts at random and then steps forward; any other type returns 0. Types 3 and 4 need
	 * itemsCount above zero, since Random.nextInt rejects zero.
	 */
	public static int getNextIndex(int index, int rotationType, int itemsCount, boolean isFirst) {
		switch (rotationType) {
            case 1:
            	if (isFirst) {
                    return 0;
	            } else if (index < itemsCount - 1) {
	                    return index + 1;
	            } else {
	                    return 0;
	            }
            case 2:
                    // Example: index 0 of 5 items wraps to 4.
                    if (index > 0) {
                            return index - 1;
                    } else {
                            return itemsCount - 1;
                    }
            case 3:
                    Random random = new Random();
                    int r = random.nextInt(itemsCount);
                    // Draws again whenever the pick equals the current index, so with two or more
                    // items the same item is never shown twice in a row; with one item, 0 is
                    // returned.
                    if (r == index && itemsCount > 1) {
                            return getNextIndex(index, rotationType, itemsCount, isFirst);
                    } else {
                            return r;
                    }
            case 4:
                    // random start, then sequential
                    if (isFirst) {
                            Random randomReset = new Random();
                            return randomReset.nextInt(itemsCount);
                    } else {
                            return getNextIndex(index, 1, itemsCount, false);
                    }
		}
		return 0;
	}
	
	public static void setAnimation(final RotationUtilsListener listener, boolean isFirst, ComponentData componentData, final View oldView, final View newView) {
		// A null time becomes 0, and intValue truncates the value to an int before it is widened
		// to long.
		final long time = componentData.getTime() == null ? 0 : componentData.getTime().intValue();
		setAnimation(listener, isFirst, oldView, newView, componentData.getTransition(), time);
	}
	
	public static void setAnimation(final RotationUtilsListener listener, boolean isFirst, BackgroundItem backgroundItem, final View oldView, final View newView) {
		final long time = backgroundItem.getTime() == null ? 0 : backgroundItem.getTime().intValue();
		setAnimation(listener, isFirst, oldView, newView, backgroundItem.getTransition(), time);
	}
	
	public static void setAnimation(final RotationUtilsListener listener, boolean isFirst,
			final View oldView, final View newView, Integer transition, final long time) {

		// A null transition swaps instantly. Values 1 to 4 slide and 5 fades; any other value
		// matches no branch, so neither view changes and onTimerStarted is not called.
		if (transition != null) {
			int animationType = 0;
			float fromX = 0, toX = 0;
			float fromY = 0, toY = 0;
			switch (transition) {
				case 1:
					// Offsets are fractions of the parent's size. The new view starts at
					// fromX/fromY and the old view moves toward toX/toY; here the new view enters
					// from one parent height below while the old one leaves upward.
					fromY = 1; toY = -1;
					animationType = 1;
					break;
				case 2:
					fromX = 1; toX = -1;
					animationType = 1;
					break;
				case 3:
					fromX = -1; toX = 1;
					animationType = 1;
					break;
				case 4:
					fromY = -1; toY = 1;
					animationType = 1;
					break;
				case 5:
					animationType = 2;
					break;
			}
			
			if (animationType == 1) {
				// translate
				Animation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, 0.0f
				);
				animation.setDuration(1500);
				animation.setInterpolator(new LinearInterpolator());
				// With fill disabled, each view returns to its layout position after its
				// animation.
				animation.setFillEnabled(false);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override public void onAnimationStart(Animation animation) {}
					@Override public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The display timer starts only after the 1500 ms incoming slide has
						// finished.
						listener.onTimerStarted(time);
					}
				});
				newView.startAnimation(animation);
				newView.setVisibility(View.VISIBLE);
				
				// On the first show there is no outgoing view to animate.
				if (!isFirst) {
					Animation oldViewAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, toX,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, toY
					);
					oldViewAnimation.setDuration(1500);
					oldViewAnimation.setInterpolator(new LinearInterpolator());
					oldViewAnimation.setFillEnabled(false);
					oldViewAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override public void onAnimationStart(Animation animation) {}
						@Override public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The old view is hidden once it has left the screen, because without
							// fill it would otherwise snap back into place.
							oldView.setVisibility(View.GONE);
						}
					});
					oldView.startAnimation(oldViewAnimation);
				}
				
			} else if (animationType == 2) {
				// fade
				newView.setAlpha(0);
				newView.setVisibility(View.VISIBLE);
				
				if (isFirst) {
					newView.animate().alpha(1).setDuration(1500).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							listener.onTimerStarted(time);
						}
					}).start();
				} else {
					oldView.animate().alpha(0).setDuration(1500).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							oldView.setVisibility(View.GONE);
							// Alpha is reset after hiding, so a later slide, which leaves alpha
							// alone, shows the view opaque.
							oldView.setAlpha(1);
						}
					}).start();
					// Both fades run together for 1500 ms, and the timer follows the incoming one.
					newView.animate().alpha(1).setDuration(1500).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							listener.onTimerStarted(time);
						}
					}).start();
				}
				
			}
			
		} else {
			// The null check lets a first show pass no outgoing view.
			if (oldView != null) {
				oldView.setVisibility(View.GONE);
			}
			newView.setVisibility(View.VISIBLE);
			listener.onTimerStarted(time);
		}
	}
	
	public static void setDelay(final Activity activity, final RotationUtilsListener listener, long delay) {
		// A new Timer is created on each call, and the task cancels it so its thread ends after
		// this single run.
		final Timer delayTimer = new Timer();
		delayTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				delayTimer.cancel();
				// When the activity is null, the callback is dropped.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onTimerFinished();
						}
					});
				}
			}
		}, delay * 1000);
	}
}
