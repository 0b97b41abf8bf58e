/*
 * Stand-in for the COM bridge library: the server side of an object. Its int pointer names it in
 * an in-process handle table; it answers vtable calls and keeps a connection point per event interface.
 */
package com.inzoom.comjni;

import com.inzoom.util.Guid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ComObject implements IUnknown {
    private static final Map<Integer, ComObject> handles = new HashMap<>();
    private static int lastHandle = 0x1000;

    private final int ptr;
    private final Set<Guid> interfaces;
    private final Map<Guid, List<JDispEventHandler>> connectionPoints = new HashMap<>();

    protected ComObject(Set<Guid> interfaces, Guid... eventInterfaces) {
        this.interfaces = interfaces;
        for (Guid diid : eventInterfaces) {
            connectionPoints.put(diid, new ArrayList<>());
        }
        synchronized (handles) {
            ptr = lastHandle += 4;
            handles.put(ptr, this);
        }
    }

    /** The live object behind ptr: E_POINTER for 0, RPC_E_DISCONNECTED for one that has ended. */
    public static ComObject at(int ptr) throws ComJniException {
        synchronized (handles) {
            ComObject o = handles.get(ptr);
            if (o == null) {
                throw new ComJniException(ptr == 0 ? 0x80004003 : 0x80010108);
            }
            return o;
        }
    }

    @Override
    public int queryInterface(Guid iid) throws ComJniException {
        if (!iid.equals(IUnknown.IID) && !interfaces.contains(iid)) {
            throw new ComJniException(0x80004002);
        }
        // Adds no reference to the pointer it returns, unlike a COM QueryInterface, which calls
        // AddRef on success.
        return ptr;
    }

    /** Calls the member at that vtable offset of interface iid; returns its HRESULT. */
    public abstract int call(Guid iid, int offset, Variant[] args);

    List<JDispEventHandler> connectionPoint(Guid diid) throws ComJniException {
        List<JDispEventHandler> handlers = connectionPoints.get(diid);
        if (handlers == null) {
            throw new ComJniException(0x80040200); // CONNECT_E_NOCONNECTION
        }
        return handlers;
    }

    /** Fires an event: lays its arguments in native memory, last first, and invokes each connected handler. */
    protected void fire(Guid diid, int dispId, Variant... args) {
        Variant[] reversed = new Variant[args.length];
        for (int i = 0; i < args.length; i++) {
            reversed[args.length - 1 - i] = args[i];
        }
        NativeMemory memory = new NativeMemory(reversed);
        for (JDispEventHandler handler : new ArrayList<>(connectionPoints.get(diid))) {
            handler.invoke(dispId, 1, memory.address, args.length, null, 0, new int[1]);
        }
        memory.free();
    }

    /** Ends the object: its pointer names nothing from now on. */
    protected void disconnect() {
        synchronized (handles) {
            // Ends the object at once, however many pointers to it are still held, unlike COM,
            // where an object lives until its last reference is released.
            handles.remove(ptr);
        }
    }
}
