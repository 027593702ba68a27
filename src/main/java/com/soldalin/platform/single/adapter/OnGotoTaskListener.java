/*
 * A pair of argument-free callbacks; what they show or hide is up to the implementer.
 */
package com.soldalin.platform.single.adapter;

/**
 * Told by a list of the lottery screen whether to show the way on (continue) or hide it.
 */
public interface OnGotoTaskListener {
	void showContinue();

	void hideContinue();
}
