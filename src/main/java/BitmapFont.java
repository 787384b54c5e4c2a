/*
 * Draws text with a proportional bitmap font cut from one strip image, in which the glyphs for
 * characters 33 to 126 sit side by side. loadFont must run before any drawing: it fills
 * charOffsets with each glyph's x position in the strip and loads the image. stringWidth adds up
 * per-character advances. drawString uses that width to align the text, then for each printable
 * character clips to one glyph cell and draws the whole strip shifted so only that glyph shows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    
    // one x offset per glyph in charWidths
    private static short[] charOffsets=new short[94];
    
    /**
     * There are 94 widths, indexed by c-33 for each character c from 33 to 126.
     */
    private static byte[] charWidths=new byte[]{6,8,10,9,14,12,4,5,5,9,9,5,5,5,7,9,
    9,9,9,9,9,9,9,9,9,5,5,9,9,9,7,14,11,10,10,11,9,9,11,12,7,6,10,9,15,12,12,10,
    12,10,8,9,12,10,15,10,9,9,5,7,5,9,7,4,9,10,8,10,9,6,9,10,5,5,9,5,15,10,10,10,
    10,7,8,7,10,8,13,9,8,8,6,9,6,9};
    
    private static int spaceWidth=4;
    
    private static int tabWidth=8;
    
    private static Image fontImage;
    
    
    /**
     * A space gives 4 and a tab gives 8. Any other character outside 33..126 gives 0, so it adds
     * no width and no gap.
     */
    private static int charWidth(char c) {
        if(c>32 && c<127)
            return charWidths[c-33];
        if(c==32)
            return spaceWidth;
        if(c=='\t')
            return tabWidth;
        return 0;
    }
    
    static void loadFont() {
        System.out.println("inside Afont11");
        try {
            charOffsets[0] = 0;

            for (int i = 1; i < charWidths.length; i++) {
                // Offsets are a running sum of the widths before each glyph: charOffsets[1] = 0 +
                // 6 = 6 and charOffsets[2] = 6 + 8 = 14.
                charOffsets[i] = (short)(charOffsets[i - 1] + charWidths[i - 1]);
            }
            fontImage = Image.createImage("/font16_white_bold..png");



        } catch (Exception e) {
        }
    }
    
    static int stringWidth(String str) {
        // For "! " the sum is 6 for '!' plus 4 for the space, giving 10.
        int w=0;
        int i, len=str.length();
        for(i=0;i<len;i++)
            w+=charWidth(str.charAt(i));
        return w;
    }
    
    static void drawString(Graphics g, String s, int x, int y, int anchor) {
        // validation is skipped, don't pass in bad data!
        int ha;
        // LEFT is tested first, so an anchor holding both LEFT and RIGHT aligns left. Vertical
        // anchor bits are never tested, so y is always the top edge.
        if ( (anchor & Graphics.LEFT) != 0 )
            ha = 1;
        else if ( (anchor & Graphics.RIGHT) != 0 )
            ha = 2;
        else if ( (anchor & Graphics.HCENTER) != 0 ) {
            ha = 3;
        }
        else ha = 0;  // same as LEFT
        
        switch(ha) {
            case 2:  // RIGHT
                x -= stringWidth(s);
                break;
            case 3: // CENTER
                // This halving is integer division, so a 15-pixel string moves left by 7.
                x -= stringWidth(s)/2;
                break;
            default: // LEFT; DEFAULT
                break;
        }
        
        int curx = x;
        int i, len=s.length();
        for (i=0;i<len;i++) {
            char c = s.charAt(i);
            
            if(c > 32 && c < 127) {
                // The clip is one glyph wide and as high as the strip at curx, so drawing the whole
                // strip shifted left by that glyph's offset shows only that glyph.
                g.setClip(curx,y, charWidths[c-33],fontImage.getHeight());
                g.drawImage(fontImage, curx - charOffsets[c - 33], y, 0);


                curx+=charWidths[ c-33 ];
            } else {


                curx+=charWidth(c);
            }
        }
        // Replaces the one-glyph clip left by the last character with a fixed 500 by 500 area at
        // the origin.
        g.setClip(0, 0, 500, 500);
    }
}
