package com.melrito.newadvntr.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.melrito.newadvntr.Main;

/* The desktop start: an 800x480 window on the game. */
public class DesktopLauncher {
	public static void main(String[] args) {
		DesktopCommunicator com = new DesktopCommunicator();
		com.main = new Main(com);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("newadvntr");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(com.main, config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					// The game waits for the phone's BACK key; on a desktop that is Escape.
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						int key = super.getGdxKeyCode(lwjglKeyCode);
						return key == Input.Keys.ESCAPE ? Input.Keys.BACK : key;
					}
				};
			}
		};
	}
}
