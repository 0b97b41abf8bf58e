/* Stand-in for the COM bridge library: the Java wrapper of an IDispatch pointer, calling the object behind it in-process. */
package com.inzoom.comjni.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComObject;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

public class IDispatchJCW implements IDispatch {
    private final int ptr;

    /** Wraps ptr as it is, as a pointer to the interface that the caller calls. */
    public IDispatchJCW(int ptr, boolean addRef) {
        // addRef is ignored, so no AddRef is made even when it is true, where the library's
        // wrapper would add a reference.
        this.ptr = ptr;
    }

    public IDispatchJCW(int ptr, Guid iid) throws ComJniException {
        this(ptr, iid, true);
    }

    public IDispatchJCW(IUnknown obj, Guid iid) throws ComJniException {
        this(obj.queryInterface(iid), true);
    }

    public IDispatchJCW(int ptr, Guid iid, boolean addRef) throws ComJniException {
        this(ComObject.at(ptr).queryInterface(iid), addRef);
    }

    @Override
    public int queryInterface(Guid iid) throws ComJniException {
        return ComObject.at(ptr).queryInterface(iid);
    }

    /** Calls the member at that vtable offset of interface iid; a failing HRESULT throws. */
    public void vtblCall(int offset, Variant[] args, Guid iid) throws ComJniException {
        int hresult = ComObject.at(ptr).call(iid, offset, args);
        if (hresult < 0) {
            throw new ComJniException(hresult);
        }
    }
}
