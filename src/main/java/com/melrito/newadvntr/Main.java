package com.melrito.newadvntr;

import java.util.Random;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.melrito.newadvntr.screens.Game;
import com.melrito.newadvntr.screens.Select;
import com.melrito.newadvntr.utils.Assets;
import com.melrito.newadvntr.utils.CamHandler;
import com.melrito.newadvntr.utils.Communicator;
import com.melrito.newadvntr.utils.Dialog;

/* The game: builds what the screens share, runs the current screen and the dialog over it. */
public class Main extends ApplicationAdapter {
	public SpriteBatch batch;
	public Assets assets;
	public ShapeRenderer debug;
	public Preferences prefs;
	public CamHandler camHandler;
	public TweenManager tweenManager;
	public float MUSIC_VOLUME = 0.5f;
	public Communicator com;
	public Random gen = new Random();
	public Game game;
	public Select select;
	public float backDelay;
	// The touch in the 800x480 layout, y up.
	public float x, y;
	public boolean isTouched;
	public Dialog dialog;
	// The screen's input, handed back when the open dialog closes.
	private InputProcessor screenInput;
	private final Vector3 touch = new Vector3();
	
	public Main(Communicator com) {
		this.com = com;
	}
	
	@Override
	public void create() {
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		batch = new SpriteBatch();
		assets = new Assets();
		debug = new ShapeRenderer();
		prefs = Gdx.app.getPreferences("newadvntr");
		camHandler = new CamHandler();
		tweenManager = new TweenManager();
		// Select's constructor writes game.ratedApp, and load() reads main.select.
		game = new Game(this);
		select = new Select(this);
		select.postConstruct();
	}
	
	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		backDelay -= delta;
		unproject(Gdx.input.getX(), Gdx.input.getY());
		isTouched = Gdx.input.isTouched();
		tweenManager.update(delta);
		camHandler.update();
		batch.setProjectionMatrix(camHandler.getCam().combined);
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(select.active) {
			select.update(delta);
			select.draw();
		} else {
			game.update(delta);
			game.draw();
		}
		if(dialog != null)
			dialog.update(delta);
		if(dialog != null)
			dialog.draw();
		assets.music.setVolume(select.musicOn ? MUSIC_VOLUME : 0);
	}
	
	/** Sets x and y to that screen point in the layout. */
	public void unproject(float screenX, float screenY) {
		camHandler.getCam().unproject(touch.set(screenX, screenY, 0));
		x = touch.x;
		y = touch.y;
	}
	
	public void chgScreen(int screen) {
		if(screen == Select.GAME) {
			select.dispose();
			game.load(select.levelToLoad);
		} else {
			// The zoom into a level left loadingWorld set, and it would block swiping.
			select.loadingWorld = false;
			select.load();
		}
	}
	
	public void showDialog(String title, String message, Dialog.DialogListener listener, float time) {
		if(dialog == null)
			screenInput = Gdx.input.getInputProcessor();
		dialog = new Dialog(this, title, message, listener, time);
		Gdx.input.setInputProcessor(dialog);
	}
	
	/** A dialog that another has replaced closes nothing. */
	public void closeDialog(Dialog closing) {
		if(dialog == closing) {
			dialog = null;
			Gdx.input.setInputProcessor(screenInput);
		}
	}
	
	// one menu opening in three
	public boolean showRatePrompt() {
		return gen.nextInt(3) == 0;
	}
	
	public void playSound(Sound sound, float volume) {
		if(select.soundOn)
			sound.play(volume);
	}
	
	public int getCoins() {
		return prefs.getInteger("coins", 0);
	}
	
	public void addCoins(int coins) {
		prefs.putInteger("coins", getCoins() + coins);
		prefs.flush();
	}
	
	public void log(String message) {
		Gdx.app.log("newadvntr", message);
	}
	
	@Override
	public void pause() {
		select.saveData();
		prefs.flush();
	}
}
