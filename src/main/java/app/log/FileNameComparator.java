package app.log;

import com.alimm.tanx.core.utils.FileUtil;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files in descending order of the long value FileUtil.getFileName returns.
 */
public final class FileNameComparator implements Comparator {

    @Override
    public final int compare(Object f1, Object f2) {
        File file1 = (File) f1;
        File file2 = (File) f2;
        long fileName1 = FileUtil.getFileName(file1);
        long fileName2 = FileUtil.getFileName(file2);
        // The values are compared directly, so distant values keep their order.
        return Long.compare(fileName2, fileName1);
    }
}
