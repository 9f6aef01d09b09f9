package app.model;

/** A wallpaper category as the services folder sends it (action get_cat). */
public class TempleItem {
    private String id;
    private String category;
    private String status;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }
}
