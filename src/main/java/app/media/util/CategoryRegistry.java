/*
 * Holds the fixed list of category keys with their display-name string resources, and turns it
 * into ArtPreview items that carry the key and the localized name.
 */
package app.media.util;

import android.content.Context;

import app.color.book.main.business.tag.ArtPreview;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 分类 key 与其显示名称字符串资源的对应表
 */
public class CategoryRegistry {
    /**
     * LinkedHashMap keeps insertion order, so the categories come out in the order they are put
     * below, starting with "featured".
     */
    public static Map<String, Integer> categories = new LinkedHashMap<String, Integer>();
    static {
        categories.put("featured", R.string.ui);
        categories.put("cartoon", R.string.ud);
        categories.put("animal", R.string.uc);
        categories.put("daily life", R.string.ug);
        categories.put("mandala", R.string.uj);
        categories.put("character", R.string.ue);
        categories.put("fantasy", R.string.uh);
        categories.put("cute baby", R.string.uf);
        categories.put("pattern", R.string.ul);
        categories.put("motto", R.string.uk);
        categories.put("plant", R.string.um);
    }

    /**
     * Builds a new list on each call, with one ArtPreview per map entry in map order; names are
     * resolved through the given context, so they follow that context's resources.
     */
    public static CopyOnWriteArrayList<ArtPreview> getCategories(Context context) {
        CopyOnWriteArrayList<ArtPreview> categoryList = new CopyOnWriteArrayList<ArtPreview>();
        ArtPreview clanListWrapper;
        for (Map.Entry<String, Integer> entry: categories.entrySet()) {
            clanListWrapper = new ArtPreview();
            clanListWrapper.key = entry.getKey();
            clanListWrapper.name = context.getString(entry.getValue());
            categoryList.add(clanListWrapper);
        }
        return categoryList;
    }
}
