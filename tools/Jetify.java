import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Rewrites a library jar that still names the old support library (android.support.*) to the
 * AndroidX names, with the served jetifier and its default mapping, as an Android build does.
 * Usage (run by tools/android-build.sh): java -cp <jetifier jars> tools/Jetify.java IN.jar OUT.jar
 */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // reversed mode off, not the support library itself, fall back for unmapped types,
        // no ambiguous packages, keep signatures, no data binding
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
