/*
 * Drives an XLDrawTurntableView's rotation with one ValueAnimator at a time. start spins it from 0
 * to 360 degrees every 600 ms without end. rotateTo replaces the spin with a 3-second slowdown to
 * the target and then calls the listener; reset snaps the view back to 0. bindView must come
 * before any of these, since they read or set the view's rotation. Each new animation first strips
 * the listeners of the old one and cancels it, so a cancelled stop never reports finished.
 */
package com.soldalin.platform.single.draw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Turns the turntable: round and round from start() until rotateTo() tells where to stop, then
 * slows down onto that angle and tells the listener.
 */
public class TurntableController {

	public interface OnTurnFinishedListener {
		void onFinished();
	}

	/** One turn while the draw is awaited. */
	private static final int TURN_MILLIS = 600;
	/** The slowing down onto the item drawn. */
	private static final int STOP_MILLIS = 3000;

	private XLDrawTurntableView turntableView;
	private OnTurnFinishedListener listener;
	private ValueAnimator animator;

	public void setOnTurnFinishedListener(OnTurnFinishedListener listener) {
		this.listener = listener;
	}

	public void bindView(XLDrawTurntableView view) {
		turntableView = view;
	}

	public void start() {
		cancel();
		animator = ValueAnimator.ofFloat(0, 360);
		animator.setDuration(TURN_MILLIS);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animate(animator);
	}

	/**
	 * Stops at angle degrees clockwise from where the turntable stood first (the item then at the top
	 * is the one drawn); the listener is told once it stands.
	 */
	public void rotateTo(int angle) {
		// Taken modulo 360 so the slowdown starts within one turn. Rotation 360 gives 0, and
		// rotateTo(270) then turns from 0 to 270; a target below the current angle turns the wheel
		// backwards.
		float from = turntableView.getRotation() % 360;
		// Cancel comes after reading the angle; it also removes the spin's update listener, so the
		// spin stops moving the view.
		cancel();
		animator = ValueAnimator.ofFloat(from, angle);
		animator.setDuration(STOP_MILLIS);
		animator.setInterpolator(new DecelerateInterpolator());
		// Since cancel strips listeners before cancelling, this end listener fires only when the
		// slowdown runs to its end.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onFinished();
				}
			}
		});
		animate(animator);
	}

	/** Stops turning and stands the turntable as it stood first. */
	public void reset() {
		cancel();
		turntableView.setRotation(0);
	}

	private void animate(ValueAnimator animator) {
		// Each animator gets its own update listener, which copies the animated float into the
		// view's rotation.
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				turntableView.setRotation((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void cancel() {
		if (animator != null) {
			// Removing listeners before cancel keeps cancel's onAnimationEnd from reaching
			// rotateTo's listener.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}
}
