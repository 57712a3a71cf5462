/*
 * Launches the app for a test class and lets tests watch and drive it. start resets a per-name
 * videos folder and points user.home, the HTTP proxy and the videos property at that folder and a
 * local service. It copies every log message into log, runs the emulator headless and returns once
 * the DrawImage canvas is current. The other helpers poll, tap and search the log.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet the way the host does, in this JVM (one emulator per JVM), with the video
 * service stand-in on a free local port and an empty phone file system of its own.
 */
class Emulator {

    /**
     * A Vector, so the logger's thread can add while a polling test reads; tests clear it before
     * waiting for a request, so an earlier request can't match.
     */
    static final Vector<String> log = new Vector<String>();
    static File videos;

    /** The videos folder starts empty but for the parts named, each 1500 bytes. */
    static DrawImage start(String name, boolean serviceUp, String... partsInFolder) throws Exception {
        File home = new File("target/home/" + name).getAbsoluteFile();
        videos = new File(home, ".microemulator/filesystem/c");
        for (File f : videos.exists() ? videos.listFiles() : new File[0]) {
            f.delete();
        }
        videos.mkdirs();
        for (String part : partsInFolder) {
            FileOutputStream out = new FileOutputStream(new File(videos, part));
            out.write(new byte[1500]);
            out.close();
        }
        // Set before Headless.main, since the emulated file system lives under this home, at the
        // videos path built above.
        System.setProperty("user.home", home.getPath());
        // The service is the HTTP proxy, so every request the app makes reaches it, whatever host
        // the URL names.
        HttpServer service = VideoService.start(0, new File("stubs/videoservice"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.getAddress().getPort());
        System.setProperty("fileconn.dir.videos", "file:///c/");
        // With serviceUp false the server stops at once, so nothing answers on the proxy port and
        // each fetch fails.
        if (!serviceUp) {
            service.stop(0);
        }
        Logger.addAppender(event -> log.add(event.getMessage()));
        // With the system class loader the app's classes are the ones the tests compile against,
        // which the instanceof check and cast below rely on.
        Headless.main(new String[] { "--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "playerMidlet", "--propertiesjad", "target/classes/playerMidlet.jad" });
        waitFor("the app's canvas", () -> current() instanceof DrawImage);
        return (DrawImage) current();
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return midlet() == null ? null : Display.getDisplay(midlet()).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms; after 20 seconds the assertion fails, naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void waitForState(DrawImage app, int state) throws InterruptedException {
        // The message is built at the call, so "now" shows the state when the wait began.
        waitFor("state " + state + " (now " + app.currentState + ")", () -> app.currentState == state);
    }

    /** A tap: press and release at one point, as the host sends them. */
    static void tap(javax.microedition.lcdui.Canvas canvas, int x, int y) {
        if (canvas instanceof DrawImage) {
            ((DrawImage) canvas).pointerPressed(x, y);
            ((DrawImage) canvas).pointerReleased(x, y);
        } else {
            ((TwistCanvas) canvas).pointerPressed(x, y);
        }
    }

    static void waitForRequest(String url) throws InterruptedException {
        waitFor("a platformRequest of " + url,
                () -> log.contains("Message: info: MIDlet requests that the device handle the following URL: " + url));
    }
}
