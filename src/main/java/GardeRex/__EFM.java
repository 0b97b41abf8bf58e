/*
 * Event callbacks that __EFMHandlerImpl delivers to a listener for dispatch ids 1, 2 and 3.
 */
package GardeRex;

import com.inzoom.util.Guid;

public interface __EFM {
    Guid DIID = new Guid(1269518679, (short) -25179, (short) 18868, new char[]{});

    void statusMessage(String message, boolean flag);

    void computeStatus(float progress);

    void computeComplete();
}
