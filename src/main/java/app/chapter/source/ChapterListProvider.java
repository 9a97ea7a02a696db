/*
 * Single-method source that supplies a list of ChapterInfo chapters.
 */
package app.chapter.source;

import com.evveza.adreader.bean.chapter.ChapterInfo;

import java.util.List;

/**
 * 章节列表数据源提供者
 */
public interface ChapterListProvider {
    List<ChapterInfo> getChapterList();
}
