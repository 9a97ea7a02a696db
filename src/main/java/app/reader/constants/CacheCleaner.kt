/*
 * Measures and clears the app's cached book data: the external Downloads files directory plus
 * whatever BookCacheManager.handleCache manages. clearCache empties that directory through a shell
 * rm and calls handleCache with true. It also deletes annotation records keyed by the simple name
 * of DLBookTask and releases the current session's reader, if there is one. getCacheSize adds the
 * directory's size to the value handleCache returns when passed false.
 */
package app.reader.constants

import android.content.Context
import android.os.Environment
import app.db.entity.BookCacheManager
import app.db.entity.DbAnnotations
import app.reader.core.service.shelf.ReaderSession
import com.evveza.adreader.model.DLBookTask
import com.evveza.common.io.FILE
import java.io.File

class CacheCleaner {
    companion object {
        @JvmStatic
        fun clearCache(context: Context) {
            val externalFilesDir: File? =
                context.getExternalFilesDir( Environment.DIRECTORY_DOWNLOADS)
            if (externalFilesDir != null) {
                val listFiles: Array<File?>? = externalFilesDir.listFiles()
                // The command runs only when listing succeeds and finds at least one entry; a null
                // listing skips it.
                if(listFiles?.isNotEmpty() == true){
                    // The path ends in a wildcard under the directory, so the entries are targeted
                    // rather than the directory itself.
                    val path: String =
                        externalFilesDir.absolutePath + File.separator + "*"
                    ShellUtils.execCommand("rm -rf $path", false)
                }
            }
            BookCacheManager.handleCache(context,true);
            DbAnnotations.getInstance(context).deleteByType(DLBookTask::class.java.simpleName);
            ReaderSession.getInstance().reader?.release();
        }

        @JvmStatic
        fun getCacheSize(context: Context): Long {
            var totalSize: Long = 0;
            val externalFilesDir: File?
            externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // A missing external directory contributes zero to the total.
            if (null != externalFilesDir) totalSize += FILE.getFolderFileSize(externalFilesDir)

            //加上缓存目录下的小说
            val size = BookCacheManager.handleCache(context,false);
            totalSize += size
            return totalSize;
        }
    }
    
    
}
