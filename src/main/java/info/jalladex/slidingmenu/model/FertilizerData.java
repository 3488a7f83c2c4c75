/*
 * Holds a serializable record of an image URL, a fertilizer name, a city and an int id, exposed
 * through plain getters and setters.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class FertilizerData implements Serializable {
    private String imageURL;
    private String fertilizer;
    private String city;
    private int idno;

    /**
     * The URL comes first here, unlike the name-first AnimalBuyerData and AnimalSellerData
     * constructors. Callers that copy code between these classes must reorder the arguments.
     */
    public FertilizerData(String url, String fer_name, String cty, int id) {
        this.imageURL  = url;
        this.fertilizer = fer_name;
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
     * The fertilizer field stores the fer_name argument exactly as given, with no trimming or null
     * check.
     */
    public void setFertilizer(String fer_name) {
        this.fertilizer = fer_name;
    }

    public String getFertilizer() {
        return this.fertilizer;
    }
    public void setCity(String cty) {
        this.city = cty;
    }
    public String getCity() {
        return this.city;
    }

    public void setidno(int id) {
        this.idno = id;
    }
    public int getidno() {
        return this.idno;
    }

}
