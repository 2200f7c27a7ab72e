/*
 * A gesture runs DOWN, then MOVE, then UP or CANCEL. DOWN records the start point and opens a
 * VelocityTracker. MOVE turns on swiping once the drag is mostly horizontal, and from then on the
 * card's translation and alpha follow the finger. UP either animates the card off-screen or snaps
 * it back, and CANCEL always snaps it back. DismissAnimationEndListener and
 * DismissHeightUpdateListener read the view and host fields.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.cardview.widget.CardView;

import app.ui.MultiAnimatorListener;
import logging.AppLogger;
import app.messaging2.TaggedWrapper;

/**
 * Lets the user swipe a card sideways; a long enough drag or a fast enough fling animates it out.
 */
public final class SwipeDismissTouchListener implements View.OnTouchListener {

	/**
	 * Set to deltaX while swiping and added to every event's x, because the view's own translation
	 * shifts its local coordinates.
	 */
	public float translationOffset;

	public boolean swiping;
	public final Object unusedTag;
	public int swipeOffset;
	public VelocityTracker velocityTracker;
	/**
	 * Starts at 1 and is re-read from the view on each touch while below 2, so a card not yet
	 * measured is measured later.
	 */
	public int viewWidth = 1;

	/**
	 * Sixteen times the system minimum, so a slow flick does not dismiss.
	 */
	public final int minFlingVelocity;

	public final int maxFlingVelocity;

	public final int touchSlop;

	public final long animationTime;

	public float downRawX, downRawY;

	public final View view;
	public final TaggedWrapper host;

	/**
	 * @param animationView the card that can be swiped
	 * @param visitor wrapper holding the main activity
	 */
	public SwipeDismissTouchListener
	(CardView animationView, TaggedWrapper visitor) {

		// cache some system values for the touch handling
		ViewConfiguration vc = ViewConfiguration.get(animationView.getContext());
		// Together with maxFlingVelocity, these values are scaled to pixels for this display.
		touchSlop = vc.getScaledTouchSlop();
		// Requires a much faster fling than the system minimum
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationTime = readAnimationDuration(animationView.getContext());

		this.host = visitor;
		this.view = animationView;
		this.unusedTag = null;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		AppLogger.instance.debug("onTouch()");
		// offset because the view is translated during swipe, we need to compute the absolute motion values
		event.offsetLocation(translationOffset, 0f);

		if ( viewWidth < 2 ) {viewWidth = this.view.getWidth();}
		View mView = this.view;
		switch ( event.getActionMasked() ) {

			case MotionEvent.ACTION_DOWN:
				AppLogger.instance.debug("DOWN");
				// Remember where the touch started
				rememberLocation( event );
				AppLogger.instance.debug("CanDismiss()");
				// Returning true claims the gesture, so the following MOVE and UP events reach
				// this listener.
				return beginTracking( event );

			case MotionEvent.ACTION_MOVE: {
				AppLogger.instance.debug("MOVE");
				// A null tracker means no DOWN was seen, or the gesture already ended.
				if ( velocityTracker == null ) {
					AppLogger.instance.debug("No velocity tracker");
					break;
				}

				velocityTracker.addMovement( event );

				float deltaX = event.getRawX() - downRawX;
				float deltaY = event.getRawY() - downRawY;


				// Example: slop 8, deltaX 20 and deltaY 9 start a swipe, because 9 < 10; a deltaY
				// of 11 does not.
				if ( (Math.abs( deltaX ) > touchSlop) && (Math.abs( deltaY ) < Math.abs( deltaX ) / 2) ) {
					swiping = true;
					// The card moves only by the distance past the slop, so it does not jump when
					// swiping starts.
					swipeOffset = (deltaX > 0 ? touchSlop : -touchSlop);
					// Stops a scrolling parent from taking over the rest of the gesture.
					mView.getParent()
						.requestDisallowInterceptTouchEvent( true );

					// Cancel the view's own touch handling
					MotionEvent cancelEvent = MotionEvent.obtain( event );
					cancelEvent.setAction( MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) );
					mView.onTouchEvent( cancelEvent );
					cancelEvent.recycle();
				}
				AppLogger.instance.debug("Swiping is:" + swiping);
				if ( swiping ) {
					translationOffset = deltaX;
					mView.setTranslationX( deltaX - swipeOffset );
					// Example: width 400 and deltaX 100 give alpha 0.5; at 200 or more the alpha
					// is 0.
					mView.setAlpha( Math.max( 0f, Math.min( 1f, 1f - 2f * Math.abs( deltaX ) / viewWidth ) ) );
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				if ( velocityTracker == null ) {
					break;
				}

				mView.animate()
					.translationX( 0 )
					.alpha( 1 )
					.setDuration( animationTime )
					.setListener( null );
				velocityTracker.recycle();
				velocityTracker = null;
				translationOffset = 0;
				downRawX = 0;
				downRawY = 0;
				swiping = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				if ( velocityTracker == null ) {
					break;
				}

				float deltaX = event.getRawX() - downRawX;
				velocityTracker.addMovement( event );
				// Velocities are in pixels per second, the same unit as the fling limits.
				velocityTracker.computeCurrentVelocity( 1000 );
				float velocityX = velocityTracker.getXVelocity();
				float absVelocityX = Math.abs( velocityX );
				float absVelocityY = Math.abs( velocityTracker.getYVelocity() );
				boolean dismiss = false;
				boolean dismissRight = false;
				// Example: width 400; a drag of more than 200 pixels dismisses at any speed.
				if ( Math.abs( deltaX ) > viewWidth / 2 && swiping ) {
					dismiss = true;
					dismissRight = deltaX > 0;
				} else if ( minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && swiping ) {
					// dismiss only if flinging in the same direction as dragging
					dismiss = (velocityX < 0) == (deltaX < 0);
					// The direction comes from the fling's sign, which agrees with the drag
					// whenever dismiss is true.
					dismissRight = velocityTracker.getXVelocity() > 0;
				}
				AppLogger.instance.debug("Dismiss is true!");
				if ( dismiss ) {
					// dismiss
					mView.animate()
						.translationX( dismissRight ? viewWidth : -viewWidth )
						.alpha( 0 )
						.setDuration( animationTime )
						.setListener( new MultiAnimatorListener(this, 14) );
				} else if ( swiping ) {
					// snap back
					mView.animate()
						.translationX( 0 )
						.alpha( 1 )
						.setDuration( animationTime )
						.setListener( null );
				}
				// Both UP and CANCEL clear the tracker and all offsets, so the next gesture starts
				// clean.
				velocityTracker.recycle();
				velocityTracker = null;
				translationOffset = 0;
				downRawX = 0;
				downRawY = 0;
				swiping = false;
				break;
			}

			default: {
				break;
			}
		}

		// Events that did not start or continue a swipe are left to the view's normal handling.
		return false;
	}

	private boolean beginTracking(MotionEvent event) {
		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement( event );
		return true;
	}

	/**
	 * The system's short animation time is used for both the dismiss and the snap-back animations.
	 */
	private int readAnimationDuration(Context context) {
		return context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	private void rememberLocation(MotionEvent event) {
		downRawX = event.getRawX();
		downRawY = event.getRawY();
	}

}
