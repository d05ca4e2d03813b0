package com.garrilin.streannott.util;

import android.content.Context;

import com.garrilin.streannott.model.content.Category;

/**
 * Category texts.
 */
public class CategoryUtil {

    /**
     * The category's name in the selected language (or its first language); "" when it has none.
     */
    public static String getTitle(Context context, Category category) {
        if (category.getCategoryInfos() == null || category.getCategoryInfos().isEmpty()) {
            return "";
        }
        return category.getCategoryInfo().getName();
    }
}
