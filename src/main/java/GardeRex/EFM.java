/*
 * Wraps a COM object behind the _EFM interface and lets Java listeners receive its events. The
 * static factories turn a raw pointer or an IUnknown into a wrapper and return null for a zero
 * pointer or a null object. The public constructors instead create a fresh instance through COM.
 * Each added listener is wrapped in a handler that is advised on the object's event interface and
 * kept in a Vector, so removal can find it by listener identity and unadvise it.
 */
package GardeRex;

import GardeRex.impl.__EFMHandlerImpl;
import GardeRex.jcw._EFMJCW;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.IUnknown;
import com.inzoom.util.Guid;

import java.util.Vector;

public class EFM extends _EFMJCW implements _EFM {
    /**
     * Class identifier that both public constructors pass to coCreateInstance.
     */
    public static Guid ClassID = new Guid(-88420751, (short) -32013, (short) 18355, new char[]{});

    public static EFM getEFMFromComPtr(int ptr, boolean addRef) throws ComJniException {
        return ptr == 0 ? null : new EFM(ptr, addRef);
    }

    public static EFM getEFMFromComPtr(int ptr) throws ComJniException {
        return ptr == 0 ? null : new EFM(ptr);
    }

    public static EFM getEFMFromUnknown(IUnknown obj) throws ComJniException {
        return obj == null ? null : new EFM(obj);
    }

    public static EFM convertComPtrToEFM(int ptr, boolean addRef) throws ComJniException {
        return ptr == 0 ? null : new EFM(ptr, true, addRef);
    }

    protected EFM(int ptr, boolean addRef) throws ComJniException {
        super(ptr, addRef);
    }

    protected EFM(int ptr) throws ComJniException {
        super(ptr);
    }

    protected EFM(IUnknown obj) throws ComJniException {
        super(obj);
    }

    protected EFM(int ptr, boolean convert, boolean addRef) throws ComJniException {
        super(ptr, convert, addRef);
    }

    public EFM(short clsctx) throws ComJniException {
        // False for addRef: the pointer returned by coCreateInstance already holds a reference,
        // and the wrapper takes it over.
        super(ComLib.coCreateInstance(ClassID, _EFM.IID, clsctx), false);
    }

    public EFM() throws ComJniException {
        super(ComLib.coCreateInstance(ClassID, _EFM.IID), false);
    }

    /**
     * Holds one handler per successful add call, in registration order; the same listener added
     * twice gets two entries.
     */
    Vector __EFMEventHandlers = new Vector();

    public void add__EFMListener(__EFM ls) throws ComJniException {
        __EFMHandlerImpl handler = new __EFMHandlerImpl(ls);
        // Advise comes before storing, so a handler whose advise throws is never kept.
        handler.advise(this, __EFM.DIID);
        this.__EFMEventHandlers.addElement(handler);
    }

    public void remove__EFMListener(__EFM ls) throws ComJniException {
        for (int i = 0; i < this.__EFMEventHandlers.size(); i++) {
            // Matches by reference identity, not equals, and unadvises and removes only the first
            // matching handler.
            if (((__EFMHandlerImpl) this.__EFMEventHandlers.elementAt(i)).listener == ls) {
                ((__EFMHandlerImpl) this.__EFMEventHandlers.elementAt(i)).unAdvise(this);
                this.__EFMEventHandlers.removeElementAt(i);
                return;
            }
        }
        // Reached when the listener was never added or has already been removed.
        throw new IllegalArgumentException();
    }
}
