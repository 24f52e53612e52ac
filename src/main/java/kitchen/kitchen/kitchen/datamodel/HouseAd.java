/*
 * Plain holder for a message, a link and a package name, set once.
 */
package kitchen.kitchen.kitchen.datamodel;

public class HouseAd {
    public String msg;
    public String link;
    public String pkg;

    public HouseAd(String msg, String link, String pkg) {
        this.msg = msg;
        this.link = link;
        this.pkg = pkg;
    }
}
