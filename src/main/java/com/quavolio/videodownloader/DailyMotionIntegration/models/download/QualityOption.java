/*
 * Write-only pair of search and fields strings: the setters store them and no getter reads them
 * back.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.models.download;

public class QualityOption {

    private String search;
    private String fields;

    public void setSearch(String search) {
        this.search = search;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }
}
