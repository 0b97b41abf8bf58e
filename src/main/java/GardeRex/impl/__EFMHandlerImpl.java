/*
 * Receives IDispatch event calls from the COM object and forwards them to one __EFM listener.
 * invoke picks the event by dispatch id and reads each parameter from the native argument block,
 * either by position or by named id. It then calls the matching listener method with what it
 * found. A parameter the caller omits keeps its default of null, false or 0.0. Each path returns
 * an integer status: zero on success, and a negative code for an unreadable argument, a listener
 * exception or an unknown dispatch id.
 */
package GardeRex.impl;

import GardeRex.__EFM;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.JDispEventHandler;
import com.inzoom.comjni.Variant;

public class __EFMHandlerImpl extends JDispEventHandler {
    /**
     * When true, each event and each caught failure is traced to standard error; the flag is
     * shared by all handlers.
     */
    public static boolean dbg = false;
    /**
     * EFM.remove__EFMListener compares this reference to find the handler to unadvise.
     */
    public final __EFM listener;

    public __EFMHandlerImpl(__EFM listener) {
        this.listener = listener;
    }

    /**
     * argsPtr points to argCount consecutive Variants, and slot i is read at argsPtr + i *
     * Variant.sizeof(); named arguments use the first namedArgIds.length slots, and positional
     * ones follow in reverse order, as IDispatch lays them out.
     */
    public int invoke(int dispId, int flags, int argsPtr, int argCount, int[] namedArgIds, int namedArgCount, int[] argErr) {
        // number of positional (unnamed) arguments
        int positionalCount = argCount;
        if (namedArgIds != null) {
            positionalCount -= namedArgIds.length;
        }

        int index;
        int argIndex;
        String message;
        boolean flag;
        // Each case returns on every path, so only an unknown dispId reaches the code after the
        // switch.
        switch (dispId) {
            case 1:
                if (dbg) {
                    System.err.println("Event statusMessage called");
                }

                message = null;
                argIndex = -1;
                if (positionalCount > 0) {
                    // Positional parameters are stored last-first, so parameter 0 is in the last
                    // slot; with argCount 2 and no names it is read from slot 1.
                    argIndex = argCount - 1;
                } else if (namedArgIds != null) {
                    // With no positional arguments, the slot whose named id is 0 is used; named
                    // slots are counted from the start of the block.
                    for (index = 0; index < namedArgIds.length; ++index) {
                        if (namedArgIds[index] == 0) {
                            argIndex = index;
                            break;
                        }
                    }
                }

                // argIndex stays -1 when the parameter is absent, and message then reaches the
                // listener as null.
                if (argIndex >= 0) {
                    try {
                        message = Variant.jniGetBSTR(argsPtr + argIndex * Variant.sizeof());
                    } catch (ComJniException e) {
                        if (dbg) {
                            System.err.print("Caught exception reading arg" + argIndex + ':');
                            e.printStackTrace(System.err);
                        }

                        if (argErr != null) {
                            // argErr receives the parameter position that failed, here 0, not the
                            // slot index.
                            argErr[0] = 0;
                        }

                        // Returned when reading the argument throws, and the listener is not
                        // called.
                        return -2147352571;
                    }
                }

                flag = false;
                argIndex = -1;
                if (positionalCount > 1) {
                    // Parameter 1 is one slot before parameter 0 and needs at least two positional
                    // arguments; with just one, it is looked up among the named ids.
                    argIndex = argCount - 2;
                } else if (namedArgIds != null) {
                    for (index = 0; index < namedArgIds.length; ++index) {
                        if (namedArgIds[index] == 1) {
                            argIndex = index;
                            break;
                        }
                    }
                }

                if (argIndex >= 0) {
                    try {
                        flag = Variant.jniGetBOOL(argsPtr + argIndex * Variant.sizeof());
                    } catch (ComJniException e) {
                        if (dbg) {
                            System.err.print("Caught exception reading arg" + argIndex + ':');
                            e.printStackTrace(System.err);
                        }

                        if (argErr != null) {
                            // Position 1 marks the boolean parameter as the one that failed.
                            argErr[0] = 1;
                        }

                        return -2147352571;
                    }
                }

                try {
                    // An exception from the listener is not passed on to COM; it becomes a failure
                    // status instead.
                    this.listener.statusMessage(message, flag);
                    return 0;
                } catch (Exception e) {
                    if (dbg) {
                        System.err.print("Caught exception while handling event: ");
                        e.printStackTrace(System.err);
                    }

                    return -2147467259;
                }

            case 2:
                if (dbg) {
                    System.err.println("Event computeStatus called");
                }

                // Same lookup as parameter 0 of statusMessage, but read as a float, defaulting to
                // 0.0 when absent.
                float progress = 0.0F;
                argIndex = -1;
                if (positionalCount > 0) {
                    argIndex = argCount - 1;
                } else if (namedArgIds != null) {
                    for (index = 0; index < namedArgIds.length; ++index) {
                        if (namedArgIds[index] == 0) {
                            argIndex = index;
                            break;
                        }
                    }
                }

                if (argIndex >= 0) {
                    try {
                        progress = Variant.jniGetFloat(argsPtr + argIndex * Variant.sizeof());
                    } catch (ComJniException e) {
                        if (dbg) {
                            System.err.print("Caught exception reading arg" + argIndex + ':');
                            e.printStackTrace(System.err);
                        }

                        if (argErr != null) {
                            argErr[0] = 0;
                        }

                        return -2147352571;
                    }
                }

                try {
                    this.listener.computeStatus(progress);
                    return 0;
                } catch (Exception e) {
                    if (dbg) {
                        System.err.print("Caught exception while handling event: ");
                        e.printStackTrace(System.err);
                    }

                    return -2147467259;
                }

            case 3:
                if (dbg) {
                    System.err.println("Event computeComplete called");
                }

                // computeComplete has no parameters, so nothing is read from argsPtr.
                try {
                    this.listener.computeComplete();
                    return 0;
                } catch (Exception e) {
                    if (dbg) {
                        System.err.print("Caught exception while handling event: ");
                        e.printStackTrace(System.err);
                    }

                    return -2147467259;
                }
        }

        if (dbg) {
            System.err.println("Unsupported event with dispid " + dispId + "called");
        }

        // Status returned for any dispId other than 1, 2 or 3.
        return -2147352573;
    }
}
