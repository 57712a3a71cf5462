/*
 * Runs a video player app on a full-screen MIDP canvas as a state machine. A polling loop in run
 * moves the state on timers and on thresholds of CC.conn_over, paint draws the screen for the
 * current state, and the pointer and key handlers move focus or change state. Startup goes logo,
 * splash, loading, checking and download, then the play prompt. createPlayer and startPlayer play
 * the current part from PATH, and playerUpdate moves to the next part when one ends. Shared fields
 * such as currentState, count, partName, partUrl, connecting and downloadRequested tie these paths
 * together, and the static tracker lets showNotify restore the last painted screen.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Listens to its own Player, so end of media can advance to the next part. As a Runnable, its run
 * loop polls the state every 80 ms.
 */
public class DrawImage extends Canvas implements PlayerListener, Runnable {

    /**
     * The MIDlet that supplies the id property, the Display and platformRequest.
     */
    playerMidlet mid;
    AFont af = new AFont();
    Connectionclass CC = new Connectionclass(this);
    imgSaving iv = new imgSaving(this);
    ImageStore IS = new ImageStore();
    /**
     * Looked up again from the player on each paint that moves the volume knob.
     */
    VolumeControl vc = null;
    Display display;
    Player player;
    /**
     * All layout percentages are taken of these fixed 240 by 320 values, not of getWidth or
     * getHeight. For example, 85 * screenHeight / 100 is 272 and 90 * screenHeight / 100 is 288.
     */
    public int screenWidth = 240;
    public int screenHeight = 320;
    /**
     * Set by startPlayer. The play-screen handlers resize it to 240 by 320 with the menu hidden,
     * or to 240 by 272 with it shown.
     */
    public VideoControl videoControl = null;
    /**
     * Reused by fileCheck, playerUpdate and both next-part paths, each of which opens a part file,
     * checks that it exists and closes it again.
     */
    private FileConnection conn = null;
    TwistCanvas tc;
    /**
     * Keyboard focus on the play screen. drawMenu highlights the matching control, and FIRE in
     * keyPressed acts on it.
     */
    int focus_id_play = 0;
    /**
     * Keyboard focus on the end screen: 0 is replay, 1 is share, 2 to 7 are the six recommendation
     * tiles and 8 is exit. drawError also highlights its exit button when this is 7.
     */
    int focus_id_recom = 0;
    int focus_id_err = 0;
    /**
     * When true, the bottom bar is shown and the video is 272 px high. When false, the video fills
     * the full 320 px.
     */
    boolean menushow = true;
    /**
     * Rows are {x, width} into fullscr_exit and focus_fe. Row 0 is full screen and row 1 is exit.
     */
    int xwpixel[][] = {
        {1, 27},
        {30, 27}
    };
    /**
     * Rows are {x, width} into the menu and focus_menu images. Row 0 is drawn while playbutton is
     * true and row 2 while it is false. Row 1 is stop, row 3 the volume knob, row 5 next part, and
     * row 6 is zero-sized and is used by menuwork.
     */
    int xwedown[][] = {
        {0, 20},
        {38, 22},
        {67, 20},
        {102, 13},
        {117, 28},
        {147, 20},
        {0, 0},
    };
    /**
     * Rows are {y, height} and pair by index with xwedown, so row 3 here gives the knob's y offset
     * of 6 and height of 14.
     */
    int yhedown[][] = {
        {0, 26},
        {0, 26},
        {0, 26},
        {6, 14},
        {2, 19},
        {0, 26},
        {0, 0},
    };
    /**
     * Rows are {x, width} of frames in the loading strip, each 85 px wide and 90 px apart. loading
     * draws rows 1 to 5.
     */
    int xwload[][] = {
        {0, 85},
        {90, 85},
        {180, 85},
        {270, 85},
        {360, 85},
        {450, 85},
    };
    /**
     * The matching {y, height} rows for xwload: every frame starts at y 0 and is 10 px high.
     */
    int yhload[][] = {
        {0, 10},
        {0, 10},
        {0, 10},
        {0, 10},
        {0, 10},
        {0, 10},
    };
    /**
     * Fill width of the moving download bar. drawProgressBar adds 1 each call and wraps it to 0.
     */
    public int wait = 0;
    public boolean isRunning;
    /**
     * Paint stores these numbers in tracker, except that STATE_PLAY is stored as 9 and
     * STATE_CREATEPLAYER as 8. showNotify maps them back the same way, so the swap cancels out.
     */
    static final int STATE_LOGO = 1;
    static final int STATE_SPLASH = 2;
    static final int STATE_LOADING = 3;
    static final int STATE_CHECKING = 4;
    static final int STATE_DOWNLOAD = 5;
    static final int STATE_ERROR = 6;
    static final int STATE_PREPLAY = 7;
    static final int STATE_PLAY = 8;
    static final int STATE_CREATEPLAYER = 9;
    static final int STATE_REPLAY = 10;
    static final int STATE_ABOUT = 11;
    static final int STATE_HELP = 12;
    /**
     * Start of the flow. The logo timer runs from the time taken in the constructor.
     */
    int currentState = STATE_LOGO;
    /**
     * Its parity decides play or pause. An even value pauses on the next press and an odd value
     * resumes, and the value goes up by one each press.
     */
    int counter = 0;
    /**
     * Set only after every image in the constructor has loaded. Until then, paint shows just
     * progress and run only sleeps.
     */
    boolean flag_paint = false;
    int IMAGE_DEFAULT_WIDTH = 640;
    int IMAGE_DEFAULT_HEIGHT = 360;
    static final int POTRAIT = 0, LANDSCAPE = 1, FULLSCALE = 2, HORIZONTAL_STRIP = 3, VERTICAL_STRIP = 4,
            UNPROPORTIONAL = 5;
    /**
     * Read from the app property "id" and appended to baseurl for the loading request.
     */
    String id;
    String baseurl = "http://vidapp.example/app/vid/clip.aspx?getreq=2&get_id=";
    /**
     * Start time of the current timed screen (logo, then splash).
     */
    long time;
    Image logo, splash, fullscr_exit, menu, menuback, share, bground, play, loading, recom, focus_menu, focus_fe, replaybt,
            focus_mname, focus_next, next_part, Replay_f, Download_f, Recom_Botton, icon_image, sidebox, exitbt,
            focus_share, rply_focs, f_exit;
    /**
     * URL and name are filled at indexes 1 to part-1, and index 0 is left null. img and ovi are
     * filled at indexes 0 to other_part-1, and the recommendation tiles open ovi entries.
     */
    String URL[], name[], img[], ovi[];
    /**
     * part is the "showlist" value of the part list, so the parts are numbered 1 to part-1. i is
     * the loop index used by fetchdata.
     */
    int part, other_part, i;
    /**
     * This is the file name of the current part. createPlayer plays PATH + partName.
     */
    static String partName;
    /**
     * The logo waits 4000 ms. run then sets this to 2000 for the splash wait.
     */
    long delayTime = 4000;
    /**
     * Set by pointerPressed when a press lands on any button of the current screen. Most release
     * actions need it and clear it, so one press gives at most one action.
     */
    boolean pressed = false;
    /**
     * Set by switchUrl when a request starts and cleared by fetchdata. The run loop sends no new
     * request while it is true.
     */
    boolean connecting = false;
    /**
     * Stops the run loop from sending the download request again on every pass while in
     * STATE_DOWNLOAD.
     */
    boolean downloadRequested = false;
    /**
     * Address of the part to download, read by switchUrl in the download case.
     */
    public String partUrl;
    boolean Rms_Success = false;
    /**
     * Six recommendation thumbnails, loaded from IS.loadRMSImage with keys recimg0 to recimg5 at
     * 64 by 64 just before a part is played.
     */
    Image down_image[] = new Image[6];
    int state_cntr = 0;
    /**
     * The only thing paint shows before the images have loaded.
     */
    int progress = 0;
    /**
     * Field initialisers run in order, so these use the fixed 240 above: volcntr is 180,
     * Xpointerdragged is 19 and lastKnobX is 12. screenWidth must stay declared before them.
     */
    int volcntr = 75 * screenWidth / 100;
    int Xpointerdragged = 8 * screenWidth / 100;
    /**
     * Once set by a drag or an UP or DOWN key, nothing here clears it. Every later play-screen
     * paint therefore applies any knob movement since the last paint.
     */
    boolean pointerdragged_V = false;
    int lastKnobX = 5 * screenWidth / 100;
    /**
     * Knob movement since the last paint, in pixels, which drawMenu adds to volumeLevel.
     */
    int levelChange = 0;
    /**
     * Volume on the 0 to 100 scale of VolumeControl.setLevel. Touches and part changes set it back
     * to 98.
     */
    int volumeLevel = 90;
    /**
     * Frame counter for the loading animation. It is reset to 0 once it passes 240.
     */
    int load_cntr = 0;
    /**
     * Last touch x. menuwork reads px and py to test for the exit area.
     */
    int px;
    int py;
    /**
     * True while the part should be playing. drawMenu shows row 0 of xwedown then, and row 2 when
     * it is false.
     */
    boolean playbutton = true;
    /**
     * Set by every touch and cleared by drawtouchplay after one paint, so "Please Wait" shows once
     * per touch.
     */
    boolean touch = false;
    boolean nextbutton = false;
    /**
     * Static, so the last painted screen's number survives while the canvas is hidden. paint
     * writes it on every frame.
     */
    public static int tracker;
    /**
     * Every part file is opened and played as PATH + name. System.getProperty returns null where
     * the device does not define this property.
     */
    public static String PATH = System.getProperty("fileconn.dir.videos");
    /**
     * Index of the current part into URL and name. It starts at 1 because index 0 is unused.
     */
    int count = 1;

    /**
     * Reads the id property, starts the TwistCanvas thread, starts the logo timer and loads every
     * image. The run loop and paint depend on flag_paint, which is set only here.
     */
    DrawImage(playerMidlet m) {
        mid = m;
        System.out.println(mid.getAppProperty("id"));
        this.id = mid.getAppProperty("id");
        display = Display.getDisplay(mid);
        // screenWidth and screenHeight stay at 240 by 320 whatever size full-screen mode gives.
        setFullScreenMode(true);
        tc = new TwistCanvas(mid);
        new Thread(tc).start();
        time = System.currentTimeMillis();
        try {
            if (!flag_paint) {
                logo = Image.createImage("/logo.png");
                splash = Image.createImage("/splash.png");
                fullscr_exit = Image.createImage("/f_fullscr_exit.png");
                menu = Image.createImage("/f_menu_play_pause.png");
                focus_menu = Image.createImage("/menu_play_pause.png");
                focus_fe = Image.createImage("/focused_elements_up1.png");
                replaybt = Image.createImage("/icon_reply.png");
                focus_mname = Image.createImage("/second_box.png");
                menuback = Image.createImage("/music_back.png");
                share = Image.createImage("/facebook.png");
                focus_share = Image.createImage("/shareonfacebook.png");
                bground = Image.createImage("/background.png");
                play = Image.createImage("/click_play.png");
                loading = Image.createImage("/loading_animation.png");
                recom = Image.createImage("/recomendation.png");
                Download_f = Image.createImage("/downloading.png");
                next_part = Image.createImage("/next-part.png");
                Replay_f = Image.createImage("/write_reply.png");
                rply_focs = Image.createImage("/repay_focused.png");
                Recom_Botton = Image.createImage("/menubar.png");
                f_exit = Image.createImage("/exit_focused.png");
                icon_image = Image.createImage("/icon.png");
                sidebox = Image.createImage("/last_background.png");
                exitbt = Image.createImage("/cross_exit.png");
                backBtn = Image.createImage("/backwordbutton.png");
                aboutBtn = Image.createImage("/about_button.png");
                helpBtn= Image.createImage("/helpbtn.png");
                // Reached only if no createImage above threw. Otherwise flag_paint stays false and
                // paint and run stay idle.
                flag_paint = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The button sizes are cached for the hit tests in pointerReleased. The help button reuses
        // aboutBtnWidth and aboutBtnHeight for both drawing and hit testing.
        backBtnWidth = backBtn.getWidth();
        backBtnHeight = backBtn.getHeight();
        aboutBtnWidth = aboutBtn.getWidth();
        aboutBtnHeight = aboutBtn.getHeight();
    }

    /**
     * Centres the logo on white. For example, a 100 by 60 logo is drawn at ((240-100)/2,
     * (320-60)/2) = (70, 130).
     */
    public void drawInitial(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logo, (screenWidth - logo.getWidth()) / 2, (screenHeight - logo.getHeight()) / 2, 0);
    }

    private void splash(Graphics g) {
        g.drawImage(splash, 0, 0, 0);
    }

    /**
     * Unlike the other screens, this clears with getWidth and getHeight. With 240 by 320, the text
     * goes at (76, 128) and the bar is called at (16, 176) with width 218 and height 16.
     */
    public void drawDownload(Graphics g) {//for downloading
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 0, 0);
        g.drawString("Downloading.....", 32 * screenWidth / 100, 40 * screenHeight / 100, 0);
        drawProgressBar(g, 7 * screenWidth / 100, 55 * screenHeight / 100, 91 * screenWidth / 100, 5 * screenHeight / 100);
        g.setColor(0x000000);
    }

    /**
     * The border uses a fixed 85% width (204 px) and 16 px height, not the width argument. The
     * fill is wait-2 px wide, and for wait below 3 that is zero or less, which fillRect draws as
     * nothing.
     */
    public void drawProgressBar(Graphics g, int x, int y, int width, int height) {
        g.setColor(255, 0, 0);
        // Border ----------------------------------------------------------
        g.drawRect(x, y, 85 * screenWidth / 100, 5 * screenHeight / 100);
        g.setColor(67, 110, 238);
        g.fillRect(x + 2, y + 2, wait - 2, height - 3);

        // At 240 wide the cap is 192. wait climbs one per paint to 193, and the next call sets it
        // back to 0.
        if (wait <= 80 * screenWidth / 100) {
            wait++;
        } else {
            wait = 0;
        }
        g.setColor(0);
    }

    /**
     * Centres two lines at x = 120 minus half of each string's width. The exit button is drawn at
     * 92% (220) when focused and at 88% (211) otherwise.
     */
    private void drawError(Graphics g) {
        g.drawImage(bground, 0, 0, 0);
        af.drawString(g, "CONNECTION ERROR  !!", 50 * screenWidth / 100
                - AFont.stringWidth("CONNECTION ERROR  !!", 1) / 2, 43 * screenHeight / 100, 0, 1);
        af.drawString(g, "PLEASE TRY LATER", 50 * screenWidth / 100 - AFont.stringWidth("PLEASE TRY LATER", 1) / 2, 50
                * screenHeight / 100, 0, 1);
        if (focus_id_recom == 7) {
            g.drawRegion(focus_fe, xwpixel[1][0], 0, xwpixel[1][1], focus_fe.getHeight(), 0, 92 * screenWidth / 100,
                    86 * screenHeight / 100, 0);
        } else {
            g.drawRegion(fullscr_exit, xwpixel[1][0], 0, xwpixel[1][1], fullscr_exit.getHeight(), 0, 88 * screenWidth / 100,
                    86 * screenHeight / 100, 0);
        }
    }

    /**
     * Play prompt: the play image goes at (100, 137). From the second part on (count above 1), the
     * next-part image is also drawn at (67, 96).
     */
    private void drawtouchplay(Graphics g) {
        g.drawImage(bground, 0, 0, 0);
        if (touch == true) {
            af.drawString(g, "Please Wait . . ", 48 * screenWidth / 100 - AFont.stringWidth("Please Wait . .", 1) / 2,
                    25 * screenHeight / 100, 0, 1);
        }
        g.drawImage(play, 42 * screenWidth / 100, 43 * screenHeight / 100, 0);
        // Makes the play screen start on row 0 of xwedown after the prompt.
        playbutton = true;
        if (count > 1) {
            g.drawImage(next_part, 28 * screenWidth / 100, 30 * screenHeight / 100, 0);
        }
        touch = false;

    }
    // this is about screen
    int aboutBtnWidth = 0, aboutBtnHeight = 0, backBtnWidth = 0, backBtnHeight = 0;
    Image aboutBtn, helpBtn, backBtn;
    boolean aboutPressed = false, backPressed = false;

    /**
     * Bottom-right with a 4 px margin. For example, a 40 by 30 button is drawn at (196, 286).
     */
    public void drawBackBTN(Graphics g) {
        g.drawImage(backBtn, screenWidth - backBtnWidth - 4, screenHeight - backBtnHeight - 4, 0);
    }
    /**
     * Bottom-left with a 4 px margin. Its y uses aboutBtnHeight.
     */
    public void drawHelpBTN(Graphics g){
        g.drawImage(helpBtn, 4 , screenHeight - aboutBtnHeight - 4, 0);
    }

    public void drawAboutBTN(Graphics g) {
        g.drawImage(aboutBtn, screenWidth - aboutBtnWidth - 4, screenHeight - aboutBtnHeight - 4, 0);
    }
    
    /**
     * Subtracted from every about line's y. The about and error exits set it back to 0, so the
     * text starts at its top next time.
     */
    int scroll=0;
    int aboutY1=0;
    String about[]={"Bike Stunts","","Info and Support:","Version 1.0","","c2014 Sample Media","WWW.SAMPLEMEDIA.EXAMPLE",
        "support@samplemedia.example","","Developed and published by","Sample Media, Inc."};
    /**
     * Centres the lines vertically and hides any line whose y is not below 10 plus two line
     * heights. For example, with 11 lines of 12 px, aboutY is (320-132)/2 = 94 and line i sits at
     * 94 + 12i - scroll. Only lines below 34 are drawn, so every line shows while scroll is 0.
     */
    public void drawAbout(Graphics g) {
        g.drawImage(bground, 0, 0, 0);
        af.drawString(g, "ABOUT", (screenWidth - AFont.stringWidth("ABOUT", 1)) / 2, 5, 0, 1);
        int aboutY = (screenHeight - about.length * af.getHeight(1)) / 2;
        for (int i = 0; i < about.length; i++) {
            aboutY1 = aboutY + i * af.getHeight(1) - scroll;
            if (aboutY1 > 10 + 2 * af.getHeight(1)) {
                af.drawString(g, about[i], (screenWidth - AFont.stringWidth(about[i], 1)) / 2, aboutY1, 0, 1);
            }
        }
        // True only when the bottom of the block has scrolled up to the title band. scroll is then
        // set to 10.
        if(aboutY+about.length*af.getHeight(1)-scroll<=10+2*af.getHeight(1)){
            System.out.println("here");
            scroll = 10;
        }
    }
    String help[] = {"Install the application and open it.","Allow for the internet connection","then application will download video.","After downloading the video,","play button is shown on the screen.","Click on the play button and wait","for a while then video will play","on your mobile screen.","You can stop the video or exit","the application by pressing the","respective button."};
    /**
     * Lines start at x 10, and the block is centred vertically as in drawAbout.
     */
    public void drawHelp(Graphics g){
        g.drawImage(bground, 0, 0, 0);
        af.drawString(g, "HELP", (screenWidth - AFont.stringWidth("HELP", 1)) / 2, 10, 0, 1);
        for(int j=0;j<help.length;j++){
            af.drawString(g, help[j], 10, (screenHeight - help.length * af.getHeight(1)) / 2 + j * af.getHeight(1), 0, 1);
        }
        
    }
    /**
     * The bar background starts at y 272 and the buttons at y 288. Play is at x 81, next at 110,
     * stop at 139, full screen at 180 and exit at 211, and the same percentages give the hit boxes
     * in the pointer handlers.
     */
    private void drawMenu(Graphics g) {
        g.drawImage(menuback, 0, 85 * screenHeight / 100, 0);
        // PAUSE ********************************************************************
        if (playbutton) {
            g.drawRegion(menu, xwedown[0][0], yhedown[0][0], xwedown[0][1], yhedown[0][1], 0, 34 * screenWidth / 100,
                    90 * screenHeight / 100, 0);
            if (focus_id_play == 1) {
                g.drawRegion(focus_menu, xwedown[0][0], yhedown[0][0], xwedown[0][1], yhedown[0][1], 0, 34
                        * screenWidth / 100, 90 * screenHeight / 100, 0);
            } else {
                g.drawRegion(menu, xwedown[0][0], yhedown[0][0], xwedown[0][1], yhedown[0][1], 0, 34 * screenWidth
                        / 100, 90 * screenHeight / 100, 0);
            }
        } else if (!playbutton) {// pause point
            if (focus_id_play == 1) {
                g.drawRegion(focus_menu, xwedown[2][0], yhedown[2][0], xwedown[2][1], yhedown[2][1], 0, 34 * screenWidth
                        / 100, 90 * screenHeight / 100, 0);

            } else {
                g.drawRegion(menu, xwedown[2][0], yhedown[2][0], xwedown[2][1], yhedown[2][1], 0, 34 * screenWidth / 100,
                        90 * screenHeight / 100, 0);
            }
        }
        if (count < part - 1) {// next part button only while a further part exists
            g.drawRegion(menu, xwedown[5][0], yhedown[5][0], xwedown[5][1], yhedown[5][1], 0, 46 * screenWidth / 100,
                    90 * screenHeight / 100, 0);
            if (focus_id_play == 2) {
                g.drawRegion(focus_menu, xwedown[5][0], yhedown[5][0], xwedown[5][1], yhedown[5][1], 0, 46 * screenWidth
                        / 100, 90 * screenHeight / 100, 0);
            }
        }
        // STOP -----------------------------------------------------------------------
        g.drawRegion(menu, xwedown[1][0], yhedown[1][0], xwedown[1][1], yhedown[1][1], 0, 58 * screenWidth / 100,
                90 * screenHeight / 100, 0);
        if (focus_id_play == 3) {
            g.drawRegion(focus_menu, xwedown[1][0], yhedown[1][0], xwedown[1][1], yhedown[1][1], 0, 58 * screenWidth
                    / 100, 90 * screenHeight / 100, 0);

        }
        // EXIT*****************************************************************************
        g.drawRegion(fullscr_exit, xwpixel[1][0], 0, xwpixel[1][1], fullscr_exit.getHeight(), 0, 88 * screenWidth / 100,
                91 * screenHeight / 100, 0);
        // FULL-SCREEN ****************************************************************
        g.drawRegion(fullscr_exit, xwpixel[0][0], 0, xwpixel[0][1], fullscr_exit.getHeight(), 0, 75 * screenWidth / 100,
                91 * screenHeight / 100, 0);
        if (focus_id_play == 5) {
            g.drawRegion(focus_fe, xwpixel[1][0], 0, xwpixel[0][1], focus_fe.getHeight(), 0, 88 * screenWidth / 100,
                    91 * screenHeight / 100, 0);
        }
        if (focus_id_play == 4) {
            g.drawRegion(focus_fe, xwpixel[0][0], 0, xwpixel[1][1], focus_fe.getHeight(), 0, 75 * screenWidth / 100,
                    91 * screenHeight / 100, 0);
        }
        // VOLUME******************************************************************************
        g.drawRegion(menu, xwedown[3][0], yhedown[3][0], xwedown[3][1], yhedown[3][1], 0, Xpointerdragged,
                88 * screenHeight / 100, 0);
        if (pointerdragged_V == true) {
            g.drawRegion(menu, xwedown[3][0], yhedown[3][0], xwedown[3][1], yhedown[3][1], 0, Xpointerdragged,
                    88 * screenHeight / 100, 0);
            // The level is changed only by the knob's movement since the last paint. lastKnobX
            // follows the knob, so paints where it has not moved add 0. For example, volumeLevel 98
            // with lastKnobX 12 and the knob at 30 gives levelChange 18, and volumeLevel is kept at
            // 100, so the knob can lower it again.
            vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null) {
                if (volumeLevel <= 100) {
                    levelChange = Xpointerdragged - lastKnobX;
                    lastKnobX = Xpointerdragged;
                    volumeLevel = Math.max(0, Math.min(100, volumeLevel + levelChange));
                    vc.setLevel(volumeLevel);
                }
            }
        }
        // If both volume blocks run in the same paint, the first has already moved lastKnobX to
        // the knob, so this one adds a change of 0.
        if (focus_id_play == 0) {
            g.drawRegion(focus_menu, xwedown[3][0], yhedown[3][0], xwedown[3][1], yhedown[3][1], 0, Xpointerdragged,
                    88 * screenHeight / 100, 0);
            if (pointerdragged_V == true) {
                g.drawRegion(focus_menu, xwedown[3][0], yhedown[3][0], xwedown[3][1], yhedown[3][1], 0,
                        Xpointerdragged, 88 * screenHeight / 100, 0);
                vc = (VolumeControl) player.getControl("VolumeControl");
                if (vc != null) {
                    if (volumeLevel < 100) {
                        levelChange = Xpointerdragged - lastKnobX;
                        lastKnobX = Xpointerdragged;
                        volumeLevel = volumeLevel + levelChange;
                        vc.setLevel(volumeLevel);
                    }
                }
            }
        }
        // ----------------------- VOLUME FINISHES
        // --------------------------------------

    }

    /**
     * Reacts only while the bar is hidden, when the last touch was in the exit area (x 200 to 225,
     * from y 289) or focus is on stop. It repaints the background with a zero-sized region over
     * it.
     */
    public void menuwork(Graphics g) {
        if ((px > 83 * screenWidth / 100 && px < xwpixel[1][1] + 83 * screenWidth / 100)
                && (py > 90 * screenHeight / 100 && py < fullscr_exit.getHeight() + 90 * screenHeight / 100 && menushow == false)) {
            g.drawImage(bground, 0, 0, 0);
            g.drawRegion(menu, xwedown[6][0], yhedown[6][0], xwedown[6][1], yhedown[6][1], 0, 95 * screenWidth / 100,
                    75 * screenHeight / 100, 0);
        }
        if (focus_id_play == 3 && menushow == false) {
            g.drawImage(bground, 0, 0, 0);
            g.drawRegion(menu, xwedown[6][0], yhedown[6][0], xwedown[6][1], yhedown[6][1], 0, 95 * screenWidth / 100,
                    75 * screenHeight / 100, 0);

        }
    }

    /**
     * Each test pre-increments load_cntr, and the second increment of a pair runs only when the
     * first test passes, so one call moves the counter on several steps. For example, from 0 a
     * call draws frame 1 with the counter at 2 and ends at 7. Only the first window repaints the
     * background, and the counter goes back to 0 once it passes 240.
     */
    private void loading(Graphics g) {
        if (++load_cntr > 0 && ++load_cntr < 40) {
            g.drawImage(bground, 0, 0, 0);
            g.drawImage(Download_f, 27 * screenWidth / 100, 40 * screenHeight / 100, 0);
            g.drawRegion(loading, xwload[1][0], yhload[1][0], xwload[1][1], yhload[1][1], 0, 50 * screenWidth / 100,
                    50 * screenHeight / 100, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (++load_cntr > 40 && ++load_cntr < 80) {
            g.drawRegion(loading, xwload[1][0], yhload[1][0], xwload[1][1], yhload[1][1], 0, 50 * screenWidth / 100,
                    50 * screenHeight / 100, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (++load_cntr > 80 && ++load_cntr < 120) {
            g.drawRegion(loading, xwload[2][0], yhload[2][0], xwload[2][1], yhload[2][1], 0, 50 * screenWidth / 100,
                    50 * screenHeight / 100, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (++load_cntr > 120 && ++load_cntr < 160) {
            g.drawRegion(loading, xwload[3][0], yhload[3][0], xwload[3][1], yhload[3][1], 0, 50 * screenWidth / 100,
                    50 * screenHeight / 100, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (++load_cntr > 160 && ++load_cntr < 200) {
            g.drawRegion(loading, xwload[4][0], yhload[4][0], xwload[4][1], yhload[4][1], 0, 50 * screenWidth / 100,
                    50 * screenHeight / 100, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (++load_cntr > 240) {
            g.drawRegion(loading, xwload[5][0], yhload[5][0], xwload[5][1], yhload[5][1], 0, 50 * screenWidth / 100,
                    50 * screenHeight / 100, Graphics.HCENTER | Graphics.VCENTER);
            load_cntr = 0;
        }
    }

    /**
     * End screen. Tile columns are at x 84 and 163 and rows at y 48, 115 and 182, and tile k shows
     * down_image[k-2]. A focused tile draws its thumbnail with the focus frame 1 px up and left.
     * An unfocused tile draws the icon, then the thumbnail over it.
     */
    public void drawReplay(Graphics g) {
        g.drawImage(bground, 0, 0, 0);
        if (focus_id_recom == 0) {
            g.drawImage(sidebox, 0, 0, 0);
            g.drawImage(replaybt, 6 * screenWidth / 100, 35 * screenHeight / 100, 0);
            g.drawImage(rply_focs, 4 * screenWidth / 100, 34 * screenHeight / 100, 0);
        } else {
            g.drawImage(sidebox, 0, 0, 0);
            g.drawImage(replaybt, 6 * screenWidth / 100, 35 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 2) {
            g.drawImage(down_image[0], 35 * screenWidth / 100, 15 * screenHeight / 100, 0);
            g.drawImage(focus_mname, 34 * screenWidth / 100, 14 * screenHeight / 100, 0);
        } else {
            g.drawImage(icon_image, 35 * screenWidth / 100, 15 * screenHeight / 100, 0);
            g.drawImage(down_image[0], 35 * screenWidth / 100, 15 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 3) {
            g.drawImage(down_image[1], 35 * screenWidth / 100, 36 * screenHeight / 100, 0);
            g.drawImage(focus_mname, 34 * screenWidth / 100, 35 * screenHeight / 100, 0);

        } else {
            g.drawImage(icon_image, 35 * screenWidth / 100, 36 * screenHeight / 100, 0);
            g.drawImage(down_image[1], 35 * screenWidth / 100, 36 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 4) {
            g.drawImage(down_image[2], 35 * screenWidth / 100, 57 * screenHeight / 100, 0);
            g.drawImage(focus_mname, 34 * screenWidth / 100, 56 * screenHeight / 100, 0);
        } else {
            g.drawImage(icon_image, 35 * screenWidth / 100, 57 * screenHeight / 100, 0);
            g.drawImage(down_image[2], 35 * screenWidth / 100, 57 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 5) {
            g.drawImage(down_image[3], 68 * screenWidth / 100, 15 * screenHeight / 100, 0);
            g.drawImage(focus_mname, 67 * screenWidth / 100, 14 * screenHeight / 100, 0);
        } else {
            g.drawImage(icon_image, 68 * screenWidth / 100, 15 * screenHeight / 100, 0);
            g.drawImage(down_image[3], 68 * screenWidth / 100, 15 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 6) {
            g.drawImage(down_image[4], 68 * screenWidth / 100, 36 * screenHeight / 100, 0);
            g.drawImage(focus_mname, 67 * screenWidth / 100, 35 * screenHeight / 100, 0);

        } else {
            g.drawImage(icon_image, 68 * screenWidth / 100, 36 * screenHeight / 100, 0);
            g.drawImage(down_image[4], 68 * screenWidth / 100, 36 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 7) {
            g.drawImage(down_image[5], 68 * screenWidth / 100, 57 * screenHeight / 100, 0);
            g.drawImage(focus_mname, 67 * screenWidth / 100, 56 * screenHeight / 100, 0);
        } else {
            g.drawImage(icon_image, 68 * screenWidth / 100, 57 * screenHeight / 100, 0);
            g.drawImage(down_image[5], 68 * screenWidth / 100, 57 * screenHeight / 100, 0);
        }
        g.drawImage(Recom_Botton, 0, 90 * screenHeight / 100, 0);
        g.drawImage(Replay_f, 4 * screenWidth / 100, 50 * screenHeight / 100, 0);
        g.drawImage(recom, 35 * screenWidth / 100, 10 * screenHeight / 100, 0);
        if (focus_id_recom == 8) {
            g.drawImage(exitbt, 86 * screenWidth / 100, 90 * screenHeight / 100, 0);
            g.drawImage(f_exit, 87 * screenWidth / 100, 91 * screenHeight / 100, 0);

        } else {
            g.drawImage(exitbt, 86 * screenWidth / 100, 90 * screenHeight / 100, 0);
        }
        if (focus_id_recom == 1) {
            g.drawImage(share, 1 * screenWidth / 100, 90 * screenHeight / 100, 0);
            g.drawImage(focus_share, 0, 89 * screenHeight / 100, 0);
        } else {
            g.drawImage(share, 0, 90 * screenHeight / 100, 0);
        }
        // Resets the play/pause button so a replay starts on row 0.
        playbutton = true;
        // volumeLevel is set back to 98 so the volume starts there on the next play.
        volumeLevel = 98;

    }

    private boolean mustExit;

    /**
     * Every touch sets volumeLevel back to 98, so the next knob move starts from there. It also
     * marks touch, so the "Please Wait" text shows on the next paint of the play prompt.
     */
    public void pointerPressed(int x, int y) {
        touch = true;
        volumeLevel = 98;
        px = x;
        py = y;
        // Only marks pressed here; the actions run on release. Every box is strict on both edges.
        // For example, the play box is x > 81 and x < 101 and y > 288 and y < 314, so it spans
        // pixels 82 to 100 and 289 to 313.
        switch (currentState) {
            case STATE_PLAY:
                if (x > 34 * screenWidth / 100 && x < xwedown[0][1] + 34 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < yhedown[0][1] + 90 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 58 * screenWidth / 100 && x < xwedown[1][1] + 58 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < yhedown[1][1] + 90 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 75 * screenWidth / 100 && x < xwpixel[0][1] + 75 * screenWidth / 100
                        && y > 91 * screenHeight / 100 && y < fullscr_exit.getHeight() + 91 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 46 * screenWidth / 100 && x < xwedown[5][1] + 46 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < yhedown[5][1] + 90 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 88 * screenWidth / 100 && x < xwpixel[1][1] + 88 * screenWidth / 100
                        && y > 91 * screenHeight / 100 && y < fullscr_exit.getHeight() + 91 * screenHeight / 100) {
                    pressed = true;
                }

                break;
            // These boxes follow drawReplay's positions and use icon_image's size for all six
            // tiles.
            case STATE_REPLAY:
                if (x > 6 * screenWidth / 100 && x < replaybt.getWidth() + 6 * screenWidth / 100
                        && y > 35 * screenHeight / 100 && y < replaybt.getHeight() + 35 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 1 * screenWidth / 100 && x < share.getWidth() + 1 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < share.getHeight() + 90 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 35 * screenWidth / 100 && x < icon_image.getWidth() + 35 * screenWidth / 100
                        && y > 15 * screenHeight / 100 && y < icon_image.getHeight() + 15 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 35 * screenWidth / 100 && x < icon_image.getWidth() + 35 * screenWidth / 100
                        && y > 36 * screenHeight / 100 && y < icon_image.getHeight() + 36 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 35 * screenWidth / 100 && x < icon_image.getWidth() + 35 * screenWidth / 100
                        && y > 57 * screenHeight / 100 && y < icon_image.getHeight() + 57 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 68 * screenWidth / 100 && x < icon_image.getWidth() + 68 * screenWidth / 100
                        && y > 15 * screenHeight / 100 && y < icon_image.getHeight() + 15 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 68 * screenWidth / 100 && x < icon_image.getWidth() + 68 * screenWidth / 100
                        && y > 36 * screenHeight / 100 && y < icon_image.getHeight() + 36 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 68 * screenWidth / 100 && x < icon_image.getWidth() + 68 * screenWidth / 100
                        && y > 57 * screenHeight / 100 && y < icon_image.getHeight() + 57 * screenHeight / 100) {
                    pressed = true;
                }
                if (x > 86 * screenWidth / 100 && x < exitbt.getWidth() + 86 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < exitbt.getHeight() + 90 * screenHeight / 100) {
                    pressed = true;
                }
                break;
            // The play box here starts at (108, 144). pointerReleased tests a box centred on the
            // screen instead.
            case STATE_PREPLAY:
                if (x > 45 * screenWidth / 100 && x < play.getWidth() + 45 * screenWidth / 100
                        && y > 45 * screenHeight / 100 && y < play.getHeight() + 45 * screenHeight / 100) {
                    pressed = true;

                }
                break;
            // The exit box on the error screen starts at (211, 275) and is 27 px wide.
            case STATE_ERROR:
                if (x > 88 * screenWidth / 100 && x < xwpixel[1][1] + 88 * screenWidth / 100
                        && y > 86 * screenHeight / 100 && y < fullscr_exit.getHeight() + 86 * screenHeight / 100) {
                    pressed = true;
                }
                break;
        }

    }

    /**
     * Sets touch and volumeLevel the same way as pointerPressed, then acts on the button under the
     * release for the current state.
     */
    public void pointerReleased(int x, int y) {
        touch = true;
        volumeLevel = 98;
        px = x;
        py = y;
        switch (currentState) {
            case STATE_PLAY:
                if (x > 34 * screenWidth / 100 && x < xwedown[0][1] + 34 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < yhedown[0][1] + 90 * screenHeight / 100 && pressed) {
                    pressed = false;
                    // For example, counter 0 pauses the part and becomes 1, the next release
                    // resumes it with counter 1 and makes it 2, and so on.
                    if (counter++ % 2 == 0) {
                        playbutton = false;
                        if (!playbutton) {
                            try {
                                player.stop();
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        playbutton = true;
                    }
                    if (playbutton == true) {
                        try {
                            player.start();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                // Stop closes the player outright. A replay from the end screen therefore goes
                // through STATE_CREATEPLAYER to build a new one.
                if (x > 58 * screenWidth / 100 && x < xwedown[1][1] + 58 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < yhedown[1][1] + 90 * screenHeight / 100 && pressed) {
                    pressed = false;
                    if (player != null) {
                        player.close();
                    }
                    currentState = STATE_REPLAY;
                }
                // Any release while the bar is hidden shows it again. A tap on the full-screen
                // spot is then toggled back to hidden below, so the bar stays hidden.
                if (menushow == false && x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
                    menushow = true;
                }
                if (x > 75 * screenWidth / 100 && x < xwpixel[0][1] + 75 * screenWidth / 100
                        && y > 91 * screenHeight / 100 && y < fullscr_exit.getHeight() + 91 * screenHeight / 100 && pressed) {
                    pressed = false;
                    if (menushow) {
                        menushow = false;
                    } else {
                        menushow = true;
                    }
                }

                // Runs on every release on the play screen and sizes the video to match menushow:
                // 240 by 320, or 240 by 272.
                if (menushow == false) {
                    try {
                        videoControl.setDisplayFullScreen(false);
                        videoControl.setDisplaySize(screenWidth, screenHeight);
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        videoControl.setDisplayFullScreen(false);
                        videoControl.setDisplaySize(screenWidth, 85 * screenHeight / 100);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Next part, shown only while count < part-1, so count+1 is at most part-1. For
                // example, with part 4 and count 2, count becomes 3 and name[3] is checked on
                // disk. Any exception in this block, including one from the file check, sends the
                // app to the end screen.
                if (x > 46 * screenWidth / 100 && x < xwedown[5][1] + 46 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < yhedown[5][1] + 90 * screenHeight / 100 && pressed) {
                    pressed = false;
                    if (count < part - 1) {
                        player.close();
                        try {
                            // Cleared so the download state sends one request for the new partUrl
                            // if the file is absent.
                            downloadRequested = false;
                            count = count + 1;
                            partUrl = URL[count];
                            partName = name[count];
                            if (count < part) {
                                try {
                                    partName = name[count];
                                    conn = (FileConnection) Connector.open(PATH + partName, Connector.READ_WRITE);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                                if (!conn.exists()) {
                                    currentState = STATE_DOWNLOAD;
                                } else {
                                    currentState = STATE_PREPLAY;
                                }
                                conn.close();
                            } else {
                                nextbutton = true;
                                currentState = STATE_REPLAY;
                            }
                        } catch (Exception e) {
                            nextbutton = true;
                            currentState = STATE_REPLAY;
                        }
                    }
                }
                // Exit stops playback before tc.callPromotion is called.
                if (x > 88 * screenWidth / 100 && x < xwpixel[1][1] + 88 * screenWidth / 100
                        && y > 91 * screenHeight / 100 && y < fullscr_exit.getHeight() + 91 * screenHeight / 100 && pressed) {
                    pressed = false;
                    if (player != null) {
                        try {
                            player.stop();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    }
                    tc.callPromotion(mid, tc);
                }
                break;

            // pressed is cleared on any release here. For example, a 40 by 40 play image gives a
            // hit box of x 101 to 139 and y 141 to 179. Exceptions while loading the thumbnails
            // are ignored, so any not yet loaded stay as they were.
            case STATE_PREPLAY:
                pressed = false;

                if (x > (screenWidth - play.getWidth()) / 2 && x < (screenWidth - play.getWidth()) / 2 + play.getWidth()
                        && y > (screenHeight - play.getHeight()) / 2 && y < (screenHeight - play.getHeight()) / 2 + play.getHeight()) {
                    try {
                        for (int i = 0; i < 6; i++)
                            down_image[i] = IS.loadRMSImage("recimg" + i, 64, 64);
                    } catch (Exception e) {
                    }
                    currentState = STATE_CREATEPLAYER;
                }

                aboutPressed = false;
                // The about box is the bottom-right corner and the help box the bottom-left
                // corner, both sized from the about button plus the 4 px margin.
                if (x > screenWidth - aboutBtnWidth - 4 && x < screenWidth && y > screenHeight - aboutBtnHeight - 4
                        && y < screenHeight) {
                    currentState = STATE_ABOUT;
                }
                if (x > 0 && x < aboutBtnWidth+4 && y > screenHeight - aboutBtnHeight - 4
                        && y < screenHeight) {
                    currentState = STATE_HELP;
                }
                break;

            case STATE_ERROR:
                // The box width uses xwpixel[0][1], which equals row 1's 27.
                if (x > 88 * screenWidth / 100 && x < xwpixel[0][1] + 88 * screenWidth / 100
                        && y > 86 * screenHeight / 100 && y < fullscr_exit.getHeight() + 86 * screenHeight / 100 && pressed) {
                    pressed = false;
                    tc.callPromotion(mid, tc);
                    // the back-button area is checked here too, as on the about screen
                    backPressed = false;
                    if (x > screenWidth - backBtnWidth && x < screenWidth && y > screenHeight - backBtnHeight
                            && y < screenHeight) {
                        scroll=0;
                        currentState = STATE_PREPLAY;
                    }
                }
                break;
            case STATE_REPLAY:
                // Replay goes through STATE_CREATEPLAYER, which plays PATH + partName again, the
                // last part set.
                if (x > 6 * screenWidth / 100 && x < replaybt.getWidth() + 6 * screenWidth / 100
                        && y > 35 * screenHeight / 100 && y < replaybt.getHeight() + 35 * screenHeight / 100 && pressed) {
                    pressed = false;
                    currentState = STATE_CREATEPLAYER;
                }

                if (x > 1 * screenWidth / 100 && x < share.getWidth() + 1 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < share.getHeight() + 90 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            // MIDP platformRequest returns true when the MIDlet must exit first.
                            // The result is kept in mustExit.
                            mustExit = mid.platformRequest("http://vidapp.example/app/vid/fb_post.php");
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Each tile opens its ovi entry: the left column is ovi[0] to ovi[2] from the top,
                // and the right column is ovi[3] to ovi[5].
                if (x > 35 * screenWidth / 100 && x < icon_image.getWidth() + 35 * screenWidth / 100
                        && y > 15 * screenHeight / 100 && y < icon_image.getHeight() + 15 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            mustExit = mid.platformRequest(ovi[0]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                if (x > 35 * screenWidth / 100 && x < icon_image.getWidth() + 35 * screenWidth / 100
                        && y > 36 * screenHeight / 100 && y < icon_image.getHeight() + 36 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            mustExit = mid.platformRequest(ovi[1]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                if (x > 35 * screenWidth / 100 && x < icon_image.getWidth() + 35 * screenWidth / 100
                        && y > 57 * screenHeight / 100 && y < icon_image.getHeight() + 57 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            mustExit = mid.platformRequest(ovi[2]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (x > 68 * screenWidth / 100 && x < icon_image.getWidth() + 68 * screenWidth / 100
                        && y > 15 * screenHeight / 100 && y < icon_image.getHeight() + 15 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            mustExit = mid.platformRequest(ovi[3]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (x > 68 * screenWidth / 100 && x < icon_image.getWidth() + 68 * screenWidth / 100
                        && y > 36 * screenHeight / 100 && y < icon_image.getHeight() + 36 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            mustExit = mid.platformRequest(ovi[4]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                if (x > 68 * screenWidth / 100 && x < icon_image.getWidth() + 68 * screenWidth / 100
                        && y > 57 * screenHeight / 100 && y < icon_image.getHeight() + 57 * screenHeight / 100 && pressed) {
                    pressed = false;
                    {
                        try {
                            mustExit = mid.platformRequest(ovi[5]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                if (x > 86 * screenWidth / 100 && x < exitbt.getWidth() + 86 * screenWidth / 100
                        && y > 90 * screenHeight / 100 && y < exitbt.getHeight() + 90 * screenHeight / 100 && pressed) {
                    pressed = false;
                    tc.callPromotion(mid, tc);
                }
                break;
            // Back uses a box flush with the corner at the back button's size.
            case STATE_ABOUT:
                backPressed = false;
                if (x > screenWidth - backBtnWidth && x < screenWidth && y > screenHeight - backBtnHeight 
                        && y < screenHeight) {
                    scroll=0;
                    currentState = STATE_PREPLAY;
                }
                    break;
            case STATE_HELP:
                backPressed = false;
                if (x > screenWidth - backBtnWidth && x < screenWidth && y > screenHeight - backBtnHeight
                        && y < screenHeight) {
                    currentState = STATE_PREPLAY;
                }
                break;
        }

    }

    /**
     * The knob follows the finger only in the play state, for x 20 to 46 and y 279 to 303 (8%,
     * 19.5%, 87% and 95% of the screen). drawMenu turns the movement into a volume change on the
     * next paint.
     */
    public void pointerDragged(int x, int y) {

        switch (currentState) {
            case STATE_PLAY:
                if (x > 8 * screenWidth / 100 && x < (19.5 * screenWidth / 100) && y > 87 * screenHeight / 100
                        && y < 95 * screenHeight / 100) {
                    Xpointerdragged = x;
                    pointerdragged_V = true;
                }
                break;
        }
    }

    public void keyPressed(int keyCode) {
        boolean querty = false;
        boolean keyChanged = false;
        // The remapping below compares the letter codes against this game action, not against
        // keyCode.
        int gameAction = getGameAction(keyCode);
        // When not one digit key maps to a game action, the keyboard is taken to have no digit
        // keypad, and a fixed set of letter codes is remapped to Canvas KEY_NUM0 to KEY_NUM9,
        // KEY_POUND and KEY_STAR. So the KEY_NUMn tests further down also fire for those remapped
        // keys.
        if (getGameAction('0') == 0 && getGameAction('1') == 0 && getGameAction('2') == 0 && getGameAction('3') == 0
                && getGameAction('4') == 0 && getGameAction('5') == 0 && getGameAction('6') == 0 && getGameAction('7') == 0
                && getGameAction('8') == 0 && getGameAction('9') == 0) {
            querty = true;
            // keyChanged makes the first matching letter win, so later checks leave the value
            // alone.
            if (gameAction == 'j') {
                gameAction = KEY_POUND;
                keyChanged = true;
            }
            if (gameAction == 'u' && !keyChanged) {
                gameAction = KEY_STAR;
                keyChanged = true;
            }

            if (gameAction == 'm' && !keyChanged) {
                gameAction = KEY_NUM0;
                keyChanged = true;
            }
            if (gameAction == 'r' && !keyChanged) {
                gameAction = KEY_NUM1;
                keyChanged = true;
            }
            if (gameAction == 't' && !keyChanged) {
                gameAction = KEY_NUM2;
                keyChanged = true;
            }

            if (gameAction == 'y' && !keyChanged) {
                gameAction = KEY_NUM3;
                keyChanged = true;
            }

            if (gameAction == 'f' && !keyChanged) {
                gameAction = KEY_NUM4;
                keyChanged = true;
            }

            if (gameAction == 'g' && !keyChanged) {
                gameAction = KEY_NUM5;
                keyChanged = true;
            }

            if (gameAction == 'h' && !keyChanged) {
                gameAction = KEY_NUM6;
                keyChanged = true;
            }

            if (gameAction == 'v' && !keyChanged) {
                gameAction = KEY_NUM7;
                keyChanged = true;
            }

            if (gameAction == 'b' && !keyChanged) {
                gameAction = KEY_NUM8;
                keyChanged = true;
            }

            if (gameAction == 'n' && !keyChanged) {
                gameAction = KEY_NUM9;
                keyChanged = true;
            }
        }
        switch (currentState) {
            // FIRE or 5 loads the thumbnails and starts the part. The right soft key opens about
            // and the left soft key opens help, matched by keyCode against KeyEvent's codes for
            // this canvas.
            case STATE_PREPLAY:
                if (gameAction == FIRE || gameAction == KEY_NUM5) {
                    for (int i = 0; i < 6; i++)
                        down_image[i] = IS.loadRMSImage("recimg" + i, 64, 64);
                    currentState = STATE_CREATEPLAYER;
                }
                if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    currentState = STATE_ABOUT;
                }
                if(keyCode == KeyEvent.getLeftSoftkeyCode(this)){
                    currentState = STATE_HELP;
                }
                break;
            case STATE_PLAY:
                if (gameAction == RIGHT || gameAction == KEY_NUM6) {
                    menushow = true;
                    // Play-screen focus runs 0 volume, 1 play/pause, 2 next, 3 stop, 4 full
                    // screen, 5 exit. The clamp comes before the increment, so focus stops at 5.
                    if (focus_id_play > 4) {
                        focus_id_play = 4;
                    }
                    focus_id_play += 1;

                }
                // The clamp comes before the decrement, so focus stops at 0. From 0 it is set to 1
                // and then back to 0.
                if (gameAction == LEFT || gameAction == KEY_NUM4) {
                    menushow = true;
                    if (focus_id_play < 1) {
                        focus_id_play = 1;
                    }
                    focus_id_play -= 1;

                }
                // FIRE acts on the control that has focus. The play/pause toggle uses counter the
                // same way as the touch path.
                if (gameAction == FIRE || gameAction == KEY_NUM5) {
                    if (focus_id_play == 1) {
                        if (counter++ % 2 == 0) {
                            playbutton = false;
                            if (!playbutton) {
                                try {
                                    player.stop();
                                } catch (MediaException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            playbutton = true;
                        }
                        if (playbutton == true) {
                            try {
                                player.start();
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // This path has no visible-button check, so it also runs on the last part.
                    // There the URL lookup throws and the catch below shows the end screen.
                    if (focus_id_play == 2) {
                        player.close();
                        try {
                            downloadRequested = false;
                            count = count + 1;
                            partUrl = URL[count];
                            partName = name[count];
                            if (count < part) {
                                try {
                                    partName = name[count];
                                    conn = (FileConnection) Connector.open(PATH + partName, Connector.READ_WRITE);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                                if (!conn.exists()) {
                                    currentState = STATE_DOWNLOAD;
                                } else {
                                    currentState = STATE_PREPLAY;
                                }
                                conn.close();
                            }
                            if (count >= part) {
                                currentState = STATE_REPLAY;
                            }
                        } catch (Exception e) {
                            // Past the last part URL[count] throws, as in the touch path.
                            nextbutton = true;
                            currentState = STATE_REPLAY;
                        }
                    }
                    if (focus_id_play == 3) {
                        if (player != null) {
                            player.close();
                        }
                        currentState = STATE_REPLAY;
                    }
                    // Any FIRE on the play screen first shows a hidden bar. With focus 4, the
                    // toggle below then hides it again.
                    if (menushow == false) {
                        menushow = true;
                    }
                    if (focus_id_play == 4) {
                        if (menushow) {
                            menushow = false;
                        } else {
                            menushow = true;
                        }
                    }
                    if (menushow == false) {
                        try {
                            videoControl.setDisplayFullScreen(false);
                            videoControl.setDisplaySize(screenWidth, screenHeight);
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            videoControl.setDisplayFullScreen(false);
                            videoControl.setDisplaySize(screenWidth, 85 * screenHeight / 100);

                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_play == 5) {
                        if (player != null) {
                            try {
                                player.stop();
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                        }
                        tc.callPromotion(mid, tc);
                    }

                }
                // Moves the knob right 5 px with a ceiling. At 43 or more it is set to 45 and then
                // becomes 50, so from 40 it goes to 45, then 50, and stays at 50.
                if (gameAction == UP || gameAction == KEY_NUM2) {
                    if (Xpointerdragged >= 18 * screenWidth / 100) {
                        Xpointerdragged = 19 * screenWidth / 100;
                    }
                    Xpointerdragged += 5;
                    pointerdragged_V = true;
                }
                // Moves the knob left 5 px with a floor. Below 16 it is set to 14 and then becomes
                // 9, so 21 goes to 16, then 11, then 9, and stays there. KEY_NUM4 is also tested
                // under LEFT, so that key moves focus and the knob together.
                if (gameAction == DOWN || gameAction == KEY_NUM4) {
                    if (Xpointerdragged < 7 * screenWidth / 100) {
                        Xpointerdragged = 6 * screenWidth / 100;
                    }
                    Xpointerdragged -= 5;
                    pointerdragged_V = true;
                }
                break;
            case STATE_REPLAY:
                // The order of the two checks matters. From 0, RIGHT gives 1, and from 1 it gives
                // 4; with the checks swapped, 0 would go straight to 4.
                if (gameAction == Canvas.RIGHT || gameAction == Canvas.KEY_NUM6) {
                    if (focus_id_recom == 1) {
                        focus_id_recom = 4;
                    }
                    if (focus_id_recom == 0) {
                        focus_id_recom = 1;
                    }
                }
                // In the same way, from 4 LEFT gives 1 and from 1 it gives 0. With the checks
                // swapped, 4 would go straight to 0.
                if (gameAction == Canvas.LEFT || gameAction == Canvas.KEY_NUM4) {
                    if (focus_id_recom == 1) {
                        focus_id_recom = 0;
                    }
                    if (focus_id_recom == 4) {
                        focus_id_recom = 1;
                    }
                }
                // The clamp comes before the step, so DOWN stops at 8, and UP, with its clamp at
                // 1, stops at 0.
                if (gameAction == DOWN || gameAction == KEY_NUM8) {
                    if (focus_id_recom > 7) {
                        focus_id_recom = 7;
                    }
                    focus_id_recom += 1;
                }
                if (gameAction == UP || gameAction == KEY_NUM2) {
                    if (focus_id_recom <= 1) {
                        focus_id_recom = 1;
                    }
                    focus_id_recom -= 1;
                }
                // Acts on the focused item: 0 replays, 1 shares, 2 to 7 open ovi[0] to ovi[5], and
                // 8 calls tc.callPromotion.
                if (gameAction == FIRE || gameAction == KEY_NUM5) {
                    if (focus_id_recom == 0) {
                        currentState = STATE_CREATEPLAYER;
                    }
                    if (focus_id_recom == 1) {
                        // MIDP platformRequest returns true when the MIDlet must exit before the
                        // platform can handle the request. The result is kept in mustExit.
                        try {
                            mustExit = mid.platformRequest("http://vidapp.example/app/vid/fb_post.php");
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 2) {

                        try {
                            mustExit = mid.platformRequest(ovi[0]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 3) {

                        try {
                            mustExit = mid.platformRequest(ovi[1]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 4) {

                        try {
                            mustExit = mid.platformRequest(ovi[2]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 5) {

                        try {
                            mustExit = mid.platformRequest(ovi[3]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 6) {

                        try {
                            mustExit = mid.platformRequest(ovi[4]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 7) {

                        try {
                            mustExit = mid.platformRequest(ovi[5]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (focus_id_recom == 8) {
                        tc.callPromotion(mid, tc);
                    }
                }
                break;
            case STATE_ERROR:
                if (gameAction != FIRE && gameAction != KEY_NUM5) {
                    break;
                }
                tc.callPromotion(mid, tc);
                // falls through to the about-screen soft key check
            case STATE_ABOUT:
                if(keyCode == KeyEvent.getRightSoftkeyCode(this)){
                    scroll=0;
                    currentState = STATE_PREPLAY;
                }
                break;
            case STATE_HELP:
                if(keyCode == KeyEvent.getRightSoftkeyCode(this)){
                    currentState = STATE_PREPLAY;
                }
                break;
        }
    }

    /**
     * While playing, it pauses when the canvas is hidden. Focus goes to play/pause, and counter is
     * set to 1 so the next press, being odd, resumes the part.
     */
    public void hideNotify() {
        if (currentState == STATE_PLAY) {
            if (player != null) {
                playbutton = false;
                focus_id_play = 1;
                counter = 1;
                if (playbutton == false && focus_id_play == 1) {
                    try {
                        player.stop();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Restores the screen from the number paint last stored. Both 1 and 2 restart at the logo, and
     * the logo then moves on as soon as the time since the stored start passes delayTime.
     */
    public void showNotify() {
        switch (tracker) {
            case 1:
                currentState = STATE_LOGO;
                break;
            case 2:
                currentState = STATE_LOGO;
                break;
            case 3:
                currentState = STATE_LOADING;
                break;
            case 4:
                currentState = STATE_CHECKING;
                break;
            case 5:
                currentState = STATE_DOWNLOAD;
                break;
            case 6:
                currentState = STATE_ERROR;
                break;
            case 7:
                currentState = STATE_PREPLAY;
                break;
            case 8:
                currentState = STATE_CREATEPLAYER;
                break;
            case 9:
                currentState = STATE_PLAY;
                playbutton = false;
                focus_id_play = 1;
                if (playbutton == false && focus_id_play == 1) {
                    // The part comes back paused, as hideNotify left it.
                    try {
                        player.stop();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 10:
                currentState = STATE_REPLAY;
                break;
            case 11:
                currentState = STATE_ABOUT;
                break;
            case 12:
                currentState = STATE_HELP;
                break;
        }
    }

    /**
     * If any step throws, run prints the error and the state stays STATE_CREATEPLAYER, so the loop
     * tries again on its next pass.
     */
    public void createPlayer() throws Exception {
        // partName must name a file already under PATH. realize and prefetch run here so that
        // startPlayer only has to set up video and start.
        player = Manager.createPlayer(PATH + partName);
        player.addPlayerListener(this);
        player.realize();
        player.prefetch();
        // run falls through from the create case into the play case, so startPlayer runs on the
        // same pass.
        currentState = STATE_PLAY;
    }

    /**
     * Runs on every pass of run while the state is STATE_PLAY. For a player whose display mode is
     * already set, initDisplayMode throws IllegalStateException and the empty catch ends the call,
     * so a paused part is not started again here.
     */
    public void startPlayer() throws Exception {
        try {
            videoControl = (VideoControl) player.getControl("javax.microedition.media.control.VideoControl");
            if (videoControl == null) {
                throw new Exception("No VideoControl!!");
            }
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
            videoControl.setVisible(true);
            // The video starts at 240 by 272, leaving the bottom 48 px for the bar drawn by
            // drawMenu.
            videoControl.setDisplaySize(screenWidth, 85 * screenHeight / 100);
            // Setting the canvas that is already current makes the host run hideNotify and
            // showNotify, which would move the app away from the play screen.
            if (display.getCurrent() != this) {
                display.setCurrent(this);
            }
            player.start();
        } catch (Exception ex) {
        }
    }

    /**
     * At end of media, it closes the player and moves count to the next part. It then checks that
     * part on disk and goes to STATE_DOWNLOAD or STATE_PREPLAY. For example, with part 4, the end
     * of part 3 makes count 4, URL[4] throws, and the catch shows the end screen.
     */
    public void playerUpdate(Player player, String event, Object eventData) {
        try {
            if (event == PlayerListener.END_OF_MEDIA) {
                player.close();
                // The next part starts its volume at 98, as after a touch.
                volumeLevel = 98;
                // Clearing downloadRequested lets the download state send exactly one new request for
                // the next part.
                downloadRequested = false;
                count = count + 1;
                partUrl = URL[count];
                partName = name[count];
                if (count < part) {
                    try {
                        partName = name[count];
                        conn = (FileConnection) Connector.open(PATH + partName, Connector.READ_WRITE);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    if (!conn.exists()) {
                        currentState = STATE_DOWNLOAD;
                    } else {
                        currentState = STATE_PREPLAY;
                    }
                    conn.close();
                }
                if (count >= part) {
                    nextbutton = true;
                    currentState = STATE_REPLAY;
                }
            }
        } catch (Exception e) {
            nextbutton = true;
            currentState = STATE_REPLAY;
        }
    }

    /**
     * Stores each state's number in tracker for showNotify, then draws that screen. Before the
     * images have loaded, only the progress number is shown.
     */
    public void paint(Graphics g) {
        if (flag_paint) {
            switch (currentState) {
                case STATE_LOGO:
                    tracker = 1;
                    drawInitial(g);
                    break;
                case STATE_SPLASH:
                    tracker = 2;
                    splash(g);
                    break;
                case STATE_LOADING:
                    tracker = 3;
                    loading(g);
                    break;
                // fileCheck sets currentState on a successful run, so it runs once per visit to
                // this state. If it throws, it is tried again on the next paint.
                case STATE_CHECKING:
                    tracker = 4;
                    loading(g);
                    try {
                        fileCheck();
                    } catch (Exception e) {
                    }
                    // falls through to the download screen
                case STATE_DOWNLOAD:
                    tracker = 5;
                    drawDownload(g);
                    break;
                case STATE_ERROR:
                    tracker = 6;
                    drawError(g);
                    break;
                case STATE_PREPLAY:
                    tracker = 7;
                    drawtouchplay(g);
                    drawAboutBTN(g);
                    drawHelpBTN(g);
                    break;
                case STATE_PLAY:
                    tracker = 9;
                    drawMenu(g);
                    menuwork(g);
                    break;
                // Draws nothing while run builds the player.
                case STATE_CREATEPLAYER:
                    tracker = 8;

                    break;
                case STATE_REPLAY:
                    tracker = 10;
                    drawReplay(g);
                    break;
                case STATE_ABOUT:
                    tracker = 11;
                    drawAbout(g);
                    drawBackBTN(g);
                    break;
                case STATE_HELP:
                    tracker = 12;
                    drawHelp(g);
                    drawBackBTN(g);
                    break;
            }
        } else {
            g.drawString("" + progress, 10, 10, 0);
        }

    }

    /**
     * Needs name[1] and URL[1] from the part list, so the type-1 reply must already have been
     * parsed by fetchdata.
     */
    public void fileCheck() {
        try {
            // Only part 1 is checked at start. If it is absent, partUrl and partName are set so the
            // download state fetches it.
            partName = name[1];
            conn = (FileConnection) Connector.open(PATH + partName, Connector.READ_WRITE);// vid and filename
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (!conn.exists()) {
            partUrl = URL[1];
            partName = name[1];
            currentState = STATE_DOWNLOAD;
        } else {
            currentState = STATE_PREPLAY;
        }
        try {
            conn.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets CC.quit to false and connecting to true, then calls CC.CreateConnection with tag 1, 2
     * or 3 for the loading, checking or download request.
     */
    private void switchUrl(int STATE, String surl) {
        if (CC != null) {
            CC.quit = false;
            connecting = true;
            switch (STATE) {

                case STATE_LOADING:
                    // The loading request is baseurl with the app's id appended.
                    CC.CreateConnection(baseurl + id, 1);
                    break;
                case STATE_CHECKING:
                    // The checking request always asks for id 1, and the surl argument is replaced
                    // here. partUrl for the download case must already be set, by fileCheck or by
                    // a next-part path.
                    surl = "http://vidapp.example/app/vid/clip.aspx?getreq=1&get_id=" + 1;
                    CC.CreateConnection(surl, 2);
                    break;
                case STATE_DOWNLOAD:
                    // Uses partUrl as it stands, so callers must set it before entering
                    // STATE_DOWNLOAD.
                    CC.CreateConnection(partUrl, 3);
                    break;
            }
        }
    }
    /**
     * Polls every 80 ms, about 12 passes a second plus each pass's own time, and each pass ends
     * with a repaint that drives wait and load_cntr. Logo moves to splash after 4000 ms. Splash
     * waits 2000 ms more and starts loading once CC.conn_over is 1 and no request is running.
     * Loading moves to checking once conn_over passes 1.
     */
    public void run() {
        while (true) {
            if (flag_paint) {
                switch (currentState) {
                    case STATE_LOGO:

                        long current = System.currentTimeMillis();
                        if ((current - time) > delayTime) {
                            currentState = STATE_SPLASH;
                            time = System.currentTimeMillis();
                            delayTime = 2000;
                        }
                        break;
                    case STATE_SPLASH:

                        long cur = System.currentTimeMillis();
                        if ((cur - time) > delayTime) {
                            // Without the connecting check, a request could start while the
                            // previous one was still running.
                            if (!connecting && CC.conn_over == 1) {
                                try {
                                    switchUrl(STATE_LOADING, "");
                                } catch (Exception e) {
                                }
                                currentState = STATE_LOADING;
                            }
                        }
                        break;
                    case STATE_LOADING:

                        if (!connecting && CC.conn_over > 1) {
                            switchUrl(STATE_CHECKING, "");
                            currentState = STATE_CHECKING;
                        }
                        break;
                    case STATE_DOWNLOAD:
                        // The downloadRequested flag makes the download request go out only once per
                        // part, even though this loop comes round many times while the request is
                        // running. It is set back to false only by the next-part and end-of-media
                        // paths.
                        if (!connecting && !downloadRequested) {
                            if (CC.conn_over > 2) {
                                downloadRequested = true;
                                try {
                                    switchUrl(STATE_DOWNLOAD, "");
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Moves to the play prompt once no request is running and CC.conn_over
                        // passes 3.
                        if (!connecting && CC.conn_over > 3) {
                            currentState = STATE_PREPLAY;
                        }
                        break;
                    // There is no break here, so a created player is started on the same pass.
                    case STATE_CREATEPLAYER:
                        try {
                            createPlayer();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    case STATE_PLAY:
                        try {
                            startPlayer();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
                repaint();
            }
            try {
                Thread.sleep(80);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finds the first occurrence of str and skips it plus one separator character. It returns the
     * text up to the next '#'. For example, "showlist=3#" with key "showlist" starts at index 9,
     * finds '#' at 10 and returns "3". A value with no '#' after it makes substring throw. The
     * first match wins, so a key such as "nm1" is also found inside an earlier "nm10".
     */
    public String parseString(String serverString, String str) {
        serverString = serverString.trim();
        str = str.trim();
        int initialLocation = serverString.indexOf(str);
        initialLocation += str.length() + 1;
        int endLocation = serverString.indexOf("#", initialLocation);
        return serverString.substring(initialLocation, endLocation);
    }

    /**
     * Rejects ".", "..", any slash or backslash, and their percent forms in either case, because
     * the result is joined to PATH. For example, "a%2Fb" lowers to contain "%2f" and throws
     * IllegalArgumentException.
     */
    private static String checkFileName(String f) {
        String lower = f.toLowerCase();
        if (f.equals(".") || f.equals("..") || lower.indexOf('/') >= 0 || lower.indexOf('\\') >= 0
                || lower.indexOf("%2f") >= 0 || lower.indexOf("%5c") >= 0) {
            throw new IllegalArgumentException("Invalid file name: " + f);
        }
        return f;
    }

    /**
     * Type 1 reads the part list and type 2 the recommendation list. Each clears connecting at the
     * end so the run loop can send its next request. If parsing throws, connecting stays true.
     */
    public void fetchdata(String str, int type) {
        String listofitem;
        switch (type) {
            case 1:
                listofitem = parseString(str, "showlist");
                part = Integer.parseInt(listofitem);
                URL = new String[part];
                name = new String[part];
                // Index 0 is skipped, so "showlist" 4 gives three parts at indexes 1 to 3 and
                // leaves name[0] and URL[0] null.
                for (i = 1; i < part; i++) {
                    name[i] = checkFileName(parseString(str, "nm" + i));
                    URL[i] = parseString(str, "urlvid" + i);
                }
                connecting = false;
                break;
            case 2:
                listofitem = parseString(str, "showlist");
                other_part = Integer.parseInt(listofitem);
                ovi = new String[other_part];
                img = new String[other_part];
                // Indexes start at 0 here, so tile k on the end screen opens ovi[k-2].
                for (i = 0; i < other_part; i++) {
                    img[i] = parseString(str, "imgurl" + i);
                    ovi[i] = parseString(str, "st_plate" + i);
                }
                connecting = false;
                break;
        }
    }

}
