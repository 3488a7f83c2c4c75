/*
 * Holds a serializable record of an image URL, a seed name, a city and an int id through plain
 * getters and setters. Nothing here checks or transforms the values.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class SeedData implements Serializable {
    private String imageURL;
    private String seed;
    private String city;
    private int idno;

    /**
     * Same order as FertilizerData: image URL, seed name, city, id.
     */
    public SeedData(String url, String seed_name, String cty, int id) {
        this.imageURL  = url;
        this.seed = seed_name;
        this.city = cty;
        this.idno =id;
    }
    public void setImageUrl(String url) {
        this.imageURL = url;
    }
    public String getImageUrl() {
        return this.imageURL;
    }
    /**
     * The seed name is stored as passed, so null or empty values are kept and returned unchanged
     * by getSeed.
     */
    public void setSeed(String seed_name) {
        this.seed = seed_name;
    }

    public String getSeed() {
        return this.seed;
    }
    public void setCity(String cty) {
        this.city = cty;
    }
    public String getCity() {
        return this.city;
    }

    /**
     * idno keeps whatever int it is given. No uniqueness or range is enforced in this class.
     */
    public void setidno(int id) {
        this.idno = id;
    }
    public int getidno() {
        return this.idno;
    }

}
