package com.melrito.newadvntr.utils;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.melrito.newadvntr.Main;

/* A message box over the current screen. Main hands it the input while it is open, so taps reach
 * only the dialog. */
public class Dialog extends InputAdapter {
	public interface DialogListener {
		void confirm();
	}
	
	Main main;
	public String title, message;
	DialogListener listener;
	float time;
	// With a listener the dialog asks yes or no; without one it only has OK.
	Rectangle yesRect = new Rectangle(240, 130, 140, 56), noRect = new Rectangle(420, 130, 140, 56),
			okRect = new Rectangle(330, 130, 140, 56);
	
	/** time is how many seconds it stays before closing by itself; 0 waits for an answer. */
	public Dialog(Main main, String title, String message, DialogListener listener, float time) {
		this.main = main;
		this.title = title;
		this.message = message;
		this.listener = listener;
		this.time = time;
	}
	
	public void update(float delta) {
		if(time > 0) {
			time -= delta;
			if(time <= 0)
				main.closeDialog(this);
		}
	}
	
	public void draw() {
		SpriteBatch batch = main.batch;
		batch.setColor(1, 1, 1, 1);
		batch.begin();
		batch.draw(main.assets.dialogR, 180, 100, 440, 280);
		main.assets.font.setColor(1, 1, 1, 1);
		main.assets.font.getData().setScale(1.6f);
		main.assets.font.draw(batch, title, 180, 360, 440, Align.center, false);
		main.assets.font.getData().setScale(1.2f);
		main.assets.font.draw(batch, message, 210, 300, 380, Align.center, true);
		if(listener != null) {
			button(yesRect, "Yes");
			button(noRect, "No");
		} else {
			button(okRect, "OK");
		}
		batch.end();
	}
	
	private void button(Rectangle r, String label) {
		main.batch.draw(main.assets.dialogBtnR, r.x, r.y, r.width, r.height);
		main.assets.font.draw(main.batch, label, r.x, r.y + r.height/2 + 8, r.width, Align.center, false);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return true;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		main.unproject(screenX, screenY);
		if(listener != null && yesRect.contains(main.x, main.y)) {
			listener.confirm();
			main.closeDialog(this);
		} else if((listener != null ? noRect : okRect).contains(main.x, main.y)) {
			main.closeDialog(this);
		}
		return true;
	}
}
