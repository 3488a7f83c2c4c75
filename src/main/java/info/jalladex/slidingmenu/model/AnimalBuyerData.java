/*
 * Holds one record of four values (a name, an amount kept as text, an image URL and an int id)
 * behind plain getters and setters. It can go through Java serialization because every field is a
 * String or an int.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class AnimalBuyerData implements Serializable {
    private String imageURL;
    private String animal_name;
    private String amount;
    private int idno;
    /**
     * Arguments arrive as name, amount, url, id, which is not the field order. Swapping amt and
     * url would still compile because both are Strings, but each value would land in the wrong
     * field.
     */
    public AnimalBuyerData(String animal_name, String amt, String url, int id) {
        this.imageURL  = url;
        this.animal_name = animal_name;
        this.amount = amt;
        this.idno =id;
    }
    /**
     * The AnimalType accessors read and write animal_name with no check, so a null or empty value
     * is stored as given.
     */
    public void setAnimalType(String animal_name) {
        this.animal_name = animal_name;
    }
    public String getAnimalType() {
        return this.animal_name;
    }
    public void setAmount(String amt) {
        this.amount = amt;
    }
    public String getAmount() {
        return this.amount;
    }
    public void setImageUrl(String url) {
        this.imageURL = url;
    }
    public String getImageUrl() {
        return this.imageURL;
    }
    public void setidno(int id) {
        this.idno = id;
    }
    public int getidno() {
        return this.idno;
    }
}
