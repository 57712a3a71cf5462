package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Stand-in for the phone's media device: the JSR-135 video control, which no MicroEmulator jar
 * holds. Only the members the app calls.
 */
public interface VideoControl extends Control {

    int USE_DIRECT_VIDEO = 1;

    /** May be called once; again, it throws IllegalStateException. */
    Object initDisplayMode(int mode, Object arg);

    /** Each of these throws IllegalStateException before initDisplayMode. */
    void setVisible(boolean visible);

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;
}
