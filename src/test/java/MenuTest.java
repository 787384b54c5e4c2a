/*
 * Checks the main menu and the text screen through their key and pointer handlers in the headless
 * emulator. It covers selection wrapping and the scroll window that goes with it, the two-step
 * exit, and the way help wraps and scrolls its text. The helpers read one pixel from an image that
 * the test painted, and read private int fields by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    private static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        // A 1 by 1 region yields one ARGB value.
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    private static int intField(Object o, String name) throws Exception {
        // getDeclaredField looks at the runtime class only, so the field must be declared there
        // and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    @Test
    public void upWrapsToTheLastEntryWhichIsHighlightedAndRunsFromItsRowAndTheScrollWindowIsKept() {
        Samurayjack midlet = Phone.start();
        MenuCanvas2 menu = midlet.mainMenu;
        menu.keyPressed(Phone.UP);
        // UP from the first entry wraps to the last, and the window shifts from rows 0 to 3 to
        // rows 1 to 4 so that it shows.
        assertEquals(4, menu.selected);
        assertEquals(1, menu.firstVisible);

        // The selection bar stands behind the fourth row (y 277), not behind the first (y 145)
        Phone.waitFor("the menu images", () -> {
            Image screen = Image.createImage(240, 400);
            menu.paint(screen.getGraphics());
            // The menu images may not be drawn yet, so the test polls until the two rows, 8 pixels
            // below their tops, differ.
            return pixel(screen, 65, 285) != pixel(screen, 65, 153);
        });

        // A tap on the fourth row runs the entry shown there: Help
        menu.pointerPressed(120, 280);
        Phone.waitFor("help", () -> midlet.display.getCurrent() == midlet.menuCanvas);
        assertEquals("Help", midlet.menuCanvas.title);

        midlet.menuCanvas.keyPressed(midlet.selectKey);
        Phone.waitFor("the menu again", () -> midlet.display.getCurrent() == menu);
        // showMenu leaves selected as it was and puts back the scroll window saved when Help ran.
        assertEquals(4, menu.selected);
        assertEquals(1, menu.firstVisible);
        assertEquals(4, menu.lastVisible);
    }

    @Test
    public void exitAsksThenNoReturnsAndYesEndsTheMidlet() {
        Samurayjack midlet = Phone.start();
        MenuCanvas2 menu = midlet.mainMenu;
        // The first right soft key asks; the second answers no, and the MIDlet keeps running.
        menu.keyPressed(Phone.RIGHT_SOFT);
        assertTrue(midlet.exitConfirm);
        menu.keyPressed(Phone.RIGHT_SOFT);
        assertFalse(midlet.exitConfirm);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());

        // Asked again, the left soft key answers yes and the MIDlet ends.
        menu.keyPressed(Phone.RIGHT_SOFT);
        menu.keyPressed(Phone.LEFT_SOFT);
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void helpWrapsItsTextAndScrolls() throws Exception {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 4);
        MenuCanvas help = midlet.menuCanvas;
        Phone.waitFor("help", () -> midlet.display.getCurrent() == help);
        // More than 12 wrapped lines leaves something to scroll.
        assertTrue(intField(help, "lineTotal") > 12);

        // visibleEnd is known only after a paint, and scrolling needs it.
        Phone.waitFor("help painted", () -> {
            try {
                return intField(help, "visibleEnd") > 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Each DOWN or UP moves the text by one line.
        help.keyPressed(Phone.DOWN);
        assertEquals(1, intField(help, "scrollIndex"));
        help.keyPressed(Phone.UP);
        assertEquals(0, intField(help, "scrollIndex"));
        assertNotEquals(0, intField(help, "lineCount"));
    }
}
