package com.melrito.newadvntr.screens;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.melrito.newadvntr.Main;
import com.melrito.newadvntr.desktop.DesktopCommunicator;

/* Runs the real Main, built as the desktop start builds it, on libGDX's headless backend. Headless
 * leaves Gdx.gl unset and reports a 0x0 screen, so this sets stand-ins: GL, an 800x480 graphics,
 * an input that the test drives, and audio that records what plays. */
class TestGame {
	/** The platform as the desktop has it, but recording what it opens instead of opening it. */
	static class Com extends DesktopCommunicator {
		int day;
		List<String> opened = new ArrayList<String>();
		boolean exited;
		
		@Override
		public int currentTime() {
			return day;
		}
		
		@Override
		public void openURL(String url) {
			opened.add(url);
		}
		
		@Override
		public void exitapp() {
			exited = true;
		}
	}
	
	/** Answers each call with what a setter last set, else 1, "", false or another stub, and
	 * fills IntBuffers with 1, which is enough for SpriteBatch's shaders. */
	static class Stub implements InvocationHandler {
		Map<String, Object> answers = new HashMap<String, Object>();
		List<String> calls = new ArrayList<String>();
		
		@SuppressWarnings("unchecked")
		static <T> T of(Class<T> type, Stub stub) {
			return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, stub);
		}
		
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			calls.add(name);
			if(name.equals("equals"))
				return proxy == args[0];
			if(name.startsWith("set") && args != null && args.length == 1)
				answers.put("get" + name.substring(3), args[0]);
			if(answers.containsKey(name))
				return answers.get(name);
			for(Object arg : args == null ? new Object[0] : args) {
				if(arg instanceof IntBuffer) {
					IntBuffer buffer = (IntBuffer) arg;
					for(int i = buffer.position(); i < buffer.limit(); i++)
						buffer.put(i, 1);
				}
			}
			Class<?> type = method.getReturnType();
			if(type == int.class) return 1;
			if(type == long.class) return System.nanoTime();
			if(type == float.class) return 1f;
			if(type == boolean.class) return false;
			if(type == String.class) return "";
			return type.isInterface() ? of(type, new Stub()) : null;
		}
	}
	
	Stub input = new Stub();
	Com com = new Com();
	String save;
	Main main;
	Select select;
	
	/** A fresh install, with the day of the last opening and no rate prompt. */
	TestGame() {
		this("prefs" + System.nanoTime() + "/", 0, 4);
	}
	
	/** pick is what main.gen answers for any bound below it; 0 shows the rate prompt. */
	TestGame(String save, int day, final int pick) {
		this.save = save;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// No loop of its own: the test renders each frame.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = save;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Stub graphics = new Stub();
		graphics.answers.put("getWidth", 800);
		graphics.answers.put("getHeight", 480);
		graphics.answers.put("getDeltaTime", 1/60f);
		Gdx.graphics = Stub.of(Graphics.class, graphics);
		Gdx.gl = Gdx.gl20 = Stub.of(GL20.class, new Stub());
		Gdx.input = Stub.of(Input.class, input);
		Gdx.audio = Stub.of(Audio.class, new Stub());
		com.day = day;
		main = new Main(com);
		com.main = main;
		main.gen = new Random() {
			@Override
			public int nextInt(int bound) {
				return Math.min(pick, bound - 1);
			}
		};
		main.create();
		select = main.select;
		frames(3);
	}
	
	/** The same save opened by a new Main. */
	TestGame reopen() {
		return new TestGame(save, com.day, 4);
	}
	
	void frames(float seconds) {
		for(int i=0; i < seconds*60; i++)
			main.render();
	}
	
	/** Points at x, y in the layout (y up) for a frame, so that main.x and main.y follow. */
	InputProcessor point(float x, float y) {
		input.answers.put("getX", (int) x);
		input.answers.put("getY", (int) (480 - y));
		main.render();
		return (InputProcessor) input.answers.get("getInputProcessor");
	}
	
	void tap(float x, float y) {
		point(x, y).touchDown((int) x, (int) (480 - y), 0, 0);
		point(x, y).touchUp((int) x, (int) (480 - y), 0, 0);
		main.render();
	}
	
	/** Drags from x to x + dx at height y in steps of 20, then lets go. */
	void drag(float x, float dx, float y) {
		point(x, y).touchDown((int) x, (int) (480 - y), 0, 0);
		input.answers.put("isTouched", true);
		for(float d = 0; Math.abs(d) < Math.abs(dx); d += Math.signum(dx)*20)
			point(x + d, y).touchDragged((int) (x + d), (int) (480 - y), 0);
		input.answers.put("isTouched", false);
		point(x + dx, y).touchUp((int) (x + dx), (int) (480 - y), 0, 0);
	}
	
	void back(boolean pressed) {
		input.answers.put("isKeyPressed", pressed);
	}
	
	static int plays(Object sound) {
		return Collections.frequency(((Stub) Proxy.getInvocationHandler(sound)).calls, "play");
	}
	
	static Object answer(Object stub, String name) {
		return ((Stub) Proxy.getInvocationHandler(stub)).answers.get(name);
	}
}
