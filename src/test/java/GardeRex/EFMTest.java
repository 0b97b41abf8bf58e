/*
 * Exercises the EFM wrapper end to end against the server that ComLib creates for EFM.ClassID.
 * Each test gets a fresh EFM whose recorder turns every event into a string in heard. Assertions
 * can then check return values and the exact order of events together. A failing call surfaces as
 * ComJniException, and hresult() pulls out its code. Project files go in a TemporaryFolder, so
 * every test starts with none.
 */
package GardeRex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import GardeRex.jcw._EFMJCW;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.SafeArray;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class EFMTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Events in arrival order, for example "Created project plan false". Tests clear it between
     * phases so that each assertion sees only its own calls.
     */
    private final List<String> heard = new ArrayList<>();
    private final __EFM recorder = new __EFM() {
        public void statusMessage(String message, boolean flag) {
            heard.add(message + " " + flag);
        }

        public void computeStatus(float progress) {
            heard.add("progress " + progress);
        }

        public void computeComplete() {
            heard.add("complete");
        }
    };
    private EFM efm;

    @Before
    public void start() throws Exception {
        efm = new EFM();
        // The recorder is attached before any call, so the first event of a test is already heard.
        efm.add__EFMListener(recorder);
    }

    private String[] path(String name) {
        // Wrapped in a one-element array because the project calls write the absolute path back
        // into element 0.
        return new String[]{dir.getRoot() + "/" + name};
    }

    private static int hresult(ThrowingRunnable call) {
        // Fails the test unless the call throws ComJniException, and otherwise returns its HRESULT
        // for comparison.
        return assertThrows(ComJniException.class, call).getHResult();
    }

    @Test
    public void startsInTheContextsThatEFMServes() throws Exception {
        assertEquals("EFM stand-in 1.0", new EFM((short) 4).getEFMVersion());
        // ComLib raises 0x80040154 when the registered context mask shares no bit with the one
        // asked for. So context 4 is served and context 1 is not.
        assertEquals(0x80040154, hresult(() -> new EFM((short) 1)));
    }

    @Test
    public void wrapsAPointerOrObjectTheCallerHolds() throws Exception {
        // A raw pointer. Every wrapper built below, from ptr or from held, reaches this one server
        // object, so each sees the project created through held.
        int ptr = ComLib.coCreateInstance(EFM.ClassID, _EFM.IID);
        EFM held = EFM.getEFMFromComPtr(ptr);
        held.createProject(path("held.efm"));
        for (_EFM wrapper : List.of(EFM.getEFMFromComPtr(ptr, true), EFM.getEFMFromUnknown(held), EFM.convertComPtrToEFM(ptr, true),
                _EFMJCW.get_EFMFromComPtr(ptr), _EFMJCW.get_EFMFromComPtr(ptr, true), _EFMJCW.get_EFMFromUnknown(held), _EFMJCW.convertComPtrTo_EFM(ptr, true))) {
            assertEquals("held", wrapper.getGetProjectName());
        }
        // A zero pointer or a null object gives null rather than an exception.
        assertNull(EFM.getEFMFromComPtr(0));
        assertNull(_EFMJCW.get_EFMFromUnknown(null));
    }

    @Test
    public void createsSavesAndOpensProjects() throws Exception {
        assertEquals("", efm.getGetProjectName());
        // Before any project is open, the name is empty and saving fails with 0x80004005.
        assertEquals(0x80004005, hresult(efm::saveProject));
        // A relative name resolves against the working directory, and the absolute path comes back
        // in created[0]. The file is deleted because it lies outside the temporary folder.
        String[] created = {"plan.efm"};
        efm.createProject(created);
        Files.delete(Path.of(created[0]));
        assertEquals(Path.of("plan.efm").toAbsolutePath().toString(), created[0]);
        String[] path = path("plan.efm");
        efm.createProject(path);
        // The file is removed before saveProject, so the open below can only succeed on what save
        // wrote.
        Files.delete(Path.of(path[0]));
        efm.saveProject();
        EFM other = new EFM();
        other.add__EFMListener(recorder);
        other.openProject(path);
        // The name comes from the file's content, with no extension.
        assertEquals("plan", other.getGetProjectName());
        // Both EFMs share the recorder, so heard holds the two creates followed by other's open,
        // all with flag false.
        assertEquals(List.of("Created project plan false", "Created project plan false", "Opened project plan false"), heard);
        assertEquals(0x80070002, hresult(() -> other.openProject(path("missing.efm"))));
    }

    @Test
    public void computesAndCancels() throws Exception {
        // ok starts true, so the false asserted below proves that compute wrote it. The only event
        // is a status message with flag true.
        boolean[] ok = {true};
        efm.compute(ok);
        assertEquals(List.of("Cannot compute: no project is open true"), heard);
        assertEquals(false, ok[0]);
        efm.createProject(path("run.efm"));
        heard.clear();
        efm.compute(ok);
        // A compute reports four even steps, 0.25 up to 1.0, then one completion event.
        assertEquals(List.of("progress 0.25", "progress 0.5", "progress 0.75", "progress 1.0", "complete"), heard);
        assertTrue(ok[0]);
        // Cancelling while nothing computes has no effect on the next compute.
        efm.cancelCompute();
        efm.add__EFMListener(new __EFMAdapter() {
            @Override
            public void computeStatus(float progress) {
                try {
                    efm.cancelCompute();
                } catch (ComJniException e) {
                    // computeStatus cannot throw the checked ComJniException, so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
        heard.clear();
        efm.compute(ok);
        // Cancelling from the first progress event stops the compute after 0.25. No completion
        // follows, and ok[0] becomes false.
        assertEquals(List.of("progress 0.25"), heard);
        assertEquals(false, ok[0]);
    }

    @Test
    public void computesWatPlansAndReadsTheirOutput() throws Exception {
        efm.createProject(path("wat.efm"));
        // Two flags, to show that every element of the result array receives the outcome.
        boolean[] ok = {false, false};
        efm.compute_WATPlan("sim", "alt", 45000.5, "fpart", new String[]{"a"}, new String[]{"b", "c"}, null, new String[]{"d"}, new String[0], ok);
        assertArrayEquals(new boolean[]{true, true}, ok);
        SafeArray[] output = {null};
        boolean[] read = {false};
        efm.displayOutput_WATPLAN("sim", "alt", 45000.5, "fpart", output, read);
        // The output is the string arrays' elements in argument order: "a", then "b" and "c", then
        // "d". The null and the empty array add nothing.
        assertArrayEquals(new Object[]{"a", "b", "c", "d"}, output[0].toArray());
        assertTrue(read[0]);
        output[0] = null;
        // A different alternative matches no earlier run, so output stays null and read becomes
        // false.
        efm.displayOutput_WATPLAN("sim", "other", 45000.5, "fpart", output, read);
        assertNull(output[0]);
        assertEquals(false, read[0]);
        // Null output arrays are accepted without an error.
        efm.displayOutput_WATPLAN("sim", "alt", 45000.5, "fpart", null, null);
        boolean[] historical = {false};
        efm.compute_WATPlan_Historical(new String[]{"s1"}, new String[]{"s2"}, new boolean[]{false}, historical);
        assertTrue(historical[0]);
    }

    @Test
    public void showsEditsAndClosesTheApplication() throws Exception {
        // Editing needs an open project and fails with 0x80004005 without one.
        assertEquals(0x80004005, hresult(efm::editAlternative));
        efm.displayApplication();
        efm.createProject(path("alt.efm"));
        efm.editAlternative();
        // Showing the application raises its message before any project exists. The edit message
        // names the open project.
        assertEquals(List.of("EFM is shown (the stand-in has no window) false", "Created project alt false", "Editing the alternative of project alt false"), heard);
        efm.closeApplication();
        // After closing, every call fails with 0x80010108, the code for a pointer whose object has
        // ended.
        assertEquals(0x80010108, hresult(efm::getEFMVersion));
    }

    @Test
    public void removedListenersHearNothing() throws Exception {
        efm.remove__EFMListener(recorder);
        efm.displayApplication();
        assertEquals(List.of(), heard);
        // A listener that is no longer attached cannot be removed again.
        assertThrows(IllegalArgumentException.class, () -> efm.remove__EFMListener(recorder));
    }
}
