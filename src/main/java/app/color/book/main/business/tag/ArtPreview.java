package app.color.book.main.business.tag;

import com.google.gson.annotations.SerializedName;

/**
 * One picture tag of the gallery: its id, the title shown on its tab, its cover and preview image.
 */
public class ArtPreview {

    public String id;
    public String title;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("image_url")
    public String imageUrl;
    public String key;
    public String name;
}
