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
    private int screenHeight;

    // ---- Core game objects ----
    private Font font;
    Thread gameThread;                       // the game‑loop thread
    private boolean gameRunning;             // false while the canvas is hidden
    private boolean resetFlag;               // set when the game should go back to the menu
    Samurayjack midlet;                      // reference back to the MIDlet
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
    int scoreLimit;             // distance needed to finish the level

    // ---- Animation frame trackers ----
    byte flyFrame = 0;
    byte birdFrame = 0;
    byte cloudFrame = 0;
    byte electricFrame = 0;
    byte birdShotFrame = 0;
    byte shotFrame = 0;
    byte bellFrame = 0;
    byte cloudShotFrame = 0;

    // ---- Level‑3 pollution meter ----
    int barX;                // meter bar x
    int barWidth;            // meter bar width
    byte bullet1Frame = 0;
    byte bullet2Frame = 0;
    byte hitFrame = 0;
    byte dustFrame = 0;
    private byte stepCounter = 0;   // used for rocket step counting
    byte walkFrame = 0;             // player walk animation frame
    private byte rocketFrame = 0;
    private byte rocket2Frame = 0;
    byte animFrame = 0;             // hurt‑blink counter
    private byte rocket3Frame = 0;

    // ---- Player / session state ----
    byte level = 2;             // current level
    byte life = 100;            // player health (0‑100)
    byte kills = 0;             // collected items counter
    byte gadaCount = 0;         // remaining throw ammo
    int progress = 0;           // distance / progress meter
    int progressBars = 0;       // how many progress segments filled
    int bgScrollA = 0;          // background scroll offset A
    int bgScrollB = 0;          // background scroll offset B
    int scrollOffset1;          // star‑layer scroll #1
    int scrollOffset2;          // star‑layer scroll #2
    int scrollOffset3;          // star‑layer scroll #3

    // ---- Object positions ----
    int asteroid1X;
    int asteroid1Y;
    int asteroid2X;
    int asteroid2Y;
    int asteroid3X;
    int asteroid3Y;
    int[] asteroidXs = new int[slotCount];
    int[] asteroidYs = new int[slotCount];
    private int[] debrisXs = new int[slotCount];
    private int[] debrisYs = new int[slotCount];

    int satelliteX;
    int satelliteY;
    int cloudX;
    int cloudY;
    int satX;
    int satY;
    int rocketX;
    int rocketY;
    int playerX;        // player character screen position
    int playerY;

    // ---- Game timing ----
    int frameDelay = 10;    // ms between game‑loop ticks
    int scorePoints = 0;    // points for destroyed objects
    int swingX = 0;         // thrown gada x
    int swingY = 0;         // thrown gada y

    // End‑screen scoring breakdown
    int killScore = 0;      // kills * 200
    int lifeScore = 0;      // life * 50
    int timeBonus = 0;      // flat bonus
    int totalScore = 0;     // running total across levels
    int roundScore = 0;     // this level's score

    // ---- General flags ----
    byte frameDivisor = 0;  // frame count of the current player sheet
    byte comboCount = 0;    // throws since the last ammo decrement
    boolean introPlaying;   // true during level‑1 intro
    boolean satHit;
    boolean satHit2;
    boolean rocketHit;
    boolean playerHurt;

    public static boolean gameOver;            // game‑over overlay active
    public static boolean levelComplete;       // level‑cleared overlay
    public static boolean gameWon;             // won‑all‑levels overlay

    boolean walkRight = true;

    // ---- Player action flags ----
    boolean swingReady = false;     // a thrown gada is flying
    boolean moveRight;
    boolean moveLeft;
    boolean bonusShown = false;
    boolean attacking = false;
    boolean birdHit;
    boolean cloudHit;

    // Rocket positions (level 1)
    int rocketShotX;
    int rocketShotY;
    int rocket2ShotX;
    int rocket2ShotY;

    // Pick‑up animation position
    int gadaX;
    int gadaY;

    // Upward asteroid position (levels 1 and 2)
    int bellX;
    int bellY;
    private byte spinFrame = 0;
    byte gadaActive = 0;            // 1 while the pick‑up animation plays
    boolean cloudHitFlag;
    boolean rocketHitFlag;
    boolean satHitFlag;
    boolean swingHit;
    boolean swingHit2;
    boolean bellHit;
    boolean bellHitFlag;
    private byte pickupFrame = 0;
    int attackTimer = 0;

    // ---- Level 2 / 3 horizontal backgrounds ----
    int bgX1 = 0;
    /**
     * screenWidth is still 0 when this field initialiser runs. resetState sets the real value for
     * levels 2 and 3.
     */
    int bgX2 = screenWidth;
    int bgY2;

    // ---- Level 2 objects ----
    int featherX;
    int featherY;
    int cloud2X;
    int cloud2Y;
    int unusedX;
    int unusedY;
    int birdX2;
    int birdY2;
    int bombX;
    int bombY;
    int cloudX3;
    int cloudY3;
    byte tick = 0;
    byte cloudDieFrame = 0;
    byte flashFrame = 0;
    byte flashTimer = 0;
    boolean jumpUp;
    boolean jumpDown;
    boolean birdDead;
    boolean bombHitDone;
    boolean lightHit;
    boolean lightHitFlag;
    boolean lightActive = false;
    boolean cloudActive = false;
    boolean jumpFalling = false;
    boolean flashOn = false;

    // ---- Level 3 objects ----
    int tripX;
    int tripY;
    int sparkX;
    int sparkY;
    int sparkX2;
    int sparkY2;
    int seedX;
    int seedY;
    int meterY;
    int pollution;
    byte dieStage = 0;
    byte dieFrame = 0;
    byte attackFrame = 0;
    byte jumpTimer = 0;
    byte jumpFrame = 0;
    byte scrollSpeed = 0;
    boolean jumping = false;
    boolean hitTrip;
    boolean attackOn = false;
    boolean hitFlagA;
    boolean sparkHitA;
    boolean hitFlagB;
    boolean sparkActiveA;
    boolean sparkActiveB;
    boolean gadaCaught;
    boolean treeBlinkA;
    boolean treeBlinkB;
    byte swingFrame = 0;
    byte attackStep = 0;
    byte walkCycle = 0;
    int gadaDropX = 0;
    int gadaDropY = 0;
    boolean gadaThrown = false;

    // ==================== IMAGE REFERENCES ====================

    private Image bgImage;              // power button
    private Image leftButtonImage;
    private Image rightButtonImage;
    private Image bgStarImage;
    private Image iconImage;
    private Image pauseImage;
    private Image powerButtonImage;     // level 3 power button
    private Image bgImage1;             // main background
    private Image starImage;
    private Image satellite3Image;
    private Image satellite2Image;
    private Image satellite4Image;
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
    private Image botumBar;
    private Image swingImage = null;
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
    private Image tripImage;
    private Image jumpImage;
    private Image walkImage;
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
    int cloudTick = 0;
    boolean jumpSwing = false;
    boolean jumpEnd = false;
    boolean moveLeftHeld = false;
    boolean moveRightHeld = false;
    private int rocketSpread = 1;           // rocket spread offset
    private boolean cloudDamaged = false;   // level‑2 asteroid blast running
    private boolean satCollision;           // satellite collision (level 1)
    private int satFrameCounter;            // satellite frame counter
    private byte explodeFrame = 0;          // explosion animation frame
    private int satBlinkCount;              // satellite blink counter
    private boolean satBlinking;            // satellite hit flag

    // ==================== CONSTRUCTOR ====================
    public GameCanvas(Samurayjack controller) {
        System.out.println("inside game canvas");

        midlet = controller;

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        screenWidth = Config.screenWidth;
        screenHeight = Config.screenHeight;

        random = new BoundedRandom();

        setFullScreenMode(true);
    }

    // ==================== PUBLIC API ====================
    // resetState() – re‑zeros the gameplay state of the current level.

    public final void resetState() {
        // Only the level-1 branch clears totalScore. Later levels keep the running total.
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
            playerY = -70;
            introPlaying = true;
            gameOver = false;
            gameWon = false;
            levelComplete = false;
            satHit = false;
            satHit2 = false;
            rocketHit = false;
            playerHurt = false;
            healthX = 33;
            healthY = 17;
            life = 100;
            healthHeight = 5;
            rocketFrame = 0;
            rocket2Frame = 0;
            kills = 0;
            animFrame = 0;
            rocket3Frame = 0;
            gadaCount = 0;
            frameDelay = 20;
            scorePoints = 0;
            swingX = 0;
            swingY = 0;
            killScore = 0;
            lifeScore = 0;
            timeBonus = 0;
            totalScore = 0;
            roundScore = 0;
            frameDivisor = 0;
            comboCount = 0;
            walkRight = true;
            swingReady = false;
            moveRight = false;
            moveLeft = false;
            bonusShown = false;
            attacking = false;
            stepCounter = 0;
            walkFrame = 0;
            rocketFrame = 0;
            rocket2Frame = 0;
            animFrame = 0;
            rocket3Frame = 0;
            rocketHitFlag = false;
            satHitFlag = false;
            cloudHitFlag = false;
            pickupFrame = 0;
            gadaX = 0;
            gadaY = 0;
            swingHit = false;
            swingHit2 = false;
            bellHit = false;
            bellHitFlag = false;
            spinFrame = 0;
        }
        else if (level == 2) {
            scoreLimit = 20000;
            bgX1 = 0;
            bgX2 = screenWidth;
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
            killScore = 0;
            kills = 0;
            lifeScore = 0;
            scorePoints = 0;
            // Level 2 sets a 1000 time bonus up front. The score screen sets 1000 again in any
            // case.
            timeBonus = 1000;
            roundScore = 0;
            playerHurt = false;
            animFrame = 0;
            gameOver = false;
            levelComplete = false;
            featherX = 0;
            featherY = 0;
            cloud2X = 0;
            cloud2Y = 0;
            unusedX = 0;
            unusedY = 0;
            birdX2 = 0;
            birdY2 = 0;
            bombX = 0;
            bombY = 0;
            cloudX3 = 0;
            cloudY3 = 0;
            cloudDieFrame = 0;
            flashFrame = 0;
            flashTimer = 0;
            jumpUp = false;
            jumpDown = false;
            birdDead = false;
            bombHitDone = false;
            lightHit = false;
            lightHitFlag = false;
            lightActive = false;
            cloudActive = false;
            jumpFalling = false;
            flashOn = false;
            flyFrame = 0;
            birdFrame = 0;
            cloudFrame = 0;
            electricFrame = 0;
            birdShotFrame = 0;
            shotFrame = 0;
            bellFrame = 0;
            cloudShotFrame = 0;
            satHit = false;
            bellHit = false;
            bellHitFlag = false;
            cloudHitFlag = false;
            shotFrame = 0;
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
            meterY = screenHeight - 20;
            barWidth = 4;
            pollution = 0;

            playerX = 7;
            // This is the level-3 ground line. updateLevel3 lands a jump here, so the two must
            // stay equal.
            playerY = screenHeight - 140;
            walkFrame = 0;
            frameDelay = 10;
            tick = 0;
            kills = 0;
            scorePoints = 0;
            playerHurt = false;
            gameOver = false;
            levelComplete = false;

            tripX = 0;
            tripY = 0;
            sparkX = 0;
            sparkY = 0;
            sparkX2 = 0;
            sparkY2 = 0;
            seedX = 0;
            seedY = 0;
            dieStage = 0;
            dieFrame = 0;
            attackFrame = 0;
            jumpTimer = 0;
            jumpFrame = 0;
            scrollSpeed = 0;
            jumping = false;
            hitTrip = false;
            attackOn = false;
            hitFlagA = false;
            sparkHitA = false;
            hitFlagB = false;
            sparkActiveA = false;
            sparkActiveB = false;
            gadaCaught = false;
            treeBlinkA = false;
            treeBlinkB = false;
            swingFrame = 0;
            attackStep = 0;
            walkCycle = 0;
            bullet1Frame = 0;
            bullet2Frame = 0;
            hitFrame = 0;
            dustFrame = 0;
            gadaDropX = 0;
            gadaDropY = 0;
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
        // Any failed load ends the whole block. Every image after it stays null, and later code
        // checks some images for null but not all.
        try {
            // ---- LEVEL 1 ----
            if (level == 1) {
                if (bgImage == null)
                    bgImage = Image.createImage("/Level 1/power-b.png");
                if (leftButtonImage == null)
                    leftButtonImage = Image.createImage("/Level 1/left-b.png");
                if (rightButtonImage == null)
                    rightButtonImage = Image.createImage("/Level 1/right-b.png");
                if (bgImage1 == null)
                    bgImage1 = Image.createImage("/Level 1/bg.png");
                if (bgStarImage == null)
                    bgStarImage = Image.createImage("/Level 1/star.png");
                // satSprite is built only together with satellite4Image. Code that calls satSprite
                // uses this image's non-null state as its guard.
                if (satellite4Image == null) {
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
                if (bgImage == null)
                    bgImage = Image.createImage("/Level 1/power-b.png");
                if (bgImage1 == null)
                    bgImage1 = Image.createImage("/Level3/level3_1.jpg");
                if (bgStarImage == null)
                    bgStarImage = Image.createImage("/Level3/level3_2.jpg");
                if (flyImage == null)
                    flyImage = Image.createImage("/Level3/walk.png");
                if (walkImage == null)
                    walkImage = Image.createImage("/character/swing.png");
                if (jumpImage == null)
                    jumpImage = Image.createImage("/Level3/jump.png");
                if (roadRollerImage == null)
                    roadRollerImage = Image.createImage("/Level3/road_rolar.png");
                if (tripImage == null)
                    tripImage = Image.createImage("/Level3/t1.png");
                if (bullDie1Image == null)
                    bullDie1Image = Image.createImage("/Level3/bull_die_1.png");
                if (bullDie2Image == null)
                    bullDie2Image = Image.createImage("/Level3/bull_die_2.png");
                if (pauseImage == null)
                    pauseImage = Image.createImage("/Level3/back-b.png");
                if (powerButtonImage == null)
                    powerButtonImage = Image.createImage("/Level3/power-button.png");

                // Tree and die animation frames
                for (int i = 0; i < treeImages.length; i++) {
                    if (treeImages[i] == null)
                        treeImages[i] = Image.createImage("/Level3/t" + (i + 2) + ".png");
                }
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
        botumBar = null;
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

        System.gc();
    }

    // unloadLevel2Images() – level‑2‑specific unload
    private void unloadLevel2Images() {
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
        botumBar = null;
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

        if (level == 1) {
            // Star and debris slots share slotCount (3). Changing slotCount after construction
            // does not resize these arrays.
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

            cloudX = 260;
            cloudY = -20;

            satX = random.nextInRange(0, 210);
            satY = random.nextInRange(350, 400);

            rocketX = random.nextInRange(30, 210);
            rocketY = random.nextInRange(350, 700);

            asteroid1X = Math.abs(random.nextInt() % 205);
            asteroid1Y = 330;
            asteroid2X = Math.abs(random.nextInt() % 30);
            asteroid2Y = 360;
            asteroid3X = Math.abs(random.nextInt() % 175);
            asteroid3Y = 400;

            // Rocket positions (offset from the launcher)
            rocketShotX = rocketX + 10;
            rocketShotY = rocketY + 25;
            rocket2ShotX = rocketX + 30;
            rocket2ShotY = rocketY + 30;

            bellX = 400;
            bellY = 360;
        }
        else if (level == 2) {
            featherX = screenWidth + 60;
            featherY = Math.abs(random.nextInt() % 205);
            cloud2X = screenWidth + 180;
            // Level-2 clouds start about 150..170 px above the top. bgScrollB is added when
            // drawing, which brings them into view.
            cloud2Y = random.nextInRange(-10, 10) - 160;
            System.out.println(cloud2Y + " aaa ");
            birdX2 = screenWidth + 160;
            birdY2 = random.nextInRange(60, 250);
            bombX = screenWidth + 700;
            bombY = random.nextInRange(40, 240);
            cloudX3 = screenWidth + 300;
            cloudY3 = random.nextInRange(20, 70);
            cloudX = 180;
            cloudY = 0;
            bellX = 400;
            bellY = 360;
        }
        else if (level == 3) {
            tripX = random.nextInRange(350, 700);
            tripY = screenHeight - 130;

            sparkX = random.nextInRange(250, 450);
            sparkY = screenHeight - 160;
            sparkX2 = random.nextInRange(300, 600);
            sparkY2 = screenHeight - 160;

            seedX = random.nextInRange(400, 675);
            seedY = screenHeight - 100;

            asteroid3X = random.nextInRange(500, 750);
            asteroid3Y = random.nextInRange(150, 220);
        }
    }

    // ==================== GAME ACTIONS ====================

    // saveProgress() – requests a return to the menu; the game loop
    // handles the flag.
    public final void saveProgress() {
        // pauseRequested works as a one-time gate. The request is made only if it was false, and
        // setting it stops repeated requests.
        if (!midlet.mainMenu.pauseRequested) {
            resetFlag = true;
            midlet.mainMenu.pauseRequested = true;
        }
    }

    // ==================== LEVEL UPDATE LOGIC ====================

    // updateLevel2() – per‑tick update for level 2.
    private void updateLevel2() {
        if (progress <= scoreLimit && !introPlaying) {
            progress += 4;
            // In level 2 progress grows by 4, so progress % 91 hits zero only at multiples of 364
            // (91×4). That fills two segments every 91 ticks.
            if (progress % 91 == 0) progressBars += 2;

            // ── Horizontal background scroll ─────────────────────
            bgX1--;
            // When a layer has scrolled one full screen width to the left, it wraps to the right
            // edge. The overshoot is kept so the two layers stay exactly one screen apart. For
            // example, with width 240, bgX1 = -243 becomes 237. The check "offset > 0" can never
            // be true inside this branch.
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
            if (jumpSwing) {
                if (cloudTick % 2 == 0) {
                    bgX1 -= 4;
                    bgX2 -= 4;
                    cloudX3 -= 3;
                    birdX2 -= 3;
                    featherX -= 4;
                    cloud2X -= 4;
                    bombX -= 4;
                    cloudX -= 2;
                }
                cloudTick++;
            }

            // jumpEnd is a one-shot. It applies one final burst and then clears both flags, so the
            // boost stops with the next tick.
            if (jumpEnd) {
                bgX1 -= 4;
                bgX2 -= 4;
                cloudX3 -= 2;
                birdX2 -= 2;
                featherX -= 3;
                cloud2X -= 3;
                bombX -= 3;
                cloudX -= 2;
                jumpSwing = false;
                jumpEnd = false;
            }

            // ── Recycle objects when off‑screen ──────────────────
            if (cloudX3 < -60) {
                cloudX3 = screenWidth + 190;
                cloudY3 = random.nextInRange(20, 60);
            }
            else {
                cloudX3--;
            }

            if (birdX2 < -90) {
                birdX2 = screenWidth + 170;
                birdY2 = random.nextInRange(60, 250);
            }
            else {
                birdX2--;
            }

            if (featherX < -100) {
                featherX = screenWidth + 70;
                featherY = Math.abs(random.nextInt() % 205);
            }
            else {
                featherX--;
            }

            if (cloud2X < -100) {
                cloud2X = screenWidth + 190;
                cloud2Y = random.nextInRange(-10, 10) - 160;
            }
            else {
                cloud2X--;
            }

            if (bombX < -100) {
                bombX = screenWidth + 900;
                bombY = random.nextInRange(40, 240);
            }
            else {
                bombX--;
            }

            // These resets depend on exact multiples. If progress ever moves by an amount that
            // skips 550 (the throw adds 5 in level 1), the asteroid will not respawn on that pass.
            if (progress % 550 == 0) {
                cloudX = 180;
                cloudY = 0;
            }
            else {
                cloudX -= 5;
                cloudY += 5;
            }

            if (progress % 950 == 0) {
                bellX = 400;
                bellY = 360;
            }
            else {
                bellX -= 4;
                bellY -= 4;
            }

            // ── Player horizontal movement ───────────────────────
            if (moveRight) {
                if (playerX > 0)
                    playerX -= 2;
                else
                    playerX = 0;
            }
            else if (moveLeft) {
                // frameDivisor is a divisor here. It has to be non-zero before the first moving
                // tick, or this line throws ArithmeticException. The loop's catch would swallow
                // that, and movement would silently stop. showNotify and nextLevel set it to 2 for
                // level 2.
                if (playerX <= screenWidth / 2 - playerImage.getWidth() / frameDivisor)
                    playerX += 8;
                else
                    playerX = screenWidth / 2 - playerImage.getWidth() / frameDivisor;
            }

            // ── Vertical player movement ─────────────────────────
            if (jumpUp && !moveRight && !moveLeft) {
                playerY++;  // sink toward the ground
                if (playerY >= screenHeight - playerImage.getHeight() / 2) {
                    gameOver = true;
                    jumpUp = false;
                }
            }
            else if (jumpDown && !moveRight && !moveLeft) {
                playerY -= 3;
                // 247 is a fixed offset against screenHeight. Climbing lowers the backdrop by up
                // to 75 px, and falling raises it back to screenHeight - 247 and then clears
                // jumpFalling.
                if (bgScrollB <= screenHeight - 247 + 75) {
                    bgScrollB++;
                    bgY2++;
                }
                if (playerY <= 35)
                    playerY = 35;
            }

            if (jumpFalling && !moveRight && !moveLeft) {
                if (bgScrollB > screenHeight - 247) {
                    bgScrollB--;
                    bgY2--;
                }
                else {
                    jumpFalling = false;
                }
            }

            // ── Automatic attack timer ───────────────────────────
            if (!attacking) {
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
        if (progress <= scoreLimit && !introPlaying) {
            progress += 2;
            // In level 3 progress grows by 2, so % 91 hits zero at multiples of 182, every 91
            // ticks.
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
            if ((sparkActiveA || sparkActiveB) && hitFrame < 6) {
                hitFrame++;
            }

            // ── Recycle objects when off the left edge ───────────
            if (tripX < -160) {
                tripX = random.nextInRange(575, 800);
                tripY = screenHeight - 130;
            }
            else {
                tripX = tripX - 2 - scrollSpeed;
            }

            if (sparkX < -200) {
                sparkX = random.nextInRange(250, 450);
                sparkY = screenHeight - 160;
            }
            else {
                sparkX = sparkX - 1 - scrollSpeed;
            }

            if (sparkX2 < -200) {
                sparkX2 = random.nextInRange(300, 600);
                sparkY2 = screenHeight - 160;
            }
            else {
                sparkX2 = sparkX2 - 1 - scrollSpeed;
            }

            if (seedX < -200) {
                seedX = random.nextInRange(400, 675);
                seedY = screenHeight - 100;
            }
            else {
                seedX = seedX - 1 - scrollSpeed;
            }

            if (asteroid3X < -200) {
                asteroid3X = random.nextInRange(600, 1200);
                asteroid3Y = random.nextInRange(150, 220);
            }
            else {
                asteroid3X = asteroid3X - 1 - scrollSpeed;
            }

            // ── Jump ─────────────────────────────────────────────
            if (jumping) {
                // A level-3 jump is driven by jumpTimer, which advances every 5 ticks. Steps 0..6
                // rise 4 px per tick, about 35 ticks or 140 px. Steps 7..15 fall 4 px per tick
                // until the player is back on the ground line at screenHeight - 140.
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
                    // jumpFrame is capped at the last frame of the sheet currently in use.
                    // frameDivisor is set to 5 in drawPlayerLevel3 while jumping.
                    if (jumpFrame > frameDivisor - 1)
                        jumpFrame = (byte) (frameDivisor - 1);
                    // Landing resets scrollSpeed and jumpTimer. The ground line must match playerY
                    // in resetState, or a jump never ends.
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
        Thread currentThread = Thread.currentThread();

        // The loop keeps running only while gameThread still refers to this thread. Clearing or
        // replacing gameThread stops this loop after its current pass.
        while (currentThread == gameThread) {
            if (gameRunning) {
                try {
                    // Once an end overlay is up, game state stops advancing. repaint() still runs
                    // so the overlay keeps being drawn, and only keyPressed clears these flags.
                    if (!gameOver && !levelComplete && !gameWon) {
                        // tick cycles through 0..99 and drives every "tick % n" animation step.
                        // Changing the wrap point changes how often the % 3, % 4, % 5 and % 8
                        // phases line up.
                        tick++;
                        if (tick >= 100) tick = 0;

                        switch (level) {
                            case 1:
                                if (progress <= scoreLimit && !introPlaying) {
                                    progress += 2;

                                    // progress grows by 2 per tick, so progress % 45 is zero only
                                    // at multiples of 90. That adds two segments every 45 ticks.
                                    // With scoreLimit 10000 this gives about 222 segments, and
                                    // drawHud draws them 1 px apart.
                                    if (progress % 45 == 0)
                                        progressBars += 2;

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
                                    if (jumpSwing) {
                                        if (cloudTick % 2 == 0) {
                                            bgScrollA -= 8;
                                            bgScrollB -= 5;
                                            satelliteY -= 3;
                                            for (int i = 0; i < debrisYs.length; i++)
                                                debrisYs[i] -= 4;
                                            for (int i = 0; i < asteroidXs.length; i++)
                                                asteroidXs[i] -= 3;
                                            rocketY -= 3;
                                            asteroid3Y -= 4;
                                            asteroid1Y -= 4;
                                            asteroid2Y -= 4;
                                            satY -= 2;
                                        }
                                        cloudTick++;
                                    }

                                    if (jumpEnd) {
                                        bgScrollA -= 6;
                                        bgScrollB -= 4;
                                        satelliteY -= 2;
                                        for (int i = 0; i < debrisYs.length; i++)
                                            debrisYs[i] -= 3;
                                        for (int i = 0; i < asteroidXs.length; i++)
                                            asteroidXs[i] -= 2;
                                        rocketY -= 2;
                                        asteroid3Y -= 3;
                                        asteroid1Y -= 3;
                                        asteroid2Y -= 3;
                                        satY -= 2;
                                        jumpSwing = false;
                                        jumpEnd = false;
                                    }

                                    for (int i = 0; i < asteroidXs.length; i++) {
                                        // A recycled asteroid gets a new x in 370..520 and y in
                                        // 70..240, offset from the start ranges so it comes back
                                        // from off screen.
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
                                        satelliteY = random.nextInRange(600, 1200) + 120;
                                        satelliteX = random.nextInRange(30, 200) + 60;
                                        // The x range here is 90..260. Values of 180 or more are
                                        // pulled left by 120, which keeps the 73 px wide satellite
                                        // on the screen.
                                        if (satelliteX >= 180)
                                            satelliteX -= 120;
                                        System.out.println("ghggh");
                                        satSprite.setVisible(true);
                                    } else {
                                        satelliteY--;
                                    }

                                    // Level 1 steps progress by 2, and a satellite hit by a throw
                                    // adds 4, so progress stays even and still meets the
                                    // multiples of 550 and 900 at which the asteroids respawn.
                                    if (progress % 550 == 0) {
                                        cloudX = 260;
                                        cloudY = -20;
                                    } else {
                                        cloudX -= 2;
                                        cloudY += 2;
                                    }

                                    if (progress % 900 == 0) {
                                        bellX = 400;
                                        bellY = 360;
                                    } else {
                                        bellX -= 2;
                                        bellY -= 2;
                                    }

                                    if (satY <= -80) {
                                        satX = random.nextInRange(0, 210);
                                        satY = random.nextInRange(400, 700);
                                    } else {
                                        satY--;
                                    }

                                    if (rocketY <= -90) {
                                        rocketX = random.nextInRange(30, 210);
                                        rocketY = random.nextInRange(350, 550);
                                    } else {
                                        // The rocket rises 3 px every third tick, about 1 px per
                                        // tick on average.
                                        stepCounter++;
                                        if (stepCounter > 2) {
                                            stepCounter = 0;
                                            rocketY -= 3;
                                        }
                                    }

                                    // Rocket spread animation
                                    if (rocketShotX > -20) {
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

                                    // Asteroid movement (three asteroids)
                                    if (asteroid1Y <= 0) {
                                        asteroid1X = Math.abs(random.nextInt() % 205);
                                        asteroid1Y = 330;
                                    } else {
                                        if (tick % 3 == 0) rocketFrame++;
                                        if (rocketFrame > 3) {
                                            rocketFrame = 0;
                                            asteroid1Y -= 4;
                                        }
                                    }
                                    asteroid1Y -= 2;

                                    if (asteroid2Y <= 0) {
                                        // The second star respawns across x 0..104, while
                                        // initPositions uses 0..29. Only the later respawns use
                                        // the wider band.
                                        asteroid2X = Math.abs(random.nextInt() % 105);
                                        asteroid2Y = 360;
                                    } else {
                                        if (tick % 3 == 0) rocket2Frame++;
                                        if (rocket2Frame > 3) {
                                            rocket2Frame = 0;
                                            asteroid2Y -= 4;
                                        }
                                        asteroid2Y--;
                                    }

                                    if (asteroid3Y <= 0) {
                                        asteroid3X = Math.abs(random.nextInt() % 175);
                                        asteroid3Y = 400;
                                    } else {
                                        if (tick % 4 == 0) rocket3Frame++;
                                        if (rocket3Frame > 2) {
                                            rocket3Frame = 0;
                                            asteroid3Y -= 5;
                                        }
                                        asteroid3Y -= 2;
                                    }

                                    // Player movement with clamping
                                    if (moveRight) {
                                        if (playerX > 0) playerX -= 2;
                                        else playerX = 0;
                                    }
                                    else if (moveLeft) {
                                        if (playerX <= screenWidth - playerImageRight.getWidth() / frameDivisor)
                                            playerX += 2;
                                        else
                                            playerX = screenWidth - playerImageRight.getWidth() / frameDivisor;
                                    }
                                    else if (moveLeftHeld) {
                                        if (playerY > 30) playerY -= 2;
                                        else playerY = 30;
                                    }
                                    else if (moveRightHeld) {
                                        if (playerY < screenHeight / 2 - playerImageRight.getHeight() / frameDivisor)
                                            playerY += 2;
                                        else
                                            playerY = screenHeight / 2 - playerImageRight.getHeight() / frameDivisor;
                                    }

                                    // Life is a byte. Damage of 2 taken from a small value can go
                                    // negative, which this check catches. drawHud would then draw
                                    // a bar of negative width.
                                    if (life <= 0) {
                                        gameOver = true;
                                    }
                                    break;
                                }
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

                    repaint();

                    // While an overlay shows, the paint is forced through synchronously, so the
                    // end screen is on screen before the thread waits.
                    if (gameOver || levelComplete || gameWon) {
                        serviceRepaints();
                    }

                    // wait(frameDelay) is a pause that notify() can cut short. A showNotify during
                    // a frame ends this tick's delay early.
                    synchronized (this) {
                        wait(frameDelay);
                    }

                    // Return to the menu and pause the loop until resumed
                    if (resetFlag) {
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
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        try {
            if (!gameOver && !levelComplete && !gameWon) {
                // The background sound is requested on every paint while play goes on. The
                // drawGameOverOverlay path stops it.
                midlet.playSound(5);
            }

            if (level == 1) {
                if (bgImage1 != null) {
                    g.drawImage(bgImage1, 0, bgScrollB, 0);
                    g.drawImage(bgImage1, 0, bgScrollB + screenHeight, 0);
                }

                // During the intro the drop-in happens in paint. The fall speed therefore follows
                // the repaint rate, and update logic stays idle until introPlaying clears at one
                // fifth of the screen height.
                if (introPlaying) {
                    // Intro – player drops in from the top
                    drawPlayerWalk(g);
                    playerY += 2;
                    if (playerY > screenHeight / 5) {
                        introPlaying = false;
                    }
                }
                else {
                    // Star layers
                    g.setColor(0xFFFFFF);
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

                    // The star offsets are reset from inside paint. When the rate of paints
                    // differs from the rate of ticks, the drift changes.
                    if (scrollOffset1 < 30) scrollOffset1 = 325;
                    if (scrollOffset2 < 30) scrollOffset2 = 300;
                    if (scrollOffset3 < 30) scrollOffset3 = 285;

                    // Animated satellite
                    if (satellite4Image != null) {
                        // satSprite exists only if satellite4Image loaded, since both are assigned
                        // in the same block.
                        satSprite.setPosition(satelliteX, satelliteY);

                        // The hit box starts 30 px left of the sprite and uses the 73×58 frame
                        // size. The player box uses one frame of the current sheet.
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

                        // Satellite contact costs 2 life only on paints that are multiples of 40.
                        // Continuous contact drains 2 life every 40 paints.
                        if (satCollision && satFrameCounter % 40 == 0) {
                            life -= 2;
                            playerHurt = true;
                            satCollision = false;
                        }
                    }

                    // Star‑field foreground
                    g.drawImage(bgStarImage, 0, bgScrollA, 20);
                    g.drawImage(bgStarImage, 0, bgScrollA + screenHeight, 0);

                    // ---- Spinning asteroid ----
                    if (asteroidImage != null) {
                        if (cloudHitFlag) {
                            // A hit asteroid is drawn at y = -200, off screen, while its explosion
                            // plays.
                            g.drawImage(asteroidImage, cloudX, -200, 36);
                        }
                        else {
                            if (spinFrame == 0)
                                g.drawImage(asteroidImage, cloudX, cloudY, 36);
                            else if (spinFrame == 1) {
                                if (asteroid2Image != null)
                                    g.drawImage(asteroid2Image, cloudX, cloudY, 36);
                            }
                            else if (spinFrame == 2 && asteroid3Image != null) {
                                g.drawImage(asteroid3Image, cloudX, cloudY, 36);
                            }
                            // spinFrame is shared with the upward asteroid below, so both advance
                            // it in the same paint. That can make each one skip frames.
                            if (tick % 3 == 0) spinFrame++;
                            if (spinFrame > 2) spinFrame = 0;
                        }

                        // satHit stays true after a collision until the hurt blink in
                        // drawPlayerWalk clears it. One contact therefore costs 2 life per blink
                        // cycle, not per paint.
                        if (!satHit) {
                            satHit = rectsOverlap(
                                    cloudX, cloudY,
                                    40, 30,
                                    playerX, playerY,
                                    playerImage.getWidth() / frameDivisor,
                                    playerImage.getHeight());
                            if (satHit) {
                                life -= 2;
                                playerHurt = true;
                            }
                        }
                    }

                    // ---- Upward asteroid ----
                    if (asteroidUp1Image != null && asteroidUp2Image != null && asteroidUp3Image != null) {
                        if (bellHitFlag) {
                            g.drawImage(asteroidUp1Image, bellX, -200, 20);
                        }
                        else {
                            if (spinFrame == 0)
                                g.drawImage(asteroidUp1Image, bellX, bellY, 20);
                            else if (spinFrame == 1) {
                                if (asteroidUp2Image != null)
                                    g.drawImage(asteroidUp2Image, bellX, bellY, 20);
                            }
                            else if (spinFrame == 2 && asteroidUp3Image != null) {
                                g.drawImage(asteroidUp3Image, bellX, bellY, 20);
                            }
                            if (tick % 3 == 0) spinFrame++;
                            if (spinFrame > 2) spinFrame = 0;
                        }

                        if (!bellHit) {
                            bellHit = rectsOverlap(
                                    bellX, bellY,
                                    40, 30,
                                    playerX, playerY,
                                    playerImage.getWidth() / frameDivisor,
                                    playerImage.getHeight());
                            if (bellHit) {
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

                        if (!satHit2) {
                            satHit2 = rectsOverlap(
                                    satX + 10, satY + 8,
                                    30, 20,
                                    playerX, playerY,
                                    playerImage.getWidth() / frameDivisor,
                                    playerImage.getHeight());
                            if (satHit2) {
                                life -= 2;
                                playerHurt = true;
                            }
                        }
                    }

                    drawPlayerWalk(g);
                    drawGadaThrow(g);
                    drawAsteroids(g);
                    drawHud(g);
                    drawSwingAttack(g);
                    g.drawImage(bgImage, 105, 360, 0);
                    g.drawImage(leftButtonImage, 2, 360, 0);
                    g.drawImage(rightButtonImage, 200, 360, 0);
                    g.drawImage(pauseImage, 202, 30, 0);

                    drawGameOverOverlay(g);
                }
            }
            else if (level == 2) {
                if (bgImage1 != null)
                    g.drawImage(bgImage1, 0, 0, 0);

                // Flashing background
                if (bgImage2 != null) {
                    // The second background is shown during frames 15..20 and 25..30 of a 45-frame
                    // cycle. The cycle then holds for 15 more paints before restarting.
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

                // A layer is drawn only while its x lies strictly within one screen width either
                // side. The wrap in updateLevel2 keeps at least one layer in that range.
                if (bgLayerA1 != null && bgX1 > -screenWidth && bgX1 < screenWidth)
                    g.drawImage(bgLayerA1, bgX1, bgScrollB, 0);
                if (bgLayerA2 != null && bgX2 > -screenWidth && bgX2 < screenWidth)
                    g.drawImage(bgLayerA2, bgX2, bgY2, 0);

                drawEnemyBirds(g);

                if (lightActive)
                    drawElectricLight(g);

                drawCloud(g);

                g.drawImage(pauseImage, 202, 30, 0);

                drawHazards(g);
                drawPlayerLevel2(g);
                drawHud(g);
                drawSwingAttack(g);
                drawGameOverOverlay(g);
            }
            else if (level == 3) {
                if (bgImage1 != null && bgX1 > -screenWidth && bgX1 < screenWidth)
                    g.drawImage(bgImage1, bgX1, 0, 0);

                if (bgStarImage != null && bgX2 > -screenWidth && bgX2 < screenWidth)
                    g.drawImage(bgStarImage, bgX2, 0, 0);

                drawLevel3Objects(g);
                drawGadaThrow(g);
                drawPlayerLevel3(g);
                drawHud(g);
                drawSwingAttack(g);
                drawPollutionMeter(g);

                g.drawImage(bgImage, 10, 360, 0);
                g.drawImage(powerButtonImage, 200, 360, 0);
                g.drawImage(pauseImage, 202, 30, 0);

                drawGameOverOverlay(g);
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
            if (cloudHit) {
                System.out.println(cloudX3 + " cloug " + cloudY3);
                drawSpriteClipped(g, cloudShootingImage, cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight(), cloudX3, -200, cloudShotFrame);
            }
            else {
                drawSpriteClipped(g, cloudShootingImage, cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight(), cloudX3, cloudY3 + bgScrollB, cloudShotFrame);
            }

            // bombHitDone is both the hit flag and the gate. The shooting cloud's animation only
            // advances while no hit is pending.
            if (!bombHitDone) {
                bombHitDone = rectsOverlap(cloudX3, cloudY3 + bgScrollB,
                        cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight() / 2,
                        playerX, playerY,
                        playerImage.getWidth() / frameDivisor,
                        playerImage.getHeight());
                if (bombHitDone) {
                    life -= 2;
                    playerHurt = true;
                }
                if (tick % 5 == 0) cloudShotFrame++;
                if (cloudShotFrame > 2) cloudShotFrame = 0;
            }
        }

        if (bombImage != null) {
            if (birdHit)
                drawSpriteClipped(g, bombImage, bombImage.getWidth() / 3, bombImage.getHeight(), birdX2, -200, birdShotFrame);
            else
                drawSpriteClipped(g, bombImage, bombImage.getWidth() / 3, bombImage.getHeight(), birdX2, birdY2 + bgScrollB, birdShotFrame);

            if (!birdDead) {
                birdDead = rectsOverlap(birdX2, birdY2 + bgScrollB,
                        bombImage.getWidth() / 3, bombImage.getHeight(),
                        playerX, playerY,
                        playerImage.getWidth() / frameDivisor / 2,
                        playerImage.getHeight() / 2);
                if (birdDead) {
                    life -= 2;
                    playerHurt = true;
                }
                if (tick % 5 == 0) birdShotFrame++;
                if (birdShotFrame > 2) birdShotFrame = 0;
            }
        }

        if (powerBottleImage != null) {
            drawSpriteClipped(g, powerBottleImage, powerBottleImage.getWidth() / 3, powerBottleImage.getHeight(), bombX, bombY + bgScrollB, bellFrame);
            if (tick % 3 == 0) bellFrame++;
            if (bellFrame > 2) bellFrame = 0;

            if (rectsOverlap(bombX, bombY + bgScrollB,
                    powerBottleImage.getWidth() / 3, powerBottleImage.getHeight(),
                    playerX, playerY,
                    playerImage.getWidth() / frameDivisor / 2,
                    playerImage.getHeight() / 2)) {
                // The check below 98 allows one pickup at 97 to give 101. The value stays within
                // byte range.
                if (life < 98) life += 4;
                // Moving the bottle to -200 puts it past the -100 recycle line, so the next tick
                // respawns it 900 px off the right edge.
                bombX = -200;
            }
        }

        if (asteroidImage != null) {
            if (!cloudHitFlag && !cloudDamaged)
                g.drawImage(asteroidImage, cloudX, cloudY + bgScrollB, 36);
            else
                g.drawImage(asteroidImage, cloudX, -200, 36);

            if (!satHit) {
                satHit = rectsOverlap(cloudX + 4, cloudY, 20, 30,
                        playerX - 4, playerY - 21,
                        playerImage.getWidth() / frameDivisor,
                        playerImage.getHeight());
                // Contact with the asteroid costs 1 life once. cloudDamaged then starts the mode-0
                // blast and hides the asteroid until the blast resets it.
                if (satHit && !cloudDamaged) {
                    life--;
                    playerHurt = true;
                    cloudDamaged = true;
                }
            }

            drawBlast(g, playerX, cloudY, asteroidImage.getHeight(), cloudDamaged, 0);
        }
    }

    // drawBlast() – blast animation from blastImages.
    // mode == 0 → the asteroid hit the player
    // mode == 1 → the asteroid was destroyed by a throw (awards points)
    private void drawBlast(Graphics g, int x, int y, int height, boolean active, int mode) {
        if (active) {
            // shotFrame is also used by the level-2 throw explosions in drawSwingAttack.
            // Overlapping blasts share the same counter.
            switch (shotFrame) {
                case 0:
                    if (blastImages[shotFrame] != null)
                        g.drawImage(blastImages[shotFrame], x + 45, y + height / 2, 0);
                    if (tick % 2 == 0)
                        shotFrame = 1;
                    break;
                case 1:
                    if (blastImages[shotFrame] != null)
                        g.drawImage(blastImages[shotFrame], x + 45, y + height / 2, 0);
                    if (tick % 2 == 0)
                        shotFrame = 2;
                    break;
                case 2:
                    if (blastImages[shotFrame] != null)
                        g.drawImage(blastImages[shotFrame], x + 45, y + height / 2, 0);
                    shotFrame = 3;
                    break;
                // Frame 3 reuses image 2. Level 2 loads only blastImages[0..2], so index 3 would
                // be empty.
                case 3:
                    if (blastImages[shotFrame - 1] != null)
                        g.drawImage(blastImages[shotFrame - 1], x + 45, y + height / 2, 0);
                    shotFrame = 0;
                    // Mode 0 (player hit) only hides the asteroid and clears the damage flag. Mode
                    // 1 (destroyed by a throw) also clears the hit flags and awards 100 points.
                    if (mode == 0) {
                        cloudY = -200;
                        cloudDamaged = false;
                        break;
                    }
                    cloudHitFlag = false;
                    satHit = false;
                    cloudY = -200;
                    scorePoints += 100;
                    break;
                default:
                    break;
            }
        }
    }

    // drawEnemyBirds() – animated feather pick‑up of level 2.
    private void drawEnemyBirds(Graphics g) {
        switch (birdFrame) {
            case 0:
                if (featherImage != null)
                    g.drawImage(featherImage, featherX, featherY + bgScrollB, 0);
                if (tick % 10 == 0) birdFrame = 1;
                break;
            case 1:
                if (feather2Image != null)
                    g.drawImage(feather2Image, featherX, featherY + bgScrollB, 0);
                if (tick % 10 == 0) birdFrame = 0;
                break;
            default:
                break;
        }

        // Collecting the feather moves it to x = -200. That is past the -100 recycle line, so it
        // respawns 70 px off the right edge on the next tick.
        if (rectsOverlap(featherX + 20, featherY + 30, featherImage.getWidth(), featherImage.getHeight() + 20,
                playerX - 20, playerY - 30, playerImage.getWidth() / frameDivisor,
                playerImage.getHeight() - 20)) {
            featherX = -200;
            kills++;
        }
    }

    private void drawCloud(Graphics g) {
        if (cloudImage != null) {
            if (!cloudActive)
                drawSpriteClipped(g, cloudImage, cloudImage.getWidth() / 2, cloudImage.getHeight(), cloud2X, cloud2Y + bgScrollB, cloudFrame);
            else
                drawSpriteClipped(g, cloudImage, cloudImage.getWidth() / 2, cloudImage.getHeight(), -200, cloud2Y + bgScrollB, cloudFrame);
        }
        // alternate between frame 0 and 1 for animation
        if (tick % 4 == 0)
            cloudFrame = 1;
        else
            cloudFrame = 0;

        // start a lightning strike every 50 ticks
        if (tick % 50 == 0 && !cloudActive && !lightActive) {
            lightActive = true;
        }
    }

    // drawElectricLight() – the lightning fired by the cloud
    private void drawElectricLight(Graphics g) {
        if (electricImage != null)
            drawSpriteClipped(g, electricImage, electricImage.getWidth() / 3, electricImage.getHeight(), cloud2X - 67, cloud2Y + bgScrollB + 3, electricFrame);

        // The strike plays three frames, four ticks each, then lightActive clears. lightHit stays
        // set until the hurt blink ends, so one strike costs 2 life at most.
        if (tick % 4 == 0) electricFrame++;
        if (electricFrame > 2) {
            electricFrame = 0;
            lightActive = false;
        }

        // Light → player collision
        if (rectsOverlap(cloud2X - 20 + 4, cloud2Y + bgScrollB - 30, 30, 50,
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
        if (tripImage != null) {
            // Tree 1 (blinks after the player touched it)
            if (!sparkActiveA) {
                // A touched tree blinks for 14 paints, drawn on even counts. It is then moved to
                // -200 so updateLevel3 respawns it. The counter restarts at 1, so the next blink
                // skips the first drawn paint.
                if (treeBlinkA) {
                    if (bullet1Frame % 2 == 0)
                        g.drawImage(tripImage, sparkX + scrollSpeed, sparkY, 0);

                    if (bullet1Frame < 14) {
                        bullet1Frame++;
                    }
                    else {
                        bullet1Frame = 1;
                        sparkY = -200;
                        sparkX = -200;
                        treeBlinkA = false;
                        sparkHitA = false;
                    }
                }
                else if (!treeBlinkA) {
                    g.drawImage(tripImage, sparkX + scrollSpeed, sparkY, 0);
                }
            }

            // Tree 2
            if (!sparkActiveB) {
                if (treeBlinkB) {
                    if (bullet2Frame % 2 == 0)
                        g.drawImage(tripImage, sparkX2 + scrollSpeed, sparkY2, 0);

                    if (bullet2Frame < 14) {
                        bullet2Frame++;
                    }
                    else {
                        bullet2Frame = 1;
                        sparkY2 = -200;
                        sparkX2 = -200;
                        treeBlinkB = false;
                        hitFlagB = false;
                    }
                }
                else if (!treeBlinkB) {
                    g.drawImage(tripImage, sparkX2 + scrollSpeed, sparkY2, 0);
                }
            }
        }

        // ── Seeds (pick‑up) ──────────────────────────────────────
        if (seedsImage != null)
            g.drawImage(seedsImage, seedX + scrollSpeed, seedY, 0);

        // ── Gada pick‑up ─────────────────────────────────────────
        if (gadaImage != null)
            g.drawImage(gadaImage, asteroid3X, asteroid3Y, 0);

        // ── Falling trees ────────────────────────────────────────
        if (sparkActiveA) drawTree(sparkX, sparkY, g);
        if (sparkActiveB) drawTree(sparkX2, sparkY2, g);

        // ── Road roller ──────────────────────────────────────────
        if (roadRollerImage != null) {
            // The roller is hidden from its defeat until its drop position is cleared at the end
            // of the death animation.
            if (!gadaCaught && gadaDropX == 0 && gadaDropY == 0)
                drawSpriteClipped(g, roadRollerImage, roadRollerImage.getWidth() / 2, roadRollerImage.getHeight(), tripX + scrollSpeed, tripY, dustFrame);

            // Roller contact is skipped during a melee swing, so attacking into the roller costs
            // no life.
            if (rectsOverlap(playerX, playerY, 36, 50, tripX, tripY, 34, 44)
                    && !hitTrip && !attackOn && !gadaCaught) {
                hitTrip = true;
                playerHurt = true;
                life -= 2;
            }

            if (tick % 2 == 0) dustFrame++;
            if (dustFrame > 1) dustFrame = 0;
        }

        // ── Collision: player ↔ trees ────────────────────────────
        if (sparkX > -(screenWidth + 40) && sparkX < screenWidth - 40
                && rectsOverlap(sparkX + (tripImage.getWidth() / 2 - 3), sparkY,
                tripImage.getWidth() / 2 - 3, tripImage.getHeight() / 2,
                playerX + 30, playerY, 30, 30)
                && !sparkHitA) {
            sparkHitA = true;
            treeBlinkA = true;
            // Each tree touched adds 3 pollution, once per tree until the blink finishes. About 54
            // touches fill the 162 limit.
            pollution += 3;
        }

        if (sparkX2 > -(screenWidth + 40) && sparkX2 < screenWidth - 40
                && rectsOverlap(sparkX2 + (tripImage.getWidth() / 2 - 3), sparkY2,
                tripImage.getWidth() / 2 - 3, tripImage.getHeight() / 2,
                playerX + 30, playerY, 30, 30)
                && !hitFlagB) {
            hitFlagB = true;
            treeBlinkB = true;
            pollution += 3;
        }

        // ── Collision: player ↔ seed pick‑up ─────────────────────
        if (seedX > -screenWidth && seedX < screenWidth - 40
                && rectsOverlap(seedX, seedY, seedsImage.getWidth(), seedsImage.getHeight(),
                        playerX, playerY, 30, 50)) {
            kills++;
            seedY = -200;
            seedX = -200;
        }

        // ── Collision: player ↔ gada pick‑up ─────────────────────
        if (rectsOverlap(asteroid3X, asteroid3Y, gadaImage.getWidth(), gadaImage.getHeight(),
                playerX, playerY, 30, 50)) {
            gadaX = asteroid3X;
            gadaY = asteroid3Y;
            asteroid3X = -200;
            gadaCount++;
            gadaActive = 1;
        }

        if (gadaActive == 1)
            drawPickupAnimation(g, gadaX, gadaY);

        // ── Collision: road roller ↔ trees ───────────────────────
        if (sparkX > -(screenWidth + 40) && sparkX < screenWidth - 60
                && rectsOverlap(sparkX, sparkY,
                tripImage.getWidth() / 2 - 3, tripImage.getHeight() / 2,
                tripX, tripY, 24, 44) && !sparkActiveA) {
            sparkActiveA = true;
            pollution += 3;
        }

        if (sparkX2 > -(screenWidth + 40) && sparkX2 < screenWidth - 60
                && rectsOverlap(sparkX2, sparkY2,
                tripImage.getWidth() / 2 - 3, tripImage.getHeight() / 2,
                tripX, tripY, 34, 44) && !sparkActiveB) {
            sparkActiveB = true;
        }

        // ── Road roller ↔ melee hit ──────────────────────────────
        if (rectsOverlap(playerX, playerY, 36, 50, tripX, tripY, 34, 44)
                && !gadaCaught && attackOn && attackFrame == 4) {
            gadaCaught = true;
            // The roller's position is taken when it dies. The 0,0 check means a roller dying
            // exactly at 0,0 would not get a drop position.
            if (gadaDropX == 0 && gadaDropY == 0 && gadaCaught) {
                gadaDropX = tripX + scrollSpeed;
                gadaDropY = tripY;
            }
        }

        // ── Road roller ↔ thrown gada ────────────────────────────
        if (rectsOverlap(swingX, swingY, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight(),
                tripX, tripY, 40, 44)
                && !gadaCaught && !gadaThrown && !attackOn && swingReady) {
            gadaCaught = true;
            gadaThrown = true;
            if (gadaDropX == 0 && gadaDropY == 0 && gadaCaught) {
                gadaDropX = tripX + scrollSpeed;
                gadaDropY = tripY;
            }
        }

        // ── Road roller death animation ──────────────────────────
        if (gadaCaught) {
            if (dieStage == 0) {
                if (bullDie1Image != null)
                    g.drawImage(bullDie1Image, gadaDropX - scrollSpeed, gadaDropY + 22, 0);
                dieStage = 1;
            }
            else if (dieStage == 1) {
                gadaDropX = gadaDropX - 1 - scrollSpeed;
                if (bullDie2Image != null)
                    g.drawImage(bullDie2Image, gadaDropX - scrollSpeed, gadaDropY + 22, 0);

                switch (dieFrame) {
                    case 0:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], gadaDropX - scrollSpeed, gadaDropY, 0);
                        if (tick % 8 == 0) dieFrame = 1;
                        break;
                    case 1:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], gadaDropX - scrollSpeed, gadaDropY, 0);
                        if (tick % 10 == 0) dieFrame = 2;
                        break;
                    case 2:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], gadaDropX - scrollSpeed, gadaDropY, 0);
                        if (tick % 10 == 0) dieFrame = 3;
                        break;
                    case 3:
                        if (sparkImages[dieFrame] != null)
                            g.drawImage(sparkImages[dieFrame], gadaDropX - scrollSpeed, gadaDropY, 0);
                        if (tick % 10 == 0) dieFrame = 4;
                        break;
                    case 4:
                        // The roller stays on its last frame until it scrolls off screen. Only
                        // then is it reset, and a gada that hit it refunds 100 points and
                        // decrements ammo.
                        if (gadaDropX - scrollSpeed > -screenWidth && gadaDropX - scrollSpeed < screenWidth) {
                            if (bullDie2Image != null)
                                g.drawImage(bullDie2Image, gadaDropX - scrollSpeed, gadaDropY + 22, 0);
                        }
                        else if (gadaCaught) {
                            // Off‑screen → reset and award score
                            gadaCaught = false;
                            if (comboCount < 3 && gadaThrown) {
                                gadaCount--;
                                comboCount = 0;
                                gadaThrown = false;
                                scorePoints += 100;
                            }
                            gadaDropX = 0;
                            gadaDropY = 0;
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
        switch (hitFrame) {
            case 0:
                if (treeImages[hitFrame] != null)
                    g.drawImage(treeImages[hitFrame], x, y, 0);
                break;
            case 1:
                if (treeImages[hitFrame] != null)
                    g.drawImage(treeImages[hitFrame], x, y, 0);
                break;
            case 2:
                if (treeImages[hitFrame] != null)
                    g.drawImage(treeImages[hitFrame], x, y, 0);
                break;
            case 3:
                if (treeImages[hitFrame] != null)
                    g.drawImage(treeImages[hitFrame], x, y, 0);
                break;
            case 4:
                if (treeImages[hitFrame] != null)
                    g.drawImage(treeImages[hitFrame], x, y, 0);
                break;
            case 5:
                if (treeImages[hitFrame] != null)
                    g.drawImage(treeImages[hitFrame], x - 35, y + 14, 0);
                break;
            case 6:
                // Shift binds weaker than unary minus, so the lower bound is (-screenWidth) << 1,
                // which is -2×width. When off screen, both tree flags are cleared, including a
                // tree that is still falling, and the next tree falls from the first frame.
                if (x > -screenWidth << 1 && x < screenWidth) {
                    if (treeImages[hitFrame - 1] != null)
                        g.drawImage(treeImages[hitFrame - 1], x - 35, y + 14, 0);
                    break;
                }
                if (sparkActiveA)
                    sparkActiveA = false;
                if (sparkActiveB)
                    sparkActiveB = false;
                hitFrame = 0;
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
                frameDivisor = 2;

                // The hurt blink lasts 5 paints, drawn on even counts. Its end clears every
                // level-2 hit flag, so each hazard can damage again after one blink.
                if (playerHurt) {
                    // Hurt blink: draw every other paint for 5 paints
                    if (animFrame % 2 == 0)
                        drawSpriteClipped(g, flyImage, flyImage.getWidth() / 2, flyImage.getHeight(), playerX, playerY, flyFrame);

                    if (animFrame < 5) {
                        animFrame++;
                    }
                    else {
                        // Blink done – clear the hit flags
                        animFrame = 1;
                        playerHurt = false;
                        lightHit = false;
                        lightHitFlag = false;
                        birdDead = false;
                        bombHitDone = false;
                        satHit = false;
                        bellHit = false;
                    }
                }
                else if (!playerHurt) {
                    drawSpriteClipped(g, flyImage, flyImage.getWidth() / 2, flyImage.getHeight(), playerX, playerY, flyFrame);
                }

                if (tick % 4 == 0) flyFrame++;
                if (flyFrame > 1) flyFrame = 0;
            }

            // A player at x 5..9 (the level-2 start is 5) is nudged right and starts sinking, so
            // level 2 begins with the player falling.
            if (playerX > 4 && playerX < 10) {
                playerX += 2;
                jumpUp = true;
            }
        }
        else if (attacking && swingImage != null) {
            playerImage = swingImage;
            frameDivisor = 4;

            if (swingImage != null)
                drawSpriteClipped(g, swingImage, swingImage.getWidth() / frameDivisor, swingImage.getHeight(), playerX - 10, playerY, attackStep);

            // The level-2 swing has 4 frames and advances on every fourth tick. Only after the
            // last frame does the thrown gada take off.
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
        // Walking is the default state. It uses a 6-frame sheet, and hitTrip clears only when the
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
                    hitTrip = false;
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

                if (jumpFrame > 2 && jumpTimer <= 6)
                    jumpFrame = 2;
            }
        }
        else {
            // ─── Attack / throw ─────────────────────────────────
            frameDivisor = 5;

            if (walkImage != null)
                drawSpriteClipped(g, walkImage, walkImage.getWidth() / frameDivisor, walkImage.getHeight(), playerX, playerY - 30, attackFrame);

            if (tick % 7 == 0) attackFrame++;

            // A thrown gada ("1" key) is released at frame 3 and the animation stops there. A
            // melee swing (FIRE) runs all 5 frames.
            if (attacking && !attackOn && attackFrame == 3) {
                // release the thrown gada
                swingReady = true;
                attackFrame = 0;
                attacking = false;
            }

            if (attackFrame > frameDivisor - 1) {
                attackFrame = 0;
                // A melee swing that finishes while the roller's death animation runs adds another
                // 100 points.
                attackOn = false;
                if (gadaCaught)
                    scorePoints += 100;
            }
        }
    }

    // ==================== OVERLAYS ====================
    // drawGameOverOverlay() – game‑over, level‑complete or congratulation
    // screen; does nothing while the game is running.
    private void drawGameOverOverlay(Graphics g) {
        try {
            if (!gameOver && !levelComplete && !gameWon)
                return;

            midlet.stopSound(5);
            if (menuImage == null)
                menuImage = Image.createImage("/menu.jpg");
            if (botumBar == null)
                botumBar = Image.createImage("/botumBar.png");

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
                // The icon is reloaded on every overlay paint while gameWon is set, because this
                // line has no null check.
                iconImage = Image.createImage("/icon.png");
            }

            if (menuImage != null)
                g.drawImage(menuImage, 0, 0, 0);
            if (botumBar != null)
                g.drawImage(botumBar, 0, screenHeight - botumBar.getHeight(), 0);

            // Each overlay starts its sound on every paint. The select-key path stops sounds 2 and
            // 4.
            if (gameOver) {
                midlet.playSound(3);
                if (gameOverImage != null)
                    g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, 3);
                BitmapFont.drawString(g, "", screenWidth - BitmapFont.stringWidth(""), midlet.mainMenu.softKeyY, 33);
                return;
            }
            if (levelComplete) {
                midlet.playSound(2);
                if (levelCompImage != null)
                    g.drawImage(levelCompImage, screenWidth / 2, screenHeight / 2, 3);
                BitmapFont.drawString(g, "", screenWidth - BitmapFont.stringWidth(""), midlet.mainMenu.softKeyY, 33);
                return;
            }
            if (!gameWon)
                return;

            midlet.playSound(4);
            if (congratsImage != null)
                g.drawImage(congratsImage, screenWidth / 2, screenHeight / 2 + 20, 3);
            g.drawImage(iconImage, screenWidth / 2, screenHeight / 2 - 40, 3);
            BitmapFont.drawString(g, "", screenWidth - BitmapFont.stringWidth(""), midlet.mainMenu.softKeyY, 33);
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
        // Segments are drawn 1 px apart and each is 4 px wide, so they overlap into a solid bar.
        // Its length is progressBars - 1 px.
        for (int i = 0; i <= progressBars - 2; i++) {
            g.fillRect(segmentStartX + i, segmentY, segmentWidth, segmentHeight);
        }

        // Red health fill (1 px per life point)
        g.setColor(255, 0, 0);
        // Each life point is 1 px of bar. Life 100 draws a 100 px bar from x = 33.
        g.fillRect(healthX, healthY, life, healthHeight);

        // Level number
        BitmapFont.drawString(g, "" + level, hudX, hudY, 0);

        // Player face portrait – changes based on health threshold
        if (faceImage != null) {
            // The face uses three frames: frame 0 at life 60 or more, frame 1 from 21 to 59, frame
            // 2 at 20 or less.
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
        // The same rectangle is filled pollution - 1 times. Above 162 the meter is not drawn at
        // all, which is also the game-over level.
        if (pollution <= 162) {
            for (int i = 0; i <= pollution - 2; i++) {
                g.fillRect(barX, meterY - pollution, barWidth, pollution);
            }
        }
    }

    // ==================== ASTEROID / OBJECT RENDERERS ====================

    // drawAsteroids() – animated star pick‑ups of level 1 and their
    // collection by the player.
    private void drawAsteroids(Graphics g) {
        switch (rocketFrame) {
            case 0:
                if (starFrames[0] != null) {
                    g.drawImage(starFrames[0], asteroid1X, asteroid1Y, 0);
                    g.drawImage(starFrames[0], asteroid2X, asteroid2Y, 0);
                }
                break;
            case 1:
                if (starFrames[1] != null) {
                    g.drawImage(starFrames[1], asteroid1X, asteroid1Y, 0);
                    g.drawImage(starFrames[1], asteroid2X, asteroid2Y, 0);
                }
                break;
            case 2:
                if (starFrames[2] != null) {
                    g.drawImage(starFrames[2], asteroid1X, asteroid1Y, 0);
                    g.drawImage(starFrames[2], asteroid2X, asteroid2Y, 0);
                }
                break;
            case 3:
                if (starFrames[3] != null) {
                    g.drawImage(starFrames[3], asteroid1X, asteroid1Y, 0);
                    g.drawImage(starFrames[3], asteroid2X, asteroid2Y, 0);
                }
                break;
            default:
                break;
        }

        // A collected star goes to y = -1, so the next tick's "<= 0" check respawns it at the
        // bottom.
        if (rectsOverlap(asteroid1X + 8, asteroid1Y, starFrames[0].getWidth(), starFrames[0].getHeight(),
                playerX - 8, playerY, playerImage.getWidth() / frameDivisor, playerImage.getHeight() - 5)) {
            asteroid1Y = -1;
            kills++;
        }

        if (rectsOverlap(asteroid2X + 8, asteroid2Y, starFrames[0].getWidth(), starFrames[0].getHeight(),
                playerX - 8, playerY, playerImage.getWidth() / frameDivisor, playerImage.getHeight() - 5)) {
            asteroid2Y = -1;
            kills++;
        }
    }

    // ---- Thrown gada ----
    // drawSwingAttack() – moves and draws the thrown gada and checks it
    // against the destructible objects of levels 1 and 2.
    private void drawSwingAttack(Graphics g) {
        if (!swingReady) return;

        // The throw starts 70 px right of the player and moves 15 px right per frame. In levels 1
        // and 2 it drops 5 px per frame, in level 3 7 px. For example, at frame 2 it sits at
        // playerX + 100.
        if (level == 2 || level == 1) {
            swingX = playerX + 70 + 15 * swingFrame;
            swingY = playerY + 5 * swingFrame;
        }
        else if (level == 3) {
            swingX = playerX + 70 + 15 * swingFrame;
            swingY = playerY + 7 + 7 * swingFrame;
        }

        // The throw lasts three frames, one per 4 ticks, so collisions are checked only for about
        // 12 ticks.
        if (swingFrame < 3) {
            if (level == 1 || level == 2 || level == 3) {
                drawSpriteClipped(g, gadaThrowImage, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight(), swingX, swingY, 1);

                if (level == 1) {
                    if (rectsOverlap(rocketX + 8, rocketY + 13, 35, 38,
                            swingX - 8, swingY - 13, 30, 30) && !rocketHitFlag) {
                        rocketHitFlag = true;
                    }
                    if (rocketHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), rocketX, rocketY, explodeFrame);

                        // explodeFrame is shared by the rocket, satellite, asteroid and
                        // upward-asteroid explosions. Two at once speed each other up.
                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            rocketHitFlag = false;
                            rocketHit = false;
                            rocketY = -200;
                            scorePoints += 100;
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
                            satHit2 = false;
                            satY = -200;
                            scorePoints += 100;
                        }
                    }

                    if (rectsOverlap(cloudX, cloudY - 30, 40, 30,
                            swingX, swingY, 30, 30) && !cloudHitFlag) {
                        cloudHitFlag = true;
                    }
                    if (cloudHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), cloudX, cloudY, explodeFrame);
                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            cloudHitFlag = false;
                            satHit = false;
                            cloudY = -200;
                            scorePoints += 100;
                        }
                    }

                    if (rectsOverlap(bellX, bellY, 40, 30,
                            swingX, swingY, 30, 30) && !bellHitFlag) {
                        bellHitFlag = true;
                    }
                    if (bellHitFlag) {
                        if (explosionImage != null)
                            drawSpriteClipped(g, explosionImage, explosionImage.getWidth() / 5, explosionImage.getHeight(), bellX, bellY, explodeFrame);
                        if (tick % 2 == 0) explodeFrame++;
                        if (explodeFrame > 4) {
                            explodeFrame = 0;
                            bellHitFlag = false;
                            bellHit = false;
                            bellY = -200;
                            scorePoints += 100;
                        }
                    }
                }
                else if (level == 2) {
                    if (rectsOverlap(cloud2X + 10, cloud2Y + bgScrollB, 40, cloudImage.getHeight(),
                            swingX - 10, swingY, 30, 30) && !cloudActive) {
                        cloudActive = true;
                        lightActive = false;
                    }
                    if (cloudActive) {
                        if (cloudDieImage != null)
                            drawSpriteClipped(g, cloudDieImage, cloudDieImage.getWidth() / 6, cloudDieImage.getHeight(), cloud2X, cloud2Y + bgScrollB, cloudDieFrame);
                        if (tick % 2 == 0) cloudDieFrame++;
                        if (cloudDieFrame > 5) {
                            cloudDieFrame = 0;
                            cloudActive = false;
                            cloud2X = -200;
                            scorePoints += 100;
                        }
                    }

                    if (rectsOverlap(birdX2, birdY2 + bgScrollB, bombImage.getWidth() / 3, bombImage.getHeight() / 2,
                            swingX, swingY, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight()) && !birdHit) {
                        birdHit = true;
                    }
                    if (birdHit) {
                        if (bombPowerImage != null)
                            drawSpriteClipped(g, bombPowerImage, bombPowerImage.getWidth() / 5, bombPowerImage.getHeight(), birdX2, birdY2 + bgScrollB, shotFrame);
                        // The bird and cloud explosions both use shotFrame and advance it every
                        // paint, not on a tick divisor.
                        shotFrame++;
                        if (shotFrame > 4) {
                            shotFrame = 0;
                            birdHit = false;
                            birdDead = false;
                            scorePoints += 100;
                            birdX2 = -100;
                        }
                    }

                    if (!cloudHit && rectsOverlap(
                            cloudX3 + 20, cloudY3 + bgScrollB + 12, cloudShootingImage.getWidth() / 3, cloudShootingImage.getHeight() / 2,
                            swingX - 20, swingY - 12, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight())) {
                        cloudHit = true;
                    }
                    if (cloudHit) {
                        if (bombPowerImage != null)
                            drawSpriteClipped(g, bombPowerImage, bombPowerImage.getWidth() / 5, bombPowerImage.getHeight(), cloudX3, cloudY3 + bgScrollB, shotFrame);
                        shotFrame++;
                        if (shotFrame > 4) {
                            shotFrame = 0;
                            cloudHit = false;
                            bombHitDone = false;
                            scorePoints += 100;
                            cloudX3 = -200;
                        }
                    }

                    if (rectsOverlap(cloudX + 4, cloudY + 21, 20, 30,
                            swingX - 4, swingY - 21, 30, 30) && !cloudHitFlag) {
                        cloudHitFlag = true;
                    }
                    if (cloudHitFlag) {
                        drawBlast(g, cloudX, cloudY, asteroidImage.getHeight(), cloudHitFlag, 1);
                    }
                }
            }
            if (tick % 4 == 0) swingFrame++;
        }
        else {
            // Throw finished
            drawSpriteClipped(g, gadaThrowImage, gadaThrowImage.getWidth() / 2, gadaThrowImage.getHeight(), swingX, swingY, 1);
            swingFrame = 0;
            swingReady = false;
        }
    }

    // ---- Gada pick‑up (level 1) ----
    // drawGadaThrow() – draws the gada pick‑up and detects its collection.
    private void drawGadaThrow(Graphics g) {
        if (level == 1) {
            if (gadaImage != null)
                drawSpriteClipped(g, gadaImage, gadaImage.getWidth() / 3, gadaImage.getHeight(), asteroid3X, asteroid3Y, rocket3Frame);

            if (rectsOverlap(asteroid3X, asteroid3Y, gadaImage.getWidth() / 3 - 20, gadaImage.getHeight() - 5,
                    playerX - 10, playerY, playerImage.getWidth() / frameDivisor, playerImage.getHeight())) {
                gadaX = asteroid3X;
                gadaY = asteroid3Y;
                asteroid3Y = -1;
                gadaCount++;
                gadaActive = 1;
            }

            if (gadaActive == 1)
                drawPickupAnimation(g, gadaX, gadaY);
        }
    }

    // drawPickupAnimation() – plays the 5‑frame pick‑up animation.
    private void drawPickupAnimation(Graphics g, int x, int y) {
        if (pickImage != null)
            drawSpriteClipped(g, pickImage, pickImage.getWidth() / 5, pickImage.getHeight(), x, y, pickupFrame);

        if (tick % 2 == 0) pickupFrame++;
        if (pickupFrame > 4) {
            pickupFrame = 0;
            gadaActive = 0;
        }
    }

    // ==================== PLAYER RENDERER (LEVEL 1) ====================
    // drawPlayerWalk() – draws the falling player of level 1, switching
    // between the two sheets, or the throwing animation.
    private void drawPlayerWalk(Graphics g) {
        if (!attacking) {
            if (walkRight)
                playerImage = playerImageRight;
            else if (!walkRight)
                playerImage = playerImageLeft;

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
                    satHit = false;
                    bellHit = false;
                    satHit2 = false;
                    rocketHit = false;
                }
            }
            else if (playerImage != null && !playerHurt) {
                drawSpriteClipped(g, playerImage, playerImage.getWidth() / frameDivisor, playerImage.getHeight(), playerX, playerY, walkFrame);
            }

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
            frameDivisor = 5;

            if (swingImage != null)
                drawSpriteClipped(g, swingImage, swingImage.getWidth() / frameDivisor, swingImage.getHeight(), playerX - 10, playerY - 30, attackStep);

            // The level-1 swing uses 5 frames, one every third tick. swingReady starts the thrown
            // gada.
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
        // Despite the header, this is not a full overlap test. Each axis only checks whether A's
        // left or right edge (or top or bottom edge) falls inside B. If A is wider or taller than
        // B and covers it entirely, no edge of A lies inside B, so the test returns false. Callers
        // therefore put the smaller box second or narrow A's box by hand.
        boolean xOverlap = (ax >= bx && ax <= bx + bw) || (ax + aw >= bx && ax + aw <= bx + bw);
        // The y test uses strict comparisons, unlike the inclusive x test. A box whose top or
        // bottom edge lies exactly on B's edge does not count as overlapping vertically.
        boolean yOverlap = (ay > by && ay < by + bh) || (ay + ah > by && ay + ah < by + bh);
        return xOverlap && yOverlap;
    }

    // ===================== KEY EVENT HANDLERS =====================

    // keyReleased() – stops movement and starts falling in level 2.
    public final void keyReleased(int keyCode) {
        moveRight = false;
        moveLeft = false;

        if (level == 1) {
            moveLeftHeld = false;
            moveRightHeld = false;
        }

        // Releasing key 50 or "y" (or DOWN) in level 1 gives the one-shot scroll burst. Key 50 is
        // also the level-1 UP press.
        if ((keyCode == 50 || keyCode == 'y' || getGameAction(keyCode) == Canvas.DOWN) && level == 1)
            jumpEnd = true;

        if ((keyCode == 54 || keyCode == 't' || getGameAction(keyCode) == Canvas.RIGHT) && level == 2) {
            jumpEnd = true;
            jumpUp = true;
            jumpFalling = true;
        }

        // Releasing LEFT starts sinking in every level. In levels 1 and 3, jumpUp and jumpFalling
        // are not read by the shown update code.
        if (keyCode == 52 || keyCode == 'r' || getGameAction(keyCode) == Canvas.LEFT) {
            jumpUp = true;
            jumpFalling = true;
        }

        if ((keyCode == 56 || getGameAction(keyCode) == Canvas.UP) && level == 2) {
            jumpDown = false;
            jumpUp = true;
            jumpFalling = true;
        }
    }

    // ---- Touch event handlers ----
    // pointerReleased() – maps touch zones to key releases.
    protected final void pointerReleased(int x, int y) {
        // End-screen taps are fixed to a 240×360 area. The same tap also reaches the level zones
        // below.
        if (levelComplete && x >= 0 && x <= 240 && y >= 0 && y <= 360)
            keyReleased(midlet.selectKey);
        if (gameWon && x >= 0 && x <= 240 && y >= 0 && y <= 360)
            keyReleased(midlet.selectKey);
        if (gameOver && x >= 0 && x <= 240 && y >= 0 && y <= 360)
            keyReleased(-7);

        if (level == 1) {
            // Left button
            if (x > 2 && x < 44 && y > 355 && y < 400) {
                System.out.println("inside left");
                keyReleased(-3);
            }
            // Right button
            else if (x > 195 && x < 240 && y > 355 && y < 400) {
                keyReleased(-4);
                System.out.println("inside right");
            }
            // Upper area
            else if (x > 0 && x < 240 && y > 0 && y < 140) {
                keyReleased(-1);
            }
            // Lower area
            else if (x > 0 && x < 240 && y > 140 && y < 360) {
                keyReleased(-2);
            }
        }

        // Any level-2 tap outside the right zone counts as UP (-1), including taps on the pause
        // button.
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
        if (level == 1 && x > 100 && x < 145 && y > 350 && y < 400)
            keyReleased(-5);

        if (level == 3) {
            if (x > 10 && x < 55 && y > 350 && y < 400)
                keyReleased(-5);
            if (x > 200 && x < 240 && y > 350 && y < 400) {
                keyReleased(-1);
                System.out.println("inside up");
            }
        }

        // Pause button (top‑right)
        if ((level == 1 || level == 2 || level == 3)
                && x > 200 && x < 240 && y > 30 && y < 65)
            keyReleased(-7);
    }

    // pointerPressed() – mirrors pointerReleased but acts on down event
    protected final void pointerPressed(int x, int y) {
        if (levelComplete && x >= 0 && x <= 240 && y >= 0 && y <= 360)
            keyPressed(midlet.selectKey);
        if (gameWon && x >= 0 && x <= 240 && y >= 0 && y <= 360)
            keyPressed(midlet.selectKey);
        if (gameOver && x >= 0 && x <= 240 && y >= 0 && y <= 360)
            keyPressed(-7);

        if (level == 1) {
            if (x > 2 && x < 44 && y > 355 && y < 400) {
                System.out.println("inside left");
                keyPressed(-3);
            }
            else if (x > 195 && x < 240 && y > 355 && y < 400) {
                keyPressed(-4);
                System.out.println("inside right");
            }
            else if (x > 0 && x < 240 && y > 0 && y < 140) {
                keyPressed(-1);
                System.out.println("inside up");
            }
            else if (x > 0 && x < 240 && y > 140 && y < 360) {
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

        if (level == 1 && x > 100 && x < 145 && y > 350 && y < 400)
            keyPressed(-5);

        if (level == 3) {
            if (x > 10 && x < 55 && y > 350 && y < 400)
                keyPressed(-5);
            if (x > 200 && x < 240 && y > 350 && y < 400) {
                keyPressed(-1);
                System.out.println("inside up");
            }
        }

        if ((level == 1 || level == 2 || level == 3)
                && x > 200 && x < 240 && y > 30 && y < 65)
            keyPressed(-7);
    }

    // ==================== KEY PRESSED ====================
    // keyPressed() – the core input handler for keypad keys and
    // Canvas game actions, plus the select key on the end screens.
    public final void keyPressed(int keyCode) {
        // LEFT sets moveRight, which moves the player left. The level update code uses this
        // inverted naming throughout.
        if (keyCode == 52 || keyCode == 'r' || getGameAction(keyCode) == Canvas.LEFT) {
            moveRight = true;
        }
        else if (keyCode == 54 || keyCode == 't' || getGameAction(keyCode) == Canvas.RIGHT) {
            if (level == 1) {
                moveLeft = true;
            }
            else if (level == 2) {
                jumpSwing = true;
                moveLeft = true;
                moveRight = false;
                jumpDown = false;
                jumpUp = false;
                jumpFalling = false;
            }
        }
        else if (keyCode == 56 || keyCode == 'y' || getGameAction(keyCode) == Canvas.DOWN) {
            if (level == 1) {
                moveRightHeld = true;
                jumpSwing = true;
            }
            else if (level == 2) {
                jumpDown = false;
                jumpUp = true;
                moveRight = false;
                moveLeft = false;
            }
        }
        else if (keyCode == 50 || getGameAction(keyCode) == Canvas.UP) {
            if (level == 1) {
                moveLeftHeld = true;
            }
            else if (level == 2) {
                jumpDown = true;
                jumpUp = false;
                moveRight = false;
                moveLeft = false;
                jumpFalling = false;
            }
            else if (level == 3 && !jumping) {
                // Only jump if not already jumping
                jumping = true;
                jumpTimer = 0;
                scrollSpeed = 1;
            }
        }
        else if (keyCode == 53 || keyCode == -5 || getGameAction(keyCode) == Canvas.FIRE) {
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
        else if ((keyCode == '1' || keyCode == 49) && level == 3 && gadaCount > 0) {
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
                if (!midlet.mainMenu.pauseRequested)
                    midlet.mainMenu.canContinue = false;
                resetFlag = true;
                gameOver = false;
                menuImage = null;
                botumBar = null;
                gameOverImage = null;
                System.gc();
            }
            else if (levelComplete || gameWon) {
                // Level won → score screen
                levelComplete = false;
                gameWon = false;
                menuImage = null;
                botumBar = null;
                levelCompImage = null;
                congratsImage = null;
                System.gc();
                bonusShown = true;

                // Round score is 200 per pickup, 50 per life point and a flat 1000 bonus, plus
                // points for destroyed objects. For example, 5 pickups at 80 life with 300 points
                // gives 1000 + 4000 + 1000 + 300 = 6300.
                killScore = kills * 200;
                lifeScore = life * 50;
                timeBonus = 1000;
                roundScore = killScore + lifeScore + timeBonus + scorePoints;
                totalScore += roundScore;

                midlet.stopSound(2);
                midlet.stopSound(4);
                MenuCanvas menu = midlet.menuCanvas;
                menu.title = "Score";
                midlet.display.setCurrent(midlet.menuCanvas);
            }
        }

        // Key 0 ends the current level at once
        if (keyCode == '0') {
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
        level++;
        // Both unload calls run before loading, so shared references such as bgImage1 and
        // gadaThrowImage are reloaded from the new level's paths.
        unloadImages();
        unloadLevel2Images();
        loadImages();
        // resetState for level 2 reads bgLayerA1 and bgLayerA2. They must have loaded first, or
        // the exception stops the rest of the reset.
        resetState();
        initPositions();

        if (!attacking && level == 2) {
            playerImage = flyImage;
            frameDivisor = 2;
        }
    }

    // ==================== SPRITE CLIPPING ====================

    // drawSpriteClipped() – draws frame 'frame' of a horizontal sprite
    // sheet by clipping to one frame's area (2 px taller than h).
    private void drawSpriteClipped(Graphics g, Image image, int w, int h, int x, int y, int frame) {
        // The clip is 2 px taller than the frame. Sheets are expected to be one row, with frame N
        // at N×w.
        g.setClip(x, y, w, h + 2);
        g.drawImage(image, x - frame * w, y, 0);
        // The clip is restored to the full screen, so later draws are not cut to the last sprite.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // ==================== VISIBILITY ====================

    // showNotify() – reloads images and starts or wakes the game loop.
    public final void showNotify() {
        setFullScreenMode(true);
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

        // starImage is only loaded for level 1. This line therefore needs loadImages to have
        // succeeded. If any level-1 load failed, this throws and gameRunning is never set to true.
        if (level == 1) {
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
        // Clearing the flag first sends the loop into wait() on its next pass. Images are freed
        // afterwards, and a paint still running can hit null images, which its catch ignores.
        gameRunning = false;
        midlet.stopSound(2);
        midlet.stopSound(3);
        midlet.stopSound(4);
        midlet.stopSound(5);
        unloadImages();
        unloadLevel2Images();

        bgImage1 = null;
        bgStarImage = null;
        flyImage = null;
        walkImage = null;
        jumpImage = null;
        roadRollerImage = null;
        tripImage = null;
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

        // Sounds 1..6 are stopped again, including 2..5 already stopped above.
        for (byte sound = 1; sound < 7; sound++) {
            midlet.stopSound(sound);
        }
    }
}
