package com.melrito.newadvntr.utils;

import aurelienribon.tweenengine.TweenAccessor;

/* One float that the tween engine animates as type 0. Being its own TweenAccessor, it needs no
 * registration. */
public class Tweenable implements TweenAccessor<Tweenable> {
	float x;
	
	public float getX() {
		return x;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	@Override
	public int getValues(Tweenable target, int tweenType, float[] returnValues) {
		returnValues[0] = target.x;
		return 1;
	}
	
	@Override
	public void setValues(Tweenable target, int tweenType, float[] newValues) {
		target.x = newValues[0];
	}
}
