package com.melrito.newadvntr.desktop;

import com.badlogic.gdx.Gdx;
import com.melrito.newadvntr.Main;
import com.melrito.newadvntr.utils.Communicator;

/* The desktop stand-in for the phone's platform: it logs the links it opens and hands them to
 * the desktop's browser. */
public class DesktopCommunicator implements Communicator {
	// set once Main exists: the daily gift compares with the menu's last opening
	public Main main;
	
	@Override
	public boolean dailyCoins() {
		return currentTime() > main.select.getLastOpen();
	}
	
	@Override
	public int currentTime() {
		return (int) (System.currentTimeMillis() / 86400000L);
	}
	
	@Override
	public void openURL(String url) {
		Gdx.app.log("Communicator", "open "+url);
		Gdx.net.openURI(url);
	}
	
	@Override
	public String getPackage() {
		return "com.melrito.newadvntr";
	}
	
	// shares the game's store link
	@Override
	public void share() {
		openURL("https://play.google.com/store/apps/details?id="+getPackage());
	}
	
	@Override
	public void exitapp() {
		Gdx.app.exit();
	}
}
