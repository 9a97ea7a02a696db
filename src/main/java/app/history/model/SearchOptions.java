/*
 * Holds sort and filter settings read from JSON by Gson: one sort group and a list of filter
 * groups. Each group pairs a key and a maxCount with a list of options that have an id, value and
 * name. Filter groups also carry a title.
 */
package app.history.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchOptions {


    @SerializedName("sort")
    public SortGroup sort;

    /**
     * The JSON key is the singular filter, yet it holds an array of groups.
     */
    @SerializedName("filter")
    public List<FilterGroup> filters;

    public static class SortGroup {

        @SerializedName("key")
        public String key;

        @SerializedName("maxCount")
        public int maxCount;

        @SerializedName("list")
        public List<SortOption> options;

        public static class SortOption {

            @SerializedName("id")
            public int id;

            @SerializedName("value")
            public String value;

            @SerializedName("name")
            public String name;

        }
    }

    public static class FilterGroup {

        @SerializedName("key")
        public String key;

        @SerializedName("title")
        public String title;

        @SerializedName("maxCount")
        public int maxCount;

        @SerializedName("list")
        public List<FilterOption> options;

        public static class FilterOption {

            @SerializedName("id")
            public int id;

            @SerializedName("value")
            public String value;

            @SerializedName("name")
            public String name;
        }
    }
}
