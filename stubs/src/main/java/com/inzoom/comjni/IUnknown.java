/* Stand-in for the COM bridge library: an interface pointer of an object in its handle table. */
package com.inzoom.comjni;

import com.inzoom.util.Guid;

/**
 * Has no AddRef or Release, unlike COM's IUnknown, so pointers here carry no reference count.
 */
public interface IUnknown {
    Guid IID = new Guid(0, (short) 0, (short) 0, new char[]{0xC0, 0, 0, 0, 0, 0, 0, 0x46});

    /** The pointer to this object's interface iid; fails with E_NOINTERFACE where it has none. */
    int queryInterface(Guid iid) throws ComJniException;
}
