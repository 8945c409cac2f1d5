/*
 * Each test plays one menu job as a user would, with taps and drags at layout points, and checks
 * the state, the stub audio or the recorded links. JUnit builds a new SelectTest for each test, so
 * each starts from its own fresh save in a new TestGame.
 */
package com.melrito.newadvntr.screens;

import static org.junit.Assert.*;

import org.junit.Test;

/* The menu's jobs, each as a user does it. */
public class SelectTest {
	TestGame t = new TestGame();
	
	@Test
	public void startGrowsTheMenuInWithMusic() {
		assertTrue(t.select.active);
		assertEquals(1, t.select.iconTween.getX(), 0.001f);
		assertEquals(1, t.select.starTween.getX(), 0.001f);
		// The music stub's setLooping and setVolume calls are recorded as answers to getLooping
		// and getVolume; 0.5 is MUSIC_VOLUME, set by every render.
		assertEquals(true, TestGame.answer(t.main.assets.music, "getLooping"));
		assertEquals(1, TestGame.plays(t.main.assets.music));
		assertEquals(0.5f, (Float) TestGame.answer(t.main.assets.music, "getVolume"), 0);
	}
	
	@Test
	public void worldsScrollAndSnapToTheNearest() {
		// before the first world the menu springs back
		t.tap(73, 258);
		// This tap is on the previous-world button, so the menu overshoots past 0 and springs
		// back.
		t.frames(0.3f);
		assertTrue(t.select.menuPos > 0);
		t.frames(2);
		assertEquals(0, t.select.menuPos, 0);
		t.tap(726, 258);
		t.frames(2);
		assertEquals(-800, t.select.menuPos, 0);
		// Fifteen drag steps of 20 fling the menu left; after it settles it must rest on a world,
		// a multiple of 800.
		t.drag(600, -300, 250);
		t.frames(3);
		assertEquals(0, t.select.menuPos % 800, 0);
		assertTrue(t.select.menuPos < -800 && t.select.menuPos >= -2400);
		float at = t.select.menuPos;
		t.tap(73, 258);
		t.frames(2);
		assertEquals(at + 800, t.select.menuPos, 0);
	}
	
	@Test
	public void lockedLevelShakesAndOpenLevelStartsTheGame() {
		// Level 1 is still locked, so the tap only plays menu_noS.
		t.tap(335, 341);
		assertEquals(1, TestGame.plays(t.main.assets.menu_noS));
		t.frames(0.5f);
		assertFalse(t.select.loadingWorld);
		assertTrue(t.select.active);
		
		// a second level tapped during the zoom neither zooms nor is loaded
		t.select.levelUnlocked[1] = true;
		// Level 0 starts the zoom, and the tap on level 1 that follows plays no second levelS.
		t.tap(205, 341);
		t.tap(335, 341);
		assertEquals(1, TestGame.plays(t.main.assets.levelS));
		t.frames(1);
		assertFalse(t.select.active);
		assertEquals(0, t.main.game.level);
		assertEquals(0, (Float) TestGame.answer(t.main.assets.music, "getVolume"), 0);
	}
	
	@Test
	public void optionsBarTogglesSoundMusicAndNotifications() {
		// The options button opens the bar; its tween reaches 1 within half a second.
		t.tap(60, 55);
		t.frames(0.5f);
		assertEquals(1, t.select.btnTween.getX(), 0);
		int clicks = TestGame.plays(t.main.assets.menu_pickS);
		t.tap(59, 360);
		assertFalse(t.select.soundOn);
		t.tap(59, 290);
		assertFalse(t.select.musicOn);
		// No clicks: sound went off first, and playSound plays only while soundOn is true.
		assertEquals(clicks, TestGame.plays(t.main.assets.menu_pickS));
		assertEquals(0, (Float) TestGame.answer(t.main.assets.music, "getVolume"), 0);
		// turning sound back on clicks
		t.tap(59, 360);
		assertTrue(t.select.soundOn);
		assertEquals(clicks + 1, TestGame.plays(t.main.assets.menu_pickS));
		t.tap(59, 220);
		assertFalse(t.select.notifOn);
		t.tap(60, 55);
		t.frames(0.5f);
		assertEquals(0, t.select.btnTween.getX(), 0);
	}
	
	@Test
	public void progressAndSettingsSurviveARestart() {
		assertTrue(t.select.levelUnlocked[0]);
		assertFalse(t.select.levelUnlocked[1]);
		assertTrue(t.select.soundOn && t.select.musicOn && t.select.notifOn);
		t.select.starsCollected[0] = 3;
		t.select.levelUnlocked[1] = true;
		t.select.itemUnlock[2] = 2;
		t.select.musicOn = false;
		// pause() saves through select.saveData and flushes prefs, and reopen() reads the same
		// preferences directory.
		t.main.pause();
		
		Select again = t.reopen().select;
		assertEquals(3, again.starsCollected[0]);
		assertTrue(again.levelUnlocked[1]);
		assertEquals(2, again.itemUnlock[2]);
		assertFalse(again.musicOn);
		assertTrue(again.soundOn);
	}
	
	@Test
	public void shareOpensTheStoreLink() {
		// The share button calls share(), which Com records instead of opening the link.
		t.tap(740, 50);
		assertEquals("https://play.google.com/store/apps/details?id=com.melrito.newadvntr", t.com.opened.get(0));
	}
	
	@Test
	public void comingBackFromTheGameLoadsTheMenuAgain() {
		t.tap(205, 341);
		t.frames(1);
		// Starting the game disposes the menu art, and a disposed texture's handle is 0.
		assertEquals(0, t.main.assets.menuBgR.getTexture().getTextureObjectHandle());
		t.back(true);
		t.frames(0.2f);
		assertTrue(t.select.active);
		assertNull(t.main.dialog);
		t.back(false);
		t.frames(3);
		// BACK reloaded the menu art, whose textures take handle 1 from the GL stub; the later
		// swipe works because chgScreen cleared loadingWorld.
		assertNotEquals(0, t.main.assets.menuBgR.getTexture().getTextureObjectHandle());
		t.tap(726, 258);
		t.frames(2);
		assertEquals(-800, t.select.menuPos, 0);
	}
}
