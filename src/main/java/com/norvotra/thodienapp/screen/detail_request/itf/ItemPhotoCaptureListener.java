/*
 * Callbacks for tapping an existing photo, given by its URL, or for adding a new one.
 */
package com.norvotra.thodienapp.screen.detail_request.itf;

public interface ItemPhotoCaptureListener {
    void onPhotoClick(String photo_url);
    void onAddNew();
}
