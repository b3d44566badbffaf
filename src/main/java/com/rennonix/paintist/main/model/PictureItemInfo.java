/*
 * Describes one picture entry from the server list, mapping the JSON keys to fields through Gson's
 * SerializedName. It has getters only, so every value comes from the parsed JSON or from direct
 * writes to the public fields.
 */
package com.rennonix.paintist.main.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One picture as the server lists it; its files are found under the list's resource_base_url by
 * resource_identifier.
 */
public class PictureItemInfo implements IGsonUnconfuse {

    /** Saved under the key ResourceParser.parseColorFill reads the id from; read under either. */
    @SerializedName(value = "", alternate = "id")
    public String id;
    /**
     * With no annotation, type is read from the JSON key "type", the same as the field name.
     */
    public int type;
    /**
     * Each annotated field is read from the snake_case key given in its annotation, not from the
     * field name.
     */
    @SerializedName("is_hot")
    public boolean isHot;
    @SerializedName("is_new")
    public boolean isNew;
    @SerializedName("need_unlock")
    public boolean needUnlock;
    @SerializedName("has_colorful_thumb")
    public boolean hasColorfulThumb;
    @SerializedName("has_gif")
    public boolean hasGif;
    /**
     * The publish time stays a raw string and is not parsed into a date here.
     */
    @SerializedName("publish_time")
    public String publishTime;
    @SerializedName("resource_identifier")
    public String resourceIdentifier;
    /**
     * Tags also use the field name as their key, and the value is null when the JSON has no tags.
     */
    public List<String> tags;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isNeedUnlock() {
        return needUnlock;
    }

    public boolean isHasColorfulThumb() {
        return hasColorfulThumb;
    }

    public boolean isHasGif() {
        return hasGif;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public List<String> getTags() {
        return tags;
    }
}
