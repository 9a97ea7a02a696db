package com.evveza.adreader.viewHolder.search;

import java.util.List;

import app.history.model.BookListResponse;

/**
 * A row of the search pages: a history word, the clear row, a result book, the recommended
 * books or a tip; with the search's word, sort and trace.
 */
public class SearchRenderObject {
    public int type;
    public String trace;
    /** The history word of a history row. */
    public String searchName;
    public int searchNameIndex;
    public String associateWord;
    public int resultIndex;
    public String sortValue;
    public int source;
    public String preCfgId;
    public String preId;
    public BookListResponse.BookItem listBean;
    /** The recommended books (BookListResponse's recommendList). */
    public List<?> recommendList;
    public boolean hasRecommend;
    public boolean resultContainsHtmlTag;
    public boolean isTop;
    public boolean isBottom;
}
