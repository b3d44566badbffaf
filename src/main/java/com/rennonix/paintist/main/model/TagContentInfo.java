/*
 * Holds one page of a tag's picture listing as Gson maps it from JSON: each field takes the value
 * of the JSON key named in its annotation, and the getters and setters only read and write those
 * public fields. The page number, page size and total page count come straight from the payload
 * with no checks, and the items key becomes the picture list.
 */
package com.rennonix.paintist.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 标签图片集合
 */
public class TagContentInfo implements IGsonUnconfuse {
    @SerializedName("page_num")
    public int pageNum;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("resource_base_url")
    public String resourceBaseUrl;
    @SerializedName("tag_cover_image_url")
    public String tagCoverImageUrl;
    @SerializedName("total_pages")
    public int totalPages;
    /**
     * Gson leaves this null, not empty, when the payload has no items key, so callers must check
     * it before iterating.
     */
    @SerializedName("items")
    public List<PictureItemInfo> pictureItemInfoList;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<PictureItemInfo> getPictureItemInfoList() {
        return pictureItemInfoList;
    }

    public String getResourceBaseUrl() {
        return resourceBaseUrl;
    }

    public String getTagCoverImageUrl() {
        return tagCoverImageUrl;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPictureItemInfoList(List<PictureItemInfo> pictureItemInfoList) {
        this.pictureItemInfoList = pictureItemInfoList;
    }

    public void setResourceBaseUrl(String resourceBaseUrl) {
        this.resourceBaseUrl = resourceBaseUrl;
    }

    public void setTagCoverImageUrl(String tagCoverImageUrl) {
        this.tagCoverImageUrl = tagCoverImageUrl;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
