package app.reader.constants;

/**
 * A click on a banner item.
 */
public interface BannerClickListener<T> {
    void onItemClick(T item, int position);
}
