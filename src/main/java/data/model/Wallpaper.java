package data.model;

/** A wallpaper as the services folder sends it (action get_wallpepar): its id and one image URL per screen density. */
public class Wallpaper {
    private String id;
    private String status;
    private String ldpi;
    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;
    private String xxxhdpi;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getLdpi() {
        return ldpi;
    }

    public String getMdpi() {
        return mdpi;
    }

    public String getHdpi() {
        return hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public String getXxhdpi() {
        return xxhdpi;
    }

    public String getXxxhdpi() {
        return xxxhdpi;
    }
}
