/*
 * Follows one run with the service up, from launch to exit, each test picking up where the last
 * stopped. It covers the splash, the part list and six thumbnails, and part 1 downloaded before
 * the prompt. Then come the play controls, playback through parts 2 and 3 to the replay screen,
 * its links, and the promotion. Part sizes in the data folder set play times, as FilePlayer plays
 * one millisecond per file byte.
 */
import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/** What the app does, in the order a user meets it, on one run with the service up. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerFlowTest {

    static DrawImage app;

    @BeforeClass
    public static void start() throws Exception {
        // start returns as soon as the canvas is current, so the first test can still see the
        // logo.
        app = Emulator.start("flow", true);
    }

    @Test
    public void a_startShowsTheLogoThenTheSplash() throws Exception {
        assertTrue(VservManager.startMainApp);
        assertEquals(DrawImage.STATE_LOGO, app.currentState);
        Emulator.waitForState(app, DrawImage.STATE_SPLASH);
    }

    @Test
    public void b_partListComesFromTheService() throws Exception {
        // part holds the list's showlist: three parts plus the empty slot 0, which is why the
        // checks start at 1.
        Emulator.waitFor("the part list", () -> app.part == 4);
        for (int i = 1; i < 4; i++) {
            assertEquals("part" + i + ".3gp", app.name[i]);
            assertEquals("http://vidapp.example/data/clips/1/part" + i + ".3gp", app.URL[i]);
        }
    }

    @Test
    public void c_sixThumbnailsAreStoredInRms() throws Exception {
        // listRecordStores gives null while no store exists, hence the null check before the list
        // is read.
        Emulator.waitFor("six thumbnails", () -> RecordStore.listRecordStores() != null
                && Arrays.asList(RecordStore.listRecordStores()).containsAll(
                        Arrays.asList("recimg0", "recimg1", "recimg2", "recimg3", "recimg4", "recimg5")));
        assertEquals("http://store.example/apps/106", app.ovi[5]);
        Image thumb = new ImageStore().loadRMSImage("recimg3", 64, 64);
        int[] pixel = new int[1];
        thumb.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        // Masking drops the alpha byte, so only the colour is compared.
        assertEquals(0xe6c81e, pixel[0] & 0xffffff);
    }

    @Test
    public void d_partOneIsDownloadedThenThePlayPromptShows() throws Exception {
        Emulator.waitForState(app, DrawImage.STATE_PREPLAY);
        // 3000 bytes is the service's whole part1, where PlayPromptTest's copy in the folder has
        // 1500.
        assertEquals(3000, new File(Emulator.videos, "part1.3gp").length());
    }

    @Test
    public void e_playPauseVolumeFullScreenAndStop() throws Exception {
        Emulator.tap(app, 120, 160);
        Emulator.waitFor("the player to start", () -> app.player != null && app.player.getState() == Player.STARTED);
        Emulator.tap(app, 90, 300);
        assertEquals(Player.PREFETCHED, app.player.getState());
        Emulator.tap(app, 90, 300);
        assertEquals(Player.STARTED, app.player.getState());

        VolumeControl volume = (VolumeControl) app.player.getControl("VolumeControl");
        // Volume keys step by 5: DOWN takes 100 to 95, and UP takes 83, set by the press at x 25,
        // to 88.
        app.keyPressed(app.getKeyCode(Canvas.UP));
        Emulator.waitFor("the volume at the top", () -> app.lastKnobX == 24 && volume.getLevel() == 100);
        app.keyPressed(app.getKeyCode(Canvas.DOWN));
        Emulator.waitFor("the volume to come down", () -> volume.getLevel() == 95);
        app.pointerDragged(40, 290);
        Emulator.waitFor("the knob at 40", () -> app.lastKnobX == 40);
        app.pointerPressed(25, 290);
        app.pointerDragged(25, 290);
        Emulator.waitFor("the volume to drop", () -> volume.getLevel() == 83);
        app.keyPressed(app.getKeyCode(Canvas.UP));
        Emulator.waitFor("the volume to rise", () -> volume.getLevel() == 88);

        // The full-screen button hides the menu, and a tap on the picture shows it again.
        Emulator.tap(app, 190, 300);
        assertFalse(app.menushow);
        Emulator.tap(app, 120, 100);
        assertTrue(app.menushow);

        // Stop closes the player rather than pausing it, so playing again needs a new player.
        Emulator.tap(app, 150, 300);
        assertEquals(DrawImage.STATE_REPLAY, app.currentState);
        assertEquals(Player.CLOSED, app.player.getState());
    }

    @Test
    public void f_eachEndPlaysTheNextPartAndTheLastEndsOnTheReplayScreen() throws Exception {
        // Playing starts again; once part 1's 3000 ms run out, part 2 (2500 bytes) is fetched and
        // count becomes 2.
        Emulator.tap(app, 30, 130);
        Emulator.waitForState(app, DrawImage.STATE_PLAY);
        Emulator.waitForState(app, DrawImage.STATE_PREPLAY);
        assertEquals(2, app.count);
        assertEquals(2500, new File(Emulator.videos, "part2.3gp").length());

        app.keyPressed(app.getKeyCode(Canvas.FIRE));
        Emulator.waitForState(app, DrawImage.STATE_PLAY);
        // 120,300 goes to the next part without waiting for the end, so part 3 is fetched at once.
        Emulator.tap(app, 120, 300);
        Emulator.waitForState(app, DrawImage.STATE_PREPLAY);
        assertEquals(2000, new File(Emulator.videos, "part3.3gp").length());

        Emulator.tap(app, 120, 160);
        Emulator.waitForState(app, DrawImage.STATE_PLAY);
        Emulator.waitForState(app, DrawImage.STATE_REPLAY);
        // Part 3 plays its 2000 ms to the end; with no part after it, count goes one past the
        // last, to 4.
        assertEquals(4, app.count);
    }

    @Test
    public void g_replayScreenOpensTheStoreLinksAndTheSharePage() throws Exception {
        // Two columns at x 116 and 195, with three rows each; tile i opens store link 101+i,
        // column by column.
        int[][] tiles = { { 116, 80 }, { 116, 147 }, { 116, 214 }, { 195, 80 }, { 195, 147 }, { 195, 214 } };
        for (int i = 0; i < 6; i++) {
            Emulator.log.clear();
            Emulator.tap(app, tiles[i][0], tiles[i][1]);
            Emulator.waitForRequest("http://store.example/apps/" + (101 + i));
        }
        Emulator.tap(app, 20, 300);
        Emulator.waitForRequest("http://vidapp.example/app/vid/fb_post.php");

        Emulator.log.clear();
        app.keyPressed(app.getKeyCode(Canvas.DOWN));
        app.keyPressed(app.getKeyCode(Canvas.DOWN));
        app.keyPressed(app.getKeyCode(Canvas.FIRE));
        Emulator.waitForRequest("http://store.example/apps/101");
    }

    @Test
    public void h_promotionLikeOpensThePageAndExitEndsTheApp() throws Exception {
        // 220,300 on the replay screen opens the promotion, where 216,306 is like and 24,306 is
        // exit.
        Emulator.tap(app, 220, 300);
        Emulator.waitFor("the promotion screen", () -> Emulator.current() == app.tc);
        Emulator.tap(app.tc, 216, 306);
        assertTrue(app.tc.likePressed);
        Emulator.waitForRequest("https://m.facebook.com/examplepage");
        Emulator.tap(app.tc, 24, 306);
        Emulator.waitFor("the app to end", () -> !(Emulator.midlet() instanceof playerMidlet));
    }
}
