/*
 * Stand-in for the COM bridge library (not the real one, which needs Windows COM): a GUID,
 * compared by value and written in registry form.
 */
package com.inzoom.util;

import java.util.Arrays;

public final class Guid {
    private final int data1;
    private final short data2;
    private final short data3;
    private final char[] data4;

    public Guid(int data1, short data2, short data3, char[] data4) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Guid g && g.data1 == data1 && g.data2 == data2 && g.data3 == data3 && Arrays.equals(g.data4, data4);
    }

    @Override
    public int hashCode() {
        return data1 ^ data2 << 16 ^ data3 ^ Arrays.hashCode(data4);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(String.format("{%08X-%04X-%04X", data1, data2, data3));
        for (int i = 0; i < data4.length; i++) {
            s.append(i == 0 || i == 2 ? "-" : "").append(String.format("%02X", (int) data4[i] & 0xFF));
        }
        return s.append('}').toString();
    }
}
