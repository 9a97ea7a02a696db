package f.b0.e.l;

/**
 * The book detail page's read-time task table: the time it was last shown.
 */
public interface BookDetailReadTimeTaskConf {
    void setTime(String time);

    String getTime();
}
