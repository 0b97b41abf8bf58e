/*
 * Stand-in for the EFM application, the COM server that GardeRex wraps: these machines have none.
 * It is not the application. A project is a file holding its name, a compute only reports its
 * progress, and there is no window. The bridge replacement creates it under EFM.ClassID.
 */
package efm;

import GardeRex.__EFM;
import GardeRex._EFM;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComObject;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.SafeArray;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EFMServer extends ComObject {
    private static final int E_FAIL = 0x80004005;
    private static final int DISP_E_TYPEMISMATCH = 0x80020005;

    private Path project;
    private String projectName;
    private boolean computing;
    private boolean cancelled;
    private final Map<List<Object>, SafeArray> watPlanRuns = new HashMap<>();

    public EFMServer() {
        super(Set.of(IDispatch.IID, _EFM.IID), __EFM.DIID);
    }

    @Override
    public int call(Guid iid, int offset, Variant[] args) {
        if (!iid.equals(_EFM.IID)) {
            return 0x80004002; // E_NOINTERFACE
        }
        try {
            switch (offset) {
                case 28 -> args[0].set(project == null ? "" : projectName);
                case 32 -> open(args[0], false);
                case 36 -> open(args[0], true);
                case 40 -> Files.writeString(project, openProjectName() + "\n");
                case 44 -> result(args[3], compute());
                case 48 -> {
                    boolean ok = compute();
                    if (ok) {
                        watPlanRuns.put(runKey(args), output(Arrays.copyOfRange(args, 4, 9)));
                    }
                    result(args[9], ok);
                }
                case 52 -> result(args[0], compute());
                case 56 -> cancelled = computing;
                case 60 -> args[0].set("EFM stand-in 1.0");
                case 64 -> {
                    SafeArray output = watPlanRuns.get(runKey(args));
                    if (output != null) {
                        args[4].set(output);
                    }
                    result(args[5], output != null);
                }
                case 68 -> statusMessage("EFM is shown (the stand-in has no window)", false);
                case 72 -> statusMessage("Editing the alternative of project " + openProjectName(), false);
                case 76 -> disconnect();
                default -> {
                    return 0x80020003; // DISP_E_MEMBERNOTFOUND
                }
            }
            return 0;
        } catch (ComJniException e) {
            return e.getHResult();
        } catch (NoSuchFileException e) {
            return 0x80070002; // file not found
        } catch (IOException e) {
            return E_FAIL;
        }
    }

    private void open(Variant path, boolean create) throws ComJniException, IOException {
        if (!(path.get() instanceof String text)) {
            throw new ComJniException(DISP_E_TYPEMISMATCH);
        }
        Path file = Path.of(text).toAbsolutePath();
        String name = file.getFileName().toString().replaceFirst("(.)\\.[^.]*$", "$1");
        if (create) {
            Files.writeString(file, name + "\n");
        } else {
            name = Files.readString(file).strip();
        }
        project = file;
        projectName = name;
        path.set(file.toString());
        statusMessage((create ? "Created project " : "Opened project ") + name, false);
    }

    private String openProjectName() throws ComJniException {
        if (project == null) {
            throw new ComJniException(E_FAIL);
        }
        return projectName;
    }

    private boolean compute() {
        if (project == null) {
            statusMessage("Cannot compute: no project is open", true);
            return false;
        }
        computing = true;
        cancelled = false;
        for (int step = 1; step <= 4 && !cancelled; step++) {
            fire(__EFM.DIID, 2, new Variant(step / 4.0, (short) 4, false));
        }
        computing = false;
        if (!cancelled) {
            fire(__EFM.DIID, 3);
        }
        return !cancelled;
    }

    /** Writes ok into a by-ref flag, or into every element of a C-style array of flags. */
    private static void result(Variant flags, boolean ok) {
        if (flags.get() instanceof Object[] elements) {
            Arrays.fill(elements, ok);
        } else {
            flags.set(ok);
        }
    }

    private static List<Object> runKey(Variant[] args) {
        return Arrays.asList(args[0].get(), args[1].get(), args[2].get(), args[3].get());
    }

    private static SafeArray output(Variant[] values) {
        List<Object> output = new ArrayList<>();
        for (Variant v : values) {
            if (v.get() instanceof Object[] elements) {
                output.addAll(Arrays.asList(elements));
            } else if (v.get() != null) {
                output.add(v.get());
            }
        }
        return new SafeArray(output.toArray());
    }

    private void statusMessage(String message, boolean flag) {
        fire(__EFM.DIID, 1, new Variant(message, (short) 8, false), new Variant(flag, false));
    }
}
