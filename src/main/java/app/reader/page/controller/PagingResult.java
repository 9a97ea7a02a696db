package app.reader.page.controller;

import java.util.List;

/**
 * A chapter split into pages, with the index of the page that holds the requested offset.
 */
public class PagingResult {
    public List<TxtPage> pages;
    public int currentIndex;

    public PagingResult(List<TxtPage> pages, int currentIndex) {
        this.pages = pages;
        this.currentIndex = currentIndex;
    }
}
