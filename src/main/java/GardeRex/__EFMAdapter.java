/*
 * Implements every __EFM callback as an empty method, so a subclass can override only the events
 * it needs.
 */
package GardeRex;

public class __EFMAdapter implements __EFM {
    public __EFMAdapter() {
    }

    @Override
    public void statusMessage(String message, boolean flag) {
    }

    @Override
    public void computeStatus(float progress) {
    }

    @Override
    public void computeComplete() {
    }
}
