/*
 * Plain pair of an integer id and a text label with getters and setters; unset, id is 0 and label
 * null.
 */
package brinoria.temple.history_details.model;

public class HistoryOption {
    int id;
    String label;
    public int getId() {
        return id;
    }
    public String getLabel() {
        return label;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
