/*
 * Starts the MIDlet and checks that the menu holds five entries and that BitmapFont draws white
 * text, both inside the first entry and for a lone "!" at the origin.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheMainMenuWithItsEntriesInTheBitmapFont() {
        Samurayjack midlet = Phone.start();

        assertEquals(5, midlet.mainMenu.itemCount);
        // The first entry's text starts at y 145, drawn in the white placeholder glyphs
        Image screen = Image.createImage(240, 400);
        midlet.mainMenu.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 130, 150, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);

        // The first glyph of the strip, '!', is drawn as high as the strip
        Graphics g = screen.getGraphics();
        // Fills in the default black so that only the glyph is white.
        g.fillRect(0, 0, 240, 400);
        BitmapFont.drawString(g, "!", 0, 0, 0);
        screen.getRGB(pixel, 0, 1, 2, 8, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
    }
}
