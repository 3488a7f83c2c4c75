/*
 * Holds a serializable record of an item name, a city, an image address and an int id. It can be
 * created empty or filled in one constructor call.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class SellerData implements Serializable {
    private String item, city, image;
    private int idno;

    /**
     * After this constructor, all three Strings are null and idno is 0 until the setters fill
     * them.
     */
    public SellerData() {

    }

    public SellerData(String item_name, String cty, String imgurl, int id) {
        this.item = item_name;
        this.city = cty;
        this.image = imgurl;
        this.idno = id;
    }

    /**
     * The lower-case accessors item, city and idno map to item, city and idno. The ImageUrl pair
     * writes the image field.
     */
    public void setitem(String item_name) {
        this.item = item_name;
    }

    public String getitem() {
        return this.item;
    }

    public void setcity(String cty) {
        this.city = cty;
    }

    public String getcity() {
        return this.city;
    }


    public void setImageUrl(String imgurl) {
        this.image = imgurl;
    }

    public String getImageUrl() {
        return this.image;
    }

    public void setidno(int id) {
        this.idno = id;
    }

    public int getidno() {
        return this.idno;
    }
}
