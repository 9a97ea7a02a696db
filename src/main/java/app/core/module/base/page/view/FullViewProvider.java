package app.core.module.base.page.view;

/**
 * Marks a view that fills a whole page of the reader (an insert page between text pages).
 */
public interface FullViewProvider {
}
