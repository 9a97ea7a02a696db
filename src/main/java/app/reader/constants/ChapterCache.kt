/*
 * Keeps a per-user, per-book record of chapter ids in a text file under the app's external files
 * directory, each id followed by a hyphen. saveChapter queues a background task at medium
 * priority. That task reads the file back through readChapter, skips an id already recorded and
 * appends a new one. readChapter returns the file's text, or an empty string when the file is
 * missing. Because writes run on an executor, a read right after saveChapter may not yet contain
 * the new id.
 */
package app.reader.constants

import android.content.Context
import android.os.Environment
import com.evveza.common.executor.DefaultExecutorSupplier
import com.evveza.common.executor.Priority
import com.evveza.common.executor.PriorityRunnable
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

object ChapterCache {
    fun readChapter(context: Context, userId: String, bookId: String): String {
        var bis: BufferedReader? = null
        var `is`: InputStream? = null
        var ir: InputStreamReader? = null
        // This directory and the userId-bookId file name must match those in ChapterWriteTask, or
        // reads will miss saved ids.
        val filePath = context.getExternalFilesDir(null).toString() + "/.yyreader/cache/chapter/"
        val file = File(filePath, "$userId-$bookId.txt")
        val fileContentBuilder = StringBuilder()
        if (file.exists()) {
            try {
                `is` = FileInputStream(file)
                try {
                    ir = InputStreamReader(`is`, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                bis = BufferedReader(ir)
                var tmp: String?
                while (bis.readLine().also { tmp = it } != null) {
                    fileContentBuilder.append(tmp)
                }
                bis.close()
                `is`.close()
            } catch (e: FileNotFoundException) {
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Example: a file holding 12-15- yields "12-15-"; a missing file yields an empty string.
        return fileContentBuilder.toString()
    }

    fun saveChapter(context: Context, userId: String, bookId: String, chapterId: String) {
        // Returns at once; the duplicate check and the write both happen later on a background
        // thread.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
            .submit(ChapterWriteTask(context, userId, bookId, chapterId, Priority.MEDIUM))
    }

    class ChapterWriteTask(
        private val context: Context,
        private val userId: String,
        private val bookId: String,
        private val chapterId: String,
        priority: Priority
    ) : PriorityRunnable(priority) {
        override fun run() {
            // Splitting "12-15-" on hyphens gives 12, 15 and an empty string, so chapterId 5 is
            // not treated as present while 15 is.
            val str = readChapter(context, userId, bookId)
            // Each recorded id is compared whole, so an id inside a longer recorded id does not
            // count as present.
            if (chapterId.length > 0 && str.split("-").contains(chapterId)) return
            var fw: FileWriter? = null
            // When external storage is not mounted, the id is dropped without any write.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val filePath =
                    context.getExternalFilesDir(null)
                        .toString() + "/.yyreader/cache/chapter/"
                val fileDir = File(filePath)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                val file = File(filePath, "$userId-$bookId.txt")
                if (!file.exists()) {
                    file.createNewFile()
                }
                try {
                    // Append mode keeps earlier ids; an empty chapterId writes nothing, though the
                    // file may already have been created empty.
                    fw = FileWriter(file, true)
                    if (chapterId.length > 0) fw.write("$chapterId-")
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    if (null != fw) try {
                        fw.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
