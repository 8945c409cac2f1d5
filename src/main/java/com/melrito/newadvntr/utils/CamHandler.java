package com.melrito.newadvntr.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;

/* The camera on the 800x480 layout that every screen draws in. */
public class CamHandler {
	OrthographicCamera cam = new OrthographicCamera(800, 480);
	
	public OrthographicCamera getCam() {
		return cam;
	}
	
	// (0, 0, 1) shows the layout exactly.
	public void setValues(float x, float y, float zoom) {
		cam.position.set(400 + x, 240 + y, 0);
		cam.zoom = zoom;
	}
	
	public void update() {
		cam.update();
	}
}
