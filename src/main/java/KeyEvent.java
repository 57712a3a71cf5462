/*
 * Works out the raw key codes of the soft keys and the delete key for the running handset, so a
 * Canvas subclass can compare keyPressed codes against them. init reads the microedition.platform
 * property to set the RTL flag, then stores the result of getPlatform in PLATFORM_NAME, which
 * steers every getter. Each getter returns a fixed code for some platforms and probes
 * Canvas.getKeyName for names containing SOFT for others, falling back to a default code on any
 * exception. init must run before the getters: until then PLATFORM_NAME is null, the equals call
 * throws, and each getter returns its fallback.
 */
import javax.microedition.lcdui.Canvas;

public class KeyEvent {
	/**
	 * Filled in by init and zero until then; the getters recompute their values on every call
	 * instead of reading these fields.
	 */
	public static int KEY_SOFT_LEFT;
	public static int KEY_SOFT_RIGHT;
	public static int KEY_SOFT_CENTER;
	public static int BACK_KEY;
	public static final String PLATFORM_MOTOROLA = "motorola";
	public static final String PLATFORM_NOKIA = "nokia";
	public static final String PLATFORM_SONY_ERICSSON = "SE";
	public static final String PLATFORM_SIEMENS = "siemens";
	public static final String PLATFORM_SAMSUNG = "samsung";
	public static final String PLATFORM_LG = "LG";
	public static final String PLATFORM_NOT_DEFINED = "NA"; // unable to
															// detect
															// platform
	private static final String[] _SQwertyDevices = { "SonyEricssonP1i" };
	public static final String PLATFORM_BLACKBERRY = "blackberry";
	// Store platform to avoid frequently asking
	private static String PLATFORM_NAME;

	/**
	 * The left, right and delete codes of the SE, SAMSUNG and NOKIA groups share the same values,
	 * -6, -7 and -8.
	 */
	private static final int SOFT_KEY_LEFT_SE = -6;
	private static final int SOFT_KEY_RIGHT_SE = -7;
	private static final int DELETE_KEY_SE = -8;
	private static final int INTERNET_KEY_SE = -5;

	private static final int SOFT_KEY_LEFT_SAMSUNG = -6;
	private static final int SOFT_KEY_RIGHT_SAMSUNG = -7;
	private static final int DELETE_KEY_SAMSUNG = -8;

	private static final int SOFT_KEY_LEFT_SIEMENS = -1;
	private static final int SOFT_KEY_RIGHT_SIEMENS = -4;

	private static final int SOFT_KEY_LEFT_NOKIA = -6;
	private static final int SOFT_KEY_RIGHT_NOKIA = -7;
	private static final int DELETE_KEY_NOKIA = -8;
	private static final int SOFT_KEY_MIDLE_NOKIA = -5;

	private static final int SOFT_KEY_LEFT_MOTOROLA = -21;
	private static final int SOFT_KEY_RIGHT_MOTOROLA = -22;
	private static final int SOFT_KEY_LEFT_MOTOROLA2 = -20;

	/**
	 * The MOTOROLA1 codes are positive, unlike every other table; the Motorola probes catch
	 * IllegalArgumentException per code, so a rejected code just leaves an empty name.
	 */
	private static final int SOFT_KEY_LEFT_MOTOROLA1 = 21;
	private static final int SOFT_KEY_RIGHT_MOTOROLA1 = 22;
	private static final int SOFT_KEY_MIDLE_MOTOROLA = -23;

	// Common fields
	private static final String SOFT_WORD = "SOFT";
	/**
	 * Also returned as the fallback middle softkey code by getMiddleSoftkeyCode.
	 */
	protected final static int DELETE_KEY_BLACKBERRY = 8;

	/** Holds all the pressed keys at a single event. */
	static int _keysPressed = 0;
	/** Holds the current pressed key. */
	static int _keysCurrent = 0;
	/** Holds the last pressed key code if the Pointer Drag Event occured. */
	static int _keyCode = 0;
	/**
	 * Only ever set to true, by init; nothing resets it.
	 */
	private static boolean isRTLDevice = false;

	public static boolean isIsRTLDevice() {
		return isRTLDevice;
	}

	public static void init(Canvas canvas) {
		/*
		 * All devices whose microedition.platform contains SonyEricsson or
		 * Motorola use RTL logic
		 * 
		 * else default : using LTR logic
		 */
		String platform = System.getProperty("microedition.platform");
		// A missing property leaves the flag false; matching is case-insensitive because the
		// property is lower-cased first.
		if (platform != null) {
			if ((platform.toLowerCase().indexOf("sony") != -1 || platform
					.toLowerCase().indexOf("motorola") != -1)) {
				isRTLDevice = true;
			}
		}

		// PLATFORM_NAME must be assigned first, because the four getters below branch on it.
		PLATFORM_NAME = getPlatform(canvas);
		KEY_SOFT_LEFT = getLeftSoftkeyCode(canvas);
		KEY_SOFT_RIGHT = getRightSoftkeyCode(canvas);
		KEY_SOFT_CENTER = getMiddleSoftkeyCode(canvas);
		BACK_KEY = getDeleteKeyCode(canvas);

	}

	/**
	 * Provides the delete Key Code
	 * 
	 * @param canvas
	 * @return the delete Key Code
	 */
	protected static int getDeleteKeyCode(Canvas canvas) {
		try {
			// Every return here, including the catch and the final fallback, is a constant equal
			// to -8, so the result does not depend on the getKeyName text or on whether it throws.
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) {
				return DELETE_KEY_SAMSUNG;
			}
			if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) {
				if (canvas.getKeyName(DELETE_KEY_NOKIA).toUpperCase()
						.indexOf("CLEAR") >= 0) {
					return DELETE_KEY_NOKIA;
				} else {
					return DELETE_KEY_NOKIA;
				}
			}
			if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) {
				if (canvas.getKeyName(DELETE_KEY_SAMSUNG).toUpperCase()
						.indexOf("CLEAR") >= 0) {
					return DELETE_KEY_SAMSUNG;
				} else {
					return DELETE_KEY_SAMSUNG;
				}
			}
			if (!PLATFORM_NAME.equals(PLATFORM_SIEMENS)) {
				if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) {
					if (canvas.getKeyName(DELETE_KEY_SE).toUpperCase()
							.indexOf("CLEAR") >= 0) {
						return DELETE_KEY_SE;
					}
					if (canvas.getKeyName(DELETE_KEY_SE).toUpperCase()
							.indexOf("C") >= 0) {
						return DELETE_KEY_SE;
					}
					return DELETE_KEY_SE;
				} else {
					return DELETE_KEY_SE;
				}
			}
		} catch (Throwable e) {
			return DELETE_KEY_SE;
		}
		return DELETE_KEY_SE;
	}

	/**
	 * Provides the middle softkey code
	 * 
	 * @param canvas
	 * @return the middle softkey code
	 */
	protected static int getMiddleSoftkeyCode(Canvas canvas) {
		try {
			// Motorola and Nokia keep their middle code only if that key's name contains SOFT.
			// Every other platform except SE gets the value 8 of DELETE_KEY_BLACKBERRY.
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) {
				if (canvas.getKeyName(SOFT_KEY_MIDLE_MOTOROLA).toUpperCase()
						.indexOf(SOFT_WORD) >= 0) {
					return SOFT_KEY_MIDLE_MOTOROLA;
				} else {
					return DELETE_KEY_BLACKBERRY;
				}
			}
			if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) {
				if (canvas.getKeyName(SOFT_KEY_MIDLE_NOKIA).toUpperCase()
						.indexOf(SOFT_WORD) >= 0) {
					return SOFT_KEY_MIDLE_NOKIA;
				} else {
					return DELETE_KEY_BLACKBERRY;
				}
			}
			if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) {
				return DELETE_KEY_BLACKBERRY;
			}
			if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) {
				return DELETE_KEY_BLACKBERRY;
			}
			if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) {
				// Returns -5, the same value as INTERNET_KEY_SE.
				return SOFT_KEY_MIDLE_NOKIA;
			}
			return DELETE_KEY_BLACKBERRY;
		} catch (Throwable e) {
			return DELETE_KEY_BLACKBERRY;
		}
	}

	/**
	 * Provides the right softkey code
	 * 
	 * @param canvas
	 * @return the right softkey code
	 */
	protected static int getRightSoftkeyCode(Canvas canvas) {
		try {
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) {
				// The empty defaults mean that a code rejected with IllegalArgumentException never
				// matches below. Other exceptions, such as a null name, reach the outer catch and
				// give SOFT_KEY_RIGHT_NOKIA.
				String rightSoftMoto1 = "";
				String rightSoftMoto = "";
				String rightSoftMoto2 = "";
				try {
					// Despite the variable name, this reads the name of code 21,
					// SOFT_KEY_LEFT_MOTOROLA1.
					rightSoftMoto1 = canvas
							.getKeyName(SOFT_KEY_LEFT_MOTOROLA1).toUpperCase();
				} catch (IllegalArgumentException ilae) {

				}
				try {
					rightSoftMoto = canvas
							.getKeyName(SOFT_KEY_RIGHT_MOTOROLA).toUpperCase();
				} catch (IllegalArgumentException ilae) {

				}
				try {
					rightSoftMoto2 = canvas
							.getKeyName(SOFT_KEY_RIGHT_MOTOROLA1).toUpperCase();
				} catch (IllegalArgumentException ilae) {

				}
				// Names with SOFT and 2 are tried before names with SOFT and RIGHT, each across
				// codes -22, 21 and 22 in that order; for example, a name SOFT2 on code -22
				// returns -22.
				if (rightSoftMoto.indexOf(SOFT_WORD) >= 0
						&& rightSoftMoto.indexOf("2") >= 0) {
					return SOFT_KEY_RIGHT_MOTOROLA;
				}
				if (rightSoftMoto1.indexOf(SOFT_WORD) >= 0
						&& rightSoftMoto1.indexOf("2") >= 0) {
					return SOFT_KEY_RIGHT_MOTOROLA;
				}
				if (rightSoftMoto2.indexOf(SOFT_WORD) >= 0
						&& rightSoftMoto2.indexOf("2") >= 0) {
					return SOFT_KEY_RIGHT_MOTOROLA1;
				}
				if (rightSoftMoto.indexOf(SOFT_WORD) >= 0
						&& rightSoftMoto.indexOf("RIGHT") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA;
				}
				if (rightSoftMoto1.indexOf(SOFT_WORD) >= 0
						&& rightSoftMoto1.indexOf("RIGHT") >= 0) {
					return SOFT_KEY_RIGHT_MOTOROLA1;
				}
				if (rightSoftMoto2.indexOf(SOFT_WORD) >= 0
						&& rightSoftMoto2.indexOf("RIGHT") >= 0) {
					return SOFT_KEY_RIGHT_MOTOROLA;
				} else {
					return SOFT_KEY_RIGHT_NOKIA;
				}
			}
			if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) {
				return SOFT_KEY_RIGHT_NOKIA;
			}
			if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) {
				return SOFT_KEY_RIGHT_SAMSUNG;
			}
			if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) {
				// The name of code -4 must contain SOFT plus either 4 or RIGHT; anything else, or
				// any exception from getKeyName, gives SOFT_KEY_RIGHT_NOKIA.
				String rightSoftSiemens = canvas
						.getKeyName(SOFT_KEY_RIGHT_SIEMENS).toUpperCase();
				if (rightSoftSiemens.indexOf(SOFT_WORD) >= 0) {
					if (rightSoftSiemens.indexOf("4") >= 0) {
						return SOFT_KEY_RIGHT_SIEMENS;
					}
					if (rightSoftSiemens.indexOf("RIGHT") >= 0) {
						return SOFT_KEY_RIGHT_SIEMENS;
					} else {
						return SOFT_KEY_RIGHT_NOKIA;
					}
				} else {
					return SOFT_KEY_RIGHT_NOKIA;
				}
			}
			if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) {
				return SOFT_KEY_RIGHT_SE;
			}
			if (PLATFORM_NAME.equals(PLATFORM_NOT_DEFINED)) {
				// Scans codes -125 to 125 in ascending order and returns the first whose name has
				// SOFT plus 2, 4 or RIGHT, so a negative match beats a positive one. The catch
				// sits outside the loop, so the first code getKeyName rejects ends the scan with
				// SOFT_KEY_RIGHT_NOKIA.
				for (int i = -125; i <= 125; i++) {
					// Code 0 is skipped by bumping i to 1 within the same pass; the loop increment
					// then moves on to 2.
					if (i == 0) {
						i = i + 1;
					}
					String keyName = canvas.getKeyName(i).toUpperCase();
					if (keyName.indexOf(SOFT_WORD) >= 0) {
						if (keyName.indexOf("2") >= 0) {
							return i;
						}
						if (keyName.indexOf("4") >= 0) {
							return i;
						}
						if (keyName.indexOf("RIGHT") >= 0) {
							return i;
						}
					}
				}
				return SOFT_KEY_RIGHT_NOKIA;
			}
			return SOFT_KEY_RIGHT_NOKIA;
		} catch (Throwable iaEx) {
			return SOFT_KEY_RIGHT_NOKIA;
		}
	}

	/**
	 * Provides the left softkey code
	 * 
	 * @param canvas
	 * @return the left softkey code
	 */
	protected static int getLeftSoftkeyCode(Canvas canvas) {
		try {
			int softkeyCode = 0;
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) {
				String softkeyLeftMoto = "";
				String softkeyLeftMoto1 = "";
				String softkeyLeftMoto2 = "";
				try {
					softkeyLeftMoto = canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA)
							.toUpperCase();
				} catch (IllegalArgumentException ilae) {

				}
				try {
					softkeyLeftMoto1 = canvas
							.getKeyName(SOFT_KEY_LEFT_MOTOROLA1).toUpperCase();
				} catch (IllegalArgumentException ilae) {

				}
				try {
					softkeyLeftMoto2 = canvas
							.getKeyName(SOFT_KEY_LEFT_MOTOROLA2).toUpperCase();
				} catch (IllegalArgumentException ilae) {

				}
				// Names with SOFT and 1 are tried before names with SOFT and LEFT, each across
				// codes -21, 21 and -20 in that order. Each match returns the code whose name
				// matched, and no match gives SOFT_KEY_LEFT_NOKIA.
				if (softkeyLeftMoto.indexOf(SOFT_WORD) >= 0
						&& softkeyLeftMoto.indexOf("1") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA;
				}
				if (softkeyLeftMoto1.indexOf(SOFT_WORD) >= 0
						&& softkeyLeftMoto1.indexOf("1") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA1;
				}
				if (softkeyLeftMoto2.indexOf(SOFT_WORD) >= 0
						&& softkeyLeftMoto2.indexOf("1") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA2;
				}
				if (softkeyLeftMoto.indexOf(SOFT_WORD) >= 0
						&& softkeyLeftMoto.indexOf("LEFT") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA;
				}
				if (softkeyLeftMoto1.indexOf(SOFT_WORD) >= 0
						&& softkeyLeftMoto1.indexOf("LEFT") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA1;
				}
				if (softkeyLeftMoto2.indexOf(SOFT_WORD) >= 0
						&& softkeyLeftMoto2.indexOf("LEFT") >= 0) {
					return SOFT_KEY_LEFT_MOTOROLA2;
				} else {
					return SOFT_KEY_LEFT_NOKIA;
				}

			}
			if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) {
				return SOFT_KEY_LEFT_NOKIA;
			}
			if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) {
				return SOFT_KEY_LEFT_SAMSUNG;
			}
			if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) {
				// As on the right side, the name must contain SOFT plus 1 or LEFT, here for code
				// -1.
				String leftKeySiemensName = canvas.getKeyName(
						SOFT_KEY_LEFT_SIEMENS).toUpperCase();
				if (leftKeySiemensName.indexOf(SOFT_WORD) >= 0) {
					if (leftKeySiemensName.indexOf("1") >= 0) {
						return SOFT_KEY_LEFT_SIEMENS;
					}
					if (leftKeySiemensName.indexOf("LEFT") >= 0) {
						return SOFT_KEY_LEFT_SIEMENS;
					} else {
						return SOFT_KEY_LEFT_NOKIA;
					}
				} else {
					return SOFT_KEY_LEFT_NOKIA;
				}
			}
			if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) {
				return SOFT_KEY_LEFT_SE;
			}
			if (PLATFORM_NAME.equals(PLATFORM_NOT_DEFINED)) {
				// Uses the same ascending scan as the right key, matching SOFT with 1 or LEFT;
				// with no match or an exception the result is SOFT_KEY_LEFT_NOKIA.
				for (int i = -125; i <= 125; i++) {
					if (i == 0) {
						i = i + 1;
					}
					String s = canvas.getKeyName(i).toUpperCase();
					if (s.indexOf(SOFT_WORD) >= 0) {
						if (s.indexOf("1") >= 0) {
							return i;
						}
						if (s.indexOf("LEFT") >= 0) {
							return i;
						}
					}
				}
			}
			if (softkeyCode != 0) {
				return softkeyCode;
			}
			return SOFT_KEY_LEFT_NOKIA;
		} catch (Throwable iaEx) {
			return SOFT_KEY_LEFT_NOKIA;
		}
	}

	/**
	 * Detection follows a fixed order, and the first hit wins: the platform property, then the
	 * first vendor class Class.forName can load, then the SOFT name probes, then further vendor
	 * classes. Reordering the tries changes the result on devices that match more than one. A null
	 * property throws inside the first try and goes straight to the class probes.
	 */
	private static String getPlatform(Canvas canvas) {
		try {
			String currentPlatform = System.getProperty("microedition.platform");
			// These are case-sensitive substring tests, unlike the lower-cased check in init.
			if (currentPlatform.indexOf("Nokia") != -1) {
				return PLATFORM_NOKIA;
			}
			if (currentPlatform.indexOf("SonyEricsson") != -1) {
				return PLATFORM_SONY_ERICSSON;
			}
		} catch (Throwable ex) {

		}
		try {
			Class.forName("com.samsung.util.Vibration");
			return PLATFORM_SAMSUNG;
		} catch (Throwable ex) {
			try {
				Class.forName("com.motorola.multimedia.Vibrator");
				return PLATFORM_MOTOROLA;
			} catch (Throwable ex10) {
				try {
					Class.forName("com.motorola.graphics.j3d.Effect3D");
					return PLATFORM_MOTOROLA;
				} catch (Throwable ex1) {
					try {
						Class.forName("com.motorola.multimedia.Lighting");
						return PLATFORM_MOTOROLA;
					} catch (Throwable ex2) {
						try {
							Class.forName("com.motorola.multimedia.FunLight");
							return PLATFORM_MOTOROLA;
						} catch (Throwable ex3) {
							// each further key code is only tried when the previous lookup fails
							try {
								// A name without SOFT does not try the next code; only an
								// exception does. Either way, detection then continues with the
								// classes below.
								if (canvas
										.getKeyName(SOFT_KEY_LEFT_MOTOROLA)
										.toUpperCase()
										.indexOf(SOFT_WORD) > -1) {
									return PLATFORM_MOTOROLA;
								}
							} catch (Throwable e) {
								try {
									if (canvas
											.getKeyName(SOFT_KEY_LEFT_MOTOROLA1)
											.toUpperCase()
											.indexOf(SOFT_WORD) > -1) {
										return PLATFORM_MOTOROLA;
									}
								} catch (Throwable e1) {
									try {
										if (canvas
												.getKeyName(SOFT_KEY_LEFT_MOTOROLA2)
												.toUpperCase()
												.indexOf(SOFT_WORD) > -1) {
											return PLATFORM_MOTOROLA;
										}
									} catch (Throwable e2) {

									}
								}
							}

							try {
								Class.forName("com.siemens.mp.io.File");
								return PLATFORM_SIEMENS;
							} catch (Throwable ex6) {
								try {
									Class.forName("mmpp.media.MediaPlayer");
									// PLATFORM_LG has no branch in any getter, so it gets each
									// fallback code. Only PLATFORM_NOT_DEFINED triggers the full
									// key scans in the left and right getters.
									return PLATFORM_LG;
								} catch (Throwable ex5) {
									try {
										Class.forName("mmpp.phone.Phone");
										return PLATFORM_LG;
									} catch (Throwable ex8) {
										try {
											Class.forName("mmpp.lang.MathFP");
											return PLATFORM_LG;
										} catch (Throwable ex9) {
											try {
												Class.forName("mmpp.media.BackLight");
												return PLATFORM_LG;
											} catch (Throwable ex4) {
												return PLATFORM_NOT_DEFINED;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method will return true if the device is non Qwerty, and false
	 * otherwise
	 * 
	 * @param canvas
	 * @return boolean
	 */
	protected static boolean isNumericKeyPad(Canvas canvas) {

		try {
			// an exception from getKeyName for a letter key means a numeric
			// keypad
			for (int i = 'A'; i <= 'Z'; i++) {
				canvas.getKeyName(i);
			}
			// A keypad whose letter keys map to these directions is treated as QWERTY.
			if (canvas.getGameAction('A') == Canvas.LEFT
					&& canvas.getGameAction('D') == Canvas.RIGHT
					&& canvas.getGameAction('W') == Canvas.UP
					&& canvas.getGameAction('Z') == Canvas.DOWN) {
				return false;
			}

			// A null platform property makes indexOf throw, and the catch turns that into true, as
			// it does any other Exception in this method.
			String platform = System.getProperty("microedition.platform");
			// Any platform string containing an entry of _SQwertyDevices counts as QWERTY, even
			// without the game-action mapping above.
			for (int devCnt = 0; devCnt < _SQwertyDevices.length; devCnt++) {
				if (platform.indexOf(_SQwertyDevices[devCnt]) != -1) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return true;
		}
	}
}
