/* Stand-in for the COM bridge library: a SAFEARRAY of the values that a server hands out. */
package com.inzoom.comjni;

public class SafeArray {
    private final Object[] values;

    public SafeArray(Object... values) {
        this.values = values.clone();
    }

    public Object[] toArray() {
        return values.clone();
    }
}
