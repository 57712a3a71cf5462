/*
 * After the error screen, each test checks one helper in the same JVM: the bitmap font, image
 * scaling, record store images, thumbnail saving, an answer without a length, parseString and
 * fetchdata's name check. Tests that need HTTP start their own server and point the proxy port at
 * it. Only the first test depends on the state start leaves.
 */
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.*;

/** A run whose service can't be reached; then the helpers and rules the app rests on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceDownTest {

    static DrawImage app;

    @BeforeClass
    public static void start() throws Exception {
        app = Emulator.start("down", false);
    }

    @Test
    public void a_unreachableServiceShowsTheErrorScreenWhoseExitLeadsToThePromotion() throws Exception {
        // With every fetch failing the app reaches STATE_ERROR; its exit at 220,285 opens the
        // promotion canvas tc rather than ending the app.
        Emulator.waitForState(app, DrawImage.STATE_ERROR);
        Emulator.tap(app, 220, 285);
        Emulator.waitFor("the promotion screen", () -> Emulator.current() == app.tc);
    }

    @Test
    public void bitmapFontDrawsBothSizesAndMeasuresAsItsTablesSay() throws Exception {
        AFont font = new AFont();
        Image screen = Image.createImage(240, 320);
        font.drawString(screen.getGraphics(), "Small: 1 (a)", 0, 0, 0, 0);
        font.drawString(screen.getGraphics(), "BIG\n2", 0, 20, 0, 1);
        assertEquals(14, font.getHeight(0));
        // Size 2 has no height and gives -1.
        assertEquals(-1, font.getHeight(2));
        assertEquals(17, AFont.stringWidth("AB", 0));
        assertEquals(18, AFont.stringWidth("AB", 1));
        assertEquals(12, font.charWidth('A', 1));
        assertEquals(4, font.charWidth(' ', 1));
        font.nol = 2;
        font.wrapTextBIG1(screen.getGraphics(), "WWWWW WWWWW WWWWW", 0, 0, 100, 0, 1);
        assertTrue(font.scroll);
    }

    @Test
    public void imageScaleKeepsOrStretchesTheAspectByType() {
        Image image = Image.createImage(60, 50);
        // Type 0 scales the 60x50 image by 1.6 to 96x80, and type 1 scales it by 2 to 120x100,
        // both keeping 6:5. Type 2 stretches it to the 240x320 given and type 5 to 120x80, while
        // type 4 is refused.
        assertSize(96, 80, imageScale.rescaleImageProportional(image, 120, 200, 240, 320, 0));
        assertSize(120, 100, imageScale.rescaleImageProportional(image, 120, 200, 240, 320, 1));
        assertSize(240, 320, imageScale.rescaleImageProportional(image, 120, 200, 240, 320, 2));
        assertSize(120, 80, imageScale.rescaleImageProportional(image, 120, 200, 240, 320, 5));
        try {
            imageScale.rescaleImageProportional(image, 120, 200, 240, 320, 4);
            fail("type 4 has no size");
        } catch (IllegalArgumentException expected) {
        }
        imageScale scale = new imageScale();
        // 1500 is 300 over 200 in thousandths; 7 scaled by it gives 10.5, cut to 10. A zero first
        // argument is the divisor and throws.
        assertEquals(1500, scale.calculateScale(200, 300));
        assertEquals(10, scale.scaleArray2Diminsion_w(new int[][] { { 7 } }, 1500)[0][0]);
        try {
            scale.calculateScale(0, 300);
            fail("a zero height divides by zero");
        } catch (ArithmeticException expected) {
        }
    }

    /**
     * Comparing one string puts both dimensions of a wrong size in the failure message.
     */
    private static void assertSize(int width, int height, Image image) {
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void imageStoreKeepsAnImageAndGivesTheDefaultForAMissingStore() throws Exception {
        ImageStore store = new ImageStore();
        Image image = Image.createImage(64, 64);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        g.setColor(0x123456);
        g.fillRect(0, 0, 64, 64);
        assertTrue(store.saveRMSImage("kept", image));
        int[] pixel = new int[1];
        store.loadRMSImage("kept", 64, 64).getRGB(pixel, 0, 1, 63, 63, 1, 1);
        assertEquals(0x123456, pixel[0] & 0xffffff);
        // Deleted so no later test or run finds it; a missing store gives the very defaultImg
        // object, not a copy.
        RecordStore.deleteRecordStore("kept");
        assertSame(store.defaultImg, store.loadRMSImage("missing", 64, 64));
    }

    @Test
    public void imageSavingSkipsASlotWhoseFetchFails() throws Exception {
        // The app's own service was stopped at start, so this test runs one; none.png isn't in the
        // data folder, so its fetch gets 404 and only slot 0 is saved.
        HttpServer service = VideoService.start(0, new File("stubs/videoservice"));
        System.setProperty("http.proxyPort", "" + service.getAddress().getPort());
        String apps = "http://vidapp.example/data/apps/";
        // run is called on this thread, so the stores exist by the time they are checked.
        new imgSaving(new String[] { apps + "app0.png", apps + "none.png" }).run();
        service.stop(0);
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("recimg0"));
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("recimg1"));
    }

    @Test
    public void anAnswerWithoutALengthIsReadToItsEnd() throws Exception {
        byte[] list = "showlist=2#nm1=unsized.3gp#urlvid1=http://h/p#".getBytes();
        HttpServer unsized = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unsized.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length, so the
            // app must read to the end of the stream; every path gets this same body.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        unsized.start();
        System.setProperty("http.proxyPort", "" + unsized.getAddress().getPort());
        Connectionclass connection = new Connectionclass(app);
        // Type 1 reads the list and brings conn_over to 2; type 3 saves the part under
        // DrawImage.partName and brings it to 3, so the saved file's size must equal the body's.
        connection.CreateConnection("http://vidapp.example/list", 1);
        Emulator.waitFor("the part list", () -> connection.conn_over == 2);
        assertEquals("unsized.3gp", app.name[1]);
        DrawImage.partName = app.name[1];
        connection.quit = false;
        connection.CreateConnection("http://vidapp.example/part", 3);
        Emulator.waitFor("the part", () -> connection.conn_over == 3);
        unsized.stop(0);
        assertEquals(list.length, new File(Emulator.videos, "unsized.3gp").length());
    }

    @Test
    public void parseStringTakesTheFirstKeyUpToTheNextHash() {
        assertEquals("3", app.parseString("showlist=3#nm1=a.3gp#", "showlist"));
        // Leading spaces and a second nm1 change nothing: the first match wins, read up to the
        // next #.
        assertEquals("a.3gp", app.parseString(" showlist=3#nm1=a.3gp#nm1=b.3gp# ", "nm1"));
    }

    @Test
    public void partListRefusesNamesThatLeaveTheVideosFolder() {
        app.fetchdata("showlist=2#nm1=part1.3gp#urlvid1=http://h/p#", 1);
        assertEquals("part1.3gp", app.name[1]);
        // Slashes, backslashes, their percent encodings and the dot names could lead outside the
        // videos folder, so each must throw IllegalArgumentException.
        for (String name : new String[] { "a/b", "a\\b", "a%2Fb", "a%5cb", ".", ".." }) {
            try {
                app.fetchdata("showlist=2#nm1=" + name + "#urlvid1=http://h/p#", 1);
                fail(name + " was taken");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
