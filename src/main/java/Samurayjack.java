/*
 * Runs the game's screens: startApp builds the game canvas, the list menu, the text screen and the
 * settings store once, and every soft-key command then comes to commandAction. From the main menu,
 * the player can start a new game, continue the saved game, flip sound or music (each flip is
 * saved at once) or read the help. After a level, the score screen leads to the next level, or
 * after level 3 to the total score, and from there back to the menu. load and save read and write
 * the record store and ignore any record store error, and a sound player is made for an id the
 * first time it plays and kept until released.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: creates the screens and switches between them, plays the sounds, and keeps the
 * settings and the paused game in the record store "PI".
 */
public class Samurayjack extends MIDlet implements CommandListener {

    /**
     * The Help entry shows this text on menuCanvas through setText.
     */
    private static final String HELP = "Level 1: fall through space. 4 and 6 or LEFT and RIGHT move "
            + "sideways, 2 and 8 or UP and DOWN move up and down, or tap the screen zones. Collect "
            + "the stars, pick up the gada and throw it with 5, FIRE or the power button. "
            + "Asteroids, satellites and rockets cost life.\n"
            + "Level 2: fly. UP climbs, else you sink; RIGHT boosts. Collect feathers and the "
            + "power bottle, and keep clear of clouds, lightning and bombs.\n"
            + "Level 3: walk. UP jumps, FIRE strikes, 1 throws the gada. Collect seeds and keep "
            + "the road roller off the trees, or the pollution meter fills.\n"
            + "The right soft key or the pause button pauses the game; Continue resumes it.";

    /**
     * Static, so the font loads once per class load, across MIDlet instances as well as screens.
     */
    private static boolean fontLoaded;

    Display display;
    GameCanvas gameCanvas;
    MenuCanvas2 mainMenu;
    MenuCanvas menuCanvas;
    SettingsStore settings;
    // 120 while the total-score screen shows
    int state;
    /**
     * The same code as rightSoftKey; the tests send it to pause the game and to leave the score
     * screen.
     */
    int selectKey = -7;
    int leftSoftKey = -6;
    int rightSoftKey = -7;
    /**
     * Set by the Exit command, so that the menu asks before the MIDlet ends rather than ending it
     * at once.
     */
    boolean exitConfirm;
    boolean saveMenuScroll;
    /**
     * The menu's scroll window, which showMenu copies into mainMenu; 0 to 3 shows four of the five
     * entries.
     */
    int menuFirstVisible;
    int menuLastVisible = 3;
    int menuSelection;
    // Record 3 as saved at the last pause: the game that Continue brings back
    byte[] savedGame;

    private Command selectCommand = new Command("Select", Command.OK, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    // One player per sound id, asked for once until releaseResource forgets it
    private Player[] players = new Player[7];
    /**
     * Set before createPlayer runs, so a player that fails to be made is not asked for again on
     * every call.
     */
    private boolean[] playerAsked = new boolean[7];

    public void startApp() {
        // A resume after pauseApp keeps the screens as they are
        if (display != null) {
            return;
        }
        // mainMenu must exist before load, which sets its canContinue, and showMenu then labels
        // the entries from the settings just loaded.
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
        mainMenu = new MenuCanvas2("", this);
        menuCanvas = new MenuCanvas(this);
        settings = new SettingsStore(this);
        mainMenu.addCommand(selectCommand);
        mainMenu.addCommand(exitCommand);
        mainMenu.setCommandListener(this);
        menuCanvas.addCommand(selectCommand);
        menuCanvas.setCommandListener(this);
        load();
        showMenu();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Saving before notifyDestroyed is what lets a restarted MIDlet read the settings and the
        // continuable game back.
        save();
        notifyDestroyed();
    }

    static void beforePaint() {
        // Phone.start waits for this flag after the menu's first paint, because the game's paints
        // draw with this font.
        if (!fontLoaded) {
            BitmapFont.loadFont();
            fontLoaded = true;
        }
    }

    // Shows the main menu, with the scroll window it had when an entry last ran
    void showMenu() {
        // A pause saves the game first, and Continue brings back what was saved
        if (mainMenu.pauseRequested) {
            // settings.save writes the canvas as record 3, and load then reads it into savedGame
            // and sets canContinue.
            settings.save();
            load();
        }
        state = 0;
        // Each removeItem lowers itemCount, so this empties the list; it is rebuilt so that the
        // sound and music labels match the settings.
        while (mainMenu.itemCount > 0) {
            mainMenu.removeItem(0);
        }
        mainMenu.addItem("New Game");
        mainMenu.addItem("Continue");
        mainMenu.addItem(settings.muteSound ? "Sound Off" : "Sound On");
        mainMenu.addItem(settings.muteMusic ? "Music Off" : "Music On");
        mainMenu.addItem("Help");
        mainMenu.firstVisible = menuFirstVisible;
        mainMenu.lastVisible = menuLastVisible;
        saveMenuScroll = true;
        display.setCurrent(mainMenu);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            exitConfirm = true;
        } else if (d == mainMenu) {
            // Indexes 0 to 3 are the first four entries; 4, Help, and any other index fall to
            // default.
            switch (mainMenu.selected) {
                case 0:
                    // Showing the menu left a fresh level 1
                    mainMenu.pauseRequested = false;
                    display.setCurrent(gameCanvas);
                    break;
                case 1:
                    // With no saved game the entry does nothing and the menu stays shown, as
                    // GameFlowTest checks after a game over.
                    if (mainMenu.canContinue) {
                        // The menu reset the canvas to level 1, and the saved game does not hold
                        // the level's limits, speed and meter: the saved level's own reset runs
                        // through nextLevel, then the saved game is read back over it
                        settings.restore(savedGame);
                        // Example: a game saved on level 2 is read back as level 2, lowered to 1,
                        // and nextLevel then sets up level 2's own score limit of 20000 and frame
                        // delay of 10, which PersistenceTest checks.
                        gameCanvas.level--;
                        gameCanvas.nextLevel();
                        settings.restore(savedGame);
                        mainMenu.pauseRequested = false;
                        display.setCurrent(gameCanvas);
                    }
                    break;
                case 2:
                    // save writes the flipped flag at once, and showMenu redraws the label.
                    settings.muteSound = !settings.muteSound;
                    save();
                    showMenu();
                    break;
                case 3:
                    settings.muteMusic = !settings.muteMusic;
                    save();
                    showMenu();
                    break;
                default:
                    menuCanvas.title = "Help";
                    menuCanvas.setText(HELP);
                    display.setCurrent(menuCanvas);
                    break;
            }
        } else if (gameCanvas.bonusShown) {
            // The score screen leads to the next level, and after level 3 to the total score
            gameCanvas.bonusShown = false;
            if (gameCanvas.level < 3) {
                gameCanvas.nextLevel();
                display.setCurrent(gameCanvas);
            } else {
                // menuCanvas stays current; its next command reaches the last branch and returns
                // to the menu with state 0.
                state = 120;
                menuCanvas.repaint();
            }
        } else {
            // Help and the total score return to the menu
            showMenu();
        }
    }

    // Records 1 and 2 hold sound and music (1 = on), record 3 the saved game
    private void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore("PI", true);
            // A store with fewer than three records keeps the current settings and leaves
            // savedGame null.
            if (rs.getNumRecords() >= 3) {
                // A first byte of 0 means muted, so any other value turns the sound on.
                settings.muteSound = rs.getRecord(1)[0] == 0;
                settings.muteMusic = rs.getRecord(2)[0] == 0;
                savedGame = rs.getRecord(3);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        // An empty record 3, as save writes when there is no game, also means that Continue does
        // nothing.
        mainMenu.canContinue = savedGame != null && savedGame.length > 0;
    }

    // SettingsStore.save writes the canvas, which the menu has reset, as record 3; record 3 keeps
    // the game that can be continued instead, or nothing
    void save() {
        settings.save();
        try {
            RecordStore rs = RecordStore.openRecordStore("PI", true);
            // setRecord needs record 3 to exist; settings.save, just above, adds any records a
            // store lacks, as PersistenceTest checks.
            byte[] data = mainMenu.canContinue ? savedGame : new byte[0];
            rs.setRecord(3, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Starts the clip of a sound id: 2 level complete, 3 game over, 4 won, 5 background
    void playSound(int id) {
        // Id 5, the background, follows the music setting, and every other id follows the sound
        // setting.
        if (id == 5 ? settings.muteMusic : settings.muteSound) {
            return;
        }
        try {
            if (!playerAsked[id]) {
                playerAsked[id] = true;
                players[id] = createPlayer(id);
                if (id == 5) {
                    // A loop count of -1 repeats the background without end.
                    players[id].setLoopCount(-1);
                }
            }
            // A started clip is left running, and a stopped one is started again without asking
            // for a new player.
            if (players[id] != null && players[id].getState() != Player.STARTED) {
                players[id].start();
            }
        } catch (Exception e) {
            // Without an audio device there is no player, and the game goes on
        }
    }

    /**
     * Package-private so that SoundTest can count the calls; id 5, for example, reads
     * "/sound5.wav" from the jar.
     */
    Player createPlayer(int id) throws Exception {
        return Manager.createPlayer(getClass().getResourceAsStream("/sound" + id + ".wav"), "audio/x-wav");
    }

    void stopSound(int id) {
        try {
            if (players[id] != null) {
                // The player is kept, so the next playSound starts it again without making a new
                // one.
                players[id].stop();
            }
        } catch (Exception e) {
        }
    }

    void releaseResource(int id) {
        try {
            if (players[id] != null) {
                players[id].close();
            }
        } catch (Exception e) {
        }
        // Clearing both makes the next playSound for this id ask for a new player.
        players[id] = null;
        playerAsked[id] = false;
    }
}
