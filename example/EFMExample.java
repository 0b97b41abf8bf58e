/*
 * Runs one EFM session from the command line. A listener prints every status message, progress
 * value and completion event as EFM raises them. The program then creates a project at the path in
 * args[0], computes it, and prints the project name, version and compute result. Last, it saves
 * the project and closes the application.
 */
import GardeRex.EFM;
import GardeRex.__EFMAdapter;

/** A caller's part: creates the project at the path given, computes, prints, saves and closes EFM. */
public class EFMExample {
    public static void main(String[] args) throws Exception {
        EFM efm = new EFM();
        efm.add__EFMListener(new __EFMAdapter() {
            @Override
            public void statusMessage(String message, boolean flag) {
                System.out.println("statusMessage: " + message + " (" + flag + ")");
            }

            @Override
            public void computeStatus(float progress) {
                System.out.println("computeStatus: " + progress);
            }

            @Override
            public void computeComplete() {
                System.out.println("computeComplete");
            }
        });
        // This is a one-element array because createProject can write the resolved path back into
        // it. With no argument, args[0] throws ArrayIndexOutOfBoundsException before any project
        // call.
        String[] path = {args[0]};
        efm.createProject(path);
        // compute writes its result into ok[0], so the false here only shows when compute fails to
        // report.
        boolean[] ok = {false};
        efm.compute(ok);
        System.out.println("project: " + efm.getGetProjectName() + " at " + path[0]);
        System.out.println("version: " + efm.getEFMVersion());
        System.out.println("computed: " + ok[0]);
        efm.saveProject();
        efm.closeApplication();
    }
}
