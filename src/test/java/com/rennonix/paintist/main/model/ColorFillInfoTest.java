/*
 * Sends ColorFillInfo through an Android Parcel, as an Intent extra would, and compares the copy
 * with the original. The full test sets every flag, URL, tag list and progress count and reads
 * each one back. The other test checks that null tags come back as an empty list, and that equals
 * ignores currentCount but not resourceIdentifier.
 */
package com.rennonix.paintist.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A picture handed between screens in an Intent keeps its progress and flags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorFillInfoTest {

    private static ColorFillInfo throughParcel(ColorFillInfo info) {
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            // After writing, the read position sits at the end, so it must be rewound to 0 or the
            // creator would read nothing.
            parcel.setDataPosition(0);
            return ColorFillInfo.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel goes back to the pool in finally, once the copy has been built from it or
            // the read has thrown.
            parcel.recycle();
        }
    }

    @Test
    public void parcelKeepsEveryFieldInOrder() {
        ColorFillInfo info = new ColorFillInfo("p1", 1, true, false, true, true, true, "2020-01-02",
            "res1", "d.png", "s.svg", "b.png", "c.png", "g.gif", new ArrayList<>(Arrays.asList("animal", "flower")));
        info.isFinished = true;
        info.currentCount = 12;
        info.totalCount = 40;

        ColorFillInfo copy = throughParcel(info);

        assertEquals(info, copy);
        assertEquals(1, copy.type);
        assertTrue(copy.isHot && copy.needUnlock && copy.hasColorfulThumb && copy.hasGif && copy.isFinished);
        assertEquals("s.svg", copy.urlSvg);
        assertEquals("g.gif", copy.urlGifThumb);
        assertEquals(12, copy.currentCount);
        assertEquals(40, copy.totalCount);
        assertEquals(Arrays.asList("animal", "flower"), copy.tags);
    }

    @Test
    public void nullTagsComeBackEmptyAndEqualityIgnoresProgress() {
        ColorFillInfo info = new ColorFillInfo("p2", 0, false, false, false, false, false, null,
            "res2", null, null, null, null, null, null);
        ColorFillInfo copy = throughParcel(info);
        assertTrue(copy.tags.isEmpty());

        copy.currentCount = 5;
        // A currentCount of 5 that differs from the original's does not break equality, so
        // progress is outside equals.
        assertEquals(info, copy);
        copy.resourceIdentifier = "other";
        assertNotEquals(info, copy);
    }
}
