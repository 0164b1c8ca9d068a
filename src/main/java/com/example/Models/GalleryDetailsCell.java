/*
 * Plain holder for one image's full path and its thumbnail path, set and read through accessors.
 */
package com.example.Models;

/** One image of an album. */
public class GalleryDetailsCell {

    /**
     * Full path of the image, kept apart from the thumbnail path.
     */
    private String imagePath;
    private String thumbnailPath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
