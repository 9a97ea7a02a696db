package app.bookstore.assemble.presenter;

/**
 * An item of a book-store block: a rank, a section or a banner list (types 10 and 12).
 */
public class RankItem {
    public int id;
    public String name;
    public int type;
    public String imageUrl;
}
