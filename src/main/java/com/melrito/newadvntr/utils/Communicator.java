package com.melrito.newadvntr.utils;

/* What the game asks of the platform it runs on. */
public interface Communicator {
	// true when currentTime() is a later day than the last opening of the menu
	boolean dailyCoins();
	// the day, counted since 1970
	int currentTime();
	void openURL(String url);
	String getPackage();
	void share();
	void exitapp();
}
