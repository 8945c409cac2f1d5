package com.melrito.newadvntr.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.melrito.newadvntr.Main;
import com.melrito.newadvntr.utils.Assets;

/* The shop: a row of cards, one per item of Select.itemType, each buying its item's next level.
 * Select builds it before main.select is set, so it reaches Select only when used. */
public class Upgrade {
	// Cards are 220 wide with 40 between them; pos scrolls the row.
	private final static float STEP = 260;
	Main main;
	float pos, vel;
	Rectangle card = new Rectangle(0, 90, 220, 280);
	Circle closeCir = new Circle(740, 430, 35);
	
	public Upgrade(Main main) {
		this.main = main;
	}
	
	public void setScreen(boolean show) {
		main.select.screen = show ? Select.SHOP : Select.WORLD;
	}
	
	public boolean onScreen() {
		return main.select.screen == Select.SHOP;
	}
	
	public void update(float delta) {
		if(Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			setScreen(false);
		}
		// A fling slows down as the world swipe does.
		shopPos(vel);
		vel *= 0.95f;
	}
	
	public void shopFlingVel(float vel) {
		this.vel = vel;
	}
	
	/** Moves the row, kept so that its ends stay on the screen. */
	public void shopPos(float deltaX) {
		pos = MathUtils.clamp(pos + deltaX, 800 - 40 - main.select.itemType.length*STEP, 0);
	}
	
	private Rectangle card(int i) {
		card.x = 40 + i*STEP + pos;
		return card;
	}
	
	public void draw() {
		Select select = main.select;
		Assets assets = main.assets;
		SpriteBatch batch = main.batch;
		assets.font.getData().setScale(1.5f);
		assets.font.draw(batch, "Coins: "+main.getCoins(), 30, 455);
		for(int i=0; i < select.itemType.length; i++) {
			Rectangle r = card(i);
			int level = select.itemUnlock[i];
			batch.draw(assets.cardR, r.x, r.y, r.width, r.height);
			assets.font.draw(batch, select.itemType[i], r.x, r.y+250, r.width, Align.center, false);
			// The bar's back faint, its fill as far as the item's level.
			batch.setColor(1, 1, 1, 0.3f);
			batch.draw(assets.barR, r.x+20, r.y+140, 180, 20);
			batch.setColor(1, 1, 1, 1);
			batch.draw(assets.barR, r.x+20, r.y+140, 180*select.itemQuant[level], 20);
			assets.font.draw(batch, level < select.itemCost[i].length ? String.valueOf(select.itemCost[i][level]) : "MAX",
					r.x, r.y+60, r.width, Align.center, false);
		}
		batch.draw(assets.closeBtnR, closeCir.x-35, closeCir.y-35, 70, 70);
	}
	
	public void shopTap() {
		if(closeCir.contains(main.x, main.y)) {
			main.playSound(main.assets.menu_pickS, 1);
			setScreen(false);
			return;
		}
		Select select = main.select;
		for(int i=0; i < select.itemType.length; i++) {
			if(!card(i).contains(main.x, main.y))
				continue;
			int level = select.itemUnlock[i];
			// a maxed item buys nothing
			if(level >= select.itemCost[i].length)
				return;
			int price = select.itemCost[i][level];
			if(main.getCoins() < price) {
				main.playSound(main.assets.menu_noS, 1);
				main.showDialog("Shop", "You need "+(price - main.getCoins())+" more Coins", null, 0);
			} else {
				main.addCoins(-price);
				select.itemUnlock[i]++;
				main.playSound(main.assets.menu_pickS, 1);
				select.saveData();
				main.prefs.flush();
			}
			return;
		}
	}
}
