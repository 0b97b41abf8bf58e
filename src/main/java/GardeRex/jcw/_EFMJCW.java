/*
 * Implements _EFM by packing Java values into Variant arrays and calling vtblCall on the wrapped
 * interface for each method. Each method follows the same sequence: build the arguments, call with
 * the method's number and _EFM.IID, copy results back into the caller's holder arrays, then
 * release every Variant. The numbers run from 28 to 76 in steps of 4, in the order _EFM declares
 * its methods, so adding or reordering methods means renumbering them. The static factories return
 * null for a zero pointer or a null IUnknown.
 */
package GardeRex.jcw;

import GardeRex._EFM;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.NativeMemory;
import com.inzoom.comjni.SafeArray;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

public class _EFMJCW extends IDispatchJCW implements _EFM, IDispatch {
    public static _EFM get_EFMFromComPtr(int ptr, boolean addRef) throws ComJniException {
        return ptr == 0 ? null : new _EFMJCW(ptr, addRef);
    }

    public static _EFM get_EFMFromComPtr(int ptr) throws ComJniException {
        return ptr == 0 ? null : new _EFMJCW(ptr);
    }

    public static _EFM get_EFMFromUnknown(IUnknown obj) throws ComJniException {
        return obj == null ? null : new _EFMJCW(obj);
    }

    /**
     * Unlike get_EFMFromComPtr(int, boolean), this goes through the constructor that also gives
     * _EFM.IID to the superclass.
     */
    public static _EFM convertComPtrTo_EFM(int ptr, boolean addRef) throws ComJniException {
        return ptr == 0 ? null : new _EFMJCW(ptr, true, addRef);
    }

    protected _EFMJCW(int ptr, boolean addRef) throws ComJniException {
        super(ptr, addRef);
    }

    protected _EFMJCW(int ptr) throws ComJniException {
        super(ptr, _EFM.IID);
    }

    protected _EFMJCW(int ptr, Guid iid) throws ComJniException {
        super(ptr, iid);
    }

    protected _EFMJCW(IUnknown obj) throws ComJniException {
        super(obj, _EFM.IID);
    }

    protected _EFMJCW(IUnknown obj, Guid iid) throws ComJniException {
        super(obj, iid);
    }

    protected _EFMJCW(int ptr, boolean convert, boolean addRef) throws ComJniException {
        super(ptr, _EFM.IID, addRef);
    }

    protected _EFMJCW(int ptr, Guid iid, boolean addRef) throws ComJniException {
        super(ptr, iid, addRef);
    }

    @Override
    public String getGetProjectName() throws ComJniException {
        // Starts null; the callee fills the by-reference string, which is read back after the
        // call.
        String name = null;
        Variant[] args = new Variant[]{new Variant(name, (short) 8, true)};
        this.vtblCall(28, args, _EFM.IID);
        // Read before the release loop, so the returned string is copied into Java before the
        // Variant is released.
        name = args[0].getString();

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

        return name;
    }

    @Override
    public void openProject(String[] projectPath) throws ComJniException {
        // a single-element array is passed by reference, anything else as a C-style array
        Variant[] args = new Variant[]{projectPath != null && projectPath.length == 1 ? new Variant(projectPath[0], (short) 8, true) : Variant.wrapCStyleArray(projectPath, (short) 8)};
        this.vtblCall(32, args, _EFM.IID);

        // Tests the same condition used to build the argument, so the result is read back the way
        // it was sent: one element by reference, otherwise as the whole array.
        if (projectPath != null && projectPath.length == 1) {
            projectPath[0] = args[0].getString();
        } else {
            args[0].getCStyleArrayValues(projectPath);
        }

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void createProject(String[] projectPath) throws ComJniException {
        // Same in/out handling of projectPath as openProject, with 36 instead of 32.
        Variant[] args = new Variant[]{projectPath != null && projectPath.length == 1 ? new Variant(projectPath[0], (short) 8, true) : Variant.wrapCStyleArray(projectPath, (short) 8)};
        this.vtblCall(36, args, _EFM.IID);

        if (projectPath != null && projectPath.length == 1) {
            projectPath[0] = args[0].getString();
        } else {
            args[0].getCStyleArrayValues(projectPath);
        }

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void saveProject() throws ComJniException {
        // No arguments; the empty array still goes through the shared call-and-release sequence.
        Variant[] args = new Variant[0];
        this.vtblCall(40, args, _EFM.IID);

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void compute_WATPlan_Historical(String[] values1, String[] values2, boolean[] flags1, boolean[] flags2) throws ComJniException {
        // Four holder arguments in declaration order: args[0] to args[3] are values1, values2,
        // flags1 and flags2, and the copy-back below uses the same indices.
        Variant[] args = new Variant[]{
                values1 != null && values1.length == 1 ? new Variant(values1[0], (short) 8, true) : Variant.wrapCStyleArray(values1, (short) 8),
                values2 != null && values2.length == 1 ? new Variant(values2[0], (short) 8, true) : Variant.wrapCStyleArray(values2, (short) 8),
                flags1 != null && flags1.length == 1 ? new Variant(flags1[0], true) : Variant.wrapCStyleArray(flags1),
                flags2 != null && flags2.length == 1 ? new Variant(flags2[0], true) : Variant.wrapCStyleArray(flags2)};
        this.vtblCall(44, args, _EFM.IID);
        if (values1 != null && values1.length == 1) {
            values1[0] = args[0].getString();
        } else {
            args[0].getCStyleArrayValues(values1);
        }

        if (values2 != null && values2.length == 1) {
            values2[0] = args[1].getString();
        } else {
            args[1].getCStyleArrayValues(values2);
        }

        if (flags1 != null && flags1.length == 1) {
            flags1[0] = args[2].getBoolean();
        } else {
            args[2].getCStyleArrayValues(flags1);
        }

        if (flags2 != null && flags2.length == 1) {
            flags2[0] = args[3].getBoolean();
        } else {
            args[3].getCStyleArrayValues(flags2);
        }

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void compute_WATPlan(String text1, String text2, double date, String text3, String[] values1, String[] values2, String[] values3, String[] values4, String[] values5, boolean[] flags) throws ComJniException {
        // text1, text2, date and text3 are built with false instead of true and are never read
        // back; the five string holders and flags take args[4] to args[9].
        Variant[] args = new Variant[]{new Variant(text1, (short) 8, false), new Variant(text2, (short) 8, false), new Variant(date, (short) 7, false), new Variant(text3, (short) 8, false), values1 != null && values1.length == 1 ? new Variant(values1[0], (short) 8, true) : Variant.wrapCStyleArray(values1, (short) 8), values2 != null && values2.length == 1 ? new Variant(values2[0], (short) 8, true) : Variant.wrapCStyleArray(values2, (short) 8), values3 != null && values3.length == 1 ? new Variant(values3[0], (short) 8, true) : Variant.wrapCStyleArray(values3, (short) 8), values4 != null && values4.length == 1 ? new Variant(values4[0], (short) 8, true) : Variant.wrapCStyleArray(values4, (short) 8), values5 != null && values5.length == 1 ? new Variant(values5[0], (short) 8, true) : Variant.wrapCStyleArray(values5, (short) 8), flags != null && flags.length == 1 ? new Variant(flags[0], true) : Variant.wrapCStyleArray(flags)};
        this.vtblCall(48, args, _EFM.IID);
        // Result indices start at 4 because the first four arguments are inputs only.
        if (values1 != null && values1.length == 1) {
            values1[0] = args[4].getString();
        } else {
            args[4].getCStyleArrayValues(values1);
        }

        if (values2 != null && values2.length == 1) {
            values2[0] = args[5].getString();
        } else {
            args[5].getCStyleArrayValues(values2);
        }

        if (values3 != null && values3.length == 1) {
            values3[0] = args[6].getString();
        } else {
            args[6].getCStyleArrayValues(values3);
        }

        if (values4 != null && values4.length == 1) {
            values4[0] = args[7].getString();
        } else {
            args[7].getCStyleArrayValues(values4);
        }

        if (values5 != null && values5.length == 1) {
            values5[0] = args[8].getString();
        } else {
            args[8].getCStyleArrayValues(values5);
        }

        if (flags != null && flags.length == 1) {
            flags[0] = args[9].getBoolean();
        } else {
            args[9].getCStyleArrayValues(flags);
        }

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void compute(boolean[] flags) throws ComJniException {
        // With a one-element flags array, element 0 is sent by reference and overwritten with the
        // returned value.
        Variant[] args = new Variant[]{flags != null && flags.length == 1 ? new Variant(flags[0], true) : Variant.wrapCStyleArray(flags)};
        this.vtblCall(52, args, _EFM.IID);
        if (flags != null && flags.length == 1) {
            flags[0] = args[0].getBoolean();
        } else {
            args[0].getCStyleArrayValues(flags);
        }

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void cancelCompute() throws ComJniException {
        Variant[] args = new Variant[0];
        this.vtblCall(56, args, _EFM.IID);

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public String getEFMVersion() throws ComJniException {
        String version = null;
        // Same out-string pattern as getGetProjectName, with 60 instead of 28.
        Variant[] args = new Variant[]{new Variant(version, (short) 8, true)};
        this.vtblCall(60, args, _EFM.IID);
        version = args[0].getString();

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

        return version;
    }

    @Override
    public void displayOutput_WATPLAN(String text1, String text2, double date, String text3, SafeArray[] output, boolean[] flags) throws ComJniException {
        // A null output is sent as a Variant with null native memory and type code 8192; otherwise
        // only output[0] is sent, so an empty output array throws ArrayIndexOutOfBoundsException.
        Variant[] args = new Variant[]{new Variant(text1, (short) 8, false), new Variant(text2, (short) 8, false), new Variant(date, (short) 7, false), new Variant(text3, (short) 8, false), output == null ? new Variant((NativeMemory) null, (short) 8192) : new Variant(output[0], true), flags != null && flags.length == 1 ? new Variant(flags[0], true) : Variant.wrapCStyleArray(flags)};
        this.vtblCall(64, args, _EFM.IID);
        // Only a non-null holder receives the returned SafeArray, in element 0.
        if (output != null) {
            output[0] = args[4].getSafeArray();
        }

        if (flags != null && flags.length == 1) {
            flags[0] = args[5].getBoolean();
        } else {
            args[5].getCStyleArrayValues(flags);
        }

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void displayApplication() throws ComJniException {
        // displayApplication, editAlternative and closeApplication are argument-free calls with
        // 68, 72 and 76.
        Variant[] args = new Variant[0];
        this.vtblCall(68, args, _EFM.IID);

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void editAlternative() throws ComJniException {
        Variant[] args = new Variant[0];
        this.vtblCall(72, args, _EFM.IID);

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }

    @Override
    public void closeApplication() throws ComJniException {
        Variant[] args = new Variant[0];
        this.vtblCall(76, args, _EFM.IID);

        for (int i = 0; i < args.length; ++i) {
            args[i].release();
        }

    }
}
