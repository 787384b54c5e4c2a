/*
 * Counts the players the MIDlet asks for by overriding createPlayer. At first the override passes
 * through to the real createPlayer; once told to, it returns proxy players that log each call. The
 * test checks that muted ids ask for nothing, that a player is asked for once however often its
 * sound plays, and the exact order of calls across play, stop, release and a new play.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    /** The MIDlet, with the players it asks for counted and, once told, recorded stand-ins. */
    public static class CountingSamurayjack extends Samurayjack {
        int asked;
        boolean recordPlayers;
        final List<String> calls = new ArrayList<String>();

        Player createPlayer(int id) throws Exception {
            asked++;
            if (!recordPlayers) {
                return super.createPlayer(id);
            }
            // An array so that the lambda can change the state; PREFETCHED lets the first start go
            // through.
            final int[] state = {Player.PREFETCHED};
            return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                    (proxy, method, args) -> {
                        calls.add(method.getName());
                        if (method.getName().equals("start")) {
                            state[0] = Player.STARTED;
                        } else if (method.getName().equals("stop")) {
                            state[0] = Player.PREFETCHED;
                        }
                        // Calls other than getState return null, which fits their void results.
                        return method.getName().equals("getState") ? state[0] : null;
                    });
        }
    }

    @Test
    public void mutedSoundsStartNoPlayerAndAPlayerIsAskedForOnceNotOncePerPaint() {
        CountingSamurayjack midlet = (CountingSamurayjack) Phone.start("SoundTest$CountingSamurayjack");
        midlet.settings.muteMusic = true;
        midlet.settings.muteSound = true;
        midlet.playSound(5);
        midlet.playSound(2);
        assertEquals(0, midlet.asked);

        // The real player: where no audio device gives one, it is still asked for only once
        midlet.settings.muteMusic = false;
        midlet.playSound(5);
        midlet.playSound(5);
        // Asked for once even where the real creation failed, since playerAsked stays set.
        assertEquals(1, midlet.asked);
        midlet.releaseResource(5);

        midlet.recordPlayers = true;
        midlet.playSound(5);
        midlet.playSound(5);
        midlet.stopSound(5);
        midlet.releaseResource(5);
        midlet.playSound(5);
        assertEquals(3, midlet.asked);
        // First play: setLoopCount, getState, start; the second play sees STARTED and stops after
        // getState; then stop and close; after the release, a new player repeats the first three
        // calls.
        assertEquals("[setLoopCount, getState, start, getState, stop, close, setLoopCount, getState, start]",
                midlet.calls.toString());
    }
}
