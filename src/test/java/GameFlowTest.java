import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameFlowTest {

    @Test
    public void newGameStartsAFreshLevelOneThatRuns() {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        Phone.waitFor("the game canvas", () -> midlet.display.getCurrent() == game);
        assertEquals(1, game.level);
        assertEquals(100, game.life);
        assertEquals(0, game.totalScore);
        Phone.waitForLoop(midlet);

        // LEFT moves the player left while it is held
        int x = game.playerX;
        game.keyPressed(-3);
        Phone.waitFor("the player to move left", () -> game.playerX < x);
        game.keyReleased(-3);
    }

    @Test
    public void aThrownGadaOnTheSatelliteKeepsProgressOnTheStepsAtWhichTheAsteroidsRespawn() throws Exception {
        Samurayjack midlet = Phone.start();
        // A canvas that is not shown: only this test paints it
        GameCanvas game = new GameCanvas(midlet);
        game.level = 1;
        game.resetState();
        game.showNotify();
        Thread loop = game.gameThread;
        game.gameThread = null;
        loop.join();
        game.introPlaying = false;
        game.swingReady = true;
        game.satelliteX = game.playerX + 70;
        game.satelliteY = game.playerY;
        game.paint(Image.createImage(240, 400).getGraphics());
        assertEquals(4, game.progress);
    }

    @Test
    public void levelOneCompleteShowsTheScoreThenItsCommandStartsLevelTwo() {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        Phone.finishLevel(midlet);
        assertEquals("Score", midlet.menuCanvas.title);
        assertEquals(game.kills * 200, game.killScore);
        assertEquals(game.life * 50, game.lifeScore);
        assertEquals(game.killScore + game.lifeScore + 1000 + game.scorePoints, game.roundScore);
        assertEquals(game.roundScore, game.totalScore);

        midlet.menuCanvas.keyPressed(midlet.selectKey);
        assertEquals(2, game.level);
        assertFalse(game.bonusShown);
        Phone.waitForLoop(midlet);
    }

    @Test
    public void levelThreeWonShowsScoreThenTotalThenMenu() {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        GameCanvas game = midlet.gameCanvas;
        for (int level = 1; level < 3; level++) {
            // Points for destroyed objects count in their own level's score only
            game.scorePoints = 300;
            Phone.finishLevel(midlet);
            midlet.menuCanvas.keyPressed(midlet.selectKey);
            assertEquals(0, game.scorePoints);
        }
        assertEquals(3, game.level);
        Phone.waitForLoop(midlet);

        Phone.finishLevel(midlet);
        assertFalse(GameCanvas.gameWon);
        midlet.menuCanvas.keyPressed(midlet.selectKey);
        assertEquals(120, midlet.state);
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
        assertEquals(3, game.level);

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
        game.keyPressed(midlet.selectKey);
        Phone.waitFor("the menu", () -> midlet.display.getCurrent() == midlet.mainMenu);
        Phone.waitFor("a fresh game", () -> game.level == 1 && game.life == 100);

        Phone.choose(midlet, 1);
        Thread.sleep(500);
        assertSame(midlet.mainMenu, midlet.display.getCurrent());
        assertEquals(1, game.level);
    }
}
