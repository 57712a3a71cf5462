/*
 * Every test begins where the previous one stopped, so none can run alone or in another order. The
 * prompt is reached with no download, then driven by soft keys, corner taps, hiding, the next
 * button and finally the promotion.
 */
import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/** A run that finds parts 1 and 2 already in the videos folder; the play prompt's screens and keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayPromptTest {

    static DrawImage app;

    @BeforeClass
    public static void start() throws Exception {
        app = Emulator.start("prompt", true, "part1.3gp", "part2.3gp");
        Emulator.waitForState(app, DrawImage.STATE_PREPLAY);
    }

    @Test
    public void a_aPartAlreadyInTheFolderIsNotFetchedAgain() throws Exception {
        // The wait, pause and recheck show that nothing follows once conn_over reaches 3. The file
        // keeps its 1500 bytes where the service's part1 has 3000, so it wasn't downloaded over.
        Emulator.waitFor("the recommendations", () -> app.CC.conn_over == 3);
        Thread.sleep(300);
        assertEquals(3, app.CC.conn_over);
        assertEquals(DrawImage.STATE_PREPLAY, app.currentState);
        assertEquals(1500, new File(Emulator.videos, "part1.3gp").length());
    }

    @Test
    public void b_softKeysAreDetected() {
        // The later tests send these codes straight to keyPressed and expect the bottom-corner
        // taps to act the same.
        assertEquals(-6, KeyEvent.KEY_SOFT_LEFT);
        assertEquals(-7, KeyEvent.KEY_SOFT_RIGHT);
    }

    @Test
    public void c_aboutAndHelpOpenFromThePromptAndGoBack() {
        app.keyPressed(KeyEvent.KEY_SOFT_RIGHT);
        assertEquals(DrawImage.STATE_ABOUT, app.currentState);
        app.keyPressed(KeyEvent.KEY_SOFT_RIGHT);
        assertEquals(DrawImage.STATE_PREPLAY, app.currentState);
        app.keyPressed(KeyEvent.KEY_SOFT_LEFT);
        assertEquals(DrawImage.STATE_HELP, app.currentState);
        app.keyPressed(KeyEvent.KEY_SOFT_RIGHT);
        assertEquals(DrawImage.STATE_PREPLAY, app.currentState);

        // 216,308 and 20,308 are the bottom right and left corners of the 240x320 screen, where
        // taps do what the right and left soft keys did above.
        Emulator.tap(app, 216, 308);
        assertEquals(DrawImage.STATE_ABOUT, app.currentState);
        Emulator.tap(app, 216, 308);
        assertEquals(DrawImage.STATE_PREPLAY, app.currentState);
        Emulator.tap(app, 20, 308);
        assertEquals(DrawImage.STATE_HELP, app.currentState);
        Emulator.tap(app, 216, 308);
        assertEquals(DrawImage.STATE_PREPLAY, app.currentState);
    }

    @Test
    public void d_leavingTheScreenPausesThePartAndComingBackShowsItPaused() throws Exception {
        app.keyPressed(app.getKeyCode(Canvas.FIRE));
        Emulator.waitFor("the player to start", () -> app.player != null && app.player.getState() == Player.STARTED);
        Emulator.waitFor("the play screen painted", () -> DrawImage.tracker == 9);
        // Hiding moves the player from STARTED to PREFETCHED, MMAPI's stopped state; showing again
        // leaves it paused until FIRE.
        app.hideNotify();
        assertEquals(Player.PREFETCHED, app.player.getState());
        assertFalse(app.playbutton);
        app.showNotify();
        Thread.sleep(300);
        assertEquals(DrawImage.STATE_PLAY, app.currentState);
        assertEquals(Player.PREFETCHED, app.player.getState());
        app.keyPressed(app.getKeyCode(Canvas.FIRE));
        assertEquals(Player.STARTED, app.player.getState());
        // Setting the focus directly chooses what FIRE acts on: 3 here ends on the replay screen,
        // and 2 in the next test moves on to the next part.
        app.focus_id_play = 3;
        app.keyPressed(app.getKeyCode(Canvas.FIRE));
        assertEquals(DrawImage.STATE_REPLAY, app.currentState);
    }

    @Test
    public void e_nextByKeysPlaysAPartInTheFolderAndPastTheLastShowsTheReplayScreen() throws Exception {
        int fire = app.getKeyCode(Canvas.FIRE);
        app.keyPressed(fire);
        for (int part = 1; part <= 3; part++) {
            Emulator.waitFor("part " + part + " to play", () -> app.player.getState() == Player.STARTED);
            app.focus_id_play = 2;
            app.keyPressed(fire);
            if (part < 3) {
                Emulator.waitForState(app, DrawImage.STATE_PREPLAY);
                // After part 1, conn_over stays 3 because part 2 is already on disk; after part 2
                // it becomes 4, since part 3 had to be fetched.
                assertEquals(part == 1 ? 3 : 4, app.CC.conn_over);
                app.keyPressed(fire);
            }
        }
        assertEquals(DrawImage.STATE_REPLAY, app.currentState);
    }

    @Test
    public void f_promotionSoftKeysLikeAndExit() throws Exception {
        app.focus_id_recom = 8;
        app.keyPressed(app.getKeyCode(Canvas.FIRE));
        Emulator.waitFor("the promotion screen", () -> Emulator.current() == app.tc);
        app.tc.keyPressed(KeyEvent.KEY_SOFT_RIGHT);
        Emulator.waitForRequest("https://m.facebook.com/examplepage");
        app.tc.keyPressed(KeyEvent.KEY_SOFT_LEFT);
        // Once the app has ended, getCurrentMIDlet may give null, which fails the instanceof check
        // just as another MIDlet would.
        Emulator.waitFor("the app to end", () -> !(Emulator.midlet() instanceof playerMidlet));
    }
}
