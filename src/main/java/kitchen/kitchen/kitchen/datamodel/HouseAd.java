package kitchen.kitchen.kitchen.datamodel;

public class HouseAd {
    /**
     * Static, so each new HouseAd overwrites msg for every instance.
     */
    public static String msg;
    public String link;
    public String pkg;

    public HouseAd(String msg, String link, String pkg) {
        HouseAd.msg = msg;
        this.link = link;
        this.pkg = pkg;
    }
}
