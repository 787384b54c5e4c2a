import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Holds the sound and music settings, the tutorial and hint flags, and saves them together with
 * the game state into the record store "PI".
 */
public final class SettingsStore {

    public boolean hintsShown;


    public boolean muteMusic;
    public boolean tutorialDone;
    private Samurayjack midlet;
    private boolean appendRecords;
    public boolean muteSound;

    /**
     * Only keeps the midlet; its game object is read on every save and restore, so it must exist
     * by then.
     */
    public SettingsStore(Samurayjack ms) {
        System.out.println("inside gameparam");
        this.midlet = ms;
    }

    // Record 3: booleans tutorialDone/hintsShown + all game vars
    private byte[] serialize() {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // --- booleans ---
            dos.writeBoolean(tutorialDone);
            dos.writeBoolean(hintsShown);

            // --- byte-valued game fields ---
            dos.writeByte(midlet.game.level);
            dos.writeByte(midlet.game.life);
            dos.writeByte(midlet.game.kills);
            dos.writeByte(midlet.game.gadaCount);

            // --- int-valued game fields ---
            dos.writeInt(midlet.game.progress);
            dos.writeInt(midlet.game.progressBars);

            dos.writeInt(midlet.game.bgScrollA);
            dos.writeInt(midlet.game.bgScrollB);
            dos.writeInt(midlet.game.scrollOffset1);
            dos.writeInt(midlet.game.scrollOffset2);
            dos.writeInt(midlet.game.scrollOffset3);
            dos.writeInt(midlet.game.asteroid1X);
            dos.writeInt(midlet.game.asteroid1Y);
            dos.writeInt(midlet.game.asteroid2X);
            dos.writeInt(midlet.game.asteroid2Y);
            dos.writeInt(midlet.game.asteroid3X);
            dos.writeInt(midlet.game.asteroid3Y);

            // The pair count is not stored. restore loops over the slotCount current at load time,
            // so it must equal the value at save time, or the rest of the record shifts.
            for (int i = 0; i < midlet.game.slotCount; i++) {
                dos.writeInt(midlet.game.asteroidXs[i]);
                dos.writeInt(midlet.game.asteroidYs[i]);
            }

            dos.writeInt(midlet.game.satelliteX);
            dos.writeInt(midlet.game.satelliteY);
            dos.writeInt(midlet.game.cloudX);
            dos.writeInt(midlet.game.cloudY);
            dos.writeInt(midlet.game.satX);
            dos.writeInt(midlet.game.satY);
            dos.writeInt(midlet.game.rocketX);
            dos.writeInt(midlet.game.rocketY);
            dos.writeInt(midlet.game.playerX);
            dos.writeInt(midlet.game.playerY);
            dos.writeInt(midlet.game.scorePoints);
            dos.writeInt(midlet.game.swingX);
            dos.writeInt(midlet.game.swingY);
            dos.writeInt(midlet.game.killScore);
            dos.writeInt(midlet.game.lifeScore);
            dos.writeInt(midlet.game.timeBonus);
            dos.writeInt(midlet.game.totalScore);
            dos.writeInt(midlet.game.roundScore);
            // byte-valued pairs
            dos.writeByte(midlet.game.frameDivisor);
            dos.writeByte(midlet.game.comboCount);
            // boolean game flags
            dos.writeBoolean(midlet.game.introPlaying);
            dos.writeBoolean(midlet.game.satHit);
            dos.writeBoolean(midlet.game.satHit2);
            dos.writeBoolean(midlet.game.rocketHit);
            dos.writeBoolean(midlet.game.playerHurt);
            dos.writeBoolean(midlet.game.gameOver);
            dos.writeBoolean(midlet.game.levelComplete);
            dos.writeBoolean(midlet.game.gameWon);
            dos.writeBoolean(midlet.game.walkRight);
            dos.writeBoolean(midlet.game.swingReady);
            dos.writeBoolean(midlet.game.moveRight);
            dos.writeBoolean(midlet.game.moveLeft);
            dos.writeBoolean(midlet.game.bonusShown);
            dos.writeBoolean(midlet.game.attacking);
            dos.writeBoolean(midlet.game.birdHit);
            dos.writeBoolean(midlet.game.cloudHit);
            dos.writeInt(midlet.game.attackTimer);
            dos.writeInt(midlet.game.bgX1);
            dos.writeInt(midlet.game.bgX2);
            dos.writeInt(midlet.game.bgY2);
            dos.writeInt(midlet.game.featherX);
            dos.writeInt(midlet.game.featherY);
            dos.writeInt(midlet.game.cloud2X);
            dos.writeInt(midlet.game.cloud2Y);
            dos.writeInt(midlet.game.unusedX);
            dos.writeInt(midlet.game.unusedY);
            dos.writeInt(midlet.game.birdX2);
            dos.writeInt(midlet.game.birdY2);
            dos.writeInt(midlet.game.bombX);
            dos.writeInt(midlet.game.bombY);
            dos.writeInt(midlet.game.cloudX3);
            dos.writeInt(midlet.game.cloudY3);
            // Byte-sized fields again; values outside -128..127 change on reload.
            dos.writeByte(midlet.game.tick);
            dos.writeByte(midlet.game.cloudDieFrame);
            dos.writeByte(midlet.game.flashFrame);
            dos.writeByte(midlet.game.flashTimer);
            dos.writeBoolean(midlet.game.jumpUp);
            dos.writeBoolean(midlet.game.jumpDown);
            dos.writeBoolean(midlet.game.birdDead);
            dos.writeBoolean(midlet.game.bombHitDone);
            dos.writeBoolean(midlet.game.lightHit);
            dos.writeBoolean(midlet.game.lightHitFlag);
            dos.writeBoolean(midlet.game.lightActive);
            dos.writeBoolean(midlet.game.cloudActive);
            dos.writeBoolean(midlet.game.jumpFalling);
            dos.writeBoolean(midlet.game.flashOn);
            dos.writeInt(midlet.game.tripX);
            dos.writeInt(midlet.game.tripY);
            dos.writeInt(midlet.game.sparkX);
            dos.writeInt(midlet.game.sparkY);
            dos.writeInt(midlet.game.sparkX2);
            dos.writeInt(midlet.game.sparkY2);
            dos.writeInt(midlet.game.seedX);
            dos.writeInt(midlet.game.seedY);
            dos.writeInt(midlet.game.meterY);
            dos.writeInt(midlet.game.pollution);
            dos.writeByte(midlet.game.dieStage);
            dos.writeByte(midlet.game.dieFrame);
            dos.writeByte(midlet.game.attackFrame);
            dos.writeByte(midlet.game.jumpTimer);
            dos.writeByte(midlet.game.jumpFrame);
            dos.writeByte(midlet.game.scrollSpeed);
            dos.writeBoolean(midlet.game.jumping);
            dos.writeBoolean(midlet.game.hitTrip);
            dos.writeBoolean(midlet.game.attackOn);
            dos.writeBoolean(midlet.game.hitFlagA);
            dos.writeBoolean(midlet.game.sparkHitA);
            dos.writeBoolean(midlet.game.hitFlagB);
            dos.writeBoolean(midlet.game.sparkActiveA);
            dos.writeBoolean(midlet.game.sparkActiveB);
            dos.writeBoolean(midlet.game.gadaCaught);
            dos.writeBoolean(midlet.game.treeBlinkA);
            dos.writeBoolean(midlet.game.treeBlinkB);
            dos.writeByte(midlet.game.swingFrame);
            dos.writeByte(midlet.game.attackStep);
            dos.writeByte(midlet.game.walkCycle);
            dos.writeInt(midlet.game.gadaDropX);
            dos.writeInt(midlet.game.gadaDropY);
            dos.writeBoolean(midlet.game.gadaThrown);
            dos.writeInt(midlet.game.rocketShotX);
            dos.writeInt(midlet.game.rocketShotY);
            dos.writeInt(midlet.game.rocket2ShotX);
            dos.writeInt(midlet.game.rocket2ShotY);
            dos.writeInt(midlet.game.gadaX);
            dos.writeInt(midlet.game.gadaY);
            dos.writeInt(midlet.game.bellX);
            dos.writeInt(midlet.game.bellY);
            dos.writeByte(midlet.game.gadaActive);
            dos.writeBoolean(midlet.game.cloudHitFlag);
            dos.writeBoolean(midlet.game.rocketHitFlag);
            dos.writeBoolean(midlet.game.satHitFlag);
            dos.writeBoolean(midlet.game.swingHit);
            dos.writeBoolean(midlet.game.swingHit2);
            dos.writeBoolean(midlet.game.bellHit);
            dos.writeBoolean(midlet.game.bellHitFlag);
            dos.writeInt(midlet.game.cloudTick);
            dos.writeBoolean(midlet.game.jumpSwing);
            dos.writeBoolean(midlet.game.jumpEnd);
            dos.writeBoolean(midlet.game.moveLeftHeld);
            dos.writeBoolean(midlet.game.moveRightHeld);
            // About 4 bytes per int, 1 per byte or boolean, plus 8 per slot from the loop, so the
            // record size grows with slotCount.
            return baos.toByteArray();

        } catch (Exception e) {
            System.out.println("error in compdb  " + e);
            return null;
        } finally {
            try { dos.close(); } catch (Exception e) {}
            try { baos.close(); } catch (Exception e) { System.out.println("compdb  " + e); }
        }
    }

    /** Restore game state from a saved byte array (reverses serialize). */
    final void restore(byte[] data) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new ByteArrayInputStream(data));
            tutorialDone = dis.readBoolean();
            hintsShown = dis.readBoolean();

            midlet.game.level = dis.readByte();
            midlet.game.life = dis.readByte();
            midlet.game.kills = dis.readByte();
            midlet.game.gadaCount = dis.readByte();

            midlet.game.progress = dis.readInt();
            midlet.game.progressBars = dis.readInt();
            midlet.game.bgScrollA = dis.readInt();
            midlet.game.bgScrollB = dis.readInt();
            midlet.game.scrollOffset1 = dis.readInt();
            midlet.game.scrollOffset2 = dis.readInt();
            midlet.game.scrollOffset3 = dis.readInt();
            midlet.game.asteroid1X = dis.readInt();
            midlet.game.asteroid1Y = dis.readInt();
            midlet.game.asteroid2X = dis.readInt();
            midlet.game.asteroid2Y = dis.readInt();
            midlet.game.asteroid3X = dis.readInt();
            midlet.game.asteroid3Y = dis.readInt();
            // Reads as many pairs as slotCount says now, so slotCount must already hold the saved
            // value before this runs.
            for (int i = 0; i < midlet.game.slotCount; i++) {
                midlet.game.asteroidXs[i] = dis.readInt();
                midlet.game.asteroidYs[i] = dis.readInt();
            }

            midlet.game.satelliteX = dis.readInt();
            midlet.game.satelliteY = dis.readInt();
            midlet.game.cloudX = dis.readInt();
            midlet.game.cloudY = dis.readInt();
            midlet.game.satX = dis.readInt();
            midlet.game.satY = dis.readInt();
            midlet.game.rocketX = dis.readInt();
            midlet.game.rocketY = dis.readInt();
            midlet.game.playerX = dis.readInt();
            midlet.game.playerY = dis.readInt();
            midlet.game.scorePoints = dis.readInt();
            midlet.game.swingX = dis.readInt();
            midlet.game.swingY = dis.readInt();
            midlet.game.killScore = dis.readInt();
            midlet.game.lifeScore = dis.readInt();
            midlet.game.timeBonus = dis.readInt();
            midlet.game.totalScore = dis.readInt();
            midlet.game.roundScore = dis.readInt();

            midlet.game.frameDivisor = dis.readByte();
            midlet.game.comboCount = dis.readByte();
            midlet.game.introPlaying = dis.readBoolean();
            midlet.game.satHit = dis.readBoolean();
            midlet.game.satHit2 = dis.readBoolean();
            midlet.game.rocketHit = dis.readBoolean();
            midlet.game.playerHurt = dis.readBoolean();
            midlet.game.gameOver = dis.readBoolean();
            midlet.game.levelComplete = dis.readBoolean();
            midlet.game.gameWon = dis.readBoolean();
            midlet.game.walkRight = dis.readBoolean();
            midlet.game.swingReady = dis.readBoolean();
            midlet.game.moveRight = dis.readBoolean();
            midlet.game.moveLeft = dis.readBoolean();
            midlet.game.bonusShown = dis.readBoolean();
            midlet.game.attacking = dis.readBoolean();
            midlet.game.birdHit = dis.readBoolean();
            midlet.game.cloudHit = dis.readBoolean();
            midlet.game.attackTimer = dis.readInt();
            midlet.game.bgX1 = dis.readInt();
            midlet.game.bgX2 = dis.readInt();
            midlet.game.bgY2 = dis.readInt();
            midlet.game.featherX = dis.readInt();
            midlet.game.featherY = dis.readInt();
            midlet.game.cloud2X = dis.readInt();
            midlet.game.cloud2Y = dis.readInt();
            midlet.game.unusedX = dis.readInt();
            midlet.game.unusedY = dis.readInt();
            midlet.game.birdX2 = dis.readInt();
            midlet.game.birdY2 = dis.readInt();
            midlet.game.bombX = dis.readInt();
            midlet.game.bombY = dis.readInt();
            midlet.game.cloudX3 = dis.readInt();
            midlet.game.cloudY3 = dis.readInt();

            // Byte fields come back sign-extended, in -128..127.
            midlet.game.tick = dis.readByte();
            midlet.game.cloudDieFrame = dis.readByte();
            midlet.game.flashFrame = dis.readByte();
            midlet.game.flashTimer = dis.readByte();
            midlet.game.jumpUp = dis.readBoolean();
            midlet.game.jumpDown = dis.readBoolean();
            midlet.game.birdDead = dis.readBoolean();
            midlet.game.bombHitDone = dis.readBoolean();
            midlet.game.lightHit = dis.readBoolean();
            midlet.game.lightHitFlag = dis.readBoolean();
            midlet.game.lightActive = dis.readBoolean();
            midlet.game.cloudActive = dis.readBoolean();
            midlet.game.jumpFalling = dis.readBoolean();
            midlet.game.flashOn = dis.readBoolean();
            midlet.game.tripX = dis.readInt();
            midlet.game.tripY = dis.readInt();
            midlet.game.sparkX = dis.readInt();
            midlet.game.sparkY = dis.readInt();
            midlet.game.sparkX2 = dis.readInt();
            midlet.game.sparkY2 = dis.readInt();
            midlet.game.seedX = dis.readInt();
            midlet.game.seedY = dis.readInt();
            midlet.game.meterY = dis.readInt();
            midlet.game.pollution = dis.readInt();

            midlet.game.dieStage = dis.readByte();
            midlet.game.dieFrame = dis.readByte();
            midlet.game.attackFrame = dis.readByte();
            midlet.game.jumpTimer = dis.readByte();
            midlet.game.jumpFrame = dis.readByte();
            midlet.game.scrollSpeed = dis.readByte();
            midlet.game.jumping = dis.readBoolean();
            midlet.game.hitTrip = dis.readBoolean();
            midlet.game.attackOn = dis.readBoolean();
            midlet.game.hitFlagA = dis.readBoolean();
            midlet.game.sparkHitA = dis.readBoolean();
            midlet.game.hitFlagB = dis.readBoolean();
            midlet.game.sparkActiveA = dis.readBoolean();
            midlet.game.sparkActiveB = dis.readBoolean();
            midlet.game.gadaCaught = dis.readBoolean();
            midlet.game.treeBlinkA = dis.readBoolean();
            midlet.game.treeBlinkB = dis.readBoolean();
            midlet.game.swingFrame = dis.readByte();
            midlet.game.attackStep = dis.readByte();
            midlet.game.walkCycle = dis.readByte();
            midlet.game.gadaDropX = dis.readInt();
            midlet.game.gadaDropY = dis.readInt();
            midlet.game.gadaThrown = dis.readBoolean();
            midlet.game.rocketShotX = dis.readInt();
            midlet.game.rocketShotY = dis.readInt();
            midlet.game.rocket2ShotX = dis.readInt();
            midlet.game.rocket2ShotY = dis.readInt();
            midlet.game.gadaX = dis.readInt();
            midlet.game.gadaY = dis.readInt();
            midlet.game.bellX = dis.readInt();
            midlet.game.bellY = dis.readInt();
            midlet.game.gadaActive = dis.readByte();
            midlet.game.cloudHitFlag = dis.readBoolean();
            midlet.game.rocketHitFlag = dis.readBoolean();
            midlet.game.satHitFlag = dis.readBoolean();
            midlet.game.swingHit = dis.readBoolean();
            midlet.game.swingHit2 = dis.readBoolean();
            midlet.game.bellHit = dis.readBoolean();
            midlet.game.bellHitFlag = dis.readBoolean();
            midlet.game.cloudTick = dis.readInt();
            midlet.game.jumpSwing = dis.readBoolean();
            midlet.game.jumpEnd = dis.readBoolean();
            midlet.game.moveLeftHeld = dis.readBoolean();
            midlet.game.moveRightHeld = dis.readBoolean();

        } catch (Exception e) {
            System.out.println("error in expand to var====  ");
        } finally {
            try { dis.close(); } catch (Exception e) {}
        }
    }

    /**
     * Adds a new record in a store that has fewer than three records and no record recId yet, and
     * overwrites record recId otherwise. Records are added in id order, so the store gives the new
     * record the id recId.
     */
    private void writeRecord(RecordStore rs, byte[] data, int recId) {
        try {
            // appendRecords must be set before this is called; save sets it once per call, from
            // the record count when the store is opened.
            if (appendRecords && rs.getNumRecords() < recId) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(recId, data, 0, data.length);
            }
        } catch (RecordStoreNotFoundException ex) {
            System.out.println("Ex1 in insertData for id=" + recId);
        } catch (Exception ex) {

            System.out.println("Ex2 in insertData for id=" + recId);
        }
    }


    // persist data
    public void save() {
        try {
            RecordStore rs = RecordStore.openRecordStore("PI", true);
            // With fewer than three records, each missing record is appended; a store left with
            // one or two records keeps their ids and gets only the records it lacks.
            if (rs.getNumRecords() < 3) {
                appendRecords = true;
            } else {
                appendRecords = false;
            }
            // One byte holds each setting. It is reused for the music record after the sound
            // record has been written.
            byte[] b = new byte[1];

            // The stored byte is 1 when sound is on and 0 when it is muted, the opposite of the
            // field's meaning.
            if (!this.muteSound) {
                b[0] = (byte) 1;
            } else {
                b[0] = (byte) 0;
            }
            writeRecord(rs, b, 1);

            // Same inverted encoding: 1 means music is on.
            if (!this.muteMusic) {
                b[0] = (byte) 1;
            } else {
                b[0] = (byte) 0;
            }
            writeRecord(rs, b, 2);

            // If serialize fails it returns null, and data.length in writeRecord then throws; the
            // catch there only prints a message.
            byte[] state = serialize();
            writeRecord(rs, state, 3);
            rs.closeRecordStore();
            
        } catch (Exception ex) {
        }
    }
}
