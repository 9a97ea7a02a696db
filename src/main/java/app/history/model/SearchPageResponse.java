package app.history.model;

import java.util.List;

/**
 * The search page's index (search/v4/index): the words prefilled in the search box, the hot
 * words and the hot-search rank. The answer's data is read as a SearchPageData.
 */
public class SearchPageResponse {

    public static class SearchPageData {

        /** The words the search box shows as its hint, one at a time. */
        public PrefilledWord prefilledWord;

        public SearchHotWord searchHotWord;

        /** The hot-search rank. */
        public SearchSection section;

        public static class PrefilledWord {
            /** The config id, reported with the word's show and click. */
            public int id;
            public List<PrefilledWordItem> list;

            public static class PrefilledWordItem {
                public int id;
                public String displayName;
                public String jumpUrl;
                public int style;
            }
        }

        public static class SearchHotWord {
            public int id;
            public List<SearchHotWordItem> list;

            public static class SearchHotWordItem {
                public int id;
                public String displayName;
                /** Where a click on the word goes (a book's page or a search). */
                public String jumpUrl;
                public int style;
            }
        }

        public static class SearchSection {
            public int id;
            /** The rank's title, shown in its header. */
            public String displayName;
            public List<SectionBook> items;

            public static class SectionBook {
                /** The rank row's id. */
                public int id;
                public int bookId;
                public String bookName;
                public String jumpUrl;
                /** Where the book comes from; 3 is reported again as block 8002. */
                public int source;
            }
        }
    }
}
