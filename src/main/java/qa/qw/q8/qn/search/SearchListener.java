/*
 * A single callback that signals completion, with no arguments and no result.
 */
package qa.qw.q8.qn.search;

public interface SearchListener {
    void onDone();
}
