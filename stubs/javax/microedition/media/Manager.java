package javax.microedition.media;

/**
 * Stand-in for the phone's media device: MicroEmulator's Manager.createPlayer(String) gives no
 * player, so this one hands out a FilePlayer over the file that the locator names.
 */
public final class Manager {

    public static Player createPlayer(String locator) {
        return new FilePlayer(locator);
    }
}
