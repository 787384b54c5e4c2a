/*
 * Drives whole games through the headless emulator: a new game, moving between levels through the
 * score screen, the end after level 3, and game over. Two further tests paint single frames on a
 * canvas that only the test draws. The flows use Phone to start the MIDlet, pick menu entries and
 * end levels with key 0. The frame tests stop the canvas's loop thread first, so that paint runs
 * on the test thread alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameFlowTest {

    @Test
    public void newGameStartsAFreshLevelOneThatRuns() {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        // The menu switches screens through the emulator's display, so the test polls for the
        // switch.
        Phone.waitFor("the game canvas", () -> midlet.display.getCurrent() == game);
        assertEquals(1, game.level);
        assertEquals(100, game.life);
        assertEquals(0, game.totalScore);
        Phone.waitForLoop(midlet);

        // LEFT moves the player left while it is held
        int x = game.playerX;
        // -3 is the LEFT key code, beside Phone's UP at -1 and DOWN at -2.
        game.keyPressed(-3);
        Phone.waitFor("the player to move left", () -> game.playerX < x);
        game.keyReleased(-3);
    }

    /** A canvas on the given level that is not shown: only the test paints it. */
    private static GameCanvas paintedByTheTest(byte level) throws Exception {
        GameCanvas game = new GameCanvas(Phone.start());
        game.level = level;
        // resetState sets up the chosen level before showNotify starts the loop thread.
        game.resetState();
        game.showNotify();
        Thread loop = game.gameThread;
        // With gameThread cleared the loop ends, and join waits for it, so no frame from the loop
        // races the test's paint calls.
        game.gameThread = null;
        loop.join();
        // Skips the intro so that paint draws the level itself.
        game.introPlaying = false;
        return game;
    }

    @Test
    public void aThrownGadaOnTheSatelliteKeepsProgressOnTheStepsAtWhichTheAsteroidsRespawn() throws Exception {
        GameCanvas game = paintedByTheTest((byte) 1);
        // The satellite stands 70 pixels right of the player on the player's row, in the path of a
        // ready throw; one frame must still leave progress at 4.
        game.swingReady = true;
        game.satelliteX = game.playerX + 70;
        game.satelliteY = game.playerY;
        game.paint(Image.createImage(240, 400).getGraphics());
        assertEquals(4, game.progress);
    }

    @Test
    public void aFallenTreeThatScrolledOffLetsTheNextTreeFallFromItsFirstFrame() throws Exception {
        GameCanvas game = paintedByTheTest((byte) 3);
        // Tree 1 is two screen widths to the left, well off screen, part way through its fall; one
        // frame must clear both the fall flag and its frame count.
        game.tree1Falling = true;
        game.treeFallFrame = 6;
        game.tree1X = -2 * 240;
        game.paint(Image.createImage(240, 400).getGraphics());
        assertFalse(game.tree1Falling);
        assertEquals(0, game.treeFallFrame);
    }

    @Test
    public void levelOneCompleteShowsTheScoreThenItsCommandStartsLevelTwo() throws Exception {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        // pauseImage is private, so it is read by reflection; the test compares image objects
        // only.
        Field pauseImage = GameCanvas.class.getDeclaredField("pauseImage");
        pauseImage.setAccessible(true);
        Phone.waitForLoop(midlet);
        Object levelOnePause = pauseImage.get(game);
        Phone.finishLevel(midlet);
        assertEquals("Score", midlet.menuCanvas.title);
        // Example: 3 pickups with 80 life and no objects give 600 + 4000 + 1000 = 5600; on level 1
        // the total equals this level score.
        assertEquals(game.pickups * 200, game.pickupScore);
        assertEquals(game.life * 50, game.lifeScore);
        assertEquals(game.pickupScore + game.lifeScore + 1000 + game.objectScore, game.levelScore);
        assertEquals(game.levelScore, game.totalScore);

        // The select key on the score screen runs its command, which calls nextLevel while level
        // is below 3.
        midlet.menuCanvas.keyPressed(midlet.selectKey);
        assertEquals(2, game.level);
        assertFalse(game.bonusShown);
        Phone.waitForLoop(midlet);
        // Level 2 shows its own back button where level 1 showed the pause button
        assertNotSame(levelOnePause, pauseImage.get(game));
    }

    @Test
    public void levelThreeWonShowsScoreThenTotalThenMenu() {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        for (int level = 1; level < 3; level++) {
            // Points for destroyed objects count in their own level's score only
            game.objectScore = 300;
            Phone.finishLevel(midlet);
            midlet.menuCanvas.keyPressed(midlet.selectKey);
            assertEquals(0, game.objectScore);
        }
        assertEquals(3, game.level);
        Phone.waitForLoop(midlet);

        Phone.finishLevel(midlet);
        // gameWon is still false when level 3 is finished; the next key only shows the total
        // score, in state 120, on the same screen.
        assertFalse(GameCanvas.gameWon);
        midlet.menuCanvas.keyPressed(midlet.selectKey);
        assertEquals(120, midlet.state);
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
        assertEquals(3, game.level);

        // The second key returns to the menu, which resets the canvas to a fresh level 1.
        midlet.menuCanvas.keyPressed(midlet.selectKey);
        Phone.waitFor("the menu", () -> midlet.display.getCurrent() == midlet.mainMenu);
        assertEquals(0, midlet.state);
        Phone.waitFor("a fresh game", () -> game.level == 1 && game.life == 100);
    }

    @Test
    public void gameOverReturnsToTheMenuAndTheLostGameCannotBeContinued() throws Exception {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        Phone.finishLevel(midlet);
        midlet.menuCanvas.keyPressed(midlet.selectKey);

        // Level 2 starts sinking; without UP the player reaches the ground
        Phone.waitFor("game over", () -> GameCanvas.gameOver);
        // The select key on the game-over screen leads back to the menu.
        game.keyPressed(midlet.selectKey);
        Phone.waitFor("the menu", () -> midlet.display.getCurrent() == midlet.mainMenu);
        Phone.waitFor("a fresh game", () -> game.level == 1 && game.life == 100);

        // The lost game left record 3 empty, so Continue must neither switch screens nor change
        // the level; the sleep gives a wrong switch time to happen.
        Phone.choose(midlet, 1);
        Thread.sleep(500);
        assertSame(midlet.mainMenu, midlet.display.getCurrent());
        assertEquals(1, game.level);
    }
}
