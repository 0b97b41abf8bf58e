/* Stand-in for the COM bridge library: emulated native memory, in which Variants stand Variant.sizeof() apart. */
package com.inzoom.comjni;

import java.util.HashMap;
import java.util.Map;

public class NativeMemory {
    private static final Map<Integer, Variant> memory = new HashMap<>();
    private static int end = 0x10000;

    public final int address;
    private final int length;

    /** Lays the variants at consecutive addresses from address on. */
    public NativeMemory(Variant... variants) {
        length = variants.length;
        synchronized (memory) {
            address = end;
            end += (length + 1) * Variant.sizeof();
            for (int i = 0; i < length; i++) {
                memory.put(address + i * Variant.sizeof(), variants[i]);
            }
        }
    }

    static Variant at(int address) {
        synchronized (memory) {
            return memory.get(address);
        }
    }

    public void free() {
        synchronized (memory) {
            for (int i = 0; i < length; i++) {
                memory.remove(address + i * Variant.sizeof());
            }
        }
    }
}
