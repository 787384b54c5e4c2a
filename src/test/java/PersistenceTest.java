/*
 * Checks that the record store keeps the game and the settings. A paused level 2 comes back
 * through Continue after each of two pauses and after a restart; the sound and music entries flip
 * and survive a restart; and SettingsStore writes and restores a level 2 game field by field. A
 * restart calls destroyApp, which saves, and then starts a new MIDlet on the same file-backed
 * store.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PersistenceTest {

    private static void pauseToMenu(Samurayjack midlet) {
        // The select key on the game canvas pauses the game and shows the menu.
        midlet.gameCanvas.keyPressed(midlet.selectKey);
        Phone.waitFor("the menu", () -> midlet.display.getCurrent() == midlet.mainMenu);
        // Showing the menu resets the canvas to level 1; the test waits for that, so the later
        // change back to 2 proves that Continue ran.
        Phone.waitFor("the menu's fresh game", () -> midlet.gameCanvas.level == 1);
    }

    private static void continueLevelTwo(Samurayjack midlet, int totalScore) {
        Phone.choose(midlet, 1);
        Phone.waitFor("the saved game", () -> midlet.gameCanvas.level == 2);
        assertEquals(totalScore, midlet.gameCanvas.totalScore);
        // Only level 2's reset sets these values, so they show that Continue ran nextLevel for the
        // saved level.
        assertEquals(20000, midlet.gameCanvas.scoreLimit);
        assertEquals(10, midlet.gameCanvas.frameDelay);
        Phone.waitForLoop(midlet);
    }

    @Test
    public void pauseSavesTheGameAndContinueBringsItBackEveryTimeAndAfterARestart() {
        Samurayjack midlet = Phone.start();
        Phone.choose(midlet, 0);
        Phone.finishLevel(midlet);
        midlet.menuCanvas.keyPressed(midlet.selectKey);
        Phone.waitForLoop(midlet);
        int totalScore = midlet.gameCanvas.totalScore;

        // A second pause saves over the first, and Continue must still bring level 2 back.
        for (int pause = 0; pause < 2; pause++) {
            pauseToMenu(midlet);
            continueLevelTwo(midlet, totalScore);
        }

        pauseToMenu(midlet);
        midlet.destroyApp(true);
        Samurayjack restarted = Phone.start();
        continueLevelTwo(restarted, totalScore);
    }

    @Test
    public void soundAndMusicEntriesFlipTheirSettingsWhichARestartReadsBack() throws Exception {
        Samurayjack midlet = Phone.start();
        boolean muteSound = midlet.settings.muteSound;
        boolean muteMusic = midlet.settings.muteMusic;
        // Each entry flips its flag, saves it, and rebuilds the menu labels.
        Phone.choose(midlet, 2);
        Phone.choose(midlet, 3);
        assertEquals(!muteSound, midlet.settings.muteSound);
        assertEquals(!muteMusic, midlet.settings.muteMusic);
        // items is private, so the labels are read by reflection.
        Field items = MenuCanvas2.class.getDeclaredField("items");
        items.setAccessible(true);
        String[] labels = (String[]) items.get(midlet.mainMenu);
        // Each label shows the new state: a flag that was muted before reads On now.
        assertEquals(muteSound ? "Sound On" : "Sound Off", labels[2]);
        assertEquals(muteMusic ? "Music On" : "Music Off", labels[3]);

        midlet.destroyApp(true);
        Samurayjack restarted = Phone.start();
        assertEquals(!muteSound, restarted.settings.muteSound);
        assertEquals(!muteMusic, restarted.settings.muteMusic);
    }

    @Test
    public void aLevelTwoGameSavedAndRestoredIntoAFreshGameKeepsItsFields() throws Exception {
        Samurayjack midlet = Phone.start();
        GameCanvas game = midlet.gameCanvas;
        // The fields are set to values that a fresh level 1 would not have, so that each restored
        // value can be told from a reset.
        game.level = 2;
        game.life = 57;
        game.totalScore = 4321;
        game.playerY = 123;
        game.featherX = 11;
        game.featherY = 22;
        game.cloudDieFrame = 3;
        game.shootingCloudHit = true;
        game.tree1Blinking = true;
        game.tree2Blinking = false;
        game.pollution = 99;
        game.movingDown = true;
        // A store left with one record by an earlier partial save gets only the records it lacks
        RecordStore.deleteRecordStore("PI");
        RecordStore partial = RecordStore.openRecordStore("PI", true);
        partial.addRecord(new byte[] {1}, 0, 1);
        partial.closeRecordStore();
        // With one record present, this save must add records 2 and 3 for getRecord(3) to succeed.
        midlet.settings.save();
        RecordStore store = RecordStore.openRecordStore("PI", false);
        byte[] saved = store.getRecord(3);
        store.closeRecordStore();

        // Reset to a fresh level 1, and clear movingDown, which the reset may not touch, so that
        // restore has to write every checked field back.
        game.level = 1;
        game.resetState();
        game.initPositions();
        game.movingDown = false;
        midlet.settings.restore(saved);

        assertEquals(2, game.level);
        assertEquals(57, game.life);
        assertEquals(4321, game.totalScore);
        assertEquals(123, game.playerY);
        assertEquals(11, game.featherX);
        assertEquals(22, game.featherY);
        assertEquals(3, game.cloudDieFrame);
        assertEquals(true, game.shootingCloudHit);
        assertEquals(true, game.tree1Blinking);
        assertEquals(false, game.tree2Blinking);
        assertEquals(99, game.pollution);
        assertEquals(true, game.movingDown);
    }
}
