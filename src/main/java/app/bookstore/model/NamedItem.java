/*
 * Pairs a display name with an id, plus a content flag that starts true unless the three-argument
 * constructor sets it.
 */
package app.bookstore.model;

public class NamedItem {
    public String name;
    public int id;
    public boolean showContent = true;

    public NamedItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public NamedItem(String name, int id, boolean showContent) {
        this.name = name;
        this.id = id;
        this.showContent = showContent;
    }
}
