/*
 * Holds one serializable record of a name, an amount kept as text, an image URL and an int id,
 * with plain getters and setters. Nothing is validated or derived.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class AnimalSellerData implements Serializable {
    private String image_url;
    private int idno;
    private String animal_name;
    private String amount;

    /**
     * Arguments arrive as name, amount, url, id, so two of the three Strings can be swapped
     * without a compile error. The constructor takes the same order as AnimalBuyerData's.
     */
    public AnimalSellerData(String animal_name, String amt, String url, int id) {
        this.image_url  = url;
        this.animal_name = animal_name;
        this.amount = amt;
        this.idno = id;
    }
    /**
     * The AnimalType accessors map to animal_name. The amount stays a String, so any arithmetic on
     * it needs parsing by the caller.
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
        this.image_url = url;
    }
    public String getImageUrl() {
        return this.image_url;
    }
    public void setidno(int id) {
        this.idno = id;
    }
    public int getidno() {
        return this.idno;
    }
}
