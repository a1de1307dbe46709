/*
 * Book item record filled by Gson from item JSON, and Serializable so Java serialization can write
 * it along with any nested items. Most fields map one-to-one to JSON keys through SerializedName,
 * and the plain getters and setters expose them with no checks or conversions. It also carries an
 * array of nested items for search results, which starts with ITEM_CNT empty slots until the JSON
 * or a setter supplies one.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemResponseItem implements Serializable {
    /**
     * Length of the default searchItems array: it sets how many null slots a fresh item starts
     * with, not how many items Gson may load.
     */
    public static final int ITEM_CNT = 3;

    @SerializedName("ItemId")
    private int itemId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Cover")
    private String cover;
    /**
     * Has no SerializedName, so Gson matches it by field name under whatever naming policy its
     * Gson instance uses. Gson builds the object through the implicit no-arg constructor, so this
     * initializer runs first. If the JSON lacks the key, the item keeps three null slots; if the
     * key is present, the array is replaced by one of the JSON array's length.
     */
    private ItemResponseItem[] searchItems = new ItemResponseItem[ITEM_CNT];

    @SerializedName("Author")
    private String author;
    @SerializedName("CoverWidth")
    private int coverWidth;
    @SerializedName("CoverHeight")
    private int coverHeight;
    @SerializedName("TotalReviewRank")
    private int totalReviewRank;
    @SerializedName("ISBN")
    private String isbn;
    @SerializedName("BranchType")
    private int branchType;
    @SerializedName("CoverBest")
    private String coverBest;
    /**
     * The counts default to 0 when the JSON omits them, so 0 can mean either a missing value or a
     * real zero.
     */
    @SerializedName("TotalReviewCount")
    private int totalReviewCount;
    @SerializedName("ReaderCount")
    private int readerCount;
    @SerializedName("WishReaderCount")
    private int wishReaderCount;
    @SerializedName("IngReaderCount")
    private int ingReaderCount;

    public int getItemId() {
        return itemId;
    }
    public String getTitle() {
        return title;
    }
    public String getCover() {
        return cover;
    }
    /**
     * Returns the array itself, so writes into it change this item. On a fresh item every one of
     * the ITEM_CNT slots is null.
     */
    public ItemResponseItem[] getSearchItems() {
        return searchItems;
    }
    public String getAuthor() {
        return author;
    }
    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getTotalReviewRank() {
        return totalReviewRank;
    }
    public String getIsbn() {
        return isbn;
    }

    public int getBranchType() {
        return branchType;
    }

    public String getCoverBest() {
        return coverBest;
    }

    public int getTotalReviewCount() {
        return totalReviewCount;
    }


    public int getReaderCount() {
        return readerCount;
    }

    public int getWishReaderCount() {
        return wishReaderCount;
    }

    public int getIngReaderCount() {
        return ingReaderCount;
    }





    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    /**
     * Replaces the array outright and accepts null or any length, so readers can't assume ITEM_CNT
     * slots afterwards.
     */
    public void setSearchItems(ItemResponseItem[] searchItems) {
        this.searchItems = searchItems;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setTotalReviewRank(int totalReviewRank) {
        this.totalReviewRank = totalReviewRank;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setBranchType(int branchType) {
        this.branchType = branchType;
    }

    public void setCoverBest(String coverBest) {
        this.coverBest = coverBest;
    }

    public void setTotalReviewCount(int totalReviewCount) {
        this.totalReviewCount = totalReviewCount;
    }


    public void setReaderCount(int readerCount) {
        this.readerCount = readerCount;
    }

    public void setWishReaderCount(int wishReaderCount) {
        this.wishReaderCount = wishReaderCount;
    }

    public void setIngReaderCount(int ingReaderCount) {
        this.ingReaderCount = ingReaderCount;
    }
}
