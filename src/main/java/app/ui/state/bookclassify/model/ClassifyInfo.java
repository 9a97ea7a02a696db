/*
 * Holds the Gson-mapped reply of the classification request: a list of banners and a list of
 * classification beans. ClassifyPresenterImpl parses the whole response data into it and either
 * hands it to the list view or searches its classification list by id. Any key missing from the
 * JSON leaves its field at the Java default: null for lists and strings, 0 for ints.
 */
package app.ui.state.bookclassify.model;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;

import java.util.List;

public class ClassifyInfo {

    @SerializedName("banList")
    private List<ClassifyInfo.Banner> banList;

    /**
     * The JSON key is "list"; the annotation, not the field name, decides the mapping, so the
     * field can be renamed but the key must stay.
     */
    @SerializedName("list")
    private List<BookClassifyBean> classifyList;


    public List<Banner> getBanList() {
        return banList;
    }

    public void setBanList(List<Banner> banList) {
        this.banList = banList;
    }

    public List<BookClassifyBean> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<BookClassifyBean> classifyList) {
        this.classifyList = classifyList;
    }

    /**
     * One banner entry as sent by the server; BannerAdapter reads its image URL and passes the
     * whole object to its click listener.
     */
    public static class Banner {
        /**
         * JSON "id" maps to bannerId, so code must call getBannerId rather than look for an id
         * field.
         */
        @SerializedName("id")
        private int bannerId;

        @SerializedName("adsPosId")
        private int adsPosId;

        @SerializedName("style")
        private int style;

        @SerializedName("name")
        private String name;

        @SerializedName("displayName")
        private String displayName;

        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("jumpUrl")
        private String jumpUrl;

        /**
         * Stored as received; nothing in this class sorts banners by it.
         */
        @SerializedName("orderNo")
        private int orderNo;

        /**
         * Start and end times stay raw strings; nothing here parses or compares them.
         */
        @SerializedName("startTime")
        private String startTime;

        @SerializedName("endTime")
        private String endTime;

        @SerializedName("description")
        private String description;

        public int getAdsPosId() {
            return adsPosId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDescription() {
            return description;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getBannerId() {
            return bannerId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getName() {
            return name;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStyle() {
            return style;
        }

        public void setAdsPosId(int adsPosId) {
            this.adsPosId = adsPosId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }
}
