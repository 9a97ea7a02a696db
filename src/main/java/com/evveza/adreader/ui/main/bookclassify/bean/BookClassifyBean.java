/*
 * Gson model for the book-classify response. The top-level object carries ad banners, a nav list,
 * module groups of tags and a second-level classify tree, each as nested static classes, so a
 * single parse fills the whole tree. Modules hold tags, tags and second-level classifies hold tab
 * configs, and tab configs hold small tag entries. Several inner classes are Serializable, while
 * the top level, ModuleBean, AdsBean, AdBean and NavBean are not. The view holders read these
 * public fields directly, with no getters or copying.
 */
package com.evveza.adreader.ui.main.bookclassify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookClassifyBean {
    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("parentId")
    public int parentId;

    @SerializedName("choice")
    public int choice;

    @SerializedName("recommend")
    public String recommend;

    /**
     * Module groups from JSON key tagTypeList; each module carries its own ordered tag list.
     */
    @SerializedName("tagTypeList")
    public List<ModuleBean> tagTypeList;

    @SerializedName("ads")
    public AdsBean ads;

    @SerializedName("navList")
    public List<NavBean> navList;

    @SerializedName("secondClassify")
    public SecondClassifyBean secondClassify;

    public static class ModuleBean {
        @SerializedName("name")
        public String name;

        @SerializedName("id")
        public int id;

        @SerializedName("seq")
        public int seq;

        /**
         * JSON key list is renamed here. The same key maps to differently named lists in
         * ModuleTagBean, SecondTabConfig and ClassifyBean, so changing one SerializedName affects
         * only its own class.
         */
        @SerializedName("list")
        public List<ModuleTagBean> moduleTags;

        /**
         * Serializable together with its SecondTabConfig elements and their TagBean elements, so a
         * tag can be serialized with its whole subtree.
         */
        public static class ModuleTagBean implements Serializable {
            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;

            @SerializedName("classify")
            public int classify;

            /**
             * Create and update times are kept as raw strings; nothing here parses them.
             */
            @SerializedName("createTime")
            public String createTime;

            @SerializedName("createUid")
            public int createUid;

            @SerializedName("moduleId")
            public int moduleId;

            @SerializedName("moduleName")
            public String moduleName;

            @SerializedName("seq")
            public int seq;

            @SerializedName("status")
            public int status;

            /**
             * In ClassifyLineThreeViewHolder a value of 2 shows the small tag view beside the name
             * and any other value hides it. It is also sent as the style entry of the exposure
             * data.
             */
            @SerializedName("style")
            public int style;

            @SerializedName("type")
            public int type;

            @SerializedName("updateTime")
            public String updateTime;

            @SerializedName("updateUid")
            public int updateUid;

            @SerializedName("list")
            public List<SecondTabConfig> secondTabConfigs;
        }

    }

    public static class SecondTabConfig implements Serializable {
        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("referId")
        public int referId;

        @SerializedName("orderBy")
        public String orderBy;

        @SerializedName("seq")
        public int seq;

        @SerializedName("isDefault")
        public int isDefault;

        /**
         * Bound to the JSON key filed exactly as spelled; a payload using another key leaves it
         * null.
         */
        @SerializedName("filed")
        public String filed;

        @SerializedName("status")
        public int status;

        @SerializedName("list")
        public List<TagBean> tagList;

        public static class TagBean implements Serializable {
            @SerializedName("type")
            public int type;

            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;
        }
    }

    public static class SecondTabBook implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("authorName")
        public String authorName;

        @SerializedName("bookName")
        public String bookName;

        @SerializedName("bookPic")
        public String bookPic;

        @SerializedName("units")
        public String units;

        @SerializedName("words")
        public int words;

        @SerializedName("readerDesc")
        public String readerDesc;

        @SerializedName("classifySecondName")
        public String classifySecondName;

    }

    public static class ClassifyBean implements Serializable {
        @SerializedName("moduleId")
        public int moduleId;

        @SerializedName("moduleName")
        public String moduleName;

        @SerializedName("parentId")
        public int parentId;

        /**
         * ClassifyLineTwoViewHolder maps this id to a cover icon and uses it as the bi id of the
         * entry's container. Ids without a mapping get a default icon.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("recommend")
        public String recommend;

        @SerializedName("list")
        public List<SecondTabConfig> secondTabConfigs;

        /**
         * Books under this classify, from JSON key bookList.
         */
        @SerializedName("bookList")
        public List<SecondTabBook> secondTabBooks;
    }

    public static class SecondClassifyBean implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        /**
         * Second-level classify entries, from JSON key secondList.
         */
        @SerializedName("secondList")
        public List<ClassifyBean> classifyList;
    }

    public static class AdsBean {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("displayName")
        public String displayName;

        @SerializedName("type")
        public int type;

        @SerializedName("position")
        public int position;

        @SerializedName("banList")
        public List<AdBean> banners;

        /**
         * The element type held by ClassifyBannerViewHolder's adapter. imageUrl is loaded into the
         * page image, jumpUrl goes into the bi map and id becomes the bi id.
         */
        public static class AdBean {
            @SerializedName("id")
            public int id;

            @SerializedName("adsPosId")
            public int adsPosId;

            @SerializedName("name")
            public String name;

            @SerializedName("displayName")
            public String displayName;

            @SerializedName("description")
            public String description;

            @SerializedName("style")
            public int style;

            @SerializedName("imageUrl")
            public String imageUrl;

            @SerializedName("jumpUrl")
            public String jumpUrl;

            @SerializedName("orderNo")
            public int orderNo;

            @SerializedName("startTime")
            public String startTime;

            @SerializedName("endTime")
            public String endTime;
        }
    }

    public static class NavBean {
        @SerializedName("name")
        public String name;

        @SerializedName("id")
        public int id;

        @SerializedName("navName")
        public String navName;

        @SerializedName("seq")
        public int seq;

        /**
         * Not annotated and starts false. Since the class has an implicit no-arg constructor, Gson
         * leaves this false when the JSON has no selected key.
         */
        public boolean selected = false;
    }
}
