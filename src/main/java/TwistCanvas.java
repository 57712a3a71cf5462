/*
 * Full-screen Canvas that paints a white background, two corner buttons and a centred picture, and
 * reacts to taps or soft keys. The right-hand button and right soft key ask the MIDlet's
 * platformRequest to open a web page. The left-hand button and left soft key fill a configuration
 * Hashtable and pass it to VservManager.showAtEnd, guarded by the shared static
 * isEndInstanceRunning flag. run, when given a thread, repaints every 80 ms so flag changes
 * appear.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class TwistCanvas extends Canvas implements Runnable {
	MIDlet mymid;
	int screen_width;
	int screen_height;

	int px, py;
	int gameKey = 0;
	Image img = null;

	Image like = null;
	Image exit = null;
	Image likeon = null;
	Image exiton = null;
	
	int likeX, likeY, exitX, exitY;

	
	boolean likePressed = false, exitPressed=false;
	
	/**
	 * These are static, so they are shared by every instance; nothing here clears
	 * isEndInstanceRunning.
	 */
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isEndInstanceRunning;

	public TwistCanvas(MIDlet m) {
		mymid = m;
		this.setFullScreenMode(true);

		screen_width = this.getWidth();
		screen_height = this.getHeight();

		// An IOException stops loading, which leaves the later images null and the button
		// coordinates at 0.
		try {

			img = Image.createImage("/likepage_facebook.png");
			
			like = Image.createImage("/facebook_like.png");
			exit = Image.createImage("/exiton.png");

			likeon = Image.createImage("/f_facebook_like.png");
			exiton = Image.createImage("/cancel.png");
			
			// Buttons sit 4 pixels in from the bottom corners; for example, on a 240x320 screen a
			// 60x30 like image lands at (176, 286).
			int pix=4;
			exitX = pix;
			exitY = screen_height - exit.getHeight() - pix;
			
			likeX = screen_width - pix - like.getWidth();
			likeY = screen_height - like.getHeight() - pix;

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		KeyEvent.init(this);
	}

	/**
	 * The background and buttons are drawn first, so the centred image is painted over them.
	 */
	protected void paint(Graphics g) {
		drawRect(g);
		drawImage(g);

	}

	public void drawRect(Graphics g) { // white background

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screen_width, screen_height);

		// A pressed flag swaps in the other image of the pair; nothing resets the flags, so the
		// swap persists.
		if (likePressed) {
			g.drawImage(like, likeX, likeY, 0);
		} else {
			g.drawImage(likeon, likeX, likeY, 0);
		}

		if (exitPressed) {
			g.drawImage(exit, exitX, exitY, 0);
		} else {
			g.drawImage(exiton, exitX, exitY, 0);
		}
	}

	public void drawImage(Graphics g) {

		g.drawImage(img, screen_width / 2, screen_height / 2,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public void callPromotion(MIDlet mid, Canvas c) {
		Display.getDisplay(mid).setCurrent(c);
	}

	protected void pointerPressed(int x, int y) {

		// The strict comparisons exclude the button's border pixels, and both buttons are tested
		// on the same tap.
		if (x > likeX && x < (likeX + like.getWidth()) && y > likeY
				&& y < (likeY + like.getHeight())) {
			try {
				likePressed = true;

				mymid.platformRequest("https://m.facebook.com/examplepage"); // page
																				// address

			} catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}

		}

		if (x > exitX && x < (exitX + exit.getWidth()) && y > exitY
				&& y < (exitY + exit.getHeight())) {
			exitPressed = true;

			vservMidlet = mymid;

			// vservMidlet is updated even on repeat presses, but the table and VservManager are
			// built only on the first.
			if (isEndInstanceRunning==true) {
				return;
			}

			isEndInstanceRunning = true;
			configHashTable = new Hashtable();
			configHashTable.put("cache", "ZONE_ID_PLACEHOLDER");
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("zoneId", "ZONE_ID_PLACEHOLDER");
			configHashTable.put("showAt", "both");
			configHashTable.put("supportedScreens",
					"352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");

			configHashTable.put("showAds", "true");

			new VservManager(vservMidlet, configHashTable).showAtEnd();

			return;
		}

	}

	protected void keyPressed(int key) {
		boolean querty = false;
		boolean keyChanged = false;
		// If none of the digit characters has a game action, the keyboard is treated as QWERTY and
		// letters are remapped to keypad symbols, such as 't' to '2' and 'j' to '#'. The
		// keyChanged checks allow at most one remap per press.
		if (getGameAction('0') == 0 && getGameAction('1') == 0
				&& getGameAction('2') == 0 && getGameAction('3') == 0
				&& getGameAction('4') == 0 && getGameAction('5') == 0
				&& getGameAction('6') == 0 && getGameAction('7') == 0
				&& getGameAction('8') == 0 && getGameAction('9') == 0) {
			querty = true;
			if (key == 'j') {
				key = '#';
				keyChanged = true;
			}
			if (key == 'u') {
				if (!keyChanged) {
					key = '*';
					keyChanged = true;
				}
			}
			if (key == 'm') {
				if (!keyChanged) {
					key = '0';
					keyChanged = true;
				}
			}
			if (key == 'r') {
				if (!keyChanged) {
					key = '1';
					keyChanged = true;
				}
			}
			if (key == 't') {
				if (!keyChanged) {
					key = '2';
					keyChanged = true;
				}
			}
			if (key == 'y') {
				if (!keyChanged) {
					key = '3';
					keyChanged = true;
				}
			}
			if (key == 'f') {
				if (!keyChanged) {
					key = '4';
					keyChanged = true;
				}
			}
			if (key == 'g') {
				if (!keyChanged) {
					key = '5';
					keyChanged = true;
				}
			}
			if (key == 'h') {
				if (!keyChanged) {
					key = '6';
					keyChanged = true;
				}
			}
			if (key == 'v') {
				if (!keyChanged) {
					key = '7';
					keyChanged = true;
				}
			}
			if (key == 'b') {
				if (!keyChanged) {
					key = '8';
					keyChanged = true;
				}
			}
			if (key == 'n') {
				if (!keyChanged) {
					key = '9';
					keyChanged = true;
				}
			}
		}
		gameKey = getGameAction(key);
		// The soft-key codes are recomputed on every press rather than read from KeyEvent's
		// fields, so on an undetected platform each press repeats the full code scan. The right
		// key matches the right-hand like button, and the left key matches the exit button.
		if (key == KeyEvent.getRightSoftkeyCode(this)) {
			try {
				likePressed = true;

				mymid.platformRequest("https://m.facebook.com/examplepage"); // page
																				// address

			} catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}

		}
		if (key == KeyEvent.getLeftSoftkeyCode(this)) {
			exitPressed = true;

			vservMidlet = mymid;

			if (isEndInstanceRunning==true) {
				return;
			}

			isEndInstanceRunning = true;
			configHashTable = new Hashtable();
			configHashTable.put("cache", "ZONE_ID_PLACEHOLDER");
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("zoneId", "ZONE_ID_PLACEHOLDER");
			configHashTable.put("showAt", "both");
			configHashTable.put("supportedScreens",
					"352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");

			configHashTable.put("showAds", "true");

			new VservManager(vservMidlet, configHashTable).showAtEnd();

			return;

		}

	}

	public void run() {
		// Loops forever; an interrupt is only printed, so the thread keeps repainting at about 12
		// frames per second.
		while (true) {
			try {
				Thread.sleep(80);
				repaint();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}
