/*
 * Pairs an image list with an int index, both stored as given; nothing checks that the index lies
 * within the list's bounds.
 */
package com.norvotra.thodienapp.common.event;

import com.norvotra.thodienapp.common.model.Image;

import java.util.ArrayList;

public class ListImagEvent {
    private ArrayList<Image> images;
    private int index;

    public ListImagEvent(ArrayList<Image> images, int index) {
        this.images = images;
        this.index = index;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public int getIndex() {
        return index;
    }
}
