/*
 * Gson bean for a message list reply: the ids are held as a single string, and list holds each
 * message's id, type, type description, title, content, creation time, image and jump URL. Getters
 * expose the list and each item field, while ids is read through its public field only. Fields
 * absent from the JSON stay null for strings and lists and 0 for ints.
 */
package app.welfare.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageListBean {
    /**
     * Returns the stored list, which is null when the reply had no list key.
     */
    public ArrayList<MessageItem> getList() {
        return list;
    }

    @SerializedName("ids")
    public String ids;
    @SerializedName("list")
    public ArrayList<MessageItem> list;

    /**
     * One message entry; createTime is kept as the raw string from the JSON rather than parsed
     * into a time value.
     */
    public static class MessageItem {

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        @SerializedName("createTime")
        public String createTime;
        @SerializedName("content")
        public String content;
        @SerializedName("id")
        public int id;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public int type;
        @SerializedName("typeDesc")
        public String typeDesc;
    }
}
