package app.reader.ui.read.page.paging.controller;

import app.reader.page.controller.ReadPageViews;

/**
 * The reading screen's views as PageView hands them to the controller it builds; PageView sets
 * its own pageView before that.
 */
public class PageViewHolder extends ReadPageViews {
}
