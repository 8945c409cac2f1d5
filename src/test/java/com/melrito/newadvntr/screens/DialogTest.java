/*
 * Drives the menu through TestGame and checks each path that ends in a dialog: the star gate on
 * world two, rating, the daily coins and exiting. While a dialog is open Main hands it the input,
 * so taps at its button centres reach only the dialog.
 */
package com.melrito.newadvntr.screens;

import static org.junit.Assert.*;

import org.junit.Test;

import com.melrito.newadvntr.utils.Dialog;

/* The jobs that end in a dialog. Yes stands at (310, 158), no at (490, 158), OK at (400, 158). */
public class DialogTest {
	static final String MARKET = "market://details?id=com.melrito.newadvntr";
	
	@Test
	public void worldTwoNeedsEighteenStarsAndTheDialogTakesTheTaps() {
		TestGame t = new TestGame();
		t.select.levelUnlocked[8] = true;
		// The first six levels hold 3+3+3+3+3+2 = 17 stars, one short of the 18 that level 8 is
		// expected to need.
		t.select.starsCollected = new int[] {3, 3, 3, 3, 3, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		t.tap(726, 258);
		t.frames(2);
		t.tap(205, 341);
		assertEquals("You need 1 more Star to continue", t.main.dialog.message);
		// the next button under the dialog does not scroll
		t.tap(726, 258);
		t.frames(2);
		assertEquals(-800, t.select.menuPos, 0);
		// OK closes the dialog, and closeDialog hands the input back to the menu.
		t.tap(400, 158);
		assertNull(t.main.dialog);
		t.frames(1);
		assertTrue(t.select.active);
		
		// With 18 stars the same tap starts level 8, so the menu goes inactive.
		t.select.starsCollected[5] = 3;
		t.tap(205, 341);
		t.frames(1);
		assertFalse(t.select.active);
		assertEquals(8, t.main.game.level);
	}
	
	@Test
	public void rateOpensTheStoreOnYesOnly() {
		TestGame t = new TestGame();
		t.tap(60, 55);
		t.frames(0.5f);
		t.tap(59, 150);
		assertEquals("Feedback", t.main.dialog.title);
		t.tap(490, 158);
		assertFalse(t.main.game.ratedApp);
		assertTrue(t.com.opened.isEmpty());
		
		t.tap(59, 150);
		t.tap(310, 158);
		assertTrue(t.main.game.ratedApp);
		assertEquals(MARKET, t.com.opened.get(0));
		t.main.pause();
		assertTrue(t.reopen().main.game.ratedApp);
	}
	
	@Test
	public void theFirstMenuOfADayGivesCoinsOnce() {
		// With currentTime() at 20000, loading the menu grants coins and stores 20000 as lastOpen;
		// the second load() on that day grants nothing, since dailyCoins() needs a later day.
		TestGame t = new TestGame("prefs" + System.nanoTime() + "/", 20000, 4);
		assertEquals("Free Coins", t.main.dialog.title);
		assertEquals(50000, t.main.getCoins());
		assertEquals(20000, t.main.prefs.getInteger("lastOpen"));
		// The gift dialog has a time, so Dialog.update closes it by itself within 1.1 seconds.
		t.frames(1.1f);
		assertNull(t.main.dialog);
		t.main.select.load();
		assertEquals(50000, t.main.getCoins());
		assertNull(t.main.dialog);
	}
	
	@Test
	public void theRatePromptLeadsToRatingUnlessRated() {
		// pick 0 makes gen.nextInt(3) answer 0, so showRatePrompt() is true.
		TestGame t = new TestGame("prefs" + System.nanoTime() + "/", 0, 0);
		assertEquals(Select.messageReview[0], t.main.dialog.message);
		t.tap(310, 158);
		assertEquals("Rating", t.main.dialog.title);
		t.tap(310, 158);
		assertNull(t.main.dialog);
		assertEquals(MARKET, t.com.opened.get(0));
		t.main.select.load();
		assertNull(t.main.dialog);
	}
	
	@Test
	public void backAsksToExitOnceWhileHeld() {
		TestGame t = new TestGame();
		t.back(true);
		t.frames(0.1f);
		// Holding BACK for 0.4 seconds shows one Exit dialog; assertSame shows no second
		// showDialog replaced it.
		Dialog exit = t.main.dialog;
		assertEquals("Exit", exit.title);
		t.frames(0.3f);
		assertSame(exit, t.main.dialog);
		t.back(false);
		t.tap(310, 158);
		assertTrue(t.com.exited);
	}
}
