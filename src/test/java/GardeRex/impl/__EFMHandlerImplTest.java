/*
 * Calls __EFMHandlerImpl.invoke directly, with Variants laid in NativeMemory as an event source
 * lays them. The tests check that it decodes arguments by dispatch id, both positional and named.
 * They also check that it reports a type mismatch by naming the argument. Finally, they check that
 * an unknown id and a listener's exception each come back as an HRESULT rather than a throw.
 */
package GardeRex.impl;

import static org.junit.Assert.assertEquals;

import GardeRex.__EFM;

import com.inzoom.comjni.NativeMemory;
import com.inzoom.comjni.Variant;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class __EFMHandlerImplTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * computeComplete throws so that the last test can see how a listener failure is returned.
     */
    private final __EFMHandlerImpl handler = new __EFMHandlerImpl(new __EFM() {
        public void statusMessage(String message, boolean flag) {
            heard.add(message + " " + flag);
        }

        public void computeStatus(float progress) {
            heard.add("progress " + progress);
        }

        public void computeComplete() {
            throw new IllegalStateException();
        }
    });

    private int invoke(int dispId, int[] namedArgIds, int[] argErr, Variant... args) {
        // Flags are 1, and the Variants sit at consecutive addresses in the order given.
        // namedArgCount follows the array, or 0 when it is null.
        return handler.invoke(dispId, 1, new NativeMemory(args).address, args.length, namedArgIds, namedArgIds == null ? 0 : namedArgIds.length, argErr);
    }

    @Test
    public void decodesPositionalArgumentsLaidLastFirst() {
        // Positional arguments come last first, so the flag precedes the message. Id 1 is
        // statusMessage and id 2 is computeStatus.
        assertEquals(0, invoke(1, null, null, new Variant(true, false), new Variant("saved", (short) 8, false)));
        assertEquals(0, invoke(2, null, null, new Variant(0.5, (short) 4, false)));
        assertEquals(List.of("saved true", "progress 0.5"), heard);
    }

    @Test
    public void decodesNamedArguments() {
        // Named ids {0, 1} map the first Variant to the message and the second to the flag, so
        // nothing is reversed here.
        assertEquals(0, invoke(1, new int[]{0, 1}, null, new Variant("named", (short) 8, false), new Variant(true, false)));
        assertEquals(List.of("named true"), heard);
    }

    @Test
    public void typeMismatchNamesTheArgument() {
        int[] argErr = {-1};
        // argErr gets the parameter's place in the event (0 for message, 1 for flag), not its
        // memory slot. Two booleans fail on the message, and two strings fail on the flag. The
        // listener is never called.
        assertEquals(0x80020005, invoke(1, null, argErr, new Variant(true, false), new Variant(true, false)));
        assertEquals(0, argErr[0]);
        assertEquals(0x80020005, invoke(1, null, argErr, new Variant("flag", (short) 8, false), new Variant("message", (short) 8, false)));
        assertEquals(1, argErr[0]);
        assertEquals(List.of(), heard);
    }

    @Test
    public void unknownEventAndFailingListenerGiveTheirHResults() {
        // Id 9 matches no event and gives 0x80020003. Id 3 reaches the throwing listener and gives
        // 0x80004005.
        assertEquals(0x80020003, invoke(9, null, null));
        assertEquals(0x80004005, invoke(3, null, null));
    }
}
