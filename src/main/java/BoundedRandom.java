import java.util.Random;

public final class BoundedRandom extends Random {

    /**
     * Returns a value in [min, max] by rejection sampling. Only 0 to 32767 can be drawn, so the
     * range must overlap that span or the loop never ends.
     */
    public final int nextInRange(int min, int max) {
        System.out.println("inside ramdom number");
        int next;
        // Draw 15-bit values until one falls within [min, max]
        while ((next = super.next(15)) < min || next > max) {
        }
        return next;
    }
}
