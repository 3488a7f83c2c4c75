/*
 * Holds a serializable record of an item name, a city, an image address and an int id. It can be
 * built empty and filled through setters, or built in one call.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class BuyerData implements Serializable {
    private String item_name,city, image;
    private int idno;

    /**
     * An instance made with this constructor keeps all three Strings null and idno at 0 until the
     * setters run.
     */
    public BuyerData() {

    }

    /**
     * Parameter order is name, city, image url, id. All three Strings share a type, so a
     * misordered call still compiles.
     */
    public BuyerData(String name, String city, String imgurl, int id) {
        this.item_name = name;
        this.city = city;
        this.image = imgurl;
        this.idno = id;
    }
    public void setItemName (String item_name) {
        this.item_name = item_name;
    }
    public void setCity(String city) {
        this.city = city ;
    }
    public void setImage(String img) {
        this.image = img;
    }

    public void setIdno(int id) {
        this.idno = id;
    }

    public String getItemName() {
        return this.item_name;
    }
    public String getCity() {
        return this.city;
    }
    public String getImage() {
        return this.image;
    }
    public int getIdno() {
        return this.idno;
    }

}
