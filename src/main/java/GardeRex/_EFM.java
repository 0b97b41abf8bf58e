/*
 * Declares the calls a Java caller can make on the COM object, each of which may throw
 * ComJniException, and _EFMJCW implements them. Array parameters act as holders that a call may
 * write back into; a single-element array carries one value.
 */
package GardeRex;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.SafeArray;
import com.inzoom.util.Guid;

public interface _EFM extends IDispatch {
    /**
     * Interface identifier requested when instances are created and passed on every call in
     * _EFMJCW.
     */
    Guid IID = new Guid(259344751, (short) 29862, (short) 16780, new char[]{});

    String getGetProjectName() throws ComJniException;

    void openProject(String[] projectPath) throws ComJniException;

    void createProject(String[] projectPath) throws ComJniException;

    void saveProject() throws ComJniException;

    void compute_WATPlan_Historical(String[] values1, String[] values2, boolean[] flags1, boolean[] flags2) throws ComJniException;

    void compute_WATPlan(String text1, String text2, double date, String text3, String[] values1, String[] values2, String[] values3, String[] values4, String[] values5, boolean[] flags) throws ComJniException;

    void compute(boolean[] flags) throws ComJniException;

    void cancelCompute() throws ComJniException;

    String getEFMVersion() throws ComJniException;

    /**
     * output must be null or hold at least one element, because only element 0 is sent and
     * replaced.
     */
    void displayOutput_WATPLAN(String text1, String text2, double date, String text3, SafeArray[] output, boolean[] flags) throws ComJniException;

    void displayApplication() throws ComJniException;

    void editAlternative() throws ComJniException;

    void closeApplication() throws ComJniException;
}
