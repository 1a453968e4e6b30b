package com.elrotec.plugable.api.videosdk.data;

/**
 * Replacement for the video SDK's channel category: its id and display name.
 */
public class Category {
    private final String id;

    private final String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
