/*
 * Immutable value for one downloadable Vimeo file, built by the Vimeo search screen and read by
 * its list adapter and tap handler.
 */
package com.quavolio.videodownloader.VimeoIntegration.model;

/**
 * One file of a Vimeo video: its quality label, its size as WIDTHxHEIGHT and the URL to download.
 */
public class Resolution {
    private String quality;
    private String size;
    private String url;

    /**
     * The three values are set only here and have no setters, so an instance never changes after
     * it is built.
     */
    public Resolution(String quality, String size, String url) {
        this.quality = quality;
        this.size = size;
        this.url = url;
    }

    public String getQuality() {
        return quality;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
