import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service's client library, which can't be had here. It shows no ad: the start
 * goes straight on to the app, and the end closes the MIDlet.
 */
public class VservManager {

    static boolean startMainApp;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((playerMidlet) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
