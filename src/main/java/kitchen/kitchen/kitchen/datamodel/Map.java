/*
 * A serializable catalogue entry holding an item's texts, its download addresses and its premium
 * flag, plus a lock state that can change at run time. Downloader builds these from the server's
 * JSON, and sorting compares them by their date text.
 */
package kitchen.kitchen.kitchen.datamodel;

import java.io.Serializable;

/**
 * One catalogue item: a map, skin pack, texture or add-on. Its natural order is map_data, the date
 * it was added (yyyy-mm-dd), so a reversed sort puts the newest first.
 */
public class Map implements Serializable, Comparable<Map> {
    private String name;
    private String img;
    private String mapUrl;
    private String mapUrlBackup;
    private String description;
    private String category;
    private String type;
    private String map_data;
    private boolean premium;
    /**
     * Starts equal to premium. setLocked(false) clears it when the item is unlocked, and the
     * premium flag itself never changes.
     */
    private boolean locked;
    private boolean cached;

    public Map(String name, String img, String mapUrl, String description, String category) {
        // Short form for a free item: no backup address, an empty type and an empty date. The
        // empty date sorts it before every dated item, and premium false leaves it unlocked.
        this(name, img, mapUrl, null, description, category, "", "", false);
    }

    /**
     * A premium item starts locked; MainActivity reads its lasting state from the "locked" preferences.
     */
    public Map(String name, String img, String mapUrl, String mapUrlBackup, String description, String category,
               String type, String map_data, boolean premium) {
        this.name = name;
        this.img = img;
        this.mapUrl = mapUrl;
        this.mapUrlBackup = mapUrlBackup;
        this.description = description;
        this.category = category;
        this.type = type;
        this.map_data = map_data;
        this.premium = premium;
        this.locked = premium;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getMapUrlBackup() {
        return mapUrlBackup;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getMap_data() {
        return map_data;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    @Override
    public int compareTo(Map other) {
        // A plain string comparison, which follows date order only because yyyy-mm-dd pads every
        // field. For example, 2018-03-10 against 2018-01-05 first differs at the sixth character,
        // where 3 is greater than 1, so the result is positive.
        return map_data.compareTo(other.map_data);
    }
}
