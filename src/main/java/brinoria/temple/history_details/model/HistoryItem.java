/*
 * Plain data holder for one history record: several text fields, a count, a latitude and longitude
 * pair and an integer id, each with a getter and a setter. Nothing is validated, so an unset
 * string stays null and an unset number stays zero.
 */
package brinoria.temple.history_details.model;

public class HistoryItem {
    /**
     * Fields without a modifier are package-private, so classes in this package can also read and
     * write them directly.
     */
    String name;
    String title;
    String subtitle;
    String location;
    String date;
    String imageUrl;
    String details;
    String category;
    /**
     * Public, so count can also be changed without setCount.
     */
    public int count;
    /**
     * Coordinates are stored as given, with no range check.
     */
    double latitude;
    double longitude;
    int id;
    public String getName() {
        return name;
    }
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public int getCount() {
        return count;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getLocation() {
        return location;
    }
    public String getDate() {
        return date;
    }
    public int getId() {
        return id;
    }
    public String getCategory() {
        return category;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public String getDetails() {
        return details;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setLocation(String location) { this.location = location; }
    public void setNote(String details) {}
    public void setDate(String date) {
        this.date = date;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setCategory(String category) { this.category = category; }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setDetails(String details) { this.details = details; }

}
