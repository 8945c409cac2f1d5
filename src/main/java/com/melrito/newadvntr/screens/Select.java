/*
 * Runs the level-select menu: four pages of eight level buttons scrolled sideways, a slide-out
 * options bar, and the hand-off to an Upgrade shop and to the game. The owner calls update then
 * draw each frame, while tap, fling and pan arrive through the GestureDetector that load installs,
 * and each of these acts only while active is set. Swipes feed menuPos and flingVel, updateSwipe
 * turns them into per-page scales in worldScale, and moveLevelBtn lays out levelRect from those,
 * which draw and the hit test in guiClick then read. Progress and settings live in the shared
 * Preferences under indexed keys, read by the constructor and written by saveData.
 */
package com.melrito.newadvntr.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.melrito.newadvntr.Main;
import com.melrito.newadvntr.utils.Assets;
import com.melrito.newadvntr.utils.Dialog;
import com.melrito.newadvntr.utils.Tweenable;

public class Select extends GestureDetector.GestureAdapter {
	private final boolean UNLOCK_MENU = false;
	/**
	 * Values held in screen; GAME is passed to main.chgScreen once a level has zoomed in.
	 */
	public final static int WORLD = 0, GAME = 1, SHOP = 2;
	
	Main main;
	SpriteBatch batch;
	Assets assets;
	Preferences prefs;
	ShapeRenderer debug;
	Upgrade shop;
	
	/**
	 * Horizontal menu speed in menu pixels per update; updateSwipe applies it only when its size
	 * exceeds 23.5 and multiplies it by 0.95 each update, so the decay is per frame rather than
	 * per second.
	 */
	float flingVel;
	private int distance;
	/**
	 * Horizontal scroll offset of the level pages, kept between -2800 and 400; page w rests at w
	 * times -distance.
	 */
	float menuPos;
	/**
	 * One scale per world page: 1 minus 0.9 per page of distance from menuPos, with iconTween as
	 * the starting value.
	 */
	private float[] worldScale;
	public int screen, levelToLoad;
	public boolean active;
	
	/**
	 * Four worlds of eight buttons each, which is the count moveLevelBtn fills.
	 */
	protected final static int totalLevel = 32;
	public boolean[] levelUnlocked;
	public int[] starsCollected;
	
	private Rectangle scrollableArea;
	Rectangle shopScrollableRect;
	Vector2 lerp, lerpTarget;
	
	public boolean musicOn, soundOn, notifOn;
	/**
	 * btnEffect swings between 0.875 and 1.125, driven by btnEffectF in degrees.
	 */
	float btnEffect, btnEffectF;
	
	/**
	 * Hit areas in the 800x480 menu space; updateZone overwrites the four option circles each
	 * frame, so their constructor positions only hold until the first update.
	 */
	Circle shopCir, rateCir, soundCir, musicCir, notifCir, fbCir, optionCir;
	private Rectangle[] levelRect;
	private Rectangle prevRect, nextRect;
	/**
	 * Animated values from 0 upward: iconTween scales buttons, starTween scales stars, worldTween
	 * scales the level being shaken or loaded, and btnTween runs from 0 (options bar closed) to 1
	 * (open).
	 */
	Tweenable iconTween, starTween, worldTween, btnTween;
	private GestureDetector detector;
	
	/**
	 * Index of the level last tapped; draw gives it worldTween scaling while loadingWorld is set.
	 */
	private int currentLevel;
	/**
	 * Set during the lock shake or the zoom into a level; it blocks swiping and further level
	 * taps.
	 */
	public boolean loadingWorld;
	private final static int totalWorld = 4;
	float delta;
	
	/**
	 * Six rows of four costs each.
	 */
	int[][] itemCost;
	public int[] itemUnlock;
	public String[] itemType;
	public float[] itemQuant;
	public final static int FLASH = 0,  WEAPON = 1, SHIELD = 2, SWORD = 3, MAGNET = 4, FREEZE = 5;
	
	/**
	 * Ratio from screen pixels to the 800x480 layout, used to scale gesture deltas; both are
	 * computed when the class loads, so Gdx.graphics must already be up by then.
	 */
	protected final static float Sx = Gdx.graphics.getWidth()/800f,
			Sy = Gdx.graphics.getHeight()/480f;
	
	public Select(Main main) {
		this.main = main;
		batch = main.batch;
		assets = main.assets;
		debug = main.debug;
		prefs = main.prefs;
		
		shop = new Upgrade(main);
		
		// Width of one world page, so page w starts at w*800 plus menuPos.
		distance = 800;
		worldScale = new float[totalWorld];
		
		levelUnlocked = new boolean[totalLevel];
		starsCollected = new int[totalLevel];
		
		scrollableArea = new Rectangle(0, 80, 800, 302);
		shopScrollableRect = new Rectangle(0, 80, 800, 300);
		
		lerp = new Vector2(); lerpTarget = new Vector2();
		shopCir = new Circle(170, 55, 35);
		rateCir = new Circle(45, 72, 35);
		soundCir = new Circle(45, 252, 35);
		musicCir = new Circle(45, 342, 35);
		notifCir = new Circle(45, 162, 35);
		fbCir = new Circle(740, 50, 35);
		optionCir = new Circle(60, 55, 35);
		
		levelRect = new Rectangle[totalLevel];
		prevRect = new Rectangle(30, 200, 87, 116);
		nextRect = new Rectangle(683, 200, 87, 116);
		iconTween = new Tweenable(); starTween = new Tweenable(); worldTween = new Tweenable(); btnTween = new Tweenable();
		detector = new GestureDetector(this);
		
		for(int i=0; i < levelRect.length; i++) {
			levelRect[i] = new Rectangle(0, 0, 112, 112);
		}
		
		itemCost = new int[][] {
				{ 10, 30, 50, 70},
				{ 15, 35, 55, 75 },
				{ 20, 40, 60, 80 },
				{ 25, 45, 65, 85 },
				{ 30, 50, 70, 90},
				{ 100, 200, 300, 400}
		};
		
		itemUnlock = new int[6];
		itemType = new String[] {"Flash","Frezz'em","Shield","Magnet","Weapon", "Goods"};
		itemQuant = new float[] {0, 0.25f, 0.5f, 0.75f, 1};
		
		// Must run after the arrays above exist, since it fills them from the preferences.
		loadData();
	}

	/**
	 * Entry point after construction; it performs the same setup as returning to the menu.
	 */
	public void postConstruct() {
		load();
	}
	
	/**
	 * Clearing active makes the gesture callbacks ignore input once the menu assets are released.
	 */
	public void dispose() {
		active = false;
		assets.loadMenu(false);
	}
	
	/**
	 * Resets the camera and menu state, takes input, starts the intro tweens and may show a daily
	 * gift or a rating prompt.
	 */
	public void load() {
		main.camHandler.getCam().zoom = 1;
		main.camHandler.setValues(0, 0, 1);
		main.camHandler.update();
		
		active = true;
		screen = WORLD;
		
		assets.loadMenu(true);
		
		/* INPUT PROCESSOR */
		Gdx.input.setInputProcessor(detector);
						
		// Buttons and stars start at scale 0 and grow in, while worldTween stays at 1 until a
		// level is picked.
		iconTween.setX(0); starTween.setX(0);worldTween.setX(1); btnTween.setX(0);
		
		// Buttons grow after 0.5 s and stars after 1.5 s, each over one second, with easeOutBack
		// overshooting past 1 before settling.
		Tween.to(iconTween, 0, 1f)
			.target(1f)
			.delay(0.5f)
			.ease(TweenEquations.easeOutBack)
			.start(main.tweenManager);
		
		Tween.to(starTween, 0, 1f)
			.target(1f)
			.delay(1.5f)
			.ease(TweenEquations.easeOutBack)
			.start(main.tweenManager);

		assets.loadMusic(0);
		
		main.MUSIC_VOLUME = 0.5f;
		// The daily gift takes priority, so the rating prompt only appears on a visit without a
		// gift.
		if(main.com.dailyCoins() ) {
			// nextInt(5) gives 0 to 4, so the gift is 10000, 20000, 30000, 40000 or 50000 coins.
			int coin = (main.gen.nextInt(5)+1)*10000;
			main.showDialog("Free Coins", 
					"You've got daily gift of "+coin+" Coins", null, 4);
			main.addCoins(coin);
			// Stores the time of this gift, which getLastOpen returns later.
			prefs.putInteger("lastOpen", main.com.currentTime());
			prefs.flush();
		} else if(main.showRatePrompt() && !main.game.ratedApp) {
			main.showDialog("Feedback", messageReview[main.gen.nextInt(messageReview.length)], new Dialog.DialogListener() {
				@Override
				public void confirm() {
					showRateDialog();
				}
			}, 0);
		}
	}
	
	/**
	 * Keys carry the array index as a suffix, such as starsCollected5, and match the ones loadData
	 * reads.
	 */
	public void saveData() {
		prefs.putBoolean("soundOn", soundOn);
		prefs.putBoolean("musicOn", musicOn); 
		prefs.putBoolean("notifOn", notifOn);
		prefs.putBoolean("ratedApp", main.game.ratedApp);
		
		for(int i=0; i < starsCollected.length; i++) {
			prefs.putInteger("starsCollected"+i, starsCollected[i]);
		}
		
		for(int i=0; i < levelUnlocked.length; i++) {
			prefs.putBoolean("levelUnlocked"+i, levelUnlocked[i]);
		}
		
		for(int i=0; i < itemUnlock.length; i++) {
			prefs.putInteger("itemUnlock"+i, itemUnlock[i]);
		}
	}
	
	private void loadData() {
		// The soundOn key acts as the marker for saved data; without it every value takes its
		// first-run default.
		if(prefs.contains("soundOn")) {
			main.log("dataload true");
			soundOn = prefs.getBoolean("soundOn");
			musicOn = prefs.getBoolean("musicOn");
			notifOn = prefs.getBoolean("notifOn");
			main.game.ratedApp = prefs.getBoolean("ratedApp");
			
			for(int i=0; i < starsCollected.length; i++) {
				starsCollected[i] = prefs.getInteger("starsCollected"+i);
			}
			
			for(int i=0; i < levelUnlocked.length; i++) {
				levelUnlocked[i] = prefs.getBoolean("levelUnlocked"+i);
			}
			
			for(int i=0; i < itemUnlock.length; i++) {
				itemUnlock[i] = prefs.getInteger("itemUnlock"+i);
			}
			
		} else {
			// First run: all three toggles are on, only the first level is unlocked, and every
			// item level is 0.
			main.log("load data new");
			soundOn = true; musicOn = notifOn = true;
			levelUnlocked[0] = true;
			for(int i=0; i < itemUnlock.length; i++) {
				itemUnlock[i] = 0;
			}
		}
	}
	
	/**
	 * Returns 0 when no gift time has been stored yet.
	 */
	public int getLastOpen() {
		return prefs.getInteger("lastOpen", 0);
	}
	
	private void showRateDialog() {
		main.showDialog("Rating", "Would you like to Rate?", new Dialog.DialogListener() {
			@Override
			public void confirm() {
				main.game.ratedApp = true;
				main.com.openURL("market://details?id="+main.com.getPackage());
			}
		}, 0);
	}
	
	/**
	 * Only one of the two views advances per frame: the level pages, or the shop once screen
	 * leaves WORLD.
	 */
	public void update(float delta) {
		this.delta = delta;
		
		if(screen == WORLD)
			updateZone();
		else
			shop.update(delta);
			
		btnEffectF += delta * 300;
		// With sine between -1 and 1, the rounded value runs from 35 to 45, and times 0.025 that
		// gives 0.875 to 1.125.
		btnEffect = MathUtils.round(MathUtils.sinDeg(btnEffectF)*5 + 40) * 0.025f;
	}
	
	public static String[] messageReview = new String[] {
		"Does controller smooth?",
		"Did you find a bug?",
		"Getting stuck at Level?",
		"Would you like to rate?"
	};
	
	/**
	 * Draws the level pages and option buttons while screen is WORLD, and otherwise lets the shop
	 * draw inside the same batch pass.
	 */
	public void draw() {
		assets.font.setColor(1, 1, 1, 1);
		batch.setColor(1, 1, 1, 1);
		batch.begin();
		// The background fills the whole 800x480 view, so nothing behind it needs blending.
		batch.disableBlending();
		batch.draw(assets.menuBgR, 0, 0, 800, 480);
		batch.enableBlending();
		if(screen == WORLD) {
			for(int i=0; i<totalLevel; i++) {
				// Skips buttons that lie wholly outside the 800-wide view.
				if(levelRect[i].x + levelRect[i].width > 0 && levelRect[i].x < 800) {
					
					// The tapped level uses worldTween for both shake and zoom, so its number and
					// stars grow with it; every other button follows iconTween.
					if(loadingWorld && i == currentLevel) {
						batch.draw(assets.levelBtnR, levelRect[currentLevel].x, levelRect[currentLevel].y,
								assets.getTextureWidth(assets.levelBtnR)/2f, assets.getTextureHeight(assets.levelBtnR)/2f,
								assets.getTextureWidth(assets.levelBtnR), assets.getTextureHeight(assets.levelBtnR),
								worldTween.getX(), worldTween.getX(), 0);
						
						if(levelUnlocked[i]){
							// The floor keeps the font scale above zero, which BitmapFont rejects,
							// while the scale tween starts from 0.
							assets.font.getData().setScale(Math.max(0.01f, worldTween.getX()*0.86f));
							assets.font.draw(batch, Integer.toString(i+1), 
									levelRect[i].x+2, levelRect[i].y+40+worldTween.getX()*40, 100, Align.center, true);
							// The j-th star draws region starPos[j], so the count in
							// starsCollected is expected to stay within the three entries here.
							int[] starPos = new int[]{0,2,1};
							for(int j=0; j < starsCollected[i]; j++) {
								batch.draw(assets.starCollectedR[starPos[j]],
										levelRect[i].x -18 + starPos[j]*assets.getTextureWidth(assets.starCollectedR[starPos[j]])/2f*worldTween.getX()
										- assets.getTextureWidth(assets.starCollectedR[starPos[j]])/2f*worldTween.getX()
										+ assets.getTextureWidth(assets.starCollectedR[starPos[j]])/2f,
										levelRect[i].y+80+worldTween.getX()*80 -80,
										assets.getTextureWidth(assets.starCollectedR[j])/2f, assets.getTextureHeight(assets.starCollectedR[j])/2f,
										assets.getTextureWidth(assets.starCollectedR[j]), assets.getTextureHeight(assets.starCollectedR[j]),
										worldTween.getX(), worldTween.getX(), 0);
							}
						} else {
							batch.draw(assets.tinyLockR, 
									levelRect[i].x+20, levelRect[i].y+30, 
									assets.getTextureWidth(assets.tinyLockR)/2f, assets.getTextureHeight(assets.tinyLockR)/2f, 
									assets.getTextureWidth(assets.tinyLockR), assets.getTextureHeight(assets.tinyLockR), 
									worldTween.getX(), worldTween.getX(), 0);
						}
					} else {
						// Scaled about the centre of the region, so buttons grow in place from
						// their layout position.
						batch.draw(assets.levelBtnR, levelRect[i].x, levelRect[i].y,
								assets.getTextureWidth(assets.levelBtnR)/2f, assets.getTextureHeight(assets.levelBtnR)/2f,
								assets.getTextureWidth(assets.levelBtnR), assets.getTextureHeight(assets.levelBtnR),
								iconTween.getX(), iconTween.getX(), 0);
						
						if(!levelUnlocked[i]){
							batch.draw(assets.tinyLockR,
									levelRect[i].x+20, levelRect[i].y+30, 
									assets.getTextureWidth(assets.tinyLockR)/2f, assets.getTextureHeight(assets.tinyLockR)/2f, 
									assets.getTextureWidth(assets.tinyLockR), assets.getTextureHeight(assets.tinyLockR), 
									iconTween.getX(), iconTween.getX(), 0);		
						} else {
							int[] starPos = new int[]{0,2,1};
							for(int j=0; j < starsCollected[i]; j++) {
								batch.draw(assets.starCollectedR[starPos[j]],
										levelRect[i].x -18 + starPos[j]*assets.getTextureWidth(assets.starCollectedR[starPos[j]])/2f,
										levelRect[i].y+80,
										assets.getTextureWidth(assets.starCollectedR[j])/2f, assets.getTextureHeight(assets.starCollectedR[j])/2f,
										assets.getTextureWidth(assets.starCollectedR[j]), assets.getTextureHeight(assets.starCollectedR[j]),
										starTween.getX(), starTween.getX(), 0);
							}
							assets.font.getData().setScale(Math.max(0.01f, iconTween.getX()*0.86f));
							assets.font.draw(batch, Integer.toString(i+1), 
									levelRect[i].x+2, levelRect[i].y+40+iconTween.getX()*40, 100, Align.center, true);
						}
					}
				}
			}
			
			batch.draw(assets.levelPrevBtnR, prevRect.x, prevRect.y, 
					assets.getTextureWidth(assets.levelPrevBtnR)/2f, assets.getTextureHeight(assets.levelPrevBtnR)/2f,
					assets.getTextureWidth(assets.levelPrevBtnR), assets.getTextureHeight(assets.levelPrevBtnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.draw(assets.levelNextBtnR, nextRect.x, nextRect.y,
					assets.getTextureWidth(assets.levelNextBtnR)/2f, assets.getTextureHeight(assets.levelNextBtnR)/2f,
					assets.getTextureWidth(assets.levelNextBtnR), assets.getTextureHeight(assets.levelNextBtnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			// Back.OUT can push btnTween above 1, so the alpha is capped at 1.
			batch.setColor(1, 1, 1, Math.min(btnTween.getX(), 1));
			batch.draw(assets.optBarR, optionCir.x-114+btnTween.getX()*80, optionCir.y+50,
					assets.getTextureWidth(assets.optBarR)/2f, assets.getTextureHeight(assets.optBarR)/2f,
					assets.getTextureWidth(assets.optBarR), assets.getTextureHeight(assets.optBarR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.draw(assets.rateBtnR, rateCir.x-assets.getTextureWidth(assets.rateBtnR)/2f, rateCir.y-assets.getTextureHeight(assets.rateBtnR)/2f,
					assets.getTextureWidth(assets.rateBtnR)/2f, assets.getTextureHeight(assets.rateBtnR)/2f,
					assets.getTextureWidth(assets.rateBtnR), assets.getTextureHeight(assets.rateBtnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			// The on-region's size positions both states, so both regions are expected to share
			// the same size.
			batch.draw(notifOn ? assets.notifOnR : assets.notifOffR,
					notifCir.x-assets.getTextureWidth(assets.notifOnR)/2f, notifCir.y-assets.getTextureHeight(assets.notifOnR)/2f,
					assets.getTextureWidth(assets.notifOnR)/2f, assets.getTextureHeight(assets.notifOnR)/2f,
					assets.getTextureWidth(assets.notifOnR), assets.getTextureHeight(assets.notifOnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.draw(musicOn ? assets.musicOnR : assets.musicOffR,
					musicCir.x-assets.getTextureWidth(assets.musicOnR)/2f, musicCir.y-assets.getTextureHeight(assets.musicOnR)/2f,
					assets.getTextureWidth(assets.musicOnR)/2f, assets.getTextureHeight(assets.musicOnR)/2f,
					assets.getTextureWidth(assets.musicOnR), assets.getTextureHeight(assets.musicOnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.draw(soundOn ? assets.soundOnR : assets.soundOffR,
					soundCir.x-assets.getTextureWidth(assets.soundOnR)/2f, soundCir.y-assets.getTextureHeight(assets.soundOnR)/2f,
					assets.getTextureWidth(assets.soundOnR)/2f, assets.getTextureHeight(assets.soundOnR)/2f,
					assets.getTextureWidth(assets.soundOnR), assets.getTextureHeight(assets.soundOnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.setColor(1, 1, 1, 1);
			batch.draw(assets.optBtnR, optionCir.x-assets.getTextureWidth(assets.optBtnR)/2f, optionCir.y-assets.getTextureHeight(assets.optBtnR)/2f,
					assets.getTextureWidth(assets.optBtnR)/2f, assets.getTextureHeight(assets.optBtnR)/2f,
					assets.getTextureWidth(assets.optBtnR), assets.getTextureHeight(assets.optBtnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.draw(assets.fbBtnR, fbCir.x-assets.getTextureWidth(assets.fbBtnR)/2f, fbCir.y-assets.getTextureHeight(assets.fbBtnR)/2f,
					assets.getTextureWidth(assets.fbBtnR)/2f, assets.getTextureHeight(assets.fbBtnR)/2f,
					assets.getTextureWidth(assets.fbBtnR), assets.getTextureHeight(assets.fbBtnR),
					iconTween.getX(), iconTween.getX(), 0);
			
			batch.draw(assets.shopBtnR, shopCir.x-assets.getTextureWidth(assets.shopBtnR)/2f, shopCir.y-assets.getTextureHeight(assets.shopBtnR)/2f,
					assets.getTextureWidth(assets.shopBtnR)/2f, assets.getTextureHeight(assets.shopBtnR)/2f,
					assets.getTextureWidth(assets.shopBtnR), assets.getTextureHeight(assets.shopBtnR),
					iconTween.getX(), iconTween.getX(), 0);
		} else {
			shop.draw();
		}
		
		batch.end();
	}
	
	/**
	 * Hit-tests main.x and main.y against each control in turn, and the first match wins, so the
	 * option buttons take precedence over the page arrows and level buttons.
	 */
	private void guiClick() {
		if(optionCir.contains(main.x, main.y)) {
			main.playSound(assets.menu_pickS, 1);
			
			// Toggles the options bar: open past half goes to 0 with Back.IN, and anything else
			// goes to 1 with Back.OUT.
			Tween.to(btnTween, 0, 0.3f)
				.target(btnTween.getX() > 0.5f ? 0 : 1)
				.ease(btnTween.getX() > 0.5f ? Back.IN : Back.OUT)
				.start(main.tweenManager);
			
		} else if(rateCir.contains(main.x, main.y)) {
			
			main.showDialog("Feedback", "Would you like to rate & review? Thankyou!", new Dialog.DialogListener() {
				@Override
				public void confirm() {
					main.game.ratedApp = true;
					main.com.openURL("market://details?id="+main.com.getPackage());
				}
			}, 0);
			
		} else if(soundCir.contains(main.x, main.y)) {
			// The click plays only when sound is turned on, so turning it off is silent.
			if(!soundOn) {
				soundOn = true;
				main.playSound(assets.menu_pickS, 1);
			} else {
				soundOn = false;
			}
		} else if(musicCir.contains(main.x, main.y)) {
			main.playSound(assets.menu_pickS, 1);
			musicOn = !musicOn;
		} else if(fbCir.contains(main.x, main.y)) {
			main.playSound(assets.menu_pickS, 1);
			main.com.share();
		} else if(shopCir.contains(main.x, main.y)) {
			main.playSound(assets.menu_pickS, 1);
			shop.setScreen(true);
		} else if(notifCir.contains(main.x, main.y)) {
			main.playSound(assets.menu_pickS, 1);
			notifOn = !notifOn;
		} else if(prevRect.contains(main.x, main.y)) {
			// A positive speed raises menuPos toward page 0; a tap does nothing while the pages
			// already move that way faster than 20.
			if(flingVel < 20)
				flingVel = 60;
		} else if(nextRect.contains(main.x, main.y)) {
			if(flingVel > -20)
				flingVel = -60;
		} else {
			int selected = -1;
			// If rectangles overlap, the highest matching index is the one chosen.
			for(int i=0; i<levelRect.length; i++) {
				if(levelRect[i].contains(main.x, main.y)) {
					selected = i;
				}
			}
			// While a level shakes or zooms in, another level tap would start a second tween.
			if(selected < 0 || loadingWorld) return;
			currentLevel = selected;
			
			if(!levelUnlocked[currentLevel]) {
				main.playSound(assets.menu_noS, 1);
				// A locked level shakes from 0.8 to 1. loadingWorld blocks swiping and level taps
				// until the callback clears it.
				loadingWorld = true;
				worldTween.setX(0.8f);
				Tween.to(worldTween, 0, 0.2f)
				.target(1)
				.ease(Bounce.INOUT)
				.start(main.tweenManager)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						loadingWorld = false;
					}
				});
			} else {
			
				// Stars are summed over all levels, not only the current world.
				int totalStar = 0;
				for(int s : starsCollected) {
					totalStar += s;
				}
				// each group of 8 levels needs more stars in total
				int world = 0;
				// Counts the values 7, 15 and 23 that lie below the level index: levels 0 to 7
				// give world 0 and 8 to 15 give world 1, so index 16 gives world 2.
				for(int i=7; i< currentLevel; i+=8) {
					world++;
				}
				// Level index 16 needs 36 stars; with 30 collected the dialog asks for 6 more.
				int[] starLimit = new int[] {0, 18, 18+18, 18+18+18};
				
				if(totalStar < starLimit[world]) {
					main.showDialog("Feedback", "You need "+(starLimit[world] - totalStar)+" more Star to continue", null, 0);
					
					return;
				}
				
				levelToLoad = currentLevel;
				loadingWorld = true;
				main.playSound(assets.levelS, 1);
				// Music volume is set to 0 while the level zooms in.
				main.MUSIC_VOLUME = 0f;
				worldTween.setX(1);
				// Zooms the chosen button from 1 to 1.5 over 0.5 s; only when it ends does the
				// callback switch to the game.
				Tween.to(worldTween, 0, 0.5f)
					.target(1.5f)
					.ease(Quad.INOUT)
					.start(main.tweenManager)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							main.chgScreen(GAME);
							// Clears the input processor after the screen change, so this menu
							// gets no more gestures.
							Gdx.input.setInputProcessor(null);
						}
					});
			}
		}
	}
	
	/**
	 * Per-frame world logic: back key, swipe physics, and sliding the option circles with the bar.
	 */
	private void updateZone() {
		// backDelay is checked and reset to 0.5 s so one held press does not open the exit dialog
		// every frame.
		if(Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			main.showDialog("Exit", "Feel tired?", new Dialog.DialogListener() {
				@Override
				public void confirm() {
					main.com.exitapp();
				}
			}, 0);
		}
		
		// While a level shakes or loads, the pages and levelRect stay frozen where they were.
		if(!shop.onScreen()) {
			if(!loadingWorld)
				updateSwipe();
		}
		
		// The circles sit at x -21 when the bar is closed and x 59 when it is open, matching the
		// bar's 80-pixel slide.
		soundCir.setPosition(-21 + btnTween.getX()*80, 360);
		musicCir.setPosition(-21 + btnTween.getX()*80, 290);
		notifCir.setPosition(-21 + btnTween.getX()*80, 220);
		rateCir.setPosition(-21 + btnTween.getX()*80, 150);
	}
	
	/**
	 * Applies fling momentum, clamps the scroll, recomputes page scales, snaps to the nearest page
	 * and then repositions the buttons.
	 */
	private void updateSwipe() {
		if(flingVel > 23.5f || flingVel < -23.5f) {
			menuPos += flingVel;
		}
		flingVel *= 0.95f;
		
		
		// 400 past page 0 and 400 past page 3 at -2400 are the overshoot limits; hitting either
		// stops the fling.
		if(menuPos > 400) {
			menuPos = 400;
			flingVel = 0;
		}
		
		if(menuPos < -2800) {
			menuPos = -2800;
			flingVel = 0;
		}
		
		for(int i=0; i < worldScale.length; i++) {
			// With menuPos -800 and iconTween 1: page 1 gets 1, pages 0 and 2 get 0.1, and page 3
			// gets -0.8.
			worldScale[i] = iconTween.getX() - (Math.abs(-distance*i - menuPos) / distance) * 0.9f;
		}
		
		// snap to the nearest world once the swipe has settled
		if(!main.isTouched && !(flingVel < -23.5f || flingVel > 23.5f)) {
			// Largest worldScale means the page closest to menuPos; a tie keeps the lower index.
			int highestWorld = -1;
			float maxVal = -1;
			for(int i=0; i < worldScale.length; i++) {
				if(worldScale[i] > maxVal) {
					maxVal = worldScale[i];
					highestWorld = i;
				}
			}
			float pos = highestWorld*-distance;
			if(menuPos > pos) {
				// Speed grows with distance: 200 pixels away at 1/60 s moves about 290/60*10.1,
				// roughly 49 pixels, and the check below stops it at the target.
				menuPos -= delta*290*((Math.abs(pos-menuPos) / 20f) + 0.1f);
				if(menuPos < pos)
					menuPos = pos;
			} else if(menuPos < pos) { 
				menuPos += delta*290*((Math.abs(pos-menuPos) / 20f) + 0.1f);
				if(menuPos > pos)
					menuPos = pos;
			}
		}
		
		moveLevelBtn();
	}

	/**
	 * Walks levelRect in blocks of eight per page: two rows of four, with columns 130 apart
	 * starting at x 149 plus the page start and menuPos.
	 */
	private void moveLevelBtn() {
		int w =0;
		for(int i=0; i < levelRect.length;) {
			int st = w*distance;
			for(int r=0; r<2; r++) {
				for(int c=0; c<4; c++) {
					// At scale 1 the top row sits at y 285 and the bottom at 115; at scale 0.1
					// they spread to 438 and -38, pushing far pages off-screen vertically.
					levelRect[i].setPosition(149+c*130 +st + menuPos,
							(float) (200 + (1.5 - worldScale[w]) * 170 * (r < 1 ? 1 : -1)));
					i++;
				}
			}	
			w++;
		}
	}
	
	@Override
	public boolean tap(float x, float y, int pointer, int button) {
		// Taps are routed by screen, with the shop only handling them while it reports itself on
		// screen.
		if(active) {
			if(screen == WORLD)
				guiClick();
			else if(shop.onScreen()) {
				shop.shopTap();
			}
		}
		
		return false;
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if(active && screen == WORLD) {
			scrollableArea.contains(main.x, main.y);
		}
		
		return false;
	}
	
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if(active) {
			if(screen == WORLD) {
				// Converts the fling velocity to layout units per update: 3500 on a 1600-wide
				// screen gives 3500/35/2, which is 50.
				flingVel = velocityX/35 / Sx;
			} else if(screen == SHOP) {
				// Shop flings only count when main.x and main.y lie inside the shop's scroll band.
				if(shopScrollableRect.contains(main.x, main.y)) {
					shop.shopFlingVel(velocityX/35 / Sx);
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if(active) {
			if(screen == WORLD) {
				// Dragging moves the pages directly; updateSwipe then clamps it and snaps once the
				// touch ends.
				menuPos += deltaX / Sx;
				// A drag closes a fully open options bar, but not one that is still mid-tween.
				if(btnTween.getX() == 1) {
					Tween.to(btnTween, 0, 0.3f)
					.target(0)
					.ease(Back.IN)
					.start(main.tweenManager);
				}
			} else if(screen == SHOP) {
				if(shopScrollableRect.contains(main.x, main.y))
					shop.shopPos(deltaX / Sx);
			}
		}
		
		return false;
	}
}
