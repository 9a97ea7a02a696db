/*
 * Holds one book entry as decoded by Gson, with each public field bound to the JSON key named in
 * its SerializedName annotation. Numeric fields are boxed Integer, so a key missing from the JSON
 * leaves the field null rather than zero, and unboxing it into an int throws NullPointerException.
 * Time values such as createTime, updateTime, startTime and endTime stay as raw strings and are
 * never parsed here. The class has no methods; callers read and write the fields directly.
 */
package app.bookshelf.contract.bean;

import com.google.gson.annotations.SerializedName;

public class BookStoreItem {

    @SerializedName("weight")
    public Integer weight;

    @SerializedName("secItemId")
    public Integer secItemId;

    @SerializedName("extendstr")
    public String extendstr;

    @SerializedName("extendstr2")
    public String extendstr2;

    @SerializedName("deliveryChapterCountEffect")
    public Integer deliveryChapterCountEffect;

    @SerializedName("deliveryChapterCount")
    public Integer deliveryChapterCount;

    @SerializedName("latestChapterId")
    public Integer latestChapterId;

    @SerializedName("latestChapterName")
    public String latestChapterName;


    @SerializedName("protagonist")
    public String protagonist;

    @SerializedName("chapterVerCode")
    public Integer chapterVerCode;

    @SerializedName("templateIds")
    public String templateIds;

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("updateTime")
    public String updateTime;

    @SerializedName("hide")
    public Integer hide;

    @SerializedName("status")
    public Integer status;

    @SerializedName("state")
    public Integer state;

    @SerializedName("blindZone")
    public String blindZone;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("tag")
    public String tag;

    /**
     * bookId and wapBookId are separate keys, and no code here maps one to the other.
     */
    @SerializedName("bookId")
    public Integer bookId;

    @SerializedName("chapterCount")
    public Integer chapterCount;

    @SerializedName("maxFreeCount")
    public Integer maxFreeCount;

    @SerializedName("readers")
    public Integer readers;

    @SerializedName("iconId")
    public Integer iconId;

    @SerializedName("sectionId")
    public Integer sectionId;

    @SerializedName("isGoRead")
    public Integer isGoRead;

    @SerializedName("manReaders")
    public Integer manReaders;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("rules")
    public String rules;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("orderNo")
    public Integer orderNo;

    @SerializedName("isTop")
    public Integer isTop;

    /**
     * exponent and exponentDesc are strings, so any numeric content arrives unconverted.
     */
    @SerializedName("exponentDesc")
    public String exponentDesc;

    @SerializedName("exponent")
    public String exponent;

    @SerializedName("id")
    public Integer id;

    @SerializedName("wapBookId")
    public Integer wapBookId;


    @SerializedName("bookName")
    public String bookName;

    @SerializedName("authorName")
    public String authorName;

    @SerializedName("bookPic")
    public String bookPic;

    @SerializedName("fullFlag")
    public Integer fullFlag;

    @SerializedName("words")
    public Integer words;

    @SerializedName("authorId")
    public Integer authorId;
    /**
     * classify and classifySecond hold numbers, while classifyName and classifySecondName further
     * down hold text; Gson decodes each field on its own, so a pair can be partly null.
     */
    @SerializedName("classify")
    public Integer classify;
    @SerializedName("classifySecond")
    public Integer classifySecond;

    @SerializedName("cpsBookUpdateTime")
    public String cpsBookUpdateTime;


    @SerializedName("group")
    public Integer group;

    @SerializedName("copyrightId")
    public Integer copyrightId;

    @SerializedName("copyrightName")
    public String copyrightName;

    @SerializedName("isFee")
    public Integer isFee;

    @SerializedName("isVipFree")
    public Integer isVipFree;

    @SerializedName("unitCprice")
    public Integer unitCprice;

    @SerializedName("level")
    public Integer level;

    @SerializedName("classifyName")
    public String classifyName;

    @SerializedName("classifySecondName")
    public String classifySecondName;

    @SerializedName("intro")
    public String intro;

    @SerializedName("recommend")
    public String recommend;

    /**
     * Declared as Object, so Gson picks the runtime type from the JSON shape: a LinkedTreeMap for
     * an object, an ArrayList for an array, a Double for a number, a String for text, or null.
     */
    @SerializedName("recommendList")
    public Object recommendList;

    /**
     * Typed as Object like recommendList, so callers must check the runtime type before casting.
     */
    @SerializedName("chapterInfo")
    public Object chapterInfo;

    @SerializedName("readerDesc")
    public String readerDesc;

    /**
     * Kept as a String, so a score such as 9.5 arrives as the text "9.5" and any numeric
     * comparison needs parsing first.
     */
    @SerializedName("score")
    public String score;



}
