/*
 * Stand-in for the COM bridge library: CoCreateInstance over registry.properties beside this class,
 * which stands in for the system registry ({class ID}=Java class of the server, then the class
 * contexts it serves as a CLSCTX mask).
 */
package com.inzoom.comjni;

import com.inzoom.util.Guid;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ComLib {
    public static int coCreateInstance(Guid clsid, Guid iid) throws ComJniException {
        return coCreateInstance(clsid, iid, (short) 23); // CLSCTX_ALL
    }

    public static int coCreateInstance(Guid clsid, Guid iid, short clsctx) throws ComJniException {
        Properties registry = new Properties();
        try (InputStream in = ComLib.class.getResourceAsStream("registry.properties")) {
            registry.load(in);
        } catch (IOException e) {
            throw new ComJniException(0x80040150); // REGDB_E_READREGDB
        }
        String[] entry = registry.getProperty(clsid.toString(), "").trim().split("\\s+");
        if (entry.length < 2 || (Integer.parseInt(entry[1]) & clsctx) == 0) {
            throw new ComJniException(0x80040154); // REGDB_E_CLASSNOTREG
        }
        ComObject object;
        try {
            // Creates the server class inside this JVM whichever context matched, while COM would
            // start a separate server process for a local-server registration.
            object = (ComObject) Class.forName(entry[0]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ComJniException(0x80080005); // CO_E_SERVER_EXEC_FAILURE
        }
        try {
            return object.queryInterface(iid);
        } catch (ComJniException e) {
            object.disconnect();
            throw e;
        }
    }
}
