package com.melrito.newadvntr.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Align;
import com.melrito.newadvntr.Main;

/* The GAME screen. The gameplay itself is not part of this code: the screen shows which level was
 * loaded, and BACK returns to the menu. */
public class Game {
	public boolean ratedApp;
	Main main;
	int level;
	
	public Game(Main main) {
		this.main = main;
	}
	
	public void load(int level) {
		this.level = level;
	}
	
	public void update(float delta) {
		if(Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			main.chgScreen(Select.WORLD);
		}
	}
	
	public void draw() {
		main.batch.begin();
		main.assets.font.getData().setScale(2);
		main.assets.font.draw(main.batch, "Level "+(level+1), 0, 270, 800, Align.center, false);
		main.assets.font.getData().setScale(1);
		main.assets.font.draw(main.batch, "BACK (Esc on a desktop) returns to the menu", 0, 200, 800, Align.center, false);
		main.batch.end();
	}
}
