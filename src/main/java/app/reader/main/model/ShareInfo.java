package app.reader.main.model;

/**
 * The share content the server gives for a book (the share API's data).
 */
public class ShareInfo {
    private String title;
    private String content;
    private String nickName;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
