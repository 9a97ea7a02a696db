package f.b0.e.l;

/**
 * The hot-book guide dialog's table: the date it was last shown.
 */
public interface HotBookGuideDlgConf {
    String getDate();

    void setDate(String date);
}
