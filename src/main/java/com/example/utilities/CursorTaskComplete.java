package com.example.utilities;

import com.example.Models.GalleryDetailsCell;

import java.util.ArrayList;

/** Receives the images a GalleryCursorTask reads, batch by batch. */
public interface CursorTaskComplete {

    /**
     * Called on the main thread once per batch. A batch holds at most one grid row.
     */
    void itemAdded(ArrayList<GalleryDetailsCell> detailsCells);
}
