package com.ixtenix.promo.news.creative.image;

/**
 * The local copy of one creative image.
 */
public class PromoCreativeImageCache {
    private volatile String filePath;

    /**
     * The local file of the image, null until it is downloaded.
     */
    public String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
