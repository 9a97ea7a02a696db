/*
 * Holds four public strings; outside code must use the four-argument constructor, since the
 * no-argument one is private.
 */
package app.model;

public class ItemInfo {
    public String index,name,description,category;

    private ItemInfo(){

    }

    public ItemInfo(String index, String name, String description,String category) {
        this.index = index;
        this.name = name;
        this.description = description;
        this.category = category;
    }
}
