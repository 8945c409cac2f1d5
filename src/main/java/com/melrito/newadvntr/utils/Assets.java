package com.melrito.newadvntr.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/* The art, sounds and music. The files under src/main/resources are blank placeholders: flat
 * colours at the layout's sizes and silent audio. */
public class Assets {
	public BitmapFont font;
	public TextureRegion menuBgR, levelBtnR, tinyLockR, levelPrevBtnR, levelNextBtnR, optBarR, rateBtnR,
			notifOnR, notifOffR, musicOnR, musicOffR, soundOnR, soundOffR, optBtnR, fbBtnR, shopBtnR,
			cardR, barR, closeBtnR, dialogR, dialogBtnR;
	public TextureRegion[] starCollectedR;
	public Sound menu_pickS, menu_noS, levelS;
	public Music music;
	private Array<Texture> menuTextures = new Array<Texture>();
	
	public Assets() {
		font = new BitmapFont();
		menu_pickS = Gdx.audio.newSound(Gdx.files.internal("sound/menu_pick.wav"));
		menu_noS = Gdx.audio.newSound(Gdx.files.internal("sound/menu_no.wav"));
		levelS = Gdx.audio.newSound(Gdx.files.internal("sound/level.wav"));
		// A dialog can open over any screen, so its art stays loaded.
		dialogR = new TextureRegion(new Texture("dialog/box.png"));
		dialogBtnR = new TextureRegion(new Texture("dialog/button.png"));
	}
	
	/** true loads the art of the menu and its shop, false disposes it. */
	public void loadMenu(boolean load) {
		if(!load) {
			for(Texture t : menuTextures) {
				t.dispose();
			}
			menuTextures.clear();
			return;
		}
		menuBgR = menu("bg"); levelBtnR = menu("levelBtn"); tinyLockR = menu("tinyLock");
		TextureRegion star = menu("star");
		starCollectedR = new TextureRegion[] {star, star, star};
		levelPrevBtnR = menu("levelPrev"); levelNextBtnR = menu("levelNext");
		optBarR = menu("optBar"); rateBtnR = menu("rate"); optBtnR = menu("opt");
		notifOnR = menu("notifOn"); notifOffR = menu("notifOff");
		musicOnR = menu("musicOn"); musicOffR = menu("musicOff");
		soundOnR = menu("soundOn"); soundOffR = menu("soundOff");
		fbBtnR = menu("fb"); shopBtnR = menu("shop");
		cardR = menu("card"); barR = menu("bar"); closeBtnR = menu("close");
	}
	
	private TextureRegion menu(String name) {
		Texture texture = new Texture("menu/"+name+".png");
		menuTextures.add(texture);
		return new TextureRegion(texture);
	}
	
	/** Plays that track, looping, in place of the one before. */
	public void loadMusic(int track) {
		if(music != null)
			music.dispose();
		music = Gdx.audio.newMusic(Gdx.files.internal("music/music"+track+".wav"));
		music.setLooping(true);
		music.play();
	}
	
	public float getTextureWidth(TextureRegion region) {
		return region.getRegionWidth();
	}
	
	public float getTextureHeight(TextureRegion region) {
		return region.getRegionHeight();
	}
}
