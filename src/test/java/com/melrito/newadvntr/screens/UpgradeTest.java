/*
 * Opens the shop from the menu and checks buying, its limits, scrolling and closing. Card i spans
 * x = 40 + 260i + pos, and y 90 to 370.
 */
package com.melrito.newadvntr.screens;

import static org.junit.Assert.*;

import org.junit.Test;

/* The shop, opened from the menu's shop button. The first card stands at (150, 230). */
public class UpgradeTest {
	TestGame t = new TestGame();
	
	void open() {
		t.tap(170, 55);
		assertTrue(t.select.shop.onScreen());
	}
	
	@Test
	public void aPurchaseSpendsThePriceAndIsSaved() {
		t.main.addCoins(100);
		open();
		// The first card's next level costs 10 here, so 100 coins leave 90.
		t.tap(150, 230);
		assertEquals(90, t.main.getCoins());
		assertEquals(1, t.select.itemUnlock[0]);
		TestGame again = t.reopen();
		assertEquals(90, again.main.getCoins());
		assertEquals(1, again.select.itemUnlock[0]);
	}
	
	@Test
	public void shortOfCoinsOrMaxedBuysNothing() {
		t.main.addCoins(5);
		open();
		t.tap(150, 230);
		// 5 coins against a price of 10 leave 5 to find.
		assertEquals("You need 5 more Coins", t.main.dialog.message);
		assertEquals(1, TestGame.plays(t.main.assets.menu_noS));
		assertEquals(5, t.main.getCoins());
		assertEquals(0, t.select.itemUnlock[0]);
		t.tap(400, 158);
		
		// Level 4 counts as maxed here, so the tap buys nothing and the 1005 coins stay.
		t.select.itemUnlock[0] = 4;
		t.main.addCoins(1000);
		t.tap(150, 230);
		assertEquals(4, t.select.itemUnlock[0]);
		assertEquals(1005, t.main.getCoins());
	}
	
	@Test
	public void theRowScrollsWithinItsEndsAndCloses() {
		open();
		// The row stops at 800 - 40 - 6*260 = -800, the clamp in shopPos with six items.
		t.drag(700, -600, 230);
		t.frames(2);
		assertEquals(-800, t.select.shop.pos, 0);
		// the last card, now on the screen, is the one bought
		t.main.addCoins(100);
		// At pos -800 the last card spans x 540 to 760, so 650 hits it.
		t.tap(650, 230);
		assertEquals(1, t.select.itemUnlock[5]);
		t.drag(100, 600, 230);
		t.drag(100, 600, 230);
		t.frames(2);
		assertEquals(0, t.select.shop.pos, 0);
		t.tap(740, 430);
		assertFalse(t.select.shop.onScreen());
		open();
		t.back(true);
		t.frames(0.1f);
		assertFalse(t.select.shop.onScreen());
	}
}
