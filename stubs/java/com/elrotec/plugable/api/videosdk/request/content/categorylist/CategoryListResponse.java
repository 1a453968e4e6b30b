package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.List;

/**
 * Replacement for the video SDK's category list answer.
 */
public class CategoryListResponse {
    private final List<Category> categorylist;

    public CategoryListResponse(List<Category> categorylist) {
        this.categorylist = categorylist;
    }

    public List<Category> getCategorylist() {
        return categorylist;
    }
}
