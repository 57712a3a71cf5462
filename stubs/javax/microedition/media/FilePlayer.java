package javax.microedition.media;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the phone's media device: a player over a file that renders nothing but keeps
 * MMAPI's rules. realize reads the file through JSR-75 and takes its length in bytes as the
 * duration in milliseconds; start runs a media clock that posts END_OF_MEDIA when it reaches the
 * duration. The player is its own volume and video control.
 */
class FilePlayer implements Player, VolumeControl, VideoControl, Runnable {

    private final String locator;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    /** Milliseconds; mediaTime holds the clock while it is not running. */
    private long duration = -1, mediaTime, startedAt;
    private Thread clock;
    private int level = 100;
    private boolean muted, displayInitialized;

    FilePlayer(String locator) {
        this.locator = locator;
    }

    public synchronized void realize() throws MediaException {
        checkOpen();
        if (state != UNREALIZED) {
            return;
        }
        try {
            FileConnection file = (FileConnection) Connector.open(locator, Connector.READ);
            try {
                if (!file.exists()) {
                    throw new MediaException("No media at " + locator);
                }
                duration = file.fileSize();
            } finally {
                file.close();
            }
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        state = REALIZED;
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state == STARTED) {
            return;
        }
        if (mediaTime >= duration) {
            mediaTime = 0;
        }
        state = STARTED;
        startedAt = System.currentTimeMillis() - mediaTime;
        clock = new Thread(this);
        clock.start();
        post(PlayerListener.STARTED, new Long(mediaTime * 1000));
    }

    public synchronized void stop() throws MediaException {
        checkOpen();
        if (state != STARTED) {
            return;
        }
        pauseClock();
        post(PlayerListener.STOPPED, new Long(mediaTime * 1000));
    }

    /** The media clock: ends the media unless the player is stopped or closed first. */
    public synchronized void run() {
        try {
            while (clock == Thread.currentThread() && clockTime() < duration) {
                wait(duration - clockTime());
            }
        } catch (InterruptedException e) {
            return;
        }
        if (clock == Thread.currentThread()) {
            pauseClock();
            post(PlayerListener.END_OF_MEDIA, new Long(mediaTime * 1000));
        }
    }

    private void pauseClock() {
        mediaTime = Math.min(clockTime(), duration);
        state = PREFETCHED;
        clock = null;
        notifyAll();
    }

    private long clockTime() {
        return System.currentTimeMillis() - startedAt;
    }

    /**
     * A started player is paused here without a STOPPED event; MMAPI's deallocate stops it as stop
     * does, which posts STOPPED.
     */
    public synchronized void deallocate() {
        checkOpen();
        if (state == STARTED) {
            pauseClock();
        }
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public synchronized void close() {
        if (state == CLOSED) {
            return;
        }
        clock = null;
        notifyAll();
        state = CLOSED;
        post(PlayerListener.CLOSED, null);
    }

    /**
     * Only a closed player is refused; MMAPI also throws IllegalStateException for an unrealized
     * one, where this stub, with duration -1, sets the time to 0.
     */
    public synchronized long setMediaTime(long now) throws MediaException {
        checkOpen();
        mediaTime = Math.max(0, Math.min(now / 1000, duration));
        startedAt = System.currentTimeMillis() - mediaTime;
        notifyAll();
        return mediaTime * 1000;
    }

    public synchronized long getMediaTime() {
        checkOpen();
        return (state == STARTED ? Math.min(clockTime(), duration) : mediaTime) * 1000;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized long getDuration() {
        checkOpen();
        return duration < 0 ? TIME_UNKNOWN : duration * 1000;
    }

    /**
     * Always video/3gpp, whatever the file holds, while a real player reports the content's own
     * type.
     */
    public String getContentType() {
        checkOpen();
        return "video/3gpp";
    }

    /**
     * The count is ignored, so the media plays once and 0 is accepted; MMAPI loops as asked and
     * throws IllegalArgumentException for 0.
     */
    public void setLoopCount(int count) {
        checkOpen();
    }

    public void addPlayerListener(PlayerListener listener) {
        checkOpen();
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        checkOpen();
        listeners.removeElement(listener);
    }

    private void post(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("Player is closed");
        }
    }

    /**
     * Given in every state but CLOSED, as getControl is; MMAPI also throws IllegalStateException
     * for an unrealized player.
     */
    public Control[] getControls() {
        checkOpen();
        return new Control[] { this };
    }

    /** Takes full names and the short ones of javax.microedition.media.control. */
    public Control getControl(String type) {
        checkOpen();
        String name = type.indexOf('.') < 0 ? "javax.microedition.media.control." + type : type;
        if (name.equals(VolumeControl.class.getName()) || name.equals(VideoControl.class.getName())) {
            return this;
        }
        return null;
    }

    public synchronized int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public synchronized int getLevel() {
        return level;
    }

    public synchronized void setMute(boolean mute) {
        muted = mute;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    public synchronized Object initDisplayMode(int mode, Object arg) {
        if (displayInitialized) {
            throw new IllegalStateException("initDisplayMode was already called");
        }
        if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas)) {
            throw new IllegalArgumentException("USE_DIRECT_VIDEO takes a Canvas");
        }
        displayInitialized = true;
        return null;
    }

    public void setVisible(boolean visible) {
        checkDisplay();
    }

    public void setDisplaySize(int width, int height) throws MediaException {
        checkDisplay();
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Display size must be positive");
        }
    }

    public void setDisplayFullScreen(boolean fullScreenMode) throws MediaException {
        checkDisplay();
    }

    private synchronized void checkDisplay() {
        if (!displayInitialized) {
            throw new IllegalStateException("initDisplayMode was not called");
        }
    }
}
