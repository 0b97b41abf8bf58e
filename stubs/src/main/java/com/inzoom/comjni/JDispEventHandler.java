/* Stand-in for the COM bridge library: a Java sink for a dispinterface of events, connected through a connection point. */
package com.inzoom.comjni;

import com.inzoom.util.Guid;

public abstract class JDispEventHandler {
    private ComObject source;
    private Guid diid;

    public abstract int invoke(int dispId, int flags, int argsPtr, int argCount, int[] namedArgIds, int namedArgCount, int[] argErr);

    public void advise(IUnknown source, Guid diid) throws ComJniException {
        ComObject object = ComObject.at(source.queryInterface(IUnknown.IID));
        object.connectionPoint(diid).add(this);
        this.source = object;
        this.diid = diid;
    }

    public void unAdvise(IUnknown source) throws ComJniException {
        ComObject object = ComObject.at(source.queryInterface(IUnknown.IID));
        if (object != this.source || !object.connectionPoint(diid).remove(this)) {
            throw new ComJniException(0x80040200); // CONNECT_E_NOCONNECTION
        }
        this.source = null;
    }
}
