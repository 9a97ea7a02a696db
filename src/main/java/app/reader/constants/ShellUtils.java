package app.reader.constants;

import java.io.IOException;
import java.io.InputStream;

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
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[4096];
                while (in.read(buf) != -1) {
                    // output is not used; read it so the command can finish writing
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
