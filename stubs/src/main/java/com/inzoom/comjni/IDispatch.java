/* Stand-in for the COM bridge library: the IDispatch interface. */
package com.inzoom.comjni;

import com.inzoom.util.Guid;

/**
 * Declares none of IDispatch's own members such as GetIDsOfNames or Invoke, unlike the COM
 * interface.
 */
public interface IDispatch extends IUnknown {
    Guid IID = new Guid(0x00020400, (short) 0, (short) 0, new char[]{0xC0, 0, 0, 0, 0, 0, 0, 0x46});
}
