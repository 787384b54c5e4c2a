import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's headless mode, with its record stores in files under the
 * test JVM's user.home, so that they outlive a restart.
 */
final class Phone {

    /**
     * Key codes as the emulator reports them; RIGHT_SOFT equals the MIDlet's selectKey.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static Samurayjack start() {
        return start("Samurayjack");
    }

    static Samurayjack start(String midletClass) {
        // The class name lets SoundTest run its subclass; the cast needs the emulator to load the
        // MIDlet from the test's own class loader.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", midletClass});
        final Samurayjack midlet = (Samurayjack) MIDletBridge.getCurrentMIDlet();
        waitFor("the main menu", () -> midlet.display.getCurrent() == midlet.mainMenu);
        // The menu's first paint loads the font that the game's paints draw with
        waitFor("the menu's first paint", Phone::fontLoaded);
        return midlet;
    }

    private static boolean fontLoaded() {
        try {
            // The flag is private and static, so it is read by reflection with a null instance.
            Field fontLoaded = Samurayjack.class.getDeclaredField("fontLoaded");
            fontLoaded.setAccessible(true);
            return fontLoaded.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails the test after 15 seconds; Assert.fail throws, which ends
        // the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Checks that the game loop advances on the current level. */
    static void waitForLoop(Samurayjack midlet) {
        GameCanvas game = midlet.gameCanvas;
        waitFor("the game canvas", () -> midlet.display.getCurrent() == game);
        waitFor("the end of the intro", () -> !game.introPlaying);
        int progress = game.progress;
        // A rising progress value shows that the loop is running frames, not only that the canvas
        // is shown.
        waitFor("progress on level " + game.level, () -> game.progress > progress);
    }

    /** Runs the menu entry at index, as the select key does. */
    static void choose(Samurayjack midlet, int index) {
        // Setting selected directly and then pressing FIRE runs the entry without stepping through
        // the rows.
        midlet.mainMenu.selected = index;
        midlet.mainMenu.keyPressed(FIRE);
    }

    /** Ends the level at once with key 0, then shows the score screen with the select key. */
    static void finishLevel(Samurayjack midlet) {
        waitForLoop(midlet);
        midlet.gameCanvas.keyPressed('0');
        midlet.gameCanvas.keyPressed(midlet.selectKey);
        waitFor("the score screen", () -> midlet.display.getCurrent() == midlet.menuCanvas);
    }
}
