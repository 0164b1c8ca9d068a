/*
 * Plain holder for one album's id, name, date taken and cover thumbnail path, filled through
 * setters and read by the gallery adapter.
 */
package com.example.Models;

/** One album of the gallery: a folder holding images. */
public class GalleryBucketCell {

    private int bucketId;
    private String bucketName;
    private String dateTaken;
    /**
     * File path of the cover image; GalleryGridAdapter turns it into a File for loading.
     */
    private String thumbnailPath;

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
