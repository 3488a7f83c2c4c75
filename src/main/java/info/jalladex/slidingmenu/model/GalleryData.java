/*
 * Serializable holder of one image string, set at construction and read through getImage.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class GalleryData implements Serializable {
    private String image;

    public GalleryData(String imgurl) {
        this.image = imgurl;
    }

    public String getImage() {
        return this.image;
    }
}
