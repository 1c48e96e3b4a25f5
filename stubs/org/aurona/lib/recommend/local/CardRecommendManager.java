/*
 * Plain stand-in for the maker's app recommendations (org.aurona.lib.recommend.local): nothing is
 * recommended here.
 */
package org.aurona.lib.recommend.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CardRecommendManager {
    public CardRecommendManager(Context context) {
    }

    public List<Object> getData() {
        return new ArrayList<Object>();
    }
}
