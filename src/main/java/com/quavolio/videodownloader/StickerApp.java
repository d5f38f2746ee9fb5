/*
 * Read-only record of one sticker app; it has only getters, so its fields are filled from outside.
 */
package com.quavolio.videodownloader;

/**
 * A sticker app of the database node "Stickers": its name, icon URL and store link.
 */
public class StickerApp {
    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
