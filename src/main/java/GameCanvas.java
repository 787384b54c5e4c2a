/*
 * Runs a three-level game on a full-screen canvas. showNotify loads the level's images and starts
 * or wakes a thread in run(), which moves the level's objects (inline for level 1, through
 * updateLevel2 or updateLevel3 otherwise), requests a repaint and waits frameDelay ms between
 * passes. paint() draws the level and also performs collisions, pickups, scoring and most
 * animation stepping, so state changes both on the game thread and in the paint callback. Key and
 * pointer handlers mostly set flags that these paths read. End flags freeze updates and show an
 * overlay, after which the select key returns to the menu or scores the level.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// ============================================================
// GameCanvas – the main game screen
// ============================================================
// Extends FullCanvas (no system title bar) and implements
// Runnable so the game loop can run on its own Thread.
// All three levels are handled inside this class by branching
// on the current level number.
// ============================================================

final class GameCanvas extends FullCanvas implements Runnable {

    // ==================== FIELD DECLARATIONS ====================

    // ---- Screen dimensions (set once in constructor) ----
    int screenWidth;
    /**
     * Copied from Config once in the constructor; ground lines, button rows, meter position and
     * the end-of-fall test are all derived from it, so it must be set before resetState or
     * initPositions run.
     */
    private int screenHeight;

    // ---- Core game objects ----
    private Font font;
    /**
     * run() keeps looping only while the running thread is the one stored here, so replacing or
     * clearing this reference makes an old loop exit on its next pass instead of being stopped
     * directly.
     */
    Thread gameThread;                       // the game‑loop thread
    /**
     * Written on the UI side by showNotify and hideNotify and read by the game thread; when false,
     * run() skips all updates and blocks in wait() until showNotify calls notifyAll().
     */
    private boolean gameRunning;             // false while the canvas is hidden
    /**
     * Consumed by run() after its per-frame wait: it releases the menu's images, shows the menu,
     * clears itself and then parks the loop in wait() until the canvas is shown again.
     */
    private boolean resetFlag;               // set when the game should go back to the menu
    Samurayjack midlet;                      // reference back to the MIDlet
    /**
     * Source of every respawn coordinate; only nextInRange and nextInt are used, and nextInt
     * results are reduced with Math.abs of a remainder so they fall between 0 and the divisor
     * minus one.
     */
    private BoundedRandom random;

    // ---- UI / HUD element positions ----
    byte slotCount = 3;
    byte healthX = 33;          // health‑bar x
    byte healthY = 17;          // health‑bar y
    byte healthHeight = 5;      // health‑bar height
    byte segmentStartX = 15;    // progress‑bar segment start x
    byte segmentY = 2;          // progress‑bar y
    byte segmentWidth = 4;      // progress‑bar segment width
    byte segmentHeight = 8;     // progress‑bar segment height
    int hudX;                   // level‑number display x
    int hudY;                   // level‑number display y
    /**
     * Progress a level must pass before it ends: resetState sets 10000 for level 1 and 20000 for
     * levels 2 and 3. Level 1 adds 2 per tick, so it needs at least 5001 ticks unless satellite
     * hits add extra progress.
     */
    int scoreLimit;             // distance needed to finish the level

    // ---- Animation frame trackers ----
    byte flyFrame = 0;
    byte featherFrame = 0;
    byte cloudFrame = 0;
    byte electricFrame = 0;
    byte bombFrame = 0;
    byte blastFrame = 0;
    byte bottleFrame = 0;
    byte shootingCloudFrame = 0;

    // ---- Level‑3 pollution meter ----
    int barX;                // meter bar x
    int barWidth;            // meter bar width
    byte tree1BlinkFrame = 0;
    byte tree2BlinkFrame = 0;
    byte treeFallFrame = 0;
    byte rollerFrame = 0;
    private byte stepCounter = 0;   // used for rocket step counting
    byte walkFrame = 0;             // player walk animation frame
    private byte starFrame = 0;
    private byte star2Frame = 0;
    byte animFrame = 0;             // hurt‑blink counter
    private byte gadaPickupFrame = 0;

    // ---- Player / session state ----
    byte level = 2;             // current level
    /**
     * Stored as a byte and also used directly as the health bar's pixel width in drawHud; damage
     * subtracts 1 or 2 per hit and the power bottle can push it a little above 100.
     */
    byte life = 100;            // player health (0‑100)
    byte pickups = 0;           // collected items counter
    byte gadaCount = 0;         // remaining throw ammo
    int progress = 0;           // distance / progress meter
    int progressBars = 0;       // how many progress segments filled
    int bgScrollA = 0;          // background scroll offset A
    int bgScrollB = 0;          // background scroll offset B
    int scrollOffset1;          // star‑layer scroll #1
    int scrollOffset2;          // star‑layer scroll #2
    int scrollOffset3;          // star‑layer scroll #3

    // ---- Object positions ----
    int star1X;
    int star1Y;
    int star2X;
    int star2Y;
    int gadaPickupX;
    int gadaPickupY;
    /**
     * Sized from slotCount when the object is built, and field initialisers run in declaration
     * order, so these arrays hold three slots; later assignments to slotCount do not resize them.
     */
    int[] asteroidXs = new int[slotCount];
    int[] asteroidYs = new int[slotCount];
    private int[] debrisXs = new int[slotCount];
    private int[] debrisYs = new int[slotCount];

    /**
     * satelliteX and satelliteY place the animated satSprite, while satX and satY place the still
     * satelliteImage; the two objects move, respawn and collide separately.
     */
    int satelliteX;
    int satelliteY;
    int asteroidX;
    int asteroidY;
    int satX;
    int satY;
    /**
     * Position of the level-1 rocket object; the two rocket shot coordinates are recomputed from
     * it on every tick, and a throw that overlaps it starts the explosion drawn at this spot.
     */
    int rocketX;
    int rocketY;
    int playerX;        // player character screen position
    int playerY;

    // ---- Game timing ----
    int frameDelay = 10;    // ms between game‑loop ticks
    /**
     * Every destroyed target, whether by throw, blast or melee, adds 100; it is summed into
     * levelScore when the select key is pressed on a level-complete or won screen.
     */
    int objectScore = 0;    // points for destroyed objects
    int swingX = 0;         // thrown gada x
    int swingY = 0;         // thrown gada y

    // End‑screen scoring breakdown
    int pickupScore = 0;    // pickups * 200
    int lifeScore = 0;      // life * 50
    int levelBonus = 0;     // flat bonus
    int totalScore = 0;     // running total across levels
    int levelScore = 0;     // this level's score

    // ---- General flags ----
    byte frameDivisor = 0;  // frame count of the current player sheet
    /**
     * Counts fire presses; on the third press gadaCount drops by one and this resets, so each
     * collected gada gives three throws. For example, with gadaCount 1, three presses move this to
     * 1, 2, then 3, which takes gadaCount to 0.
     */
    byte comboCount = 0;    // throws since the last ammo decrement
    boolean introPlaying;   // true during level‑1 intro
    boolean asteroidHit;
    boolean satHit;
    boolean rocketHit;
    boolean playerHurt;

    /**
     * These are static, so they are shared by every GameCanvas instance rather than held per
     * object; run() stops all movement while any of the three is true but keeps repainting.
     */
    public static boolean gameOver;            // game‑over overlay active
    public static boolean levelComplete;       // level‑cleared overlay
    public static boolean gameWon;             // won‑all‑levels overlay

    /**
     * In level 1 this picks which of the two falling sheets drawPlayerLevel1 uses; that method
     * flips it on a walk-cycle schedule, not in response to keys.
     */
    boolean walkRight = true;

    // ---- Player action flags ----
    boolean swingReady = false;     // a thrown gada is flying
    boolean movingLeft;
    boolean movingRight;
    boolean bonusShown = false;
    /**
     * Set by the fire key in level 1, by key 1 in level 3 and by the attack timer in level 2; the
     * matching player draw helper clears it when the swing animation ends and sets swingReady to
     * launch the thrown gada.
     */
    boolean attacking = false;
    boolean bombHitFlag;
    boolean shootingCloudHitFlag;

    // Rocket positions (level 1)
    int rocketShotX;
    int rocketShotY;
    int rocket2ShotX;
    int rocket2ShotY;

    // Pick‑up animation position
    int gadaX;
    int gadaY;

    // Upward asteroid position (levels 1 and 2)
    int asteroidUpX;
    int asteroidUpY;
    private byte spinFrame = 0;
    byte gadaActive = 0;            // 1 while the pick‑up animation plays
    /**
     * Fields ending in HitFlag mark a target struck by a thrown gada whose explosion is playing,
     * while the matching field without the suffix marks contact with the player that cost life and
     * waits for the hurt blink to clear it.
     */
    boolean asteroidHitFlag;
    boolean rocketHitFlag;
    boolean satHitFlag;
    boolean swingHit;
    boolean swingHit2;
    boolean asteroidUpHit;
    boolean asteroidUpHitFlag;
    private byte pickupFrame = 0;
    /**
     * Counts level-2 ticks without a swing; updateLevel2 starts an automatic swing once it exceeds
     * 45, and drawPlayerLevel2 zeroes it when the swing finishes.
     */
    int attackTimer = 0;

    // ---- Level 2 / 3 horizontal backgrounds ----
    int bgX1 = 0;
    /**
     * Field initialisers run before the constructor body, so screenWidth is still 0 here;
     * resetState assigns the real starting value for levels 2 and 3.
     */
    int bgX2 = screenWidth;
    int bgY2;

    // ---- Level 2 objects ----
    int featherX;
    int featherY;
    int cloudX;
    int cloudY;
    int unusedX;
    int unusedY;
    int bombX;
    int bombY;
    int bottleX;
    int bottleY;
    int shootingCloudX;
    int shootingCloudY;
    /**
     * Game tick counter, wrapped to 0 through 99 in run(); most animations advance when tick
     * modulo some small number is zero, so their speed is tied to the loop rate rather than to
     * paints.
     */
    byte tick = 0;
    byte cloudDieFrame = 0;
    byte flashFrame = 0;
    byte flashTimer = 0;
    /**
     * While set and no horizontal key is held, updateLevel2 moves the player down one pixel per
     * tick and ends the game once the player reaches screenHeight minus half the sheet height.
     */
    boolean sinking;
    boolean climbing;
    boolean bombHit;
    boolean shootingCloudHit;
    boolean lightHit;
    boolean lightHitFlag;
    boolean lightActive = false;
    boolean cloudHitFlag = false;
    /**
     * Set on key release in level 2 so updateLevel2 moves both backdrop layers back up one pixel
     * per tick until bgScrollB reaches screenHeight minus 247, then clears itself.
     */
    boolean backdropReturning = false;
    boolean flashOn = false;

    // ---- Level 3 objects ----
    int rollerX;
    int rollerY;
    int tree1X;
    int tree1Y;
    int tree2X;
    int tree2Y;
    int seedX;
    int seedY;
    int meterY;
    /**
     * Level-3 pollution count: each tree the player touches adds 3 and a first tree felled by the
     * roller adds 3. Reaching 162 before the level ends sets gameOver, so 54 such events end the
     * game.
     */
    int pollution;
    byte dieStage = 0;
    byte dieFrame = 0;
    byte attackFrame = 0;
    byte jumpTimer = 0;
    byte jumpFrame = 0;
    /**
     * Level 3 adds this to every leftward move, so all scenery shifts one extra pixel per tick
     * while the player is jumping; landing resets it to 0.
     */
    byte scrollSpeed = 0;
    boolean jumping = false;
    boolean rollerHit;
    /**
     * Melee flag for level 3, set by the fire key; it blocks roller contact damage, selects the
     * attack sheet and is cleared when the attack animation runs past its last frame.
     */
    boolean attackOn = false;
    boolean hitFlagA;
    boolean tree1Touched;
    boolean tree2Touched;
    boolean tree1Falling;
    boolean tree2Falling;
    boolean rollerDefeated;
    boolean tree1Blinking;
    boolean tree2Blinking;
    byte swingFrame = 0;
    byte attackStep = 0;
    byte walkCycle = 0;
    /**
     * rollerDieX and rollerDieY both 0 act as the no-wreck marker: the roller is drawn only while
     * they are 0 and a defeat stores the roller position here once, so a defeat at exactly (0,0)
     * would not be stored.
     */
    int rollerDieX = 0;
    int rollerDieY = 0;
    boolean gadaHitRoller = false;

    // ==================== IMAGE REFERENCES ====================

    private Image powerButtonImage;     // power button
    private Image leftButtonImage;
    private Image rightButtonImage;
    private Image bgStarImage;
    private Image iconImage;
    private Image pauseImage;
    private Image jumpButtonImage;      // level 3 jump button
    private Image bgImage1;             // main background
    private Image starImage;
    private Image satellite3Image;
    private Image satellite2Image;
    private Image satellite4Image;
    /**
     * Built from satellite4Image as 73 by 58 frames; paint moves it, steps its frame every 10
     * paints and toggles its visibility for the hit blink, and run() makes it visible again when
     * the satellite respawns.
     */
    private Sprite satSprite;           // animated satellite sprite
    private Image asteroidImage;
    private Image satelliteImage;
    private Image spaceshipImage;
    private Image asteroid2Image;
    private Image asteroid3Image;
    private Image playerImageRight;
    private Image playerImageLeft;
    private Image healthBarImage;
    private Image[] starFrames = new Image[4];
    private Image gadaImage;
    private Image gadaThrowImage;
    private Image levelCompImage;
    private Image gameOverImage;
    private Image congratsImage;
    private Image menuImage;
    private Image bottomBarImage;
    private Image swingImage = null;
    /**
     * Sheet the current player animation uses; every collision box for the player is its width
     * divided by frameDivisor by its full height, so it must be non-null during level-1 and
     * level-2 paints.
     */
    private Image playerImage = null;   // current player sheet
    private Image faceImage;
    private Image bgImage2;
    private Image bgLayerA1;
    private Image bgLayerA2;
    private Image powerBottleImage;
    private Image cloudShootingImage;
    private Image flyImage;
    private Image featherImage;
    private Image feather2Image;
    private Image cloudImage;
    private Image electricImage;
    private Image cloudDieImage;
    private Image bombImage;
    private Image bombPowerImage;
    private Image roadRollerImage;
    private Image treeImage;
    private Image jumpImage;
    private Image attackImage;
    private Image bullDie1Image;
    private Image bullDie2Image;
    private Image seedsImage;
    private Image pollutionImage;
    private Image[] treeImages = new Image[6];
    private Image[] sparkImages = new Image[4];
    private Image rocketsImage;
    private Image explosionImage;
    private Image pickImage;
    private Image[] blastImages = new Image[7];
    private Image asteroidUp1Image;
    private Image asteroidUp2Image;
    private Image asteroidUp3Image;

    // ---- Misc ----
    int boostTick = 0;
    boolean boosting = false;
    boolean boostEnd = false;
    boolean movingUp = false;
    boolean movingDown = false;
    /**
     * Shared by both rocket shots; each shot moves to rocketX minus this value and both increment
     * it, so the spread grows by 2 per tick until a shot passes x -20 and resets it to 1.
     */
    private int rocketSpread = 1;           // rocket spread offset
    private boolean asteroidDamaged = false; // level‑2 asteroid blast running
    private boolean satCollision;           // satellite collision (level 1)
    /**
     * Counts level-1 paints of the satellite; its multiples of 10 step the sprite frame and blink,
     * and its multiples of 40 apply contact damage.
     */
    private int satFrameCounter;            // satellite frame counter
    private byte explodeFrame = 0;          // explosion animation frame
    private int satBlinkCount;              // satellite blink counter
    private boolean satBlinking;            // satellite hit flag

    // ==================== CONSTRUCTOR ====================
    public GameCanvas(Samurayjack midlet) {
        // Only the MIDlet reference, the font, the screen size, the random source and full-screen
        // mode are set here; images and level state are prepared later by loadImages, resetState
        // and initPositions.
        System.out.println("inside game canvas");

        this.midlet = midlet;

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        screenWidth = Config.screenWidth;
        screenHeight = Config.screenHeight;

        random = new BoundedRandom();

        // Full-screen mode removes the system title area so the fixed button and pause positions
        // used by paint and the pointer handlers line up with the screen.
        setFullScreenMode(true);
    }

    // ==================== PUBLIC API ====================
    // resetState() – re‑zeros the gameplay state of the current level.

    public final void resetState() {
        // Level 1 is the only branch that clears totalScore, so entering level 1 starts a fresh
        // run score, while levels 2 and 3 keep the running total.
        if (level == 1) {
            slotCount = 3;
            scoreLimit = 10000;
            progressBars = 0;
            segmentStartX = 15;
            segmentY = 2;
            segmentWidth = 4;
            segmentHeight = 8;
            bgScrollA = 0;
            bgScrollB = 0;
            progress = 0;
            hudX = screenWidth - 20;
            hudY = 16;
            playerX = screenWidth / 2 - 20;
            // The player starts above the screen; paint moves it down 2 px per paint during the
            // intro and ends the intro once playerY exceeds screenHeight / 5. With screenHeight
            // 320 that limit is 64, reached after 68 paints (from -70 to 66).
            playerY = -70;
            introPlaying = true;
            gameOver = false;
            gameWon = false;
            levelComplete = false;
            asteroidHit = false;
            satHit = false;
            rocketHit = false;
            playerHurt = false;
            healthX = 33;
            healthY = 17;
            life = 100;
            healthHeight = 5;
            starFrame = 0;
            star2Frame = 0;
            pickups = 0;
            animFrame = 0;
            gadaPickupFrame = 0;
            gadaCount = 0;
            // Level 1 waits 20 ms between ticks, while levels 2 and 3 wait 10 ms.
            frameDelay = 20;
            objectScore = 0;
            swingX = 0;
            swingY = 0;
            pickupScore = 0;
            lifeScore = 0;
            levelBonus = 0;
            totalScore = 0;
            levelScore = 0;
            frameDivisor = 0;
            comboCount = 0;
            walkRight = true;
            swingReady = false;
            movingLeft = false;
            movingRight = false;
            bonusShown = false;
            attacking = false;
            stepCounter = 0;
            walkFrame = 0;
            starFrame = 0;
            star2Frame = 0;
            animFrame = 0;
            gadaPickupFrame = 0;
            rocketHitFlag = false;
            satHitFlag = false;
            asteroidHitFlag = false;
            pickupFrame = 0;
            gadaX = 0;
            gadaY = 0;
            swingHit = false;
            swingHit2 = false;
            asteroidUpHit = false;
            asteroidUpHitFlag = false;
            spinFrame = 0;
        }
        else if (level == 2) {
            // This branch reads bgLayerA1 and bgLayerA2 heights, so the level-2 images must
            // already be loaded; nextLevel calls loadImages before resetState for this reason.
            scoreLimit = 20000;
            bgX1 = 0;
            bgX2 = screenWidth;
            // Anchors the lower backdrop at the bottom of the screen; most level-2 objects are
            // drawn at their y plus this value, so climbing and falling shift the whole scene with
            // it.
            bgScrollB = screenHeight - bgLayerA1.getHeight();
            bgY2 = screenHeight - bgLayerA2.getHeight();
            progress = 0;
            hudX = screenWidth - 20;
            hudY = 16;
            progressBars = 0;
            segmentStartX = 15;
            segmentY = 2;
            segmentWidth = 4;
            segmentHeight = 8;
            healthX = 33;
            healthY = 17;
            life = 100;
            healthHeight = 5;
            playerX = 5;
            playerY = 50;
            frameDelay = 10;
            tick = 0;
            attackTimer = 0;
            attackStep = 0;
            swingFrame = 0;
            swingReady = false;
            frameDivisor = 0;
            attacking = false;
            bonusShown = false;
            pickupScore = 0;
            pickups = 0;
            lifeScore = 0;
            objectScore = 0;
            // The flat bonus is assigned here for level 2 and again when the score is computed in
            // keyPressed, so every level ends up with 1000.
            levelBonus = 1000;
            levelScore = 0;
            playerHurt = false;
            animFrame = 0;
            gameOver = false;
            levelComplete = false;
            featherX = 0;
            featherY = 0;
            cloudX = 0;
            cloudY = 0;
            unusedX = 0;
            unusedY = 0;
            bombX = 0;
            bombY = 0;
            bottleX = 0;
            bottleY = 0;
            shootingCloudX = 0;
            shootingCloudY = 0;
            cloudDieFrame = 0;
            flashFrame = 0;
            flashTimer = 0;
            sinking = false;
            climbing = false;
            bombHit = false;
            shootingCloudHit = false;
            lightHit = false;
            lightHitFlag = false;
            lightActive = false;
            cloudHitFlag = false;
            backdropReturning = false;
            flashOn = false;
            flyFrame = 0;
            featherFrame = 0;
            cloudFrame = 0;
            electricFrame = 0;
            bombFrame = 0;
            blastFrame = 0;
            bottleFrame = 0;
            shootingCloudFrame = 0;
            asteroidHit = false;
            asteroidUpHit = false;
            asteroidUpHitFlag = false;
            asteroidHitFlag = false;
            blastFrame = 0;
        }
        else if (level == 3) {
            scoreLimit = 20000;
            bgX1 = 0;
            bgX2 = screenWidth;
            progress = 0;
            hudX = screenWidth - 20;
            hudY = 16;
            progressBars = 0;
            segmentStartX = 15;
            segmentY = 2;
            segmentWidth = 4;
            segmentHeight = 8;
            healthX = 33;
            healthY = 17;
            life = 100;
            healthHeight = 5;

            // Pollution meter anchored at the bottom of the screen
            barX = 4;
            // Bottom edge of the pollution bar; drawPollutionMeter fills from meterY minus
            // pollution up to this value, so the bar grows upward from 20 px above the screen
            // bottom.
            meterY = screenHeight - 20;
            barWidth = 4;
            pollution = 0;

            playerX = 7;
            // Ground line for the player; updateLevel3 uses the same screenHeight minus 140 as the
            // landing height that ends a jump.
            playerY = screenHeight - 140;
            walkFrame = 0;
            frameDelay = 10;
            tick = 0;
            pickups = 0;
            objectScore = 0;
            playerHurt = false;
            gameOver = false;
            levelComplete = false;

            rollerX = 0;
            rollerY = 0;
            tree1X = 0;
            tree1Y = 0;
            tree2X = 0;
            tree2Y = 0;
            seedX = 0;
            seedY = 0;
            dieStage = 0;
            dieFrame = 0;
            attackFrame = 0;
            jumpTimer = 0;
            jumpFrame = 0;
            scrollSpeed = 0;
            jumping = false;
            rollerHit = false;
            attackOn = false;
            hitFlagA = false;
            tree1Touched = false;
            tree2Touched = false;
            tree1Falling = false;
            tree2Falling = false;
            rollerDefeated = false;
            tree1Blinking = false;
            tree2Blinking = false;
            swingFrame = 0;
            attackStep = 0;
            walkCycle = 0;
            tree1BlinkFrame = 0;
            tree2BlinkFrame = 0;
            treeFallFrame = 0;
            rollerFrame = 0;
            rollerDieX = 0;
            rollerDieY = 0;
            gadaCount = 0;
            attacking = false;
            swingX = 0;
            swingY = 0;
            swingReady = false;
            swingFrame = 0;
            pickupFrame = 0;
            gadaActive = 0;
            gadaX = 0;
            gadaY = 0;
        }
    }

    // ==================== IMAGE LOADING ====================
    // loadImages() – loads every Image used by the current level.
    // Called from showNotify() and nextLevel().  Any load failure
    // silently stops the remaining loads.
    private void loadImages() {
        // Each image is created only when its field is null, so calling this again from showNotify
        // reloads only what was released. Several fields, including bgImage1, swingImage,
        // flyImage, gadaThrowImage, pauseImage and asteroidImage, hold a different file in each
        // level, so they must be nulled before a level change or the old picture stays; nextLevel
        // and hideNotify do this first.
        try {
            // ---- LEVEL 1 ----
            if (level == 1) {
                if (powerButtonImage == null)
                    powerButtonImage = Image.createImage("/Level 1/power-b.png");
                if (leftButtonImage == null)
                    leftButtonImage = Image.createImage("/Level 1/left-b.png");
                if (rightButtonImage == null)
                    rightButtonImage = Image.createImage("/Level 1/right-b.png");
                if (bgImage1 == null)
                    bgImage1 = Image.createImage("/Level 1/bg.png");
                if (bgStarImage == null)
                    bgStarImage = Image.createImage("/Level 1/star.png");
                if (satellite4Image == null) {
                    // A fresh sprite is built whenever this image was null, so each reload of
                    // level 1 starts the satellite animation at frame 0 and visible.
                    satellite4Image = Image.createImage("/Level 1/satlite4.png");
                    // Sprite created with 73×58 frame size for animation
                    satSprite = new Sprite(satellite4Image, 73, 58);
                    System.out.println("rrrrrr....");
                }
                if (satellite2Image == null)
                    satellite2Image = Image.createImage("/Level 1/satlite2.png");
                if (satellite3Image == null)
                    satellite3Image = Image.createImage("/Level 1/satlite3.png");
                if (starImage == null)
                    starImage = Image.createImage("/Level 1/star2.png");
                if (asteroidImage == null)
                    asteroidImage = Image.createImage("/Level 1/Asteroids1.png");
                if (asteroid2Image == null)
                    asteroid2Image = Image.createImage("/Level 1/Asteroids2.png");
                if (asteroid3Image == null)
                    asteroid3Image = Image.createImage("/Level 1/Asteroids3.png");
                if (satelliteImage == null)
                    satelliteImage = Image.createImage("/Level 1/satelite.png");
                if (spaceshipImage == null)
                    spaceshipImage = Image.createImage("/Level 1/Space_ships.png");
                if (swingImage == null)
                    swingImage = Image.createImage("/character/swing.png");
                if (gadaThrowImage == null)
                    gadaThrowImage = Image.createImage("/gadha_throw.png");
                if (playerImageRight == null)
                    playerImageRight = Image.createImage("/character/down_1.png");
                if (playerImageLeft == null)
                    playerImageLeft = Image.createImage("/character/down_2.png");
                if (pauseImage == null)
                    pauseImage = Image.createImage("/pause.png");

                // Star frames
                for (int i = 0; i < 4; i++) {
                    if (starFrames[i] == null)
                        starFrames[i] = Image.createImage("/star/" + (i + 1) + ".png");
                }

                if (gadaImage == null)
                    gadaImage = Image.createImage("/star/gada.png");
                if (explosionImage == null)
                    explosionImage = Image.createImage("/Level 1/explosion.png");
                if (pickImage == null)
                    pickImage = Image.createImage("/pick_animation.png");
                if (rocketsImage == null)
                    rocketsImage = Image.createImage("/Level 1/rockets.png");

                // Blast frames
                for (int i = 0; i < blastImages.length; i++) {
                    if (blastImages[i] == null)
                        blastImages[i] = Image.createImage("/Level 1/r_blast" + (i + 1) + ".png");
                }

                if (asteroidUp1Image == null)
                    asteroidUp1Image = Image.createImage("/Level 1/AsteroidsUp1.png");
                if (asteroidUp2Image == null)
                    asteroidUp2Image = Image.createImage("/Level 1/AsteroidsUp2.png");
                if (asteroidUp3Image == null)
                    asteroidUp3Image = Image.createImage("/Level 1/AsteroidsUp3.png");
            }
            // ---- LEVEL 2 ----
            else if (level == 2) {
                if (bgImage1 == null)
                    bgImage1 = Image.createImage("/Level2/bg1.png");
                if (bgImage2 == null)
                    bgImage2 = Image.createImage("/Level2/bg2.png");
                if (bgLayerA1 == null)
                    bgLayerA1 = Image.createImage("/Level2/bg_a1.png");
                if (bgLayerA2 == null)
                    bgLayerA2 = Image.createImage("/Level2/bg_a2.png");
                if (swingImage == null)
                    swingImage = Image.createImage("/Level2/fly2.png");
                if (flyImage == null)
                    flyImage = Image.createImage("/Level2/fly1.png");
                if (cloudDieImage == null)
                    cloudDieImage = Image.createImage("/Level2/cloud-die.png");
                if (bombPowerImage == null)
                    bombPowerImage = Image.createImage("/Level2/bombPower.png");
                if (electricImage == null)
                    electricImage = Image.createImage("/Level2/electricLight.png");
                if (cloudShootingImage == null)
                    cloudShootingImage = Image.createImage("/Level2/cloudShooting.png");
                if (cloudImage == null)
                    cloudImage = Image.createImage("/Level2/cloud.png");
                if (gadaThrowImage == null)
                    gadaThrowImage = Image.createImage("/gadha_throw.png");
                if (bombImage == null)
                    bombImage = Image.createImage("/Level2/bomb.png");
                if (powerBottleImage == null)
                    powerBottleImage = Image.createImage("/Level2/power-bottele.png");
                if (featherImage == null)
                    featherImage = Image.createImage("/Level2/feather.png");
                if (feather2Image == null)
                    feather2Image = Image.createImage("/Level2/feather2.png");
                // Level 2 keeps a different asteroid picture in the same field, so the level-1
                // asteroid must be unloaded before this check can load it.
                if (asteroidImage == null)
                    asteroidImage = Image.createImage("/Level2/6.png");
                if (pauseImage == null)
                    pauseImage = Image.createImage("/back-b.png");

                // Blast frames shared with level 1
                for (int i = 0; i < 3; i++) {
                    if (blastImages[i] == null)
                        blastImages[i] = Image.createImage("/Level 1/r_blast" + (i + 2) + ".png");
                }
            }
            // ---- LEVEL 3 ----
            else if (level == 3) {
                if (powerButtonImage == null)
                    powerButtonImage = Image.createImage("/Level 1/power-b.png");
                if (bgImage1 == null)
                    bgImage1 = Image.createImage("/Level3/level3_1.jpg");
                if (bgStarImage == null)
                    bgStarImage = Image.createImage("/Level3/level3_2.jpg");
                // In level 3 this field holds the walking sheet, which drawPlayerLevel3 slices
                // into 6 frames.
                if (flyImage == null)
                    flyImage = Image.createImage("/Level3/walk.png");
                if (attackImage == null)
                    attackImage = Image.createImage("/character/swing.png");
                if (jumpImage == null)
                    jumpImage = Image.createImage("/Level3/jump.png");
                if (roadRollerImage == null)
                    roadRollerImage = Image.createImage("/Level3/road_rolar.png");
                if (treeImage == null)
                    treeImage = Image.createImage("/Level3/t1.png");
                if (bullDie1Image == null)
                    bullDie1Image = Image.createImage("/Level3/bull_die_1.png");
                if (bullDie2Image == null)
                    bullDie2Image = Image.createImage("/Level3/bull_die_2.png");
                if (pauseImage == null)
                    pauseImage = Image.createImage("/Level3/back-b.png");
                if (jumpButtonImage == null)
                    jumpButtonImage = Image.createImage("/Level3/power-button.png");

                // Tree and die animation frames
                for (int i = 0; i < treeImages.length; i++) {
                    if (treeImages[i] == null)
                        treeImages[i] = Image.createImage("/Level3/t" + (i + 2) + ".png");
                }
                // Spark frames s1 to s4 used by the road roller's death animation in
                // drawLevel3Objects.
                for (int i = 0; i < sparkImages.length; i++) {
                    if (sparkImages[i] == null)
                        sparkImages[i] = Image.createImage("/Level3/s" + (i + 1) + ".png");
                }

                if (pickImage == null)
                    pickImage = Image.createImage("/pick_animation.png");
                if (seedsImage == null)
                    seedsImage = Image.createImage("/Level3/seeds.png");
                if (pollutionImage == null)
                    pollutionImage = Image.createImage("/Level3/PolutionMeter.png");
                // Level 3 uses its own thrown and pickup gada pictures in the shared fields, so
                // level-1 versions must be gone first.
                if (gadaThrowImage == null)
                    gadaThrowImage = Image.createImage("/Level3/Red_gada_2.png");
                if (gadaImage == null)
                    gadaImage = Image.createImage("/Level3/Red_Gada.png");
            }

            // ---- SHARED ASSETS (all levels) ----
            // Player face portrait (shown in HUD)
            if (faceImage == null)
                faceImage = Image.createImage("/character/face.png");

            // Health bar background
            if (healthBarImage == null)
                healthBarImage = Image.createImage("/life_distence_bar.png");
        }
        catch (Exception ignored) {
        }
    }

    // unloadImages() – nulls the level‑1 and overlay image references
    // and calls gc() so the memory can be reclaimed.
    public final void unloadImages() {
        // Releases the level-1 pictures and the end-screen overlays so createImage can load
        // different files into the same fields; the level-3-only fields are released by hideNotify
        // instead.
        bgImage1 = null;
        bgStarImage = null;
        healthBarImage = null;
        satellite4Image = null;
        satellite2Image = null;
        satellite3Image = null;
        starImage = null;
        asteroidImage = null;
        satelliteImage = null;
        spaceshipImage = null;
        gadaThrowImage = null;
        faceImage = null;
        gadaImage = null;
        swingImage = null;
        playerImageRight = null;
        playerImageLeft = null;
        playerImage = null;
        levelCompImage = null;
        gameOverImage = null;
        congratsImage = null;
        bottomBarImage = null;
        menuImage = null;

        for (int i = 0; i < 4; i++)
            starFrames[i] = null;

        asteroid2Image = null;
        asteroid3Image = null;
        pickImage = null;
        explosionImage = null;
        rocketsImage = null;

        for (int i = 0; i < blastImages.length; i++)
            blastImages[i] = null;

        asteroidUp1Image = null;
        asteroidUp2Image = null;
        asteroidUp3Image = null;
        pauseImage = null;

        // System.gc() is only a request to the VM; the released images are reclaimed only if
        // nothing else still refers to them.
        System.gc();
    }

    // unloadLevel2Images() – level‑2‑specific unload
    private void unloadLevel2Images() {
        // Mirrors the level-2 branch of loadImages and clears only the first three blast slots,
        // the ones that branch fills.
        bgImage1 = null;
        bgImage2 = null;
        bgLayerA1 = null;
        bgLayerA2 = null;
        swingImage = null;
        flyImage = null;
        cloudDieImage = null;
        bombPowerImage = null;
        electricImage = null;
        cloudShootingImage = null;
        cloudImage = null;
        gadaThrowImage = null;
        bombImage = null;
        powerBottleImage = null;
        featherImage = null;
        feather2Image = null;
        faceImage = null;
        healthBarImage = null;
        playerImage = null;
        levelCompImage = null;
        gameOverImage = null;
        congratsImage = null;
        bottomBarImage = null;
        asteroidImage = null;

        for (int i = 0; i < 3; i++)
            blastImages[i] = null;

        System.gc();
    }

    // ==================== POSITION INITIALISERS ====================
    // initPositions() – assigns (partly random) start coordinates for
    // the objects of the current level.

    public final void initPositions() {
        System.out.println("");

        // Level-1 asteroids start off the right edge (x 350 to 500) and move left, while debris,
        // satellites and rockets start below the screen (large y) and move up.
        if (level == 1) {
            for (int i = 0; i < asteroidXs.length; i++) {
                asteroidYs[i] = random.nextInRange(30, 200);
                asteroidXs[i] = random.nextInRange(350, 500);
            }

            for (int i = 0; i < debrisYs.length; i++) {
                debrisXs[i] = random.nextInRange(30, 220);
                debrisYs[i] = random.nextInRange(500, 1300);
            }

            satelliteX = random.nextInRange(0, 210);
            satelliteY = random.nextInRange(600, 1200);

            // The spinning asteroid enters from the upper right; run() moves it 2 px left and 2 px
            // down per tick until a progress multiple of 550 puts it back here.
            asteroidX = 260;
            asteroidY = -20;

            satX = random.nextInRange(0, 210);
            satY = random.nextInRange(350, 400);

            rocketX = random.nextInRange(30, 210);
            rocketY = random.nextInRange(350, 700);

            // Math.abs of a remainder by 205 gives 0 to 204, so the star always starts within the
            // playfield width; star2 starts nearer the left edge (0 to 29).
            star1X = Math.abs(random.nextInt() % 205);
            star1Y = 330;
            star2X = Math.abs(random.nextInt() % 30);
            star2Y = 360;
            gadaPickupX = Math.abs(random.nextInt() % 175);
            gadaPickupY = 400;

            // Rocket positions (offset from the launcher)
            rocketShotX = rocketX + 10;
            rocketShotY = rocketY + 25;
            rocket2ShotX = rocketX + 30;
            rocket2ShotY = rocketY + 30;

            asteroidUpX = 400;
            asteroidUpY = 360;
        }
        else if (level == 2) {
            // All level-2 objects start right of the screen at different distances (feather 60,
            // bomb 160, cloud 180, shooting cloud 300, bottle 700 px beyond the edge), so they
            // scroll in at different times.
            featherX = screenWidth + 60;
            featherY = Math.abs(random.nextInt() % 205);
            cloudX = screenWidth + 180;
            // The cloud's y is stored as a negative offset around -160 and drawn at cloudY plus
            // bgScrollB, so where it appears depends on the backdrop offset.
            cloudY = random.nextInRange(-10, 10) - 160;
            System.out.println(cloudY + " aaa ");
            bombX = screenWidth + 160;
            bombY = random.nextInRange(60, 250);
            bottleX = screenWidth + 700;
            bottleY = random.nextInRange(40, 240);
            shootingCloudX = screenWidth + 300;
            shootingCloudY = random.nextInRange(20, 70);
            asteroidX = 180;
            asteroidY = 0;
            asteroidUpX = 400;
            asteroidUpY = 360;
        }
        else if (level == 3) {
            // Level-3 ground objects get y values relative to screenHeight (roller 130, trees 160,
            // seeds 100 px above the bottom), matching the player's ground line at 140.
            rollerX = random.nextInRange(350, 700);
            rollerY = screenHeight - 130;

            tree1X = random.nextInRange(250, 450);
            tree1Y = screenHeight - 160;
            tree2X = random.nextInRange(300, 600);
            tree2Y = screenHeight - 160;

            seedX = random.nextInRange(400, 675);
            seedY = screenHeight - 100;

            // The pickup floats 150 to 220 px from the top, so the player reaches it only near the
            // top of a jump.
            gadaPickupX = random.nextInRange(500, 750);
            gadaPickupY = random.nextInRange(150, 220);
        }
    }

    // ==================== GAME ACTIONS ====================

    // saveProgress() – requests a return to the menu; the game loop
    // handles the flag.
    public final void saveProgress() {
        // pauseRequested works as a one-time gate. The request is made only if it was false, and
        // setting it stops repeated requests.
        if (!midlet.mainMenu.pauseRequested) {
            // run() reacts to this flag after its next frame wait, so the menu appears at most one
            // frame later.
            resetFlag = true;
            midlet.mainMenu.pauseRequested = true;
        }
    }

    // ==================== LEVEL UPDATE LOGIC ====================

    // updateLevel2() – per‑tick update for level 2.
    private void updateLevel2() {
        // Progress grows by 4 per tick, and segments are added when progress is a multiple of 91,
        // which with steps of 4 happens every 364. The level ends at 20004, so 54 hits give 108
        // progress bars.
        if (progress <= scoreLimit && !introPlaying) {
            progress += 4;
            if (progress % 91 == 0) progressBars += 2;

            // ── Horizontal background scroll ─────────────────────
            bgX1--;
            if (bgX1 <= -screenWidth) {
                int offset = bgX1 + screenWidth;
                if (offset > 0) offset = 0;
                bgX1 = screenWidth + offset;
            }

            bgX2--;
            if (bgX2 <= -screenWidth) {
                int offset = bgX2 + screenWidth;
                if (offset > 0) offset = 0;
                bgX2 = screenWidth + offset;
            }

            // ── Faster scroll while the key is held ──────────────
            if (boosting) {
                if (boostTick % 2 == 0) {
                    bgX1 -= 4;
                    bgX2 -= 4;
                    shootingCloudX -= 3;
                    bombX -= 3;
                    featherX -= 4;
                    cloudX -= 4;
                    bottleX -= 4;
                    asteroidX -= 2;
                }
                boostTick++;
            }

            // boostEnd is a one-shot. It applies one final burst and then clears both flags, so the
            // boost stops with the next tick.
            if (boostEnd) {
                bgX1 -= 4;
                bgX2 -= 4;
                shootingCloudX -= 2;
                bombX -= 2;
                featherX -= 3;
                cloudX -= 3;
                bottleX -= 3;
                asteroidX -= 2;
                boosting = false;
                boostEnd = false;
            }

            // ── Recycle objects when off‑screen ──────────────────
            if (shootingCloudX < -60) {
                shootingCloudX = screenWidth + 190;
                shootingCloudY = random.nextInRange(20, 60);
            }
            else {
                shootingCloudX--;
            }

            if (bombX < -90) {
                bombX = screenWidth + 170;
                bombY = random.nextInRange(60, 250);
            }
            else {
                bombX--;
            }

            if (featherX < -100) {
                featherX = screenWidth + 70;
                featherY = Math.abs(random.nextInt() % 205);
            }
            else {
                featherX--;
            }

            if (cloudX < -100) {
                cloudX = screenWidth + 190;
                cloudY = random.nextInRange(-10, 10) - 160;
            }
            else {
                cloudX--;
            }

            if (bottleX < -100) {
                // The bottle respawns 900 px past the edge, so it returns far less often than the
                // other objects; drawHazards also sends it here after a pickup by moving it to
                // -200.
                bottleX = screenWidth + 900;
                bottleY = random.nextInRange(40, 240);
            }
            else {
                bottleX--;
            }

            // These resets depend on exact multiples. If progress ever moves by an amount that
            // skips 550, the asteroid will not respawn on that pass.
            if (progress % 550 == 0) {
                // With progress stepping by 4, multiples of 550 occur every 1100 progress, which
                // is 275 ticks, so the asteroid falls 5 px per tick for 1375 px between resets.
                asteroidX = 180;
                asteroidY = 0;
            }
            else {
                asteroidX -= 5;
                asteroidY += 5;
            }

            // The upward asteroid reset happens at progress multiples of 1900 (the first multiple
            // of 950 that 4-unit steps reach), which is every 475 ticks; between resets it moves 4
            // px up and left per tick.
            if (progress % 950 == 0) {
                asteroidUpX = 400;
                asteroidUpY = 360;
            }
            else {
                asteroidUpX -= 4;
                asteroidUpY -= 4;
            }

            // ── Player horizontal movement ───────────────────────
            if (movingLeft) {
                // Only one horizontal direction applies per tick, left taking priority; left moves
                // 2 px while right moves 8 px.
                if (playerX > 0)
                    playerX -= 2;
                else
                    playerX = 0;
            }
            else if (movingRight) {
                // The right limit keeps one sheet frame inside the left half of the screen and
                // depends on playerImage and frameDivisor set by drawPlayerLevel2. With
                // screenWidth 240, a 100 px sheet and frameDivisor 2, the limit is 70.
                if (playerX <= screenWidth / 2 - playerImage.getWidth() / frameDivisor)
                    playerX += 8;
                else
                    playerX = screenWidth / 2 - playerImage.getWidth() / frameDivisor;
            }

            // ── Vertical player movement ─────────────────────────
            if (sinking && !movingLeft && !movingRight) {
                playerY++;  // sink toward the ground
                // The fall ends the game once the player's top passes screenHeight minus half the
                // current sheet height, and sinking is cleared so the check does not repeat.
                if (playerY >= screenHeight - playerImage.getHeight() / 2) {
                    gameOver = true;
                    sinking = false;
                }
            }
            else if (climbing && !movingLeft && !movingRight) {
                playerY -= 3;
                // 247 is a fixed offset against screenHeight. Climbing lowers the backdrop by up
                // to 75 px, and falling raises it back to screenHeight - 247 and then clears
                // backdropReturning.
                if (bgScrollB <= screenHeight - 247 + 75) {
                    bgScrollB++;
                    bgY2++;
                }
                // Climbing stops at y 35, just under the HUD bar.
                if (playerY <= 35)
                    playerY = 35;
            }

            // Runs after the climb step, so a release that sets both backdropReturning and sinking
            // lowers the player while the backdrop moves back up.
            if (backdropReturning && !movingLeft && !movingRight) {
                if (bgScrollB > screenHeight - 247) {
                    bgScrollB--;
                    bgY2--;
                }
                else {
                    backdropReturning = false;
                }
            }

            // ── Automatic attack timer ───────────────────────────
            if (!attacking) {
                // Level 2 has no fire key; a swing starts on its own after 46 ticks, and
                // drawPlayerLevel2 resets the timer when the swing finishes, so throws repeat on
                // that interval.
                attackTimer++;
                if (attackTimer > 45) attacking = true;
            }

            if (life <= 0) {
                gameOver = true;
            }
        }
        else if (progress > scoreLimit && life > 0 && !introPlaying) {
            levelComplete = true;
        }
    }

    // updateLevel3() – per‑tick update for level 3.
    private void updateLevel3() {
        // Level 3 adds 2 progress per tick, so segments are added every 182 progress; 20002
        // progress gives 109 hits and 218 bars.
        if (progress <= scoreLimit && !introPlaying) {
            progress += 2;
            if (progress % 91 == 0) progressBars += 2;

            // ── Horizontal background scroll ─────────────────────
            bgX1 = bgX1 - 1 - scrollSpeed;
            if (bgX1 <= -screenWidth) {
                int offset = bgX1 + screenWidth;
                if (offset > 0) offset = 0;
                bgX1 = screenWidth + offset;
            }

            bgX2 = bgX2 - 1 - scrollSpeed;
            if (bgX2 <= -screenWidth) {
                int offset = bgX2 + screenWidth;
                if (offset > 0) offset = 0;
                bgX2 = screenWidth + offset;
            }

            // ── Tree fall animation counter ──────────────────────
            if ((tree1Falling || tree2Falling) && treeFallFrame < 6) {
                treeFallFrame++;
            }

            // ── Recycle objects when off the left edge ───────────
            if (rollerX < -160) {
                // The roller moves 2 px per tick, faster than the trees and seeds at 1 px, so it
                // catches up with trees ahead of it, which is how the roller-fells-tree check in
                // drawLevel3Objects can trigger.
                rollerX = random.nextInRange(575, 800);
                rollerY = screenHeight - 130;
            }
            else {
                rollerX = rollerX - 2 - scrollSpeed;
            }

            if (tree1X < -200) {
                tree1X = random.nextInRange(250, 450);
                tree1Y = screenHeight - 160;
            }
            else {
                tree1X = tree1X - 1 - scrollSpeed;
            }

            if (tree2X < -200) {
                tree2X = random.nextInRange(300, 600);
                tree2Y = screenHeight - 160;
            }
            else {
                tree2X = tree2X - 1 - scrollSpeed;
            }

            if (seedX < -200) {
                seedX = random.nextInRange(400, 675);
                seedY = screenHeight - 100;
            }
            else {
                seedX = seedX - 1 - scrollSpeed;
            }

            // Recycled pickups go further out (600 to 1200) than the first placement (500 to 750),
            // so later pickups appear less often.
            if (gadaPickupX < -200) {
                gadaPickupX = random.nextInRange(600, 1200);
                gadaPickupY = random.nextInRange(150, 220);
            }
            else {
                gadaPickupX = gadaPickupX - 1 - scrollSpeed;
            }

            // ── Jump ─────────────────────────────────────────────
            if (jumping) {
                // The rise lasts while jumpTimer is at most 6, and the timer advances only on
                // ticks where tick % 5 is 0. If the first jumping tick has tick % 5 == 0, the
                // timer passes 6 after 31 ticks, so the player rises 124 px and then falls 4 px
                // per tick back to the ground line.
                if (jumpTimer <= 6) {
                    // jump up
                    playerY -= 4;
                    jumpFrame++;
                    if (jumpFrame > 2) jumpFrame = 2;
                }
                else if (jumpTimer > 6 && jumpTimer <= 15) {
                    // fall down
                    playerY += 4;
                    jumpFrame++;
                    // Clamps the falling frame to the last jump frame; frameDivisor is 5 while
                    // drawPlayerLevel3 shows the jump sheet.
                    if (jumpFrame > frameDivisor - 1)
                        jumpFrame = (byte) (frameDivisor - 1);
                    // Landing snaps to the ground line and clears jumping, scrollSpeed and
                    // jumpTimer, so the next up key can start a new jump.
                    if (playerY >= screenHeight - 140) {
                        playerY = screenHeight - 140;
                        jumping = false;
                        scrollSpeed = 0;
                        jumpTimer = 0;
                    }
                }

                // Advance jump timer every 5 ticks
                if (tick % 5 == 0) {
                    jumpTimer++;
                }
            }

            // ── Death / pollution‑overflow check ─────────────────
            if (life <= 0 || pollution >= 162 && progress < scoreLimit) {
                gameOver = true;
            }
        }
        else if (progress >= scoreLimit && life > 0) {
            gameWon = true;
        }
    }

    // ==================== GAME LOOP ====================
    // run() – the game loop executed on gameThread.  While hidden it
    // waits until showNotify() notifies it.

    public final void run() {
        // Captured once; the loop keeps running only while this thread is still the stored
        // gameThread.
        Thread currentThread = Thread.currentThread();

        while (currentThread == gameThread) {
            if (gameRunning) {
                try {
                    // Movement stops once any end flag is set, but repaint() below still runs so
                    // the end overlay stays drawn.
                    if (!gameOver && !levelComplete && !gameWon) {
                        tick++;
                        // tick wraps at 100, which is not a multiple of 3, 7 or 8, so tick-divisor
                        // animations have an uneven step at the wrap; for example tick % 3 fires
                        // at both 99 and 0.
                        if (tick >= 100) tick = 0;

                        switch (level) {
                            case 1:
                                if (progress <= scoreLimit && !introPlaying) {
                                    progress += 2;

                                    // Progress steps by 2, so multiples of 45 occur every 90. A
                                    // full level to 10002 gives 111 hits, or 222 bars, before any
                                    // satellite bonus.
                                    if (progress % 45 == 0)
                                        progressBars += 2;

                                    // These offsets drive the star layers drawn in paint, which
                                    // resets each one once it falls below 30.
                                    scrollOffset1--;
                                    scrollOffset2--;
                                    scrollOffset3--;

                                    // Background scroll
                                    if (bgScrollA <= -318) bgScrollA = 0;
                                    else
                                        bgScrollA -= 4;

                                    if (bgScrollB <= -318) bgScrollB = 0;
                                    else
                                        bgScrollB -= 2;

                                    // Faster scroll while the key is held
                                    if (boosting) {
                                        if (boostTick % 2 == 0) {
                                            bgScrollA -= 8;
                                            bgScrollB -= 5;
                                            satelliteY -= 3;
                                            for (int i = 0; i < debrisYs.length; i++)
                                                debrisYs[i] -= 4;
                                            for (int i = 0; i < asteroidXs.length; i++)
                                                asteroidXs[i] -= 3;
                                            rocketY -= 3;
                                            gadaPickupY -= 4;
                                            star1Y -= 4;
                                            star2Y -= 4;
                                            satY -= 2;
                                        }
                                        boostTick++;
                                    }

                                    if (boostEnd) {
                                        bgScrollA -= 6;
                                        bgScrollB -= 4;
                                        satelliteY -= 2;
                                        for (int i = 0; i < debrisYs.length; i++)
                                            debrisYs[i] -= 3;
                                        for (int i = 0; i < asteroidXs.length; i++)
                                            asteroidXs[i] -= 2;
                                        rocketY -= 2;
                                        gadaPickupY -= 3;
                                        star1Y -= 3;
                                        star2Y -= 3;
                                        satY -= 2;
                                        boosting = false;
                                        boostEnd = false;
                                    }

                                    // Respawned slots get +20 on x and +40 on y beyond the initial
                                    // ranges, so recycled asteroids appear further right and lower
                                    // than the first ones.
                                    for (int i = 0; i < asteroidXs.length; i++) {
                                        if (asteroidXs[i] <= -10) {
                                            asteroidXs[i] = random.nextInRange(350, 500) + 20;
                                            asteroidYs[i] = random.nextInRange(30, 200) + 40;
                                        } else {
                                            asteroidXs[i]--;
                                        }
                                    }

                                    for (int i = 0; i < debrisYs.length; i++) {
                                        if (debrisYs[i] <= -25) {
                                            debrisYs[i] = random.nextInRange(500, 1300) + 140;
                                            debrisXs[i] = random.nextInRange(30, 220) + 70;
                                        } else {
                                            debrisYs[i] -= 2;
                                        }
                                    }

                                    // Respawn satellite
                                    if (satelliteY <= -70) {
                                        // satelliteX starts as a draw from 30 to 200 plus 60, and
                                        // values of 180 or more are pulled back by 120; for
                                        // example, a draw of 150 gives 210, which becomes 90.
                                        satelliteY = random.nextInRange(600, 1200) + 120;
                                        satelliteX = random.nextInRange(30, 200) + 60;
                                        if (satelliteX >= 180)
                                            satelliteX -= 120;
                                        System.out.println("ghggh");
                                        // paint may have hidden the sprite at the end of a hit
                                        // blink, so each respawn makes it visible again.
                                        satSprite.setVisible(true);
                                    } else {
                                        satelliteY--;
                                    }

                                    // Level 1 steps progress by 2, and a satellite hit by a throw
                                    // adds 4, so progress stays even and still meets the
                                    // multiples of 550 and 900 at which the asteroids respawn.
                                    if (progress % 550 == 0) {
                                        asteroidX = 260;
                                        asteroidY = -20;
                                    } else {
                                        asteroidX -= 2;
                                        asteroidY += 2;
                                    }

                                    if (progress % 900 == 0) {
                                        asteroidUpX = 400;
                                        asteroidUpY = 360;
                                    } else {
                                        asteroidUpX -= 2;
                                        asteroidUpY -= 2;
                                    }

                                    if (satY <= -80) {
                                        satX = random.nextInRange(0, 210);
                                        satY = random.nextInRange(400, 700);
                                    } else {
                                        satY--;
                                    }

                                    // The rocket climbs 3 px on every third tick, using
                                    // stepCounter, so it rises about 1 px per tick on average.
                                    if (rocketY <= -90) {
                                        rocketX = random.nextInRange(30, 210);
                                        rocketY = random.nextInRange(350, 550);
                                    } else {
                                        stepCounter++;
                                        if (stepCounter > 2) {
                                            stepCounter = 0;
                                            rocketY -= 3;
                                        }
                                    }

                                    // Rocket spread animation
                                    if (rocketShotX > -20) {
                                        // Example: with rocketX 100 and rocketSpread 1, this shot
                                        // goes to 99 and the spread becomes 2, so the second shot
                                        // goes to 98 and the spread becomes 3; both drift left 2
                                        // px per tick until one passes -20.
                                        rocketShotX = rocketX - rocketSpread;
                                        rocketSpread++;
                                        rocketShotY = rocketY;
                                    } else {
                                        System.out.println(" rockets 1x " + rocketShotX);
                                        rocketShotX = rocketX;
                                        rocketSpread = 1;
                                        rocketShotY = rocketY;
                                    }

                                    if (rocket2ShotX > -20) {
                                        rocket2ShotX = rocketX - rocketSpread;
                                        rocket2ShotY = rocketY;
                                        rocketSpread++;
                                    } else {
                                        System.out.println(" rockets2 x " + rocket2ShotX);
                                        rocket2ShotX = rocketX;
                                        rocket2ShotY = rocketY;
                                        rocketSpread = 1;
                                    }

                                    // Star and gada pick-up movement
                                    if (star1Y <= 0) {
                                        // Respawned stars use their own ranges: star1 from 0 to
                                        // 204 and star2 from 0 to 104, at y 330 and 360, just
                                        // above the bottom button row.
                                        star1X = Math.abs(random.nextInt() % 205);
                                        star1Y = 330;
                                    } else {
                                        if (tick % 3 == 0) starFrame++;
                                        if (starFrame > 3) {
                                            starFrame = 0;
                                            star1Y -= 4;
                                        }
                                    }
                                    // star1 moves up 2 px every tick, even on the tick it
                                    // respawns, plus 4 px each time its four-frame animation
                                    // wraps; star2 moves 1 px per tick plus the same jump.
                                    star1Y -= 2;

                                    if (star2Y <= 0) {
                                        star2X = Math.abs(random.nextInt() % 105);
                                        star2Y = 360;
                                    } else {
                                        if (tick % 3 == 0) star2Frame++;
                                        if (star2Frame > 3) {
                                            star2Frame = 0;
                                            star2Y -= 4;
                                        }
                                        star2Y--;
                                    }

                                    if (gadaPickupY <= 0) {
                                        gadaPickupX = Math.abs(random.nextInt() % 175);
                                        gadaPickupY = 400;
                                    } else {
                                        // The pickup sheet has three frames stepped every 4 ticks;
                                        // each wrap moves it up 5 extra pixels on top of the
                                        // steady 2 px per tick.
                                        if (tick % 4 == 0) gadaPickupFrame++;
                                        if (gadaPickupFrame > 2) {
                                            gadaPickupFrame = 0;
                                            gadaPickupY -= 5;
                                        }
                                        gadaPickupY -= 2;
                                    }

                                    // Player movement with clamping
                                    if (movingLeft) {
                                        // The movement checks form an else-if chain, so left beats
                                        // right, right beats up and up beats down, and only one
                                        // axis moves per tick.
                                        if (playerX > 0) playerX -= 2;
                                        else playerX = 0;
                                    }
                                    else if (movingRight) {
                                        if (playerX <= screenWidth - playerImageRight.getWidth() / frameDivisor)
                                            playerX += 2;
                                        else
                                            playerX = screenWidth - playerImageRight.getWidth() / frameDivisor;
                                    }
                                    else if (movingUp) {
                                        if (playerY > 30) playerY -= 2;
                                        else playerY = 30;
                                    }
                                    else if (movingDown) {
                                        // Down movement stops when one frame of the right-facing
                                        // sheet would pass the screen midline, so the player stays
                                        // in the upper half during the fall.
                                        if (playerY < screenHeight / 2 - playerImageRight.getHeight() / frameDivisor)
                                            playerY += 2;
                                        else
                                            playerY = screenHeight / 2 - playerImageRight.getHeight() / frameDivisor;
                                    }

                                    if (life <= 0) {
                                        gameOver = true;
                                    }
                                    break;
                                }
                                // Reached only when the update branch above did not run, either
                                // because progress passed scoreLimit or during the intro.
                                if (progress > scoreLimit && life > 0 && !introPlaying)
                                    levelComplete = true;
                                break;
                            case 2:
                                updateLevel2();
                                break;
                            case 3:
                                updateLevel3();
                                break;
                            default:
                                break;
                        }
                    }

                    // repaint() only queues a paint; serviceRepaints() forces it to finish before
                    // the wait once an end flag is set, so the overlay appears before the loop
                    // idles.
                    repaint();

                    if (gameOver || levelComplete || gameWon) {
                        serviceRepaints();
                    }

                    synchronized (this) {
                        // wait() needs the object's lock, and waiting on the canvas lets
                        // showNotify's notifyAll() end a frame delay early.
                        wait(frameDelay);
                    }

                    // Return to the menu and pause the loop until resumed
                    if (resetFlag) {
                        // The menu is shown from the game thread; the loop then blocks until
                        // showNotify calls notifyAll() on this canvas, and exceptions from that
                        // wait are ignored.
                        midlet.mainMenu.releaseImages();
                        midlet.showMenu();
                        resetFlag = false;

                        try {
                            synchronized (this) {
                                wait();
                            }
                        } catch (Exception e) { }
                    }
                    continue;
                } catch (Exception e) {
                    // Any exception from an update or wait skips the rest of that pass, and the
                    // loop continues with the next one.
                    continue;
                }
            }

            // This point is reached only when gameRunning is false. The thread sleeps until
            // showNotify calls notifyAll(), unless showNotify set the flag again meanwhile.
            try {
                synchronized (this) {
                    if (!gameRunning) wait();
                }
            } catch (InterruptedException e) { }
        }
    }

    // ==================== RENDERING ====================
    // paint() – clears the screen and draws the current level,
    // the HUD and any end‑of‑level overlay.

    public final void paint(Graphics g) {
        // The full-screen black fill runs before anything that can throw, so a failed paint still
        // shows a cleared screen.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        try {
            if (!gameOver && !levelComplete && !gameWon) {
                // The background sound is requested on every paint while play goes on. The
                // drawEndOverlay path stops it.
                midlet.playSound(5);
            }

            if (level == 1) {
                if (bgImage1 != null) {
                    g.drawImage(bgImage1, 0, bgScrollB, 0);
                    g.drawImage(bgImage1, 0, bgScrollB + screenHeight, 0);
                }

                // The intro moves the player in paint, not in run(), so its speed follows the
                // paint rate; run() does not advance progress until introPlaying is cleared here.
                if (introPlaying) {
                    // Intro – player drops in from the top
                    drawPlayerLevel1(g);
                    playerY += 2;
                    if (playerY > screenHeight / 5) {
                        introPlaying = false;
                    }
                }
                else {
                    // Star layers
                    g.setColor(0xFFFFFF);
                    // Nine star copies divide three offsets by different factors, so they scroll
                    // at different speeds for a simple depth effect.
                    if (starImage != null) {
                        g.drawImage(starImage, 10, scrollOffset1, 0);
                        g.drawImage(starImage, 50, scrollOffset1 / 2, 0);
                        g.drawImage(starImage, 80, scrollOffset1 / 3, 0);
                        g.drawImage(starImage, 240, scrollOffset2, 0);
                        g.drawImage(starImage, 200, scrollOffset2 / 4, 0);
                        g.drawImage(starImage, 165, scrollOffset2 / 3, 0);
                        g.drawImage(starImage, 140, scrollOffset3, 0);
                        g.drawImage(starImage, 110, scrollOffset3 / 6, 0);
                        g.drawImage(starImage, 205, scrollOffset3 / 2, 0);
                    }

                    if (scrollOffset1 < 30) scrollOffset1 = 325;
                    if (scrollOffset2 < 30) scrollOffset2 = 300;
                    if (scrollOffset3 < 30) scrollOffset3 = 285;

                    // Animated satellite
                    if (satellite4Image != null) {
                        satSprite.setPosition(satelliteX, satelliteY);

                        // The box is shifted 30 px left of the sprite and uses the 73 by 58 frame
                        // size; the result is used only for the periodic damage below.
                        satCollision = rectsOverlap(
                                satelliteX - 30, satelliteY, 73, 58,
                                playerX, playerY,
                                playerImage.getWidth() / frameDivisor,
                                playerImage.getHeight());

                        satSprite.paint(g);
                        satFrameCounter++;

                        // Advance frame every 10 paints; blink after a hit
                        if (satFrameCounter % 10 == 0) {
                            satSprite.nextFrame();
                            System.out.println("ellllllll1  " + satBlinking);
                            if (satBlinking && satBlinkCount < 5) {
                                if (!satSprite.isVisible())
                                    satSprite.setVisible(true);
                                else
                                    satSprite.setVisible(false);
                                satBlinkCount++;
                            }
                            else {
                                if (satBlinkCount >= 5)
                                    satSprite.setVisible(false);
                                satBlinkCount = 0;
                                satBlinking = false;
                            }
                        }

                        // Contact drains 2 life only on paints where the counter is a multiple of
                        // 40, so staying on the satellite costs 2 life per 40 paints.
                        if (satCollision && satFrameCounter % 40 == 0) {
                            life -= 2;
                            playerHurt = true;
                            satCollision = false;
                        }
                    }

                    // Star‑field foreground
                    g.drawImage(bgStarImage, 0, bgScrollA, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(bgStarImage, 0, bgScrollA + screenHeight, 0);

                    // ---- Spinning asteroid ----
                    if (asteroidImage != null) {
                        if (asteroidHitFlag) {
                            // A struck asteroid is drawn at y -200, outside the screen, while
                            // drawSwingAttack plays its explosion at the real position.
                            g.drawImage(asteroidImage, asteroidX, -200, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        else {
                            if (spinFrame == 0)
                                g.drawImage(asteroidImage, asteroidX, asteroidY, Graphics.BOTTOM | Graphics.LEFT);
                            else if (spinFrame == 1) {
                                if (asteroid2Image != null)
                                    g.drawImage(asteroid2Image, asteroidX, asteroidY, Graphics.BOTTOM | Graphics.LEFT);
                            }
                            else if (spinFrame == 2 && asteroid3Image != null) {
                                g.drawImage(asteroid3Image, asteroidX, asteroidY, Graphics.BOTTOM | Graphics.LEFT);
                            }
                            // spinFrame is shared with the upward asteroid below, and both blocks
                            // step it on the same tick, so it can advance twice in one paint, for
                            // example from 0 to 2.
                            if (tick % 3 == 0) spinFrame++;
                            if (spinFrame > 2) spinFrame = 0;
                        }

                        // asteroidHit stays true after a collision until the hurt blink in
                        // drawPlayerLevel1 clears it. One contact therefore costs 2 life per blink
                        // cycle, not per paint.
                        if (!asteroidHit) {
                            asteroidHit = rectsOverlap(
                                    asteroidX, asteroidY,
                                    40, 30,
                                    playerX, playerY,
                                    playerImage.getWidth() / frameDivisor,
                                    playerImage.getHeight());
                            if (asteroidHit) {
                                life -= 2;
                                playerHurt = true;
                            }
                        }
                    }

                    // ---- Upward asteroid ----
                    if (asteroidUp1Image != null && asteroidUp2Image != null && asteroidUp3Image != null) {
                        // The upward asteroid is drawn with a TOP anchor, unlike the
                        // BOTTOM-anchored spinning asteroid, so its collision box starts at its y
                        // rather than above it.
                        if (asteroidUpHitFlag) {
                            g.drawImage(asteroidUp1Image, asteroidUpX, -200, Graphics.TOP | Graphics.LEFT);
                        }
                        else {
                            if (spinFrame == 0)
                                g.drawImage(asteroidUp1Image, asteroidUpX, asteroidUpY, Graphics.TOP | Graphics.LEFT);
                            else if (spinFrame == 1) {
                                if (asteroidUp2Image != null)
                                    g.drawImage(asteroidUp2Image, asteroidUpX, asteroidUpY, Graphics.TOP | Graphics.LEFT);
                            }
                            else if (spinFrame == 2 && asteroidUp3Image != null) {
                                g.drawImage(asteroidUp3Image, asteroidUpX, asteroidUpY, Graphics.TOP | Graphics.LEFT);
                            }
                            if (tick % 3 == 0) spinFrame++;
                            if (spinFrame > 2) spinFrame = 0;
                        }

                        if (!asteroidUpHit) {
                            asteroidUpHit = rectsOverlap(
                                    asteroidUpX, asteroidUpY,
                                    40, 30,
                                    playerX, playerY,
                                    playerImage.getWidth() / frameDivisor,
                                    playerImage.getHeight());
                            if (asteroidUpHit) {
                                life -= 2;
                                playerHurt = true;
                            }
                        }
                    }

                    // ---- Satellite ----
                    if (satelliteImage != null) {
                        if (satHitFlag)
                            g.drawImage(satelliteImage, satX, -200, 0);
                        else
                            g.drawImage(satelliteImage, satX, satY, 0);

                        // Same once-per-blink rule as the asteroids: satHit stays true until
                        // drawPlayerLevel1 ends the hurt blink.
                        if (!satHit) {
                            satHit = rectsOverlap(
                                    satX + 10, satY + 8,
                                    30, 20,
                                    playerX, playerY,
                                    playerImage.getWidth() / frameDivisor,
                                    playerImage.getHeight());
                            if (satHit) {
                                life -= 2;
                                playerHurt = true;
                            }
                        }
                    }

                    // Draw order puts the player above the scenery and the HUD, thrown gada,
                    // buttons and overlay on top; the overlay is drawn only in this non-intro
                    // branch.
                    drawPlayerLevel1(g);
                    drawGadaPickup(g);
                    drawStars(g);
                    drawHud(g);
                    drawSwingAttack(g);
                    // Button pictures sit at y 360, matching the touch zones in pointerPressed and
                    // pointerReleased, which react to touches below y 350 or 355.
                    g.drawImage(powerButtonImage, 105, 360, 0);
                    g.drawImage(leftButtonImage, 2, 360, 0);
                    g.drawImage(rightButtonImage, 200, 360, 0);
                    g.drawImage(pauseImage, 202, 30, 0);

                    drawEndOverlay(g);
                }
            }
            else if (level == 2) {
                if (bgImage1 != null)
                    g.drawImage(bgImage1, 0, 0, 0);

                // Flashing background
                if (bgImage2 != null) {
                    // bgImage2 shows for flash frames 15 to 20 and 25 to 30, two flashes of six
                    // paints each. After frame 45 the counter keeps rising while flashTimer counts
                    // 15 paints, so the cycle restarts at frame 59 and lasts 60 paints.
                    if ((flashFrame >= 15 && flashFrame <= 20)
                            || (flashFrame >= 25 && flashFrame <= 30)) {
                        g.drawImage(bgImage2, 0, 0, 0);
                    }
                    flashFrame++;
                    if (flashFrame >= 45) {
                        flashTimer++;
                        if (flashTimer >= 15) {
                            flashFrame = 0;
                            flashTimer = 0;
                            flashOn = false;
                        }
                    }
                }

                // Each tile is drawn only while it is within one screen width of the view, so the
                // parked tile is skipped.
                if (bgLayerA1 != null && bgX1 > -screenWidth && bgX1 < screenWidth)
                    g.drawImage(bgLayerA1, bgX1, bgScrollB, 0);
                if (bgLayerA2 != null && bgX2 > -screenWidth && bgX2 < screenWidth)
                    g.drawImage(bgLayerA2, bgX2, bgY2, 0);

                drawFeather(g);

                if (lightActive)
                    drawElectricLight(g);

                drawCloud(g);

                g.drawImage(pauseImage, 202, 30, 0);

                drawHazards(g);
                drawPlayerLevel2(g);
                drawHud(g);
                drawSwingAttack(g);
                drawEndOverlay(g);
            }
            else if (level == 3) {
                // Level 3 draws its two background tiles at y 0 with no vertical offset, then
                // objects, pickup, player, HUD, thrown gada and the meter.
                if (bgImage1 != null && bgX1 > -screenWidth && bgX1 < screenWidth)
                    g.drawImage(bgImage1, bgX1, 0, 0);

                if (bgStarImage != null && bgX2 > -screenWidth && bgX2 < screenWidth)
                    g.drawImage(bgStarImage, bgX2, 0, 0);

                drawLevel3Objects(g);
                drawGadaPickup(g);
                drawPlayerLevel3(g);
                drawHud(g);
                drawSwingAttack(g);
                drawPollutionMeter(g);

                g.drawImage(powerButtonImage, 10, 360, 0);
                g.drawImage(jumpButtonImage, 200, 360, 0);
                g.drawImage(pauseImage, 202, 30, 0);

                drawEndOverlay(g);
            }

            g.setFont(font);
        }
        catch (Exception e) {
        }
    }

    // ---- Level 2 render helpers ----

    // drawHazards() – shooting cloud, bomb, power bottle and asteroid
    // of level 2, with their collisions against the player.
    private void drawHazards(Graphics g) {
        if (cloudShootingImage != null) {
            if (shootingCloudHitFlag) {
                System.out.println(shootingCloudX + " cloug " + shootingCloudY);
                // A struck shooting cloud is drawn at y -200, outside the screen, while
                // drawSwingAttack plays its blast at the real position.
                drawSpriteClipped(g, cloudShootingImage, cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight(), shootingCloudX, -200, shootingCloudFrame);
            }
            else {
                drawSpriteClipped(g, cloudShootingImage, cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight(), shootingCloudX, shootingCloudY + bgScrollB, shootingCloudFrame);
            }

            // shootingCloudHit is both the hit flag and the gate. The shooting cloud's animation
            // only advances while no hit is pending.
            if (!shootingCloudHit) {
                // The shooting cloud's box is one frame wide and half its height; contact costs 2
                // life once, until the hurt blink in drawPlayerLevel2 clears shootingCloudHit.
                shootingCloudHit = rectsOverlap(shootingCloudX, shootingCloudY + bgScrollB,
                        cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight() / 2,
                        playerX, playerY,
                        playerImage.getWidth() / frameDivisor,
                        playerImage.getHeight());
                if (shootingCloudHit) {
                    life -= 2;
                    playerHurt = true;
                }
                if (tick % 5 == 0) shootingCloudFrame++;
                if (shootingCloudFrame > 2) shootingCloudFrame = 0;
            }
        }

        if (bombImage != null) {
            if (bombHitFlag)
                drawSpriteClipped(g, bombImage, bombImage.getWidth() / 3, bombImage.getHeight(), bombX, -200, bombFrame);
            else
                drawSpriteClipped(g, bombImage, bombImage.getWidth() / 3, bombImage.getHeight(), bombX, bombY + bgScrollB, bombFrame);

            if (!bombHit) {
                // The player's box is halved in both directions for the bomb, so the bomb has to
                // overlap the upper left quarter of the player's frame.
                bombHit = rectsOverlap(bombX, bombY + bgScrollB,
                        bombImage.getWidth() / 3, bombImage.getHeight(),
                        playerX, playerY,
                        playerImage.getWidth() / frameDivisor / 2,
                        playerImage.getHeight() / 2);
                if (bombHit) {
                    life -= 2;
                    playerHurt = true;
                }
                if (tick % 5 == 0) bombFrame++;
                if (bombFrame > 2) bombFrame = 0;
            }
        }

        if (powerBottleImage != null) {
            drawSpriteClipped(g, powerBottleImage, powerBottleImage.getWidth() / 3, powerBottleImage.getHeight(), bottleX, bottleY + bgScrollB, bottleFrame);
            if (tick % 3 == 0) bottleFrame++;
            if (bottleFrame > 2) bottleFrame = 0;

            // The bottle has no hit flag: any overlap adds 4 life when life is below 98, so 97
            // becomes 101, and moving it to -200 makes updateLevel2 recycle it on the next tick.
            if (rectsOverlap(bottleX, bottleY + bgScrollB,
                    powerBottleImage.getWidth() / 3, powerBottleImage.getHeight(),
                    playerX, playerY,
                    playerImage.getWidth() / frameDivisor / 2,
                    playerImage.getHeight() / 2)) {
                if (life < 98) life += 4;
                bottleX = -200;
            }
        }

        if (asteroidImage != null) {
            if (!asteroidHitFlag && !asteroidDamaged)
                g.drawImage(asteroidImage, asteroidX, asteroidY + bgScrollB, Graphics.BOTTOM | Graphics.LEFT);
            else
                g.drawImage(asteroidImage, asteroidX, -200, Graphics.BOTTOM | Graphics.LEFT);

            // The asteroid box is 20 by 30 px at asteroidX + 4, while the player box is shifted 4
            // px left and 21 px up.
            if (!asteroidHit) {
                asteroidHit = rectsOverlap(asteroidX + 4, asteroidY, 20, 30,
                        playerX - 4, playerY - 21,
                        playerImage.getWidth() / frameDivisor,
                        playerImage.getHeight());
                // Contact with the asteroid costs 1 life once. asteroidDamaged then starts the
                // mode-0 blast and hides the asteroid until the blast resets it.
                if (asteroidHit && !asteroidDamaged) {
                    life--;
                    playerHurt = true;
                    asteroidDamaged = true;
                }
            }

            // The mode-0 blast is drawn from the player's x and the asteroid's y, so it appears
            // near the player rather than at the asteroid.
            drawBlast(g, playerX, asteroidY, asteroidImage.getHeight(), asteroidDamaged, 0);
        }
    }

    // drawBlast() – blast animation from blastImages.
    // mode == 0 → the asteroid hit the player
    // mode == 1 → the asteroid was destroyed by a throw (awards points)
    private void drawBlast(Graphics g, int x, int y, int height, boolean active, int mode) {
        if (active) {
            // blastFrame is also used by the level-2 throw explosions in drawSwingAttack.
            // Overlapping blasts share the same counter.
            switch (blastFrame) {
                // The four states show frames 0, 1 and 2 and then frame 2 again; states 0 and 1
                // advance only on even ticks and states 2 and 3 on the next paint, so the blast
                // lasts about five to seven paints.
                case 0:
                    if (blastImages[blastFrame] != null)
                        g.drawImage(blastImages[blastFrame], x + 45, y + height / 2, 0);
                    if (tick % 2 == 0)
                        blastFrame = 1;
                    break;
                case 1:
                    if (blastImages[blastFrame] != null)
                        g.drawImage(blastImages[blastFrame], x + 45, y + height / 2, 0);
                    if (tick % 2 == 0)
                        blastFrame = 2;
                    break;
                case 2:
                    if (blastImages[blastFrame] != null)
                        g.drawImage(blastImages[blastFrame], x + 45, y + height / 2, 0);
                    blastFrame = 3;
                    break;
                case 3:
                    if (blastImages[blastFrame - 1] != null)
                        g.drawImage(blastImages[blastFrame - 1], x + 45, y + height / 2, 0);
                    blastFrame = 0;
                    if (mode == 0) {
                        // Mode 0 only hides the asteroid and clears asteroidDamaged; the asteroid
                        // comes back when progress reaches the next reset multiple in
                        // updateLevel2.
                        asteroidY = -200;
                        asteroidDamaged = false;
                        break;
                    }
                    // Mode 1 clears both hit flags, hides the asteroid until its next reset and
                    // awards 100 points.
                    asteroidHitFlag = false;
                    asteroidHit = false;
                    asteroidY = -200;
                    objectScore += 100;
                    break;
                default:
                    break;
            }
        }
    }

    // drawFeather() – animated feather pick‑up of level 2.
    private void drawFeather(Graphics g) {
        // The feather switches between its two pictures every 10 ticks, on tick % 10 == 0.
        switch (featherFrame) {
            case 0:
                if (featherImage != null)
                    g.drawImage(featherImage, featherX, featherY + bgScrollB, 0);
                if (tick % 10 == 0) featherFrame = 1;
                break;
            case 1:
                if (feather2Image != null)
                    g.drawImage(feather2Image, featherX, featherY + bgScrollB, 0);
                if (tick % 10 == 0) featherFrame = 0;
                break;
            default:
                break;
        }

        // The feather box is shifted 20 px right and 30 px down while the player box is shifted 20
        // px left and 30 px up; a pickup parks the feather at -200, so updateLevel2 recycles it on
        // the next tick.
        if (rectsOverlap(featherX + 20, featherY + 30, featherImage.getWidth(), featherImage.getHeight() + 20,
                playerX - 20, playerY - 30, playerImage.getWidth() / frameDivisor,
                playerImage.getHeight() - 20)) {
            featherX = -200;
            pickups++;
        }
    }

    private void drawCloud(Graphics g) {
        // A destroyed cloud is drawn at x -200 while its death animation plays in drawSwingAttack.
        if (cloudImage != null) {
            if (!cloudHitFlag)
                drawSpriteClipped(g, cloudImage, cloudImage.getWidth() / 2, cloudImage.getHeight(), cloudX, cloudY + bgScrollB, cloudFrame);
            else
                drawSpriteClipped(g, cloudImage, cloudImage.getWidth() / 2, cloudImage.getHeight(), -200, cloudY + bgScrollB, cloudFrame);
        }
        // alternate between frame 0 and 1 for animation
        if (tick % 4 == 0)
            cloudFrame = 1;
        else
            cloudFrame = 0;

        // start a lightning strike every 50 ticks
        if (tick % 50 == 0 && !cloudHitFlag && !lightActive) {
            lightActive = true;
        }
    }

    // drawElectricLight() – the lightning fired by the cloud
    private void drawElectricLight(Graphics g) {
        // The lightning hangs 67 px left of the cloud and plays three frames, stepping every 4
        // ticks, so one strike lasts about 12 ticks before lightActive clears.
        if (electricImage != null)
            drawSpriteClipped(g, electricImage, electricImage.getWidth() / 3, electricImage.getHeight(), cloudX - 67, cloudY + bgScrollB + 3, electricFrame);

        if (tick % 4 == 0) electricFrame++;
        if (electricFrame > 2) {
            electricFrame = 0;
            lightActive = false;
        }

        // Light → player collision
        if (rectsOverlap(cloudX - 20 + 4, cloudY + bgScrollB - 30, 30, 50,
                playerX - 4, playerY - 30,
                playerImage.getWidth() / frameDivisor,
                playerImage.getHeight()) && !lightHit) {
            life -= 2;
            lightHit = true;
            playerHurt = true;
            System.out.println("in collision with light main aaya000 light ====lifeWd " + life);
        }
    }

    // ---- Level 3 render helpers ----

    // drawLevel3Objects() – trees, seeds, gada pick‑up and road roller
    // of level 3 with their collisions and the roller's death animation.
    private void drawLevel3Objects(Graphics g) {
        if (treeImage != null) {
            // Tree 1 (blinks after the player touched it)
            if (!tree1Falling) {
                // A touched tree blinks before it disappears: with the frame starting at 0 it is
                // shown on the even values 0 to 14, 8 of 15 paints, then parked at -200 for
                // recycling. Later blinks start at 1, giving 7 of 14 paints.
                if (tree1Blinking) {
                    if (tree1BlinkFrame % 2 == 0)
                        g.drawImage(treeImage, tree1X + scrollSpeed, tree1Y, 0);

                    if (tree1BlinkFrame < 14) {
                        tree1BlinkFrame++;
                    }
                    else {
                        tree1BlinkFrame = 1;
                        tree1Y = -200;
                        tree1X = -200;
                        tree1Blinking = false;
                        tree1Touched = false;
                    }
                }
                else if (!tree1Blinking) {
                    g.drawImage(treeImage, tree1X + scrollSpeed, tree1Y, 0);
                }
            }

            // Tree 2
            if (!tree2Falling) {
                if (tree2Blinking) {
                    if (tree2BlinkFrame % 2 == 0)
                        g.drawImage(treeImage, tree2X + scrollSpeed, tree2Y, 0);

                    if (tree2BlinkFrame < 14) {
                        tree2BlinkFrame++;
                    }
                    else {
                        tree2BlinkFrame = 1;
                        tree2Y = -200;
                        tree2X = -200;
                        tree2Blinking = false;
                        tree2Touched = false;
                    }
                }
                else if (!tree2Blinking) {
                    g.drawImage(treeImage, tree2X + scrollSpeed, tree2Y, 0);
                }
            }
        }

        // ── Seeds (pick‑up) ──────────────────────────────────────
        if (seedsImage != null)
            g.drawImage(seedsImage, seedX + scrollSpeed, seedY, 0);

        // ── Gada pick‑up ─────────────────────────────────────────
        if (gadaImage != null)
            g.drawImage(gadaImage, gadaPickupX, gadaPickupY, 0);

        // ── Falling trees ────────────────────────────────────────
        if (tree1Falling) drawTree(tree1X, tree1Y, g);
        // Both falling trees use the shared treeFallFrame, so a second tree starting to fall while
        // one is falling joins it part way through the sequence.
        if (tree2Falling) drawTree(tree2X, tree2Y, g);

        // ── Road roller ──────────────────────────────────────────
        if (roadRollerImage != null) {
            // The live roller is hidden from the defeat until the wreck has left the screen and
            // rollerDieX and rollerDieY are back at 0.
            if (!rollerDefeated && rollerDieX == 0 && rollerDieY == 0)
                drawSpriteClipped(g, roadRollerImage, roadRollerImage.getWidth() / 2, roadRollerImage.getHeight(), rollerX + scrollSpeed, rollerY, rollerFrame);

            // Here the player is rectangle A, so the test checks the player's edges against the
            // roller box; contact costs 2 life once per hurt blink and is ignored during a melee
            // attack or after a defeat.
            if (rectsOverlap(playerX, playerY, 36, 50, rollerX, rollerY, 34, 44)
                    && !rollerHit && !attackOn && !rollerDefeated) {
                rollerHit = true;
                playerHurt = true;
                life -= 2;
            }

            // The roller sheet has two frames, stepped every second tick.
            if (tick % 2 == 0) rollerFrame++;
            if (rollerFrame > 1) rollerFrame = 0;
        }

        // ── Collision: player ↔ trees ────────────────────────────
        if (tree1X > -(screenWidth + 40) && tree1X < screenWidth - 40
                && rectsOverlap(tree1X + (treeImage.getWidth() / 2 - 3), tree1Y,
                treeImage.getWidth() / 2 - 3, treeImage.getHeight() / 2,
                playerX + 30, playerY, 30, 30)
                && !tree1Touched) {
            tree1Touched = true;
            tree1Blinking = true;
            pollution += 3;
        }

        if (tree2X > -(screenWidth + 40) && tree2X < screenWidth - 40
                && rectsOverlap(tree2X + (treeImage.getWidth() / 2 - 3), tree2Y,
                treeImage.getWidth() / 2 - 3, treeImage.getHeight() / 2,
                playerX + 30, playerY, 30, 30)
                && !tree2Touched) {
            tree2Touched = true;
            tree2Blinking = true;
            pollution += 3;
        }

        // ── Collision: player ↔ seed pick‑up ─────────────────────
        if (seedX > -screenWidth && seedX < screenWidth - 40
                && rectsOverlap(seedX, seedY, seedsImage.getWidth(), seedsImage.getHeight(),
                        playerX, playerY, 30, 50)) {
            pickups++;
            seedY = -200;
            seedX = -200;
        }

        // ── Collision: player ↔ gada pick‑up ─────────────────────
        if (rectsOverlap(gadaPickupX, gadaPickupY, gadaImage.getWidth(), gadaImage.getHeight(),
                playerX, playerY, 30, 50)) {
            // The pickup spot is copied to gadaX and gadaY so drawPickupAnimation can play there
            // while the pickup itself is parked at -200.
            gadaX = gadaPickupX;
            gadaY = gadaPickupY;
            gadaPickupX = -200;
            gadaCount++;
            gadaActive = 1;
        }

        if (gadaActive == 1)
            drawPickupAnimation(g, gadaX, gadaY);

        // ── Collision: road roller ↔ trees ───────────────────────
        if (tree1X > -(screenWidth + 40) && tree1X < screenWidth - 60
                && rectsOverlap(tree1X, tree1Y,
                treeImage.getWidth() / 2 - 3, treeImage.getHeight() / 2,
                rollerX, rollerY, 24, 44) && !tree1Falling) {
            tree1Falling = true;
            pollution += 3;
        }

        if (tree2X > -(screenWidth + 40) && tree2X < screenWidth - 60
                && rectsOverlap(tree2X, tree2Y,
                treeImage.getWidth() / 2 - 3, treeImage.getHeight() / 2,
                rollerX, rollerY, 34, 44) && !tree2Falling) {
            tree2Falling = true;
        }

        // ── Road roller ↔ melee hit ──────────────────────────────
        if (rectsOverlap(playerX, playerY, 36, 50, rollerX, rollerY, 34, 44)
                && !rollerDefeated && attackOn && attackFrame == 4) {
            rollerDefeated = true;
            if (rollerDieX == 0 && rollerDieY == 0 && rollerDefeated) {
                rollerDieX = rollerX + scrollSpeed;
                rollerDieY = rollerY;
            }
        }

        // ── Road roller ↔ thrown gada ────────────────────────────
        if (rectsOverlap(swingX, swingY, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight(),
                rollerX, rollerY, 40, 44)
                && !rollerDefeated && !gadaHitRoller && !attackOn && swingReady) {
            rollerDefeated = true;
            gadaHitRoller = true;
            if (rollerDieX == 0 && rollerDieY == 0 && rollerDefeated) {
                rollerDieX = rollerX + scrollSpeed;
                rollerDieY = rollerY;
            }
        }

        // ── Road roller death animation ──────────────────────────
        if (rollerDefeated) {
            // Stage 0 draws the first death picture for one paint; stage 1 then drifts the wreck
            // left with the scenery and plays the spark frames 0 to 3 before case 4 keeps the
            // wreck until it is off screen.
            if (dieStage == 0) {
                if (bullDie1Image != null)
                    g.drawImage(bullDie1Image, rollerDieX - scrollSpeed, rollerDieY + 22, 0);
                dieStage = 1;
            }
            else if (dieStage == 1) {
                rollerDieX = rollerDieX - 1 - scrollSpeed;
                if (bullDie2Image != null)
                    g.drawImage(bullDie2Image, rollerDieX - scrollSpeed, rollerDieY + 22, 0);

                switch (dieFrame) {
                    case 0:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], rollerDieX - scrollSpeed, rollerDieY, 0);
                        if (tick % 8 == 0) dieFrame = 1;
                        break;
                    case 1:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], rollerDieX - scrollSpeed, rollerDieY, 0);
                        if (tick % 10 == 0) dieFrame = 2;
                        break;
                    case 2:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], rollerDieX - scrollSpeed, rollerDieY, 0);
                        if (tick % 10 == 0) dieFrame = 3;
                        break;
                    case 3:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], rollerDieX - scrollSpeed, rollerDieY, 0);
                        if (tick % 10 == 0) dieFrame = 4;
                        break;
                    case 4:
                        if (rollerDieX - scrollSpeed > -screenWidth && rollerDieX - scrollSpeed < screenWidth) {
                            if (bullDie2Image != null)
                                g.drawImage(bullDie2Image, rollerDieX - scrollSpeed, rollerDieY + 22, 0);
                        }
                        else if (rollerDefeated) {
                            // Off‑screen → reset and award score
                            rollerDefeated = false;
                            // A throw kill costs one gada and resets the combo count, then awards
                            // 100 points; melee kills are scored in drawPlayerLevel3 instead.
                            if (comboCount < 3 && gadaHitRoller) {
                                gadaCount--;
                                comboCount = 0;
                                gadaHitRoller = false;
                                objectScore += 100;
                            }
                            rollerDieX = 0;
                            rollerDieY = 0;
                            dieStage = 0;
                            dieFrame = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // drawTree() – falling tree animation for level 3.
    private void drawTree(int x, int y, Graphics g) {
        // Fall frames 0 to 4 draw at the tree's position, frame 5 draws 35 px left and 14 px lower
        // for the fallen picture, and frame 6 keeps showing that last picture.
        switch (treeFallFrame) {
            case 0:
                if (treeImages[treeFallFrame] != null)
                    g.drawImage(treeImages[treeFallFrame], x, y, 0);
                break;
            case 1:
                if (treeImages[treeFallFrame] != null)
                    g.drawImage(treeImages[treeFallFrame], x, y, 0);
                break;
            case 2:
                if (treeImages[treeFallFrame] != null)
                    g.drawImage(treeImages[treeFallFrame], x, y, 0);
                break;
            case 3:
                if (treeImages[treeFallFrame] != null)
                    g.drawImage(treeImages[treeFallFrame], x, y, 0);
                break;
            case 4:
                if (treeImages[treeFallFrame] != null)
                    g.drawImage(treeImages[treeFallFrame], x, y, 0);
                break;
            case 5:
                if (treeImages[treeFallFrame] != null)
                    g.drawImage(treeImages[treeFallFrame], x - 35, y + 14, 0);
                break;
            case 6:
                // Shift binds weaker than unary minus, so the lower bound is (-screenWidth) << 1,
                // which is -2×width. When off screen, both tree flags are cleared, including a
                // tree that is still falling, and the next tree falls from the first frame.
                if (x > -screenWidth << 1 && x < screenWidth) {
                    if (treeImages[treeFallFrame - 1] != null)
                        g.drawImage(treeImages[treeFallFrame - 1], x - 35, y + 14, 0);
                    break;
                }
                if (tree1Falling)
                    tree1Falling = false;
                if (tree2Falling)
                    tree2Falling = false;
                treeFallFrame = 0;
                break;
            default:
                break;
        }
    }

    // ---- Level 2 player render ----
    // drawPlayerLevel2() – draws the flying player, the hurt blink and
    // the throwing animation.
    private void drawPlayerLevel2(Graphics g) {
        if (!attacking) {
            if (flyImage != null) {
                playerImage = flyImage;
                // Level 2 flies with a two-frame sheet; setting playerImage and frameDivisor here
                // keeps the collision boxes in drawHazards, drawFeather and drawElectricLight
                // matched to it.
                frameDivisor = 2;

                if (playerHurt) {
                    // Hurt blink: draw every other paint for 5 paints
                    if (animFrame % 2 == 0)
                        drawSpriteClipped(g, flyImage, flyImage.getWidth() / 2, flyImage.getHeight(), playerX, playerY, flyFrame);

                    // The blink runs animFrame through 5, drawing on even values, then clears
                    // every level-2 contact flag so each hazard can hurt the player again.
                    if (animFrame < 5) {
                        animFrame++;
                    }
                    else {
                        // Blink done – clear the hit flags
                        animFrame = 1;
                        playerHurt = false;
                        lightHit = false;
                        lightHitFlag = false;
                        bombHit = false;
                        shootingCloudHit = false;
                        asteroidHit = false;
                        asteroidUpHit = false;
                    }
                }
                else if (!playerHurt) {
                    drawSpriteClipped(g, flyImage, flyImage.getWidth() / 2, flyImage.getHeight(), playerX, playerY, flyFrame);
                }

                if (tick % 4 == 0) flyFrame++;
                if (flyFrame > 1) flyFrame = 0;
            }

            // Starting x is 5, so the first paints move the player to 7, 9 and then 11, and each
            // paint in that range sets sinking; a new level-2 run therefore begins with the player
            // sinking.
            if (playerX > 4 && playerX < 10) {
                playerX += 2;
                sinking = true;
            }
        }
        else if (attacking && swingImage != null) {
            playerImage = swingImage;
            // The level-2 swing sheet has 4 frames stepped every 4 ticks; once the step reaches 4,
            // the gada launches through swingReady and attackTimer restarts the countdown for the
            // next automatic swing.
            frameDivisor = 4;

            if (swingImage != null)
                drawSpriteClipped(g, swingImage, swingImage.getWidth() / frameDivisor, swingImage.getHeight(), playerX - 10, playerY, attackStep);

            if (attackStep < frameDivisor) {
                if (tick % 4 == 0) attackStep++;
            }
            else if (attackStep >= frameDivisor) {
                // Animation complete – release the gada
                attackStep = 0;
                swingReady = true;
                attacking = false;
                attackTimer = 0;
            }
        }
    }

    // ---- Level 3 player render ----
    // drawPlayerLevel3() – draws the walking, jumping or attacking player.
    private void drawPlayerLevel3(Graphics g) {
        // Walking is the default state. It uses a 6-frame sheet, and rollerHit clears only when the
        // hurt blink ends.
        if (!jumping && !attackOn && !attacking) {
            frameDivisor = 6;

            if (playerHurt) {
                if (animFrame % 2 == 0 && flyImage != null) {
                    drawSpriteClipped(g, flyImage, flyImage.getWidth() / frameDivisor, flyImage.getHeight(), playerX, playerY, walkFrame);
                }
                if (animFrame < 5)
                    animFrame++;
                else {
                    animFrame = 1;
                    playerHurt = false;
                    rollerHit = false;
                }
            }
            else if (!playerHurt && flyImage != null) {
                drawSpriteClipped(g, flyImage, flyImage.getWidth() / frameDivisor, flyImage.getHeight(), playerX, playerY, walkFrame);
            }

            if (tick % 5 == 0) walkFrame++;
            if (walkFrame > frameDivisor - 1)
                walkFrame = 0;
        }
        else if (!attackOn && !attacking) {
            // ─── Jump ───────────────────────────────────────────
            if (jumping && !attackOn && !attacking) {
                frameDivisor = 5;

                if (jumpImage != null)
                    drawSpriteClipped(g, jumpImage, jumpImage.getWidth() / frameDivisor, jumpImage.getHeight(), playerX, playerY, jumpFrame);

                // During the rise the jump frame is kept at 2 or below, so frames 3 and 4 appear
                // only on the way down.
                if (jumpFrame > 2 && jumpTimer <= 6)
                    jumpFrame = 2;
            }
        }
        else {
            // ─── Attack / throw ─────────────────────────────────
            frameDivisor = 5;

            // Both melee and throw use the 5-frame attack sheet, drawn 30 px higher and stepped
            // every 7 ticks.
            if (attackImage != null)
                drawSpriteClipped(g, attackImage, attackImage.getWidth() / frameDivisor, attackImage.getHeight(), playerX, playerY - 30, attackFrame);

            if (tick % 7 == 0) attackFrame++;

            // A throw ends at frame 3, releasing the gada, while a melee runs to the end of the
            // sheet; melee kills need frame 4, so a throw's own swing never defeats the roller.
            if (attacking && !attackOn && attackFrame == 3) {
                // release the thrown gada
                swingReady = true;
                attackFrame = 0;
                attacking = false;
            }

            // Every melee animation that ends while the roller is defeated adds 100 points.
            if (attackFrame > frameDivisor - 1) {
                attackFrame = 0;
                attackOn = false;
                if (rollerDefeated)
                    objectScore += 100;
            }
        }
    }

    // ==================== OVERLAYS ====================
    // drawEndOverlay() – game‑over, level‑complete or congratulation
    // screen; does nothing while the game is running.
    private void drawEndOverlay(Graphics g) {
        try {
            if (!gameOver && !levelComplete && !gameWon)
                return;

            // Overlay pictures load lazily inside paint the first time an end state is drawn;
            // keyPressed nulls them when the player leaves the screen, so they reload next time.
            midlet.stopSound(5);
            if (menuImage == null)
                menuImage = Image.createImage("/menu.jpg");
            if (bottomBarImage == null)
                bottomBarImage = Image.createImage("/botumBar.png");

            // gameOver is tested first, so when several end flags are set at once the game-over
            // picture and sound win, then level complete, then the win screen.
            if (gameOver) {
                if (gameOverImage == null)
                    gameOverImage = Image.createImage("/gameover.jpg");
            }
            else if (levelComplete) {
                if (levelCompImage == null)
                    levelCompImage = Image.createImage("/levelcomp.jpg");
            }
            else if (gameWon) {
                if (congratsImage == null)
                    congratsImage = Image.createImage("/congrats.jpg");
                // The icon has no null check, so it is created again on every paint of the win
                // screen.
                iconImage = Image.createImage("/icon.png");
            }

            if (menuImage != null)
                g.drawImage(menuImage, 0, 0, 0);
            if (bottomBarImage != null)
                g.drawImage(bottomBarImage, 0, screenHeight - bottomBarImage.getHeight(), 0);

            if (gameOver) {
                midlet.playSound(3);
                if (gameOverImage != null)
                    g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                BitmapFont.drawString(g, "", screenWidth - BitmapFont.stringWidth(""), midlet.mainMenu.softKeyY, Graphics.HCENTER | Graphics.BOTTOM);
                return;
            }
            if (levelComplete) {
                midlet.playSound(2);
                if (levelCompImage != null)
                    g.drawImage(levelCompImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                BitmapFont.drawString(g, "", screenWidth - BitmapFont.stringWidth(""), midlet.mainMenu.softKeyY, Graphics.HCENTER | Graphics.BOTTOM);
                return;
            }
            if (!gameWon)
                return;

            midlet.playSound(4);
            if (congratsImage != null)
                g.drawImage(congratsImage, screenWidth / 2, screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(iconImage, screenWidth / 2, screenHeight / 2 - 40, Graphics.HCENTER | Graphics.VCENTER);
            BitmapFont.drawString(g, "", screenWidth - BitmapFont.stringWidth(""), midlet.mainMenu.softKeyY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        catch (Exception e) {
        }
    }

    // ==================== HUD ====================
    // drawHud() – renders the health bar, progress segments,
    // level number and player face portrait.
    private void drawHud(Graphics g) {
        if (healthBarImage != null)
            g.drawImage(healthBarImage, 0, 0, 0);

        // Progress segments (blue)
        g.setColor(0, 0, 255);
        // Segments are 4 px wide but placed 1 px apart, so they merge into one strip. progressBars
        // 2 gives one segment from x 15 to 19; 222 bars at the end of level 1 give a strip 224 px
        // long.
        for (int i = 0; i <= progressBars - 2; i++) {
            g.fillRect(segmentStartX + i, segmentY, segmentWidth, segmentHeight);
        }

        // Red health fill (1 px per life point)
        g.setColor(255, 0, 0);
        // The width is the life value itself, so the bar is 100 px at full health; when life falls
        // to 0 or below, fillRect draws nothing.
        g.fillRect(healthX, healthY, life, healthHeight);

        // Level number
        BitmapFont.drawString(g, "" + level, hudX, hudY, 0);

        // Player face portrait – changes based on health threshold
        if (faceImage != null) {
            // Face frame 0 shows at 60 life or more, frame 1 from 21 to 59 and frame 2 at 20 or
            // less.
            if (life >= 60)
                drawSpriteClipped(g, faceImage, faceImage.getWidth() / 3, faceImage.getHeight(), 5, 20, 0);
            else if (life > 20 && life < 60)
                drawSpriteClipped(g, faceImage, faceImage.getWidth() / 3, faceImage.getHeight(), 5, 20, 1);
            else if (life <= 20)
                drawSpriteClipped(g, faceImage, faceImage.getWidth() / 3, faceImage.getHeight(), 5, 20, 2);
        }
    }

    // drawPollutionMeter() – pollution bar for level 3, filled from the
    // bottom up to the pollution level.
    private void drawPollutionMeter(Graphics g) {
        if (pollutionImage != null)
            g.drawImage(pollutionImage, -4, screenHeight - pollutionImage.getHeight() + 5, 0);

        g.setColor(0x36ff00);
        // Each pass fills the same rectangle from meterY minus pollution to meterY, so the bar
        // appears once pollution reaches 2, for example 9 px after three tree touches; past 162
        // nothing is drawn.
        if (pollution <= 162) {
            for (int i = 0; i <= pollution - 2; i++) {
                g.fillRect(barX, meterY - pollution, barWidth, pollution);
            }
        }
    }

    // ==================== ASTEROID / OBJECT RENDERERS ====================

    // drawStars() – animated star pick‑ups of level 1 and their
    // collection by the player.
    private void drawStars(Graphics g) {
        // Both stars always show the same animation frame, which run() advances every 3 ticks.
        switch (starFrame) {
            case 0:
                if (starFrames[0] != null) {
                    g.drawImage(starFrames[0], star1X, star1Y, 0);
                    g.drawImage(starFrames[0], star2X, star2Y, 0);
                }
                break;
            case 1:
                if (starFrames[1] != null) {
                    g.drawImage(starFrames[1], star1X, star1Y, 0);
                    g.drawImage(starFrames[1], star2X, star2Y, 0);
                }
                break;
            case 2:
                if (starFrames[2] != null) {
                    g.drawImage(starFrames[2], star1X, star1Y, 0);
                    g.drawImage(starFrames[2], star2X, star2Y, 0);
                }
                break;
            case 3:
                if (starFrames[3] != null) {
                    g.drawImage(starFrames[3], star1X, star1Y, 0);
                    g.drawImage(starFrames[3], star2X, star2Y, 0);
                }
                break;
            default:
                break;
        }

        // Both stars are tested with the size of frame 0, the star box shifted 8 px right and the
        // player box 8 px left and 5 px shorter; a pickup sets y to -1 so run() respawns the star
        // on its next tick.
        if (rectsOverlap(star1X + 8, star1Y, starFrames[0].getWidth(), starFrames[0].getHeight(),
                playerX - 8, playerY, playerImage.getWidth() / frameDivisor, playerImage.getHeight() - 5)) {
            star1Y = -1;
            pickups++;
        }

        if (rectsOverlap(star2X + 8, star2Y, starFrames[0].getWidth(), starFrames[0].getHeight(),
                playerX - 8, playerY, playerImage.getWidth() / frameDivisor, playerImage.getHeight() - 5)) {
            star2Y = -1;
            pickups++;
        }
    }

    // ---- Thrown gada ----
    // drawSwingAttack() – moves and draws the thrown gada and checks it
    // against the destructible objects of levels 1 and 2.
    private void drawSwingAttack(Graphics g) {
        // The thrown gada is drawn, moved and tested against targets only while swingReady is set
        // by a player draw helper.
        if (!swingReady) return;

        if (level == 2 || level == 1) {
            // The gada starts 70 px ahead of the player and moves 15 px right per step, dropping 5
            // px per step in levels 1 and 2 and 7 px in level 3; with playerX 50 it is at 120, 135
            // and 150.
            swingX = playerX + 70 + 15 * swingFrame;
            swingY = playerY + 5 * swingFrame;
        }
        else if (level == 3) {
            swingX = playerX + 70 + 15 * swingFrame;
            swingY = playerY + 7 + 7 * swingFrame;
        }

        if (swingFrame < 3) {
            if (level == 1 || level == 2 || level == 3) {
                drawSpriteClipped(g, gadaThrowImage, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight(), swingX, swingY, 1);

                if (level == 1) {
                    // The rocket box starts 8 px right and 13 px below the rocket and is compared
                    // with the gada box offset the opposite way; the explosion plays on the shared
                    // explodeFrame and awards 100 when it ends.
                    if (rectsOverlap(rocketX + 8, rocketY + 13, 35, 38,
                            swingX - 8, swingY - 13, 30, 30) && !rocketHitFlag) {
                        rocketHitFlag = true;
                    }
                    if (rocketHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), rocketX, rocketY, explodeFrame);

                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            rocketHitFlag = false;
                            rocketHit = false;
                            rocketY = -200;
                            objectScore += 100;
                        }
                    }

                    // A satellite hit does not destroy it. It starts the blink and adds 4 progress
                    // on every paint that overlaps.
                    if (rectsOverlap(satelliteX + 10, satelliteY, 73, 58,
                            swingX - 10, swingY - 8, 50, 30)) {
                        System.out.println("collid check");
                        satBlinking = true;
                        progress += 4;
                    }

                    if (rectsOverlap(satX + 10, satY + 8, 30, 20,
                            swingX - 10, swingY - 8, 30, 30) && !satHitFlag) {
                        satHitFlag = true;
                    }
                    if (satHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), satX, satY, explodeFrame);
                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            satHitFlag = false;
                            satHit = false;
                            satY = -200;
                            objectScore += 100;
                        }
                    }

                    // The spinning asteroid is drawn with a BOTTOM anchor, so its picture lies
                    // above asteroidY and its hit box starts 30 px higher.
                    if (rectsOverlap(asteroidX, asteroidY - 30, 40, 30,
                            swingX, swingY, 30, 30) && !asteroidHitFlag) {
                        asteroidHitFlag = true;
                    }
                    if (asteroidHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), asteroidX, asteroidY, explodeFrame);
                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            asteroidHitFlag = false;
                            asteroidHit = false;
                            asteroidY = -200;
                            objectScore += 100;
                        }
                    }

                    if (rectsOverlap(asteroidUpX, asteroidUpY, 40, 30,
                            swingX, swingY, 30, 30) && !asteroidUpHitFlag) {
                        asteroidUpHitFlag = true;
                    }
                    if (asteroidUpHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), asteroidUpX, asteroidUpY, explodeFrame);
                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            asteroidUpHitFlag = false;
                            asteroidUpHit = false;
                            asteroidUpY = -200;
                            objectScore += 100;
                        }
                    }
                }
                else if (level == 2) {
                    // Hitting the cloud cancels any strike in progress and plays the 6-frame death
                    // sheet every second tick; the cloud is then parked at -200 and recycled by
                    // updateLevel2 on the next tick.
                    if (rectsOverlap(cloudX + 10, cloudY + bgScrollB, 40, cloudImage.getHeight(),
                            swingX - 10, swingY, 30, 30) && !cloudHitFlag) {
                        cloudHitFlag = true;
                        lightActive = false;
                    }
                    if (cloudHitFlag) {
                        if (cloudDieImage != null)
                            drawSpriteClipped(g, cloudDieImage, cloudDieImage.getWidth() / 6, cloudDieImage.getHeight(), cloudX, cloudY + bgScrollB, cloudDieFrame);
                        if (tick % 2 == 0) cloudDieFrame++;
                        if (cloudDieFrame > 5) {
                            cloudDieFrame = 0;
                            cloudHitFlag = false;
                            cloudX = -200;
                            objectScore += 100;
                        }
                    }

                    // The bomb is parked at -100 after its blast, which is below the -90 recycle
                    // threshold, so it respawns on the next tick.
                    if (rectsOverlap(bombX, bombY + bgScrollB, bombImage.getWidth() / 3, bombImage.getHeight() / 2,
                            swingX, swingY, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight()) && !bombHitFlag) {
                        bombHitFlag = true;
                    }
                    if (bombHitFlag) {
                        if (bombPowerImage != null)
                            drawSpriteClipped(g, bombPowerImage, bombPowerImage.getWidth() / 5, bombPowerImage.getHeight(), bombX, bombY + bgScrollB, blastFrame);
                        // The bomb and cloud explosions both use blastFrame and advance it every
                        // paint, not on a tick divisor.
                        blastFrame++;
                        if (blastFrame > 4) {
                            blastFrame = 0;
                            bombHitFlag = false;
                            bombHit = false;
                            objectScore += 100;
                            bombX = -100;
                        }
                    }

                    if (!shootingCloudHitFlag && rectsOverlap(
                            shootingCloudX + 20, shootingCloudY + bgScrollB + 12, cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight() / 2,
                            swingX - 20, swingY - 12, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight())) {
                        shootingCloudHitFlag = true;
                    }
                    if (shootingCloudHitFlag) {
                        if (bombPowerImage != null)
                            drawSpriteClipped(g, bombPowerImage, bombPowerImage.getWidth() / 5, bombPowerImage.getHeight(), shootingCloudX, shootingCloudY + bgScrollB, blastFrame);
                        blastFrame++;
                        if (blastFrame > 4) {
                            blastFrame = 0;
                            shootingCloudHitFlag = false;
                            shootingCloudHit = false;
                            objectScore += 100;
                            shootingCloudX = -200;
                        }
                    }

                    // A struck level-2 asteroid runs the mode-1 blast, which clears its flags and
                    // awards points at the end of the animation.
                    if (rectsOverlap(asteroidX + 4, asteroidY + 21, 20, 30,
                            swingX - 4, swingY - 21, 30, 30) && !asteroidHitFlag) {
                        asteroidHitFlag = true;
                    }
                    if (asteroidHitFlag) {
                        drawBlast(g, asteroidX, asteroidY, asteroidImage.getHeight(), asteroidHitFlag, 1);
                    }
                }
            }
            // The gada advances one step every 4 ticks and finishes after three steps, roughly 12
            // ticks per throw.
            if (tick % 4 == 0) swingFrame++;
        }
        else {
            // Throw finished
            drawSpriteClipped(g, gadaThrowImage, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight(), swingX, swingY, 1);
            // The last position is drawn once more, and clearing swingReady ends hit testing until
            // the next swing sets it again.
            swingFrame = 0;
            swingReady = false;
        }
    }

    // ---- Gada pick‑up (level 1) ----
    // drawGadaPickup() – draws the gada pick‑up and detects its collection.
    private void drawGadaPickup(Graphics g) {
        // Only level 1 uses this helper; level 3 draws and collects its gada pickup in
        // drawLevel3Objects.
        if (level == 1) {
            if (gadaImage != null)
                drawSpriteClipped(g, gadaImage, gadaImage.getWidth() / 3, gadaImage.getHeight(), gadaPickupX, gadaPickupY, gadaPickupFrame);

            // The pickup box is one frame narrowed by 20 px and 5 px shorter, and the player box
            // is shifted 10 px left; a pickup sets y to -1 so run() respawns it at y 400 on its
            // next tick.
            if (rectsOverlap(gadaPickupX, gadaPickupY, gadaImage.getWidth() / 3 - 20, gadaImage.getHeight() - 5,
                    playerX - 10, playerY, playerImage.getWidth() / frameDivisor, playerImage.getHeight())) {
                gadaX = gadaPickupX;
                gadaY = gadaPickupY;
                gadaPickupY = -1;
                gadaCount++;
                gadaActive = 1;
            }

            if (gadaActive == 1)
                drawPickupAnimation(g, gadaX, gadaY);
        }
    }

    // drawPickupAnimation() – plays the 5‑frame pick‑up animation.
    private void drawPickupAnimation(Graphics g, int x, int y) {
        // The 5-frame pickup animation steps every second tick, so it plays for about 10 ticks and
        // then clears gadaActive; pickupFrame is shared by levels 1 and 3.
        if (pickImage != null)
            drawSpriteClipped(g, pickImage, pickImage.getWidth() / 5, pickImage.getHeight(), x, y, pickupFrame);

        if (tick % 2 == 0) pickupFrame++;
        if (pickupFrame > 4) {
            pickupFrame = 0;
            gadaActive = 0;
        }
    }

    // ==================== PLAYER RENDERER (LEVEL 1) ====================
    // drawPlayerLevel1() – draws the falling player of level 1, switching
    // between the two sheets, or the throwing animation.
    private void drawPlayerLevel1(Graphics g) {
        if (!attacking) {
            if (walkRight)
                playerImage = playerImageRight;
            else if (!walkRight)
                playerImage = playerImageLeft;

            // Both level-1 falling sheets have two frames, and the collision boxes in paint divide
            // by this value.
            frameDivisor = 2;

            if (playerImage != null && playerHurt) {
                // Hurt blink (every other paint)
                if (animFrame % 2 == 0)
                    drawSpriteClipped(g, playerImage, playerImage.getWidth() / frameDivisor, playerImage.getHeight(), playerX, playerY, walkFrame);

                if (animFrame < 5) {
                    animFrame++;
                }
                else {
                    animFrame = 1;
                    playerHurt = false;
                    asteroidHit = false;
                    asteroidUpHit = false;
                    satHit = false;
                    rocketHit = false;
                }
            }
            else if (playerImage != null && !playerHurt) {
                drawSpriteClipped(g, playerImage, playerImage.getWidth() / frameDivisor, playerImage.getHeight(), playerX, playerY, walkFrame);
            }

            // The frame changes every 8 ticks. Each completed two-frame cycle counts walkCycle
            // from 0 to 30; the left sheet starts at cycles divisible by 8 and the right one
            // returns at the next even cycle, so cycle 8 switches left and cycle 10 switches back.
            if (tick % 8 == 0) walkFrame++;
            if (walkFrame > frameDivisor - 1) {
                walkFrame = 0;
                walkCycle++;

                if (walkCycle > 30) walkCycle = 0;

                // Sheet switch timing
                if (walkRight && walkFrame == 0 && walkCycle % 8 == 0)
                    walkRight = false;
                else if (!walkRight && walkFrame == 0 && walkCycle % 2 == 0)
                    walkRight = true;
            }
        }
        else if (attacking) {
            playerImage = swingImage;
            // The level-1 swing sheet has 5 frames stepped every 3 ticks and is drawn 10 px left
            // and 30 px up from the falling pose.
            frameDivisor = 5;

            if (swingImage != null)
                drawSpriteClipped(g, swingImage, swingImage.getWidth() / frameDivisor, swingImage.getHeight(), playerX - 10, playerY - 30, attackStep);

            if (attackStep < frameDivisor) {
                if (tick % 3 == 0) attackStep++;
            }
            else if (attackStep >= frameDivisor) {
                // Animation complete – release the gada
                attackStep = 0;
                swingReady = true;
                attacking = false;
            }
        }
    }

    // ==================== COLLISION DETECTION ====================

    // rectsOverlap() – bounding box test: true if a corner edge of
    // rectangle A lies inside rectangle B on both axes.
    private static boolean rectsOverlap(int ax, int ay, int aw, int ah,
                                        int bx, int by, int bw, int bh) {
        // Only A's left or right edge is tested inside B on x, and A's top or bottom edge inside B
        // on y, so argument order matters. A spanning x 0 to 100 over B spanning 40 to 60 covers B
        // completely yet returns false because neither edge of A falls inside B.
        boolean xOverlap = (ax >= bx && ax <= bx + bw) || (ax + aw >= bx && ax + aw <= bx + bw);
        boolean yOverlap = (ay > by && ay < by + bh) || (ay + ah > by && ay + ah < by + bh);
        return xOverlap && yOverlap;
    }

    // ===================== KEY EVENT HANDLERS =====================

    // keyReleased() – stops movement and starts falling in level 2.
    public final void keyReleased(int keyCode) {
        movingLeft = false;
        movingRight = false;

        if (level == 1) {
            movingUp = false;
            movingDown = false;
        }

        // Releasing key 2 or "y" (or DOWN) in level 1 gives the one-shot scroll burst. Key 2 is
        // also the level-1 UP press.
        if ((keyCode == Canvas.KEY_NUM2 || keyCode == 'y' || getGameAction(keyCode) == Canvas.DOWN) && level == 1)
            boostEnd = true;

        // Releasing right in level 2 ends the boost with one final burst and starts both the fall
        // and the backdrop's return.
        if ((keyCode == Canvas.KEY_NUM6 || keyCode == 't' || getGameAction(keyCode) == Canvas.RIGHT) && level == 2) {
            boostEnd = true;
            sinking = true;
            backdropReturning = true;
        }

        // Releasing LEFT starts sinking in every level. In levels 1 and 3, sinking and
        // backdropReturning are not read by the shown update code.
        if (keyCode == Canvas.KEY_NUM4 || keyCode == 'r' || getGameAction(keyCode) == Canvas.LEFT) {
            // This check is not tied to a level; every left release sets the two level-2 fall
            // flags.
            sinking = true;
            backdropReturning = true;
        }

        if ((keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.UP) && level == 2) {
            climbing = false;
            sinking = true;
            backdropReturning = true;
        }
    }

    // ---- Touch event handlers ----
    // pointerReleased() – maps touch zones to key releases.
    protected final void pointerReleased(int x, int y) {
        // On an end screen, a touch anywhere in the top 360 px is passed to keyReleased as the
        // select key.
        if (levelComplete && x >= 0 && x <= screenWidth && y >= 0 && y <= 360)
            keyReleased(midlet.selectKey);
        if (gameWon && x >= 0 && x <= screenWidth && y >= 0 && y <= 360)
            keyReleased(midlet.selectKey);
        if (gameOver && x >= 0 && x <= screenWidth && y >= 0 && y <= 360)
            keyReleased(midlet.selectKey);

        // The level-1 zones are tested in order, so the bottom button row wins over the general
        // upper and lower areas; the codes passed are the ones keyPressed and keyReleased compare
        // or pass to getGameAction.
        if (level == 1) {
            // Left button
            if (x > 2 && x < 44 && y > 355 && y < screenHeight) {
                System.out.println("inside left");
                keyReleased(-3);
            }
            // Right button
            else if (x > 195 && x < screenWidth && y > 355 && y < screenHeight) {
                keyReleased(-4);
                System.out.println("inside right");
            }
            // Upper area
            else if (x > 0 && x < screenWidth && y > 0 && y < 140) {
                keyReleased(-1);
            }
            // Lower area
            else if (x > 0 && x < screenWidth && y > 140 && y < 360) {
                keyReleased(-2);
            }
        }

        // Level 2 has one box for the right action; a touch anywhere else sends the up code.
        if (level == 2) {
            if (x > 140 && x < 200 && y > 50 && y < 200) {
                keyReleased(-4);
                System.out.println("inside12 right");
            }
            else {
                keyReleased(-1);
                System.out.println("inside11 up");
            }
        }

        // Power button
        if (level == 1 && x > 100 && x < 145 && y > 350 && y < screenHeight)
            keyReleased(-5);

        if (level == 3) {
            if (x > 10 && x < 55 && y > 350 && y < screenHeight)
                keyReleased(-5);
            if (x > 200 && x < screenWidth && y > 350 && y < screenHeight) {
                keyReleased(-1);
                System.out.println("inside up");
            }
        }

        // Pause button (top‑right)
        if ((level == 1 || level == 2 || level == 3)
                && x > 200 && x < screenWidth && y > 30 && y < 65)
            keyReleased(midlet.selectKey);
    }

    // pointerPressed() – mirrors pointerReleased but acts on down event
    protected final void pointerPressed(int x, int y) {
        // Mirrors pointerReleased with the same zones so that each touch gives a press and a
        // matching release.
        if (levelComplete && x >= 0 && x <= screenWidth && y >= 0 && y <= 360)
            keyPressed(midlet.selectKey);
        if (gameWon && x >= 0 && x <= screenWidth && y >= 0 && y <= 360)
            keyPressed(midlet.selectKey);
        if (gameOver && x >= 0 && x <= screenWidth && y >= 0 && y <= 360)
            keyPressed(midlet.selectKey);

        if (level == 1) {
            if (x > 2 && x < 44 && y > 355 && y < screenHeight) {
                System.out.println("inside left");
                keyPressed(-3);
            }
            else if (x > 195 && x < screenWidth && y > 355 && y < screenHeight) {
                keyPressed(-4);
                System.out.println("inside right");
            }
            else if (x > 0 && x < screenWidth && y > 0 && y < 140) {
                keyPressed(-1);
                System.out.println("inside up");
            }
            else if (x > 0 && x < screenWidth && y > 140 && y < 360) {
                keyPressed(-2);
                System.out.println("inside down");
            }
        }

        if (level == 2) {
            if (x > 140 && x < 200 && y > 50 && y < 200) {
                keyPressed(-4);
                System.out.println("inside right");
            }
            else {
                keyPressed(-1);
                System.out.println("inside up");
            }
        }

        if (level == 1 && x > 100 && x < 145 && y > 350 && y < screenHeight)
            keyPressed(-5);

        if (level == 3) {
            if (x > 10 && x < 55 && y > 350 && y < screenHeight)
                keyPressed(-5);
            if (x > 200 && x < screenWidth && y > 350 && y < screenHeight) {
                keyPressed(-1);
                System.out.println("inside up");
            }
        }

        if ((level == 1 || level == 2 || level == 3)
                && x > 200 && x < screenWidth && y > 30 && y < 65)
            keyPressed(midlet.selectKey);
    }

    // ==================== KEY PRESSED ====================
    // keyPressed() – the core input handler for keypad keys and
    // Canvas game actions, plus the select key on the end screens.
    public final void keyPressed(int keyCode) {
        // The direction and fire tests form one else-if chain, so each key triggers at most one of
        // these actions; the letters cover devices with keyboards, and getGameAction covers mapped
        // arrow keys.
        if (keyCode == Canvas.KEY_NUM4 || keyCode == 'r' || getGameAction(keyCode) == Canvas.LEFT) {
            movingLeft = true;
        }
        else if (keyCode == Canvas.KEY_NUM6 || keyCode == 't' || getGameAction(keyCode) == Canvas.RIGHT) {
            // In level 1 right only moves the player, while in level 2 it also boosts the scroll
            // and cancels climbing, sinking and the backdrop return.
            if (level == 1) {
                movingRight = true;
            }
            else if (level == 2) {
                boosting = true;
                movingRight = true;
                movingLeft = false;
                climbing = false;
                sinking = false;
                backdropReturning = false;
            }
        }
        else if (keyCode == Canvas.KEY_NUM8 || keyCode == 'y' || getGameAction(keyCode) == Canvas.DOWN) {
            // The DOWN branch moves down and boosts in level 1 and starts sinking in level 2;
            // keyReleased ends the level-1 boost on the matching release.
            if (level == 1) {
                movingDown = true;
                boosting = true;
            }
            else if (level == 2) {
                climbing = false;
                sinking = true;
                movingLeft = false;
                movingRight = false;
            }
        }
        else if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
            if (level == 1) {
                movingUp = true;
            }
            else if (level == 2) {
                climbing = true;
                sinking = false;
                movingLeft = false;
                movingRight = false;
                backdropReturning = false;
            }
            else if (level == 3 && !jumping) {
                // Only jump if not already jumping
                jumping = true;
                jumpTimer = 0;
                scrollSpeed = 1;
            }
        }
        else if (keyCode == Canvas.KEY_NUM5 || keyCode == -5 || getGameAction(keyCode) == Canvas.FIRE) {
            // Level 1 throws only with ammo, level 3 starts a melee attack whatever the ammo, and
            // level 2 has no fire action because its swings are timed.
            if (level == 1) {
                // Throw the gada if ammo remains
                if (gadaCount > 0) {
                    attacking = true;
                    comboCount++;
                    if (comboCount == 3) {
                        gadaCount--;
                        comboCount = 0;
                    }
                }
            }
            else if (level == 3) {
                attackOn = true;
            }
        }
        else if (keyCode == Canvas.KEY_NUM1 && level == 3 && gadaCount > 0) {
            // '1' key = throw the gada
            attacking = true;
            comboCount++;
            if (comboCount == 3) {
                gadaCount--;
                comboCount = 0;
            }
        }

        // ── Select key ──
        if (keyCode == midlet.selectKey) {
            if (!gameOver && !levelComplete && !gameWon) {
                // In‑game → back to the menu
                saveProgress();
            }
            else if (gameOver) {
                // Leaving the game-over screen drops the overlay images and lets run() return to
                // the menu through resetFlag; canContinue is cleared only when no pause request is
                // pending.
                if (!midlet.mainMenu.pauseRequested)
                    midlet.mainMenu.canContinue = false;
                resetFlag = true;
                gameOver = false;
                menuImage = null;
                bottomBarImage = null;
                gameOverImage = null;
                System.gc();
            }
            else if (levelComplete || gameWon) {
                // Level won → score screen
                levelComplete = false;
                gameWon = false;
                menuImage = null;
                bottomBarImage = null;
                levelCompImage = null;
                congratsImage = null;
                System.gc();
                bonusShown = true;

                // Example: 5 pickups, 80 life and 300 object points give 1000 + 4000 + 1000 + 300
                // = 6300, which is added to totalScore.
                pickupScore = pickups * 200;
                lifeScore = life * 50;
                levelBonus = 1000;
                levelScore = pickupScore + lifeScore + levelBonus + objectScore;
                totalScore += levelScore;

                midlet.stopSound(2);
                midlet.stopSound(4);
                midlet.menuCanvas.title = "Score";
                // Showing the menu canvas hides this one, so hideNotify runs and the game loop
                // goes idle while the score screen is up.
                midlet.display.setCurrent(midlet.menuCanvas);
            }
        }

        // Key 0 ends the current level at once
        if (keyCode == '0') {
            // Key '0' ends the current level: levels 1 and 2 show the level-complete overlay, and
            // level 3 shows the win overlay.
            if (level <= 2)
                levelComplete = true;
            else if (level == 3)
                gameWon = true;
        }
    }

    // ==================== LEVEL PROGRESSION ====================

    // nextLevel() – advances the level counter, swaps the images and
    // resets state and positions.
    public final void nextLevel() {
        // Order matters: the level number must change first so loadImages picks the new level's
        // files, both unload calls must clear the shared fields before loading, and resetState
        // needs the new images for the level-2 backdrop heights.
        level++;
        unloadImages();
        unloadLevel2Images();
        loadImages();
        resetState();
        initPositions();

        // Level 2 collision code divides by frameDivisor and reads playerImage before
        // drawPlayerLevel2 has run, so both are set here.
        if (!attacking && level == 2) {
            playerImage = flyImage;
            frameDivisor = 2;
        }
    }

    // ==================== SPRITE CLIPPING ====================

    // drawSpriteClipped() – draws frame 'frame' of a horizontal sprite
    // sheet by clipping to one frame's area (2 px taller than h).
    private void drawSpriteClipped(Graphics g, Image image, int w, int h, int x, int y, int frame) {
        // Clipping to one frame and shifting the sheet left by frame times w shows only that
        // frame; with w 40 and frame 2 the sheet is drawn at x - 80. The clip is restored to the
        // full screen afterwards, so later drawing is unaffected.
        g.setClip(x, y, w, h + 2);
        g.drawImage(image, x - frame * w, y, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // ==================== VISIBILITY ====================

    // showNotify() – reloads images and starts or wakes the game loop.
    public final void showNotify() {
        setFullScreenMode(true);
        // Images released by hideNotify are reloaded here each time the canvas is shown.
        loadImages();

        if (!attacking) {
            if (level == 1) {
                playerImage = playerImageRight;
                frameDivisor = 2;
            }
            else if (level == 2) {
                playerImage = flyImage;
                frameDivisor = 2;
            }
        }

        if (level == 1) {
            // The star-layer offsets start from the bottom of the screen; with screenHeight 320
            // and a 10 px star they begin at 300, 280 and 320.
            scrollOffset1 = screenHeight - 2 * starImage.getHeight();
            scrollOffset2 = screenHeight - 4 * starImage.getHeight();
            scrollOffset3 = screenHeight;
        }

        // gameRunning is set before the thread is started or woken, so its next pass runs the loop.
        gameRunning = true;
        // A thread is created when there is none (the menu clears it). Later shows wake it with
        // notifyAll(), which ends either the idle wait() at the bottom of run() or the wait() after
        // a reset to the menu, and lets a thread the menu let go of see that it is no longer used.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
        else {
            synchronized (this) {
                notifyAll();
            }
        }
    }

    // hideNotify() – pauses the loop, stops sounds and frees the images.
    public final void hideNotify() {
        // Clearing gameRunning first makes run() skip updates and wait, so no paint is requested
        // while the images below are being released.
        gameRunning = false;
        midlet.stopSound(2);
        midlet.stopSound(3);
        midlet.stopSound(4);
        midlet.stopSound(5);
        unloadImages();
        unloadLevel2Images();

        // These are the level-3-only pictures, which neither unload method clears.
        bgImage1 = null;
        bgStarImage = null;
        flyImage = null;
        attackImage = null;
        jumpImage = null;
        roadRollerImage = null;
        treeImage = null;
        bullDie1Image = null;
        bullDie2Image = null;
        seedsImage = null;
        pollutionImage = null;
        playerImage = null;
        faceImage = null;
        healthBarImage = null;
        for (int i = 0; i < sparkImages.length; i++) {
            sparkImages[i] = null;
        }
        for (int i = 0; i < treeImages.length; i++) {
            treeImages[i] = null;
        }
        pickImage = null;
        gadaThrowImage = null;
        healthBarImage = null;
        gadaImage = null;
        System.gc();

        // After the four earlier stops, every sound from 1 to 6 is stopped again.
        for (byte sound = 1; sound < 7; sound++) {
            midlet.stopSound(sound);
        }
    }
}
