/*
 * Parses an image upload reply and exposes only the id of the new image.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Image;
import com.google.gson.annotations.SerializedName;

public class UploadImageResponse extends BaseResponse{
    private class ResponseData{
        @SerializedName("image")
        private Image image;
    }

    @SerializedName("data")
    ResponseData response;

    /**
     * Returns 0 when data or the image is missing, so callers read 0 as meaning no image came
     * back.
     */
    public int getImageId(){
        return response != null && response.image != null ? response.image.getId() : 0;
    }
}
