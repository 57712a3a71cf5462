/*
 * Draws text from two bitmap glyph strips, a small one and a big one, and measures text so it can
 * be wrapped inside a box. Each font has three tables read at the same index j: the character
 * code, the glyph width in pixels, and the glyph's x offset in the strip image. Drawing a
 * character means finding its index and copying that slice of the strip. stringWidth and charWidth
 * supply the widths the three wrap methods use to decide where lines break, and the wrap methods
 * call drawString for each piece. Size 0 selects the small strip and 1 the big one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AFont {
    /**
     * Codes compared with each character of the drawn string; the glyph for BIG_FONT_CHARACTER[j]
     * is BIG_FONT_WIDTH[j] pixels wide and starts at x = BIG_FONT_POSITION[j] in BIG_FONT_STRIP.
     */
    static final int[] BIG_FONT_CHARACTER  = { 65, 66, 67, 68, 69, 70, 71, 
    72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 
    90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 
    111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 
    44, 46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 
    58, 59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 
    56, 57, 42, 38, };
    
    // character width
    static final int[] BIG_FONT_WIDTH  = { 10, 8, 9, 9, 8, 8, 10, 9, 2, 6, 
    9, 7, 10, 9, 10, 8, 10, 9, 8, 8, 9, 10, 14, 8, 10, 8, 7, 7, 6, 7, 7, 5, 
    7, 7, 2, 4, 7, 2, 10, 7, 7, 7, 7, 5, 6, 5, 7, 8, 10, 6, 8, 6, 2, 4, 4, 
    3, 2, 6, 2, 3, 2, 7, 6, 7, 11, 9, 8, 7, 8, 7, 7, 7, 2, 3, 4, 4, 5, 5, 
    13, 6, 8, 7, 4, 7, 7, 7, 7, 7, 7, 7, 7, 6, 9, };
    
    // character position in image
    static final int[] BIG_FONT_POSITION  = { 0, 10, 19, 29, 39, 48, 57, 68, 
    78, 81, 88, 97, 105, 117, 127, 138, 147, 158, 168, 177, 186, 195, 205, 
    219, 227, 237, 247, 255, 263, 270, 278, 285, 290, 298, 306, 308, 313, 
    320, 323, 334, 342, 350, 358, 366, 371, 377, 382, 389, 397, 408, 414, 
    422, 429, 432, 437, 442, 446, 450, 457, 461, 465, 468, 476, 483, 492, 
    504, 514, 524, 533, 542, 550, 559, 568, 571, 577, 584, 590, 596, 602, 
    617, 625, 634, 643, 650, 658, 666, 674, 682, 690, 698, 706, 715, 723, };
    
    // character codes
    static final int[] SMALL_FONT_CHARACTER  = { 65, 66, 67, 68, 69, 70, 
    71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 
    89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 
    110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 
    41, 44, 46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 
    63, 58, 59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 
    55, 56, 57, };
    
    // character width
    static final int[] SMALL_FONT_WIDTH  = { 7, 6, 7, 7, 6, 5, 7, 7, 1, 5, 
    7, 6, 7, 7, 7, 6, 7, 7, 6, 7, 7, 7, 11, 7, 7, 7, 5, 5, 4, 5, 5, 4, 5, 5, 
    1, 2, 5, 1, 9, 5, 5, 5, 5, 3, 5, 3, 5, 5, 9, 5, 5, 5, 1, 3, 3, 1, 1, 3, 
    1, 3, 1, 3, 3, 6, 9, 7, 5, 6, 5, 5, 5, 5, 1, 1, 2, 2, 3, 3, 11, 5, 7, 
    5, 3, 5, 5, 5, 5, 5, 5, 5, 5, };
    
    // character position in image
    static final int[] SMALL_FONT_POSITION  = { 0, 10, 21, 32, 44, 54, 63, 
    75, 86, 91, 100, 110, 120, 131, 143, 154, 164, 176, 187, 197, 207, 217, 
    227, 240, 250, 259, 269, 279, 288, 297, 306, 314, 321, 330, 340, 344, 
    350, 359, 364, 378, 387, 396, 406, 415, 422, 430, 436, 445, 452, 464, 
    471, 478, 487, 492, 498, 505, 510, 515, 522, 528, 534, 538, 544, 549, 
    560, 572, 582, 592, 601, 611, 620, 629, 639, 644, 650, 654, 659, 667, 
    673, 687, 694, 704, 714, 723, 733, 742, 751, 761, 770, 780, 789, };
    
    /**
     * Each strip is one row of glyphs, so a glyph's height is the whole strip's height; both stay
     * null until the constructor loads them.
     */
    Image      SMALL_FONT_STRIP;
    Image      BIG_FONT_STRIP;
    /**
     * scroll is set by wrapTextBIG1 when its line estimate exceeds nol, the line count it is
     * compared against.
     */
    boolean    scroll   = false;
    int        nol      = 0;
    
    public AFont() {
        try {
            // If loading fails, the strip that failed and any after it stay null.
            BIG_FONT_STRIP = Image.createImage("/fontstrip.png");
            SMALL_FONT_STRIP = Image.createImage("/smallfontstrip.png");
        } catch (Exception exp) {
        }
    }
    
   
    
    /******************************************************************************************
     * drawString
     *  Description: Draws the string using the bitmap font strip of the given size.
     ********************************************************************************************/

    public void drawString(Graphics g, String str, int x, int y, int loc, int Size) {
        // startingLoc is the pen x for the next glyph and advances by each drawn glyph's width.
        int startingLoc = x;
        if (Size == 0) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == ' ') {
                    // A space moves the pen 4 pixels; the table search below then finds no match
                    // for it, so nothing is drawn.
                    startingLoc += 4;
                }
                // Linear search for the character's index; a character missing from the table is
                // skipped without moving the pen.
                for (int j = 0; j < SMALL_FONT_CHARACTER.length; j++) {
                    if (SMALL_FONT_CHARACTER[j] != str.charAt(i)) {
                        continue;
                    }
                    // ':' is found in the table but leaves the loop before drawing, so in the
                    // small font it takes no space.
                    if (str.charAt(i) == ':') {
                        break;
                    }
                    // Copies one glyph column: source x from the position table, width from the
                    // width table, full strip height, no transform. Anchor 0 counts as TOP|LEFT,
                    // so the glyph's top-left lands at (startingLoc, y). Example: the first table
                    // entry has position 0 and width 7, so strip columns 0 to 6 are copied.
                    g.drawRegion(SMALL_FONT_STRIP, SMALL_FONT_POSITION[j], 0, SMALL_FONT_WIDTH[j], SMALL_FONT_STRIP.getHeight(), 0, startingLoc, y, 0);
                    startingLoc += SMALL_FONT_WIDTH[j];
                    break;
                }

            }
        }
        // Any Size other than 0 or 1 skips both blocks and draws nothing.
        if (Size == 1) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == ' ') {
                    // Big-font spaces move the pen 8 pixels, twice the small font's 4.
                    startingLoc += 8;
                }
                if (str.charAt(i) == 10) {
                    y += 10;
                    startingLoc = x;
                }
                for (int j = 0; j < BIG_FONT_CHARACTER.length; j++) {
                    if (BIG_FONT_CHARACTER[j] == str.charAt(i)) {
                        g.drawRegion(BIG_FONT_STRIP, BIG_FONT_POSITION[j], 0, BIG_FONT_WIDTH[j], BIG_FONT_STRIP.getHeight(), 0, startingLoc, y, 0);
                        startingLoc += BIG_FONT_WIDTH[j];
                        break;
                    }
                }

            }
        }
    }

    /**
     * Measures in pixels without drawing, using the same table lookup as drawString. In the small
     * font each matched glyph counts its width plus 2 pixels; in the big font only its width.
     * Spaces add 4 in both fonts and unknown characters add nothing. Example: two small glyphs of
     * width 7 and 6 give 7+2+6+2 = 17. Any other Size returns 0.
     */
    public static int stringWidth(String str, int Size) {
        int length = 0;
        if (Size == 0) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == ' ') {
                    length += 4;
                }
                for (int j = 0; j < SMALL_FONT_CHARACTER.length; j++) {
                    if (SMALL_FONT_CHARACTER[j] == str.charAt(i)) {
                        length += SMALL_FONT_WIDTH[j] + 2;
                        break;
                    }
                }
            }
        }
        if (Size == 1) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == ' ') {
                    length += 4;
                }
                for (int j = 0; j < BIG_FONT_CHARACTER.length; j++) {
                    if (BIG_FONT_CHARACTER[j] == str.charAt(i)) {
                        length += BIG_FONT_WIDTH[j];
                        break;
                    }
                }
            }
        }

        return length;
    }

    /**
     * A font's line height is the height of its strip; types other than 0 or 1 return -1.
     */
    public int getHeight(int type) {
        switch (type) {
            case 0:
                return SMALL_FONT_STRIP.getHeight();
            case 1:
                return BIG_FONT_STRIP.getHeight();
            default:
                return -1;
        }
    }

    /*
     * returns width of the particular character based upon the font
     * specified.
     */
    public int charWidth(char Ch, int Size) {
        // Unlike stringWidth, both fonts add 2 pixels after a matched glyph here, so summing
        // charWidth over a big-font string gives 2 more per glyph than stringWidth. A space yields
        // 4 and an unmatched character 0.
        int length = 0;
        if (Size == 0) {
            if (Ch == ' ') {
                length += 4;
            }
            for (int j = 0; j < SMALL_FONT_CHARACTER.length; j++) {
                if (SMALL_FONT_CHARACTER[j] == Ch) {
                    length += SMALL_FONT_WIDTH[j] + 2;
                    break;
                }
            }
        }
        if (Size == 1) {
            if (Ch == ' ') {
                length += 4;
            }
            for (int j = 0; j < BIG_FONT_CHARACTER.length; j++) {
                if (BIG_FONT_CHARACTER[j] == Ch) {
                    length += BIG_FONT_WIDTH[j] + 2;
                    break;
                }
            }
        }
        return length;
    }

    // Draws the string character by character, breaking the line when the width is exceeded.
    void wrapText(Graphics g, String s, int x, int y, int width, int height, int size) {
        // When the whole string fits it is drawn in one call at (x, y); otherwise each character
        // is drawn on its own, so a line can break anywhere, even mid-word.
        if (stringWidth(s, size) > width) {
            int line = 0;
            int w = 0;

            for (int i = 0; i < s.length(); i++) {
                String z = "" + s.charAt(i);

                drawString(g, z, x + w, y + line, 0, size);
                w = w + charWidth(s.charAt(i), size);
                // The break is checked after drawing, so the character that crosses width is still
                // drawn on the current line and the next one starts at x. Example with width 20
                // and charWidth 9: offsets 0, 9, 18, then w = 27 > 20 resets w to 0 and line grows
                // by 15.
                if (w > width) {
                	  w=0;
                	// Size 2 steps lines by 10 pixels, every other size by 15.
                	if (size==2)
                	{
                		line=line+10;
                	}else
                	{
                		line=line+15;
                		
                		
                	}
                      
                }

            }
        } else {
            drawString(g, s, x, y, 0, size);
        }
    }
    
    

    // Draws the string word by word, moving a word to the next line when it does not fit.
    void wrapTextBIG(Graphics g, String s, int x, int y, int width, int height, int size) {
        if (stringWidth(s, size) > width) {
           
            int w = 0;
            int line=0;
            int i=0;
            String z;
            while(i < s.length())
            {
            try{
            	// indexOf returns -1 for the last word, which makes substring throw; the catch
            	// then takes the rest of the string as the word.
            	z=s.substring(i, s.indexOf(" ", i));}
            catch(Exception ex)
            {
            	z=s.substring(i, s.length());
            }
            	// Skips the word and the one space after it; two spaces in a row give an empty
            	// word that still adds a space's width.
            	i=i+z.length()+1;
            	 w=w + stringWidth(z, size) +charWidth(' ', size)  ;
            	 
				 if (w > width) 
				 {
                     // The overflowing word becomes the first on the new line, so w restarts at
                     // its own width plus a space.
                     w=stringWidth(z, size)+charWidth(' ', size) ;
                     if (size==2)
                     {
                     	line=line+15;
                     }else
                     {
                     	line=line+15;
                     	
                     	
                     }
                    // x + w - (word + space) is the word's left edge. Example with width 50 and
                    // space 4: a 20-pixel word gives w = 24 and is drawn at x; a 30-pixel word
                    // next makes w = 58 > 50, so w becomes 34, line becomes 15, and it is drawn at
                    // x on the second line.
                    drawString(g, z, x+w-(stringWidth(z, size)+charWidth(' ', size)) , y + line, 0, size);
				   	}
				 else
				 {
					 drawString(g, z, x+w-(stringWidth(z, size)+charWidth(' ', size)) , y + line, 0, size);
				 }
				  }
        } else 
        {
            drawString(g, s, x, y, 0, size);
        }
        
    }
    
    
    
    /**
     * Set by wrapTextBIG1 to limit - nol + 1, where limit is its estimated line count.
     */
    int lastline=0;
    // Like wrapTextBIG with a larger line spacing; also sets scroll when the text needs more than nol lines.
    void wrapTextBIG1 (Graphics g, String s, int x, int y, int width, int height, int size) {
        // Cleared on every call, so scroll is true only after a call whose text wrapped and whose
        // estimate exceeded nol.
        scroll = false;
    	if (stringWidth(s, size) > width) {
           
            int w = 0;
            int line=0;
            int i=0;
            String z;
            while(i < s.length())
            {
            try{
            	z=s.substring(i, s.indexOf(" ", i));
            }
            	catch(Exception ex)
            	{
            	z=s.substring(i, s.length());
            }
            i=i+z.length()+1;
            w=w + stringWidth(z, size) +charWidth(' ', size);
           	 
			 if (w > width) {
            w=stringWidth(z, size)+charWidth(' ', size) ;
            if (size==2)
            {
            	line=line+20;
            	
            }else
            {
            	line=line+20;
            	
            	
            }
            drawString(g, z, x+w-(stringWidth(z, size)+charWidth(' ', size)) , y + line, 0, size);
            }
            else
			 { 
			 drawString(g, z, x+w-(stringWidth(z, size)+charWidth(' ', size)) , y + line, 0, size);
			 }
            // Estimates lines as total single-line width divided by the box width, plus one,
            // ignoring where words actually break. Example: text 250 pixels wide in a 100-pixel
            // box gives 3; with nol 2, lastline is 2 and scroll is set. The result depends only on
            // s, width, size and nol, so each loop pass recomputes the same values.
            int limit = stringWidth(s, size) / width + 1;
            lastline=limit-nol+1;
            if (limit > nol) {
            scroll = true;
            }
			}
			 } else
            {
            drawString(g, s, x, y, 0, size);
            }  
    }
   
}
