/*
 * Holds a serializable record of a village, a district and an int id, with plain lower-case
 * getters and setters. It can be created empty or complete.
 */
package info.jalladex.slidingmenu.model;

import java.io.Serializable;

public class FarmingLandData implements Serializable {
    private String village;
    private String district;
    private int idno;

    /**
     * Until the setters are called, village and district stay null and idno stays 0.
     */
    public FarmingLandData() {

    }

    public FarmingLandData(String village, String district, int id) {
        this.village = village;
        this.district = district;
        this.idno = id;
    }

    public void setvillage(String village) {
        this.village = village;
    }

    public String getvillage() {
        return this.village;
    }

    public void setdistrict (String district) {
        this.district = district;
    }

    public String getdistrict () {
        return this.district;
    }


    public void setidno(int id) {
        this.idno = id;
    }

    public int getidno() {
        return this.idno;
    }
}
