package app.reader.constants;

import java.io.IOException;

/**
 * Runs a shell command line (through sh, or su when root is asked) and waits for it.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    /** The command's exit code; -1 when it could not be run. */
    public static int execCommand(String command, boolean isRoot) {
        try {
            Process process = new ProcessBuilder(isRoot ? "su" : "sh", "-c", command)
                    .redirectErrorStream(true).start();
            process.getInputStream().close();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
