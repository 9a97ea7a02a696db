/*
 * Listener contract that hands out a trace string and a book id.
 */
package chapterend.task.listener;

import com.evveza.common.adapter.IBaseListener;

public interface BookAdInfo extends IBaseListener {

    String getTrace();

    int getBookId();
}
