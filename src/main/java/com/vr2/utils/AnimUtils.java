/*
 * Builds a 200 ms fade-in animation that takes a view from fully transparent to fully opaque.
 */
package com.vr2.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimUtils {

	public static Animation showAlphaAnimation(){
		Animation mShowAction = new AlphaAnimation(0f, 1);
		mShowAction.setDuration(200);
		return mShowAction;
	}
	
}
