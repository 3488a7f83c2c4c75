/*
 * Holds a serializable record of a name, a city, an image address and an int id. It can be created
 * empty and filled later, or created in one call.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class Hi_TechData implements Serializable {
    private String name, city, image;
    private int idno;

    /**
     * Without the setters, name, city and image remain null and idno remains 0.
     */
    public Hi_TechData() {

    }

    public Hi_TechData(String item_name, String ct, String imgurl, int id) {
        this.name = item_name;
        this.city = ct;
        this.image = imgurl;
        this.idno = id;
    }

    public void setName(String item_name) {
        this.name = item_name;
    }

    public String getName() {
        return this.name;
    }

    public void setCity(String ct) {
        this.city = ct;
    }

    public String getCity() {
        return this.city;
    }


    /**
     * The ImageUrl accessors read and write the field called image; no other member touches it.
     */
    public void setImageUrl(String imgurl) {
        this.image = imgurl;
    }

    public String getImageUrl() {
        return this.image;
    }

    public void setIdno(int id) {
        this.idno = id;
    }

    public int getIdno() {
        return this.idno;
    }
}
