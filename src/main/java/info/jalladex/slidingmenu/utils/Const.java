/*
 * Gathers fixed app values: server endpoint addresses built from one host string, titles, a
 * failure message and two SMS-related Strings. Every member is static, so the class is used
 * without an instance.
 */
package info.jalladex.slidingmenu.utils;

public class Const {

    public static final String APP_NAME = "JallaDex";

    /**
     * The backend's address, ending with a slash; the system property jalladex.server points it
     * at another machine, such as the stand-in in stubs/.
     */
    private static String host() {
        return System.getProperty("jalladex.server", "https://www.agro-backend.example/");
    }
    /**
     * host() runs during class initialization for both BASE_URL and PRODUCT_IMAGE_URL. The
     * property must therefore be set before the class is first touched; setting it later changes
     * nothing.
     */
    private static final String BASE_URL = host() + "JallaDex/app/";
    /**
     * This address stops at the JallaDex/ level without the app/ segment, so image paths resolve
     * one directory above the endpoint scripts.
     */
    public static final String PRODUCT_IMAGE_URL = host() + "JallaDex/";

    /**
     * Each endpoint is BASE_URL plus a script name, so changing the host moves every endpoint
     * together.
     */
    public static final String APP_ACCESS_COUNTRY_URL = BASE_URL + "android_access_country.php";
    public static final String APP_USER_PROFILE_URL = BASE_URL + "android_profile_select.php";
    public static final String APP_HITECH_LIST_URL = BASE_URL + "hi_tech_list_new.php";
    public static final String APP_FARMINGLAND_LIST_URL = BASE_URL + "farmingland_list_new.php";
    public static final String APP_BUYER_LIST_URL = BASE_URL + "buyer_list_new.php";
    public static final String APP_SELLER_LIST_URL = BASE_URL + "seller_list_new.php";
    public static final String APP_ADVERTISE_LIST_URL = BASE_URL + "android_advertise_list.php";
    public static final String APP_USER_ENQUIRY_URL = BASE_URL + "android_contact_form.php";

    /**
     * These are plain display strings and take no part in the URLs.
     */
    public static final String ABOUT_US = "About Us";
    public static final String CONTACT_US = "Contact Us";

    public static final String ENQUIRY_US = "Enquiry Us";
    public static final String USER_LOGIN = "Login";
    public static final String BILL_REPORT = "Bill Report";
    public static final String FILTER_BILL = "Filter Bill";
    public static final String NOTIFICATION = "Notification";
    /** Told when a request gets no usable answer from the server. */
    public static final String REQUEST_FAILED = "Request Failed, Please Try Again";


    /**
     * Two more String constants, with no logic attached in this class.
     */
    public static final String SMS_ORIGIN = "ZPLUSC";
    public static final String OTP_DELIMITER = ":";
}
