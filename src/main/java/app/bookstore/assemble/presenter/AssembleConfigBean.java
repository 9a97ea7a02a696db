package app.bookstore.assemble.presenter;

import java.util.List;

/**
 * One block of a book-store channel and its items.
 */
public class AssembleConfigBean {
    public int blockId;
    public String title;
    public List<RankItem> ranks;
}
