/*
 * Plain data holder for one list entry, made of an integer id, an image URL and a title; it is
 * filled through setters and read by HistoryListAdapter when drawing each row.
 */
package brinoria.temple.history_details.Activities;

public class HistoryItem {
    private int id;
    private String imageUrl;
    private String title;

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
