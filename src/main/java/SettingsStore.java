/*
 * Saves the sound and music settings and a full snapshot of the game canvas state into the MIDP
 * record store named "PI", and reads a snapshot back. save writes three records through
 * writeRecord: record 1 is one byte for sound, record 2 one byte for music, and record 3 holds the
 * bytes from serialize. restore takes a record-3 byte array and assigns it back into tutorialDone,
 * hintsShown and the fields of midlet.gameCanvas, with the same types in the same order that
 * serialize wrote them. A field added, removed or moved in one of these two methods must change
 * the same way in the other. save sets the appendRecords flag before its writeRecord calls, and
 * that flag decides whether each call adds a record or overwrites one.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps no copy of game values. Every game value is read from, or written straight into,
 * midlet.gameCanvas.
 */
public final class SettingsStore {

    /**
     * Written as the second byte of record 3 and read back from that position by restore.
     */
    public boolean hintsShown;


    /**
     * Saved as record 2 with the inverse sense: byte 0 when true, 1 when false.
     */
    public boolean muteMusic;
    /**
     * Written as the very first byte of record 3, so restore reads it before anything else.
     */
    public boolean tutorialDone;
    /**
     * Holds the gameCanvas that serialize reads every game value from and that restore writes
     * every value into.
     */
    private Samurayjack midlet;
    /**
     * save sets this from the record count before any write. writeRecord may add a record only
     * while it is true.
     */
    private boolean appendRecords;
    /**
     * Saved as record 1 with the inverse sense: 1 when sound is on, 0 when muted.
     */
    public boolean muteSound;

    /**
     * Only keeps the midlet. gameCanvas is looked up on each serialize or restore call, so it
     * needs to exist only by the time those run.
     */
    public SettingsStore(Samurayjack midlet) {
        System.out.println("inside gameparam");
        this.midlet = midlet;
    }

    // Record 3: booleans tutorialDone/hintsShown + all game vars
    private byte[] serialize() {
        // Both streams start as null so the finally block can try to close them even when creation
        // failed. A close on null then throws, and that exception is swallowed there.
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // --- booleans ---
            dos.writeBoolean(tutorialDone);
            // Together with tutorialDone above, this takes the first two bytes of the record, at
            // offsets 0 and 1.
            dos.writeBoolean(hintsShown);

            // --- byte-valued game fields ---
            dos.writeByte(midlet.gameCanvas.level);
            // writeByte keeps only the low 8 bits and readByte returns a signed value, so a byte
            // field round-trips only within -128..127. For example, 200 is stored as 0xC8 and
            // restored as -56.
            dos.writeByte(midlet.gameCanvas.life);
            dos.writeByte(midlet.gameCanvas.pickups);
            dos.writeByte(midlet.gameCanvas.gadaCount);

            // --- int-valued game fields ---
            dos.writeInt(midlet.gameCanvas.progress);
            dos.writeInt(midlet.gameCanvas.progressBars);

            // The background and scroll positions are written as full ints, so any int value
            // round-trips unchanged.
            dos.writeInt(midlet.gameCanvas.bgScrollA);
            dos.writeInt(midlet.gameCanvas.bgScrollB);
            dos.writeInt(midlet.gameCanvas.scrollOffset1);
            dos.writeInt(midlet.gameCanvas.scrollOffset2);
            dos.writeInt(midlet.gameCanvas.scrollOffset3);
            dos.writeInt(midlet.gameCanvas.star1X);
            dos.writeInt(midlet.gameCanvas.star1Y);
            dos.writeInt(midlet.gameCanvas.star2X);
            dos.writeInt(midlet.gameCanvas.star2Y);
            dos.writeInt(midlet.gameCanvas.gadaPickupX);
            dos.writeInt(midlet.gameCanvas.gadaPickupY);

            // slotCount sets how many asteroid X/Y pairs are written, interleaved slot by slot.
            // With slotCount 3 this writes 24 bytes. restore also loops on slotCount, so it must
            // be equal at save and restore time, or every later field is read from the wrong
            // offset.
            for (int i = 0; i < midlet.gameCanvas.slotCount; i++) {
                dos.writeInt(midlet.gameCanvas.asteroidXs[i]);
                dos.writeInt(midlet.gameCanvas.asteroidYs[i]);
            }

            // The fixed-position fields continue after the variable-length asteroid block. Their
            // offsets in the record shift by 8 bytes per slot.
            dos.writeInt(midlet.gameCanvas.satelliteX);
            dos.writeInt(midlet.gameCanvas.satelliteY);
            dos.writeInt(midlet.gameCanvas.asteroidX);
            dos.writeInt(midlet.gameCanvas.asteroidY);
            dos.writeInt(midlet.gameCanvas.satX);
            dos.writeInt(midlet.gameCanvas.satY);
            dos.writeInt(midlet.gameCanvas.rocketX);
            dos.writeInt(midlet.gameCanvas.rocketY);
            dos.writeInt(midlet.gameCanvas.playerX);
            dos.writeInt(midlet.gameCanvas.playerY);
            dos.writeInt(midlet.gameCanvas.objectScore);
            dos.writeInt(midlet.gameCanvas.swingX);
            dos.writeInt(midlet.gameCanvas.swingY);
            dos.writeInt(midlet.gameCanvas.pickupScore);
            dos.writeInt(midlet.gameCanvas.lifeScore);
            dos.writeInt(midlet.gameCanvas.levelBonus);
            dos.writeInt(midlet.gameCanvas.totalScore);
            dos.writeInt(midlet.gameCanvas.levelScore);
            // byte-valued pairs
            dos.writeByte(midlet.gameCanvas.frameDivisor);
            dos.writeByte(midlet.gameCanvas.comboCount);
            // boolean game flags
            dos.writeBoolean(midlet.gameCanvas.introPlaying);
            dos.writeBoolean(midlet.gameCanvas.asteroidHit);
            dos.writeBoolean(midlet.gameCanvas.satHit);
            dos.writeBoolean(midlet.gameCanvas.rocketHit);
            dos.writeBoolean(midlet.gameCanvas.playerHurt);
            dos.writeBoolean(midlet.gameCanvas.gameOver);
            dos.writeBoolean(midlet.gameCanvas.levelComplete);
            dos.writeBoolean(midlet.gameCanvas.gameWon);
            dos.writeBoolean(midlet.gameCanvas.walkRight);
            dos.writeBoolean(midlet.gameCanvas.swingReady);
            dos.writeBoolean(midlet.gameCanvas.movingLeft);
            dos.writeBoolean(midlet.gameCanvas.movingRight);
            dos.writeBoolean(midlet.gameCanvas.bonusShown);
            dos.writeBoolean(midlet.gameCanvas.attacking);
            dos.writeBoolean(midlet.gameCanvas.bombHitFlag);
            dos.writeBoolean(midlet.gameCanvas.shootingCloudHitFlag);
            // From here on, ints, bytes and booleans are mixed with no markers between groups, so
            // position alone identifies each value.
            dos.writeInt(midlet.gameCanvas.attackTimer);
            dos.writeInt(midlet.gameCanvas.bgX1);
            dos.writeInt(midlet.gameCanvas.bgX2);
            dos.writeInt(midlet.gameCanvas.bgY2);
            dos.writeInt(midlet.gameCanvas.featherX);
            dos.writeInt(midlet.gameCanvas.featherY);
            dos.writeInt(midlet.gameCanvas.cloudX);
            dos.writeInt(midlet.gameCanvas.cloudY);
            dos.writeInt(midlet.gameCanvas.unusedX);
            dos.writeInt(midlet.gameCanvas.unusedY);
            dos.writeInt(midlet.gameCanvas.bombX);
            dos.writeInt(midlet.gameCanvas.bombY);
            dos.writeInt(midlet.gameCanvas.bottleX);
            dos.writeInt(midlet.gameCanvas.bottleY);
            dos.writeInt(midlet.gameCanvas.shootingCloudX);
            dos.writeInt(midlet.gameCanvas.shootingCloudY);
            // This run of four byte fields must stay byte-sized in restore as well. Reading one of
            // them as an int would take in the next three fields too.
            dos.writeByte(midlet.gameCanvas.tick);
            dos.writeByte(midlet.gameCanvas.cloudDieFrame);
            dos.writeByte(midlet.gameCanvas.flashFrame);
            dos.writeByte(midlet.gameCanvas.flashTimer);
            dos.writeBoolean(midlet.gameCanvas.sinking);
            dos.writeBoolean(midlet.gameCanvas.climbing);
            dos.writeBoolean(midlet.gameCanvas.bombHit);
            dos.writeBoolean(midlet.gameCanvas.shootingCloudHit);
            dos.writeBoolean(midlet.gameCanvas.lightHit);
            dos.writeBoolean(midlet.gameCanvas.lightHitFlag);
            dos.writeBoolean(midlet.gameCanvas.lightActive);
            dos.writeBoolean(midlet.gameCanvas.cloudHitFlag);
            dos.writeBoolean(midlet.gameCanvas.backdropReturning);
            dos.writeBoolean(midlet.gameCanvas.flashOn);
            // Ten ints in a row, read back in restore in the same sequence.
            dos.writeInt(midlet.gameCanvas.rollerX);
            dos.writeInt(midlet.gameCanvas.rollerY);
            dos.writeInt(midlet.gameCanvas.tree1X);
            dos.writeInt(midlet.gameCanvas.tree1Y);
            dos.writeInt(midlet.gameCanvas.tree2X);
            dos.writeInt(midlet.gameCanvas.tree2Y);
            dos.writeInt(midlet.gameCanvas.seedX);
            dos.writeInt(midlet.gameCanvas.seedY);
            dos.writeInt(midlet.gameCanvas.meterY);
            dos.writeInt(midlet.gameCanvas.pollution);
            // Six byte fields in a row, each one byte in the record.
            dos.writeByte(midlet.gameCanvas.dieStage);
            dos.writeByte(midlet.gameCanvas.dieFrame);
            dos.writeByte(midlet.gameCanvas.attackFrame);
            dos.writeByte(midlet.gameCanvas.jumpTimer);
            dos.writeByte(midlet.gameCanvas.jumpFrame);
            dos.writeByte(midlet.gameCanvas.scrollSpeed);
            dos.writeBoolean(midlet.gameCanvas.jumping);
            dos.writeBoolean(midlet.gameCanvas.rollerHit);
            dos.writeBoolean(midlet.gameCanvas.attackOn);
            dos.writeBoolean(midlet.gameCanvas.hitFlagA);
            dos.writeBoolean(midlet.gameCanvas.tree1Touched);
            dos.writeBoolean(midlet.gameCanvas.tree2Touched);
            dos.writeBoolean(midlet.gameCanvas.tree1Falling);
            dos.writeBoolean(midlet.gameCanvas.tree2Falling);
            dos.writeBoolean(midlet.gameCanvas.rollerDefeated);
            dos.writeBoolean(midlet.gameCanvas.tree1Blinking);
            dos.writeBoolean(midlet.gameCanvas.tree2Blinking);
            // Three more byte-sized fields sit between the boolean run above and the ints below.
            dos.writeByte(midlet.gameCanvas.swingFrame);
            dos.writeByte(midlet.gameCanvas.attackStep);
            dos.writeByte(midlet.gameCanvas.walkCycle);
            dos.writeInt(midlet.gameCanvas.rollerDieX);
            dos.writeInt(midlet.gameCanvas.rollerDieY);
            dos.writeBoolean(midlet.gameCanvas.gadaHitRoller);
            dos.writeInt(midlet.gameCanvas.rocketShotX);
            dos.writeInt(midlet.gameCanvas.rocketShotY);
            dos.writeInt(midlet.gameCanvas.rocket2ShotX);
            dos.writeInt(midlet.gameCanvas.rocket2ShotY);
            dos.writeInt(midlet.gameCanvas.gadaX);
            dos.writeInt(midlet.gameCanvas.gadaY);
            dos.writeInt(midlet.gameCanvas.asteroidUpX);
            dos.writeInt(midlet.gameCanvas.asteroidUpY);
            // gadaActive is written as a single byte like the counters, so restore reads it with
            // readByte rather than readBoolean.
            dos.writeByte(midlet.gameCanvas.gadaActive);
            dos.writeBoolean(midlet.gameCanvas.asteroidHitFlag);
            dos.writeBoolean(midlet.gameCanvas.rocketHitFlag);
            dos.writeBoolean(midlet.gameCanvas.satHitFlag);
            dos.writeBoolean(midlet.gameCanvas.swingHit);
            dos.writeBoolean(midlet.gameCanvas.swingHit2);
            dos.writeBoolean(midlet.gameCanvas.asteroidUpHit);
            dos.writeBoolean(midlet.gameCanvas.asteroidUpHitFlag);
            // boostTick is the last int. Only the four movement and boost booleans follow it.
            dos.writeInt(midlet.gameCanvas.boostTick);
            dos.writeBoolean(midlet.gameCanvas.boosting);
            dos.writeBoolean(midlet.gameCanvas.boostEnd);
            dos.writeBoolean(midlet.gameCanvas.movingUp);
            dos.writeBoolean(midlet.gameCanvas.movingDown);
            // The fixed part is 68 ints, 20 bytes and 51 booleans: 272 + 20 + 51 = 343 bytes, plus
            // 8 per asteroid slot. With slotCount 5, the array is 383 bytes. The finally block
            // still runs after this return.
            return baos.toByteArray();

        } catch (Exception e) {
            // On any failure serialize returns null. save passes that null to writeRecord, where
            // data.length throws and is caught, so record 3 keeps its earlier contents or is not
            // created.
            System.out.println("error in compdb  " + e);
            return null;
        } finally {
            // Closing dos also closes baos underneath it. ByteArrayOutputStream.close has no
            // effect, so the second close changes nothing in practice.
            try { dos.close(); } catch (Exception e) {}
            try { baos.close(); } catch (Exception e) { System.out.println("compdb  " + e); }
        }
    }

    /** Restore game state from a saved byte array (reverses serialize). */
    final void restore(byte[] data) {
        DataInputStream dis = null;
        try {
            // Each read must match the write at the same position in serialize, in both order and
            // width. Reading an int where a byte was written shifts every value after it.
            dis = new DataInputStream(new ByteArrayInputStream(data));
            // The first two bytes go back into this object, not into gameCanvas.
            tutorialDone = dis.readBoolean();
            hintsShown = dis.readBoolean();

            // readByte returns a signed value, so each of these fields comes back within
            // -128..127.
            midlet.gameCanvas.level = dis.readByte();
            midlet.gameCanvas.life = dis.readByte();
            midlet.gameCanvas.pickups = dis.readByte();
            midlet.gameCanvas.gadaCount = dis.readByte();

            // The int block starts right after the two flag bytes and four counter bytes, at
            // offset 6.
            midlet.gameCanvas.progress = dis.readInt();
            midlet.gameCanvas.progressBars = dis.readInt();
            midlet.gameCanvas.bgScrollA = dis.readInt();
            midlet.gameCanvas.bgScrollB = dis.readInt();
            midlet.gameCanvas.scrollOffset1 = dis.readInt();
            midlet.gameCanvas.scrollOffset2 = dis.readInt();
            midlet.gameCanvas.scrollOffset3 = dis.readInt();
            midlet.gameCanvas.star1X = dis.readInt();
            midlet.gameCanvas.star1Y = dis.readInt();
            midlet.gameCanvas.star2X = dis.readInt();
            midlet.gameCanvas.star2Y = dis.readInt();
            midlet.gameCanvas.gadaPickupX = dis.readInt();
            midlet.gameCanvas.gadaPickupY = dis.readInt();
            // Reads slotCount pairs into the existing asteroidXs and asteroidYs arrays, which must
            // already hold at least slotCount entries.
            for (int i = 0; i < midlet.gameCanvas.slotCount; i++) {
                midlet.gameCanvas.asteroidXs[i] = dis.readInt();
                midlet.gameCanvas.asteroidYs[i] = dis.readInt();
            }

            midlet.gameCanvas.satelliteX = dis.readInt();
            midlet.gameCanvas.satelliteY = dis.readInt();
            midlet.gameCanvas.asteroidX = dis.readInt();
            midlet.gameCanvas.asteroidY = dis.readInt();
            midlet.gameCanvas.satX = dis.readInt();
            midlet.gameCanvas.satY = dis.readInt();
            midlet.gameCanvas.rocketX = dis.readInt();
            midlet.gameCanvas.rocketY = dis.readInt();
            midlet.gameCanvas.playerX = dis.readInt();
            midlet.gameCanvas.playerY = dis.readInt();
            midlet.gameCanvas.objectScore = dis.readInt();
            midlet.gameCanvas.swingX = dis.readInt();
            midlet.gameCanvas.swingY = dis.readInt();
            midlet.gameCanvas.pickupScore = dis.readInt();
            midlet.gameCanvas.lifeScore = dis.readInt();
            midlet.gameCanvas.levelBonus = dis.readInt();
            midlet.gameCanvas.totalScore = dis.readInt();
            midlet.gameCanvas.levelScore = dis.readInt();

            // These two are byte-sized, matching the two writeByte calls that follow levelScore in
            // serialize.
            midlet.gameCanvas.frameDivisor = dis.readByte();
            midlet.gameCanvas.comboCount = dis.readByte();
            midlet.gameCanvas.introPlaying = dis.readBoolean();
            midlet.gameCanvas.asteroidHit = dis.readBoolean();
            midlet.gameCanvas.satHit = dis.readBoolean();
            midlet.gameCanvas.rocketHit = dis.readBoolean();
            midlet.gameCanvas.playerHurt = dis.readBoolean();
            midlet.gameCanvas.gameOver = dis.readBoolean();
            midlet.gameCanvas.levelComplete = dis.readBoolean();
            midlet.gameCanvas.gameWon = dis.readBoolean();
            midlet.gameCanvas.walkRight = dis.readBoolean();
            midlet.gameCanvas.swingReady = dis.readBoolean();
            midlet.gameCanvas.movingLeft = dis.readBoolean();
            midlet.gameCanvas.movingRight = dis.readBoolean();
            midlet.gameCanvas.bonusShown = dis.readBoolean();
            midlet.gameCanvas.attacking = dis.readBoolean();
            midlet.gameCanvas.bombHitFlag = dis.readBoolean();
            midlet.gameCanvas.shootingCloudHitFlag = dis.readBoolean();
            // attackTimer is the only int between the boolean run above and the int run below.
            midlet.gameCanvas.attackTimer = dis.readInt();
            midlet.gameCanvas.bgX1 = dis.readInt();
            midlet.gameCanvas.bgX2 = dis.readInt();
            midlet.gameCanvas.bgY2 = dis.readInt();
            midlet.gameCanvas.featherX = dis.readInt();
            midlet.gameCanvas.featherY = dis.readInt();
            midlet.gameCanvas.cloudX = dis.readInt();
            midlet.gameCanvas.cloudY = dis.readInt();
            midlet.gameCanvas.unusedX = dis.readInt();
            midlet.gameCanvas.unusedY = dis.readInt();
            midlet.gameCanvas.bombX = dis.readInt();
            midlet.gameCanvas.bombY = dis.readInt();
            midlet.gameCanvas.bottleX = dis.readInt();
            midlet.gameCanvas.bottleY = dis.readInt();
            midlet.gameCanvas.shootingCloudX = dis.readInt();
            midlet.gameCanvas.shootingCloudY = dis.readInt();

            // These four byte reads mirror the four writeByte calls after shootingCloudY.
            midlet.gameCanvas.tick = dis.readByte();
            midlet.gameCanvas.cloudDieFrame = dis.readByte();
            midlet.gameCanvas.flashFrame = dis.readByte();
            midlet.gameCanvas.flashTimer = dis.readByte();
            midlet.gameCanvas.sinking = dis.readBoolean();
            midlet.gameCanvas.climbing = dis.readBoolean();
            midlet.gameCanvas.bombHit = dis.readBoolean();
            midlet.gameCanvas.shootingCloudHit = dis.readBoolean();
            midlet.gameCanvas.lightHit = dis.readBoolean();
            midlet.gameCanvas.lightHitFlag = dis.readBoolean();
            midlet.gameCanvas.lightActive = dis.readBoolean();
            midlet.gameCanvas.cloudHitFlag = dis.readBoolean();
            midlet.gameCanvas.backdropReturning = dis.readBoolean();
            midlet.gameCanvas.flashOn = dis.readBoolean();
            midlet.gameCanvas.rollerX = dis.readInt();
            midlet.gameCanvas.rollerY = dis.readInt();
            midlet.gameCanvas.tree1X = dis.readInt();
            midlet.gameCanvas.tree1Y = dis.readInt();
            midlet.gameCanvas.tree2X = dis.readInt();
            midlet.gameCanvas.tree2Y = dis.readInt();
            midlet.gameCanvas.seedX = dis.readInt();
            midlet.gameCanvas.seedY = dis.readInt();
            midlet.gameCanvas.meterY = dis.readInt();
            midlet.gameCanvas.pollution = dis.readInt();

            // Six byte fields, restored in the same sequence serialize wrote them.
            midlet.gameCanvas.dieStage = dis.readByte();
            midlet.gameCanvas.dieFrame = dis.readByte();
            midlet.gameCanvas.attackFrame = dis.readByte();
            midlet.gameCanvas.jumpTimer = dis.readByte();
            midlet.gameCanvas.jumpFrame = dis.readByte();
            midlet.gameCanvas.scrollSpeed = dis.readByte();
            midlet.gameCanvas.jumping = dis.readBoolean();
            midlet.gameCanvas.rollerHit = dis.readBoolean();
            midlet.gameCanvas.attackOn = dis.readBoolean();
            midlet.gameCanvas.hitFlagA = dis.readBoolean();
            midlet.gameCanvas.tree1Touched = dis.readBoolean();
            midlet.gameCanvas.tree2Touched = dis.readBoolean();
            midlet.gameCanvas.tree1Falling = dis.readBoolean();
            midlet.gameCanvas.tree2Falling = dis.readBoolean();
            midlet.gameCanvas.rollerDefeated = dis.readBoolean();
            midlet.gameCanvas.tree1Blinking = dis.readBoolean();
            midlet.gameCanvas.tree2Blinking = dis.readBoolean();
            midlet.gameCanvas.swingFrame = dis.readByte();
            midlet.gameCanvas.attackStep = dis.readByte();
            midlet.gameCanvas.walkCycle = dis.readByte();
            midlet.gameCanvas.rollerDieX = dis.readInt();
            midlet.gameCanvas.rollerDieY = dis.readInt();
            midlet.gameCanvas.gadaHitRoller = dis.readBoolean();
            midlet.gameCanvas.rocketShotX = dis.readInt();
            midlet.gameCanvas.rocketShotY = dis.readInt();
            midlet.gameCanvas.rocket2ShotX = dis.readInt();
            midlet.gameCanvas.rocket2ShotY = dis.readInt();
            midlet.gameCanvas.gadaX = dis.readInt();
            midlet.gameCanvas.gadaY = dis.readInt();
            midlet.gameCanvas.asteroidUpX = dis.readInt();
            midlet.gameCanvas.asteroidUpY = dis.readInt();
            // Read as a byte to match the writeByte in serialize.
            midlet.gameCanvas.gadaActive = dis.readByte();
            midlet.gameCanvas.asteroidHitFlag = dis.readBoolean();
            midlet.gameCanvas.rocketHitFlag = dis.readBoolean();
            midlet.gameCanvas.satHitFlag = dis.readBoolean();
            midlet.gameCanvas.swingHit = dis.readBoolean();
            midlet.gameCanvas.swingHit2 = dis.readBoolean();
            midlet.gameCanvas.asteroidUpHit = dis.readBoolean();
            midlet.gameCanvas.asteroidUpHitFlag = dis.readBoolean();
            // boostTick is the last int. The four booleans after it end the record.
            midlet.gameCanvas.boostTick = dis.readInt();
            midlet.gameCanvas.boosting = dis.readBoolean();
            midlet.gameCanvas.boostEnd = dis.readBoolean();
            midlet.gameCanvas.movingUp = dis.readBoolean();
            midlet.gameCanvas.movingDown = dis.readBoolean();

        } catch (Exception e) {
            // A short or truncated array ends in an EOFException that is caught here. Fields
            // assigned before it keep their restored values, those after it keep what they held,
            // and restore returns normally after printing.
            System.out.println("error in expand to var====  ");
        } finally {
            // dis is still null if building the stream failed. Its close then throws, and that
            // exception is ignored.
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
            // Record ids start at 1, so a count below recId means record recId does not exist yet
            // while records go in in order. For a store holding one record, id 1 is overwritten
            // because 1 < 1 is false. Ids 2 and 3 are then added as the count grows to 1 and then
            // 2.
            if (appendRecords && rs.getNumRecords() < recId) {
                rs.addRecord(data, 0, data.length);
            } else {
                // setRecord replaces the whole record, so record 3 takes the new length even when
                // slotCount changed since the last save.
                rs.setRecord(recId, data, 0, data.length);
            }
        } catch (RecordStoreNotFoundException ex) {
            // Both catches only print and return, so save goes on to the next record after a
            // failed write.
            System.out.println("Ex1 in insertData for id=" + recId);
        } catch (Exception ex) {

            System.out.println("Ex2 in insertData for id=" + recId);
        }
    }


    // persist data
    public void save() {
        try {
            // Opening with true creates "PI" when it does not exist, so a first save starts with
            // zero records and all three are added.
            RecordStore rs = RecordStore.openRecordStore("PI", true);
            // With fewer than three records, each missing record is appended; a store left with
            // one or two records keeps their ids and gets only the records it lacks.
            if (rs.getNumRecords() < 3) {
                appendRecords = true;
            } else {
                appendRecords = false;
            }
            // One buffer serves both records 1 and 2. Its byte is set again before each write.
            byte[] b = new byte[1];

            // The stored byte is the inverse of the mute flag, so 1 means sound is on.
            if (!this.muteSound) {
                b[0] = 1;
            } else {
                b[0] = 0;
            }
            writeRecord(rs, b, 1);

            if (!this.muteMusic) {
                b[0] = 1;
            } else {
                b[0] = 0;
            }
            writeRecord(rs, b, 2);

            // Record 3 is built last, from the game state at this moment. Its length depends on
            // slotCount.
            byte[] state = serialize();
            writeRecord(rs, state, 3);
            // This close is reached only if every step above returned normally. An exception
            // anywhere in save jumps to the empty catch, and save ends without any sign.
            rs.closeRecordStore();
            
        } catch (Exception ex) {
        }
    }
}
