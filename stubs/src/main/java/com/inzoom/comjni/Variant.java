/*
 * Stand-in for the COM bridge library: a VARIANT. A by-ref one takes the value that the callee
 * sets; a C-style array one hands the callee a copy of the elements, which it may change and
 * getCStyleArrayValues copies back.
 */
package com.inzoom.comjni;

public class Variant {
    private final short vt;
    private final boolean byRef;
    private Object value;

    private Variant(short vt, boolean byRef, Object value) {
        this.vt = vt;
        this.byRef = byRef;
        this.value = value;
    }

    public Variant(String value, short vt, boolean byRef) {
        this(vt, byRef, value);
    }

    public Variant(double value, short vt, boolean byRef) {
        this(vt, byRef, value);
    }

    public Variant(boolean value, boolean byRef) {
        this((short) 11, byRef, value);
    }

    public Variant(SafeArray value, boolean byRef) {
        this((short) 0x200C, byRef, value);
    }

    public Variant(NativeMemory memory, short vt) {
        this(vt, false, memory);
    }

    public static Variant wrapCStyleArray(String[] values, short vt) {
        return new Variant((short) (vt | 0x2000), false, values == null ? null : values.clone());
    }

    public static Variant wrapCStyleArray(boolean[] values) {
        Boolean[] copy = null;
        if (values != null) {
            copy = new Boolean[values.length];
            for (int i = 0; i < values.length; i++) {
                copy[i] = values[i];
            }
        }
        return new Variant((short) 0x200B, false, copy);
    }

    /** The value as the callee sees it: a String, Boolean, Double, SafeArray, the elements of a C-style array, or null. */
    public Object get() {
        return value;
    }

    /** The callee's write: a by-ref Variant takes it, any other leaves the caller's value alone. */
    public void set(Object value) {
        if (byRef) {
            this.value = value;
        }
    }

    public String getString() {
        return (String) value;
    }

    public boolean getBoolean() {
        return (Boolean) value;
    }

    public SafeArray getSafeArray() {
        return (SafeArray) value;
    }

    public void getCStyleArrayValues(String[] values) {
        if (values != null) {
            System.arraycopy(value, 0, values, 0, values.length);
        }
    }

    public void getCStyleArrayValues(boolean[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            values[i] = ((Boolean[]) value)[i];
        }
    }

    public void release() {
        value = null;
    }

    public static int sizeof() {
        return 16;
    }

    private static Object read(int address, int vt) throws ComJniException {
        Variant v = NativeMemory.at(address);
        if (v == null || v.vt != vt) {
            throw new ComJniException(0x80020005); // DISP_E_TYPEMISMATCH
        }
        return v.value;
    }

    public static String jniGetBSTR(int address) throws ComJniException {
        return (String) read(address, 8);
    }

    public static boolean jniGetBOOL(int address) throws ComJniException {
        return (Boolean) read(address, 11);
    }

    public static float jniGetFloat(int address) throws ComJniException {
        return ((Number) read(address, 4)).floatValue();
    }
}
