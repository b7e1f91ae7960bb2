/*
 * Mutable holder of list query parameters: callers set the fields they need and read them back
 * through the paired getters. Nothing here checks a value or sets a default, so an unset string
 * stays null and an unset int stays 0.
 */
package android.matchclub.ru.matchtv.rest.model;

/**
 * The news/video list filter: page, type, favourites, sort and category, and the search text.
 */
public class FilterParams {
    private int page;
    private String type;
    /**
     * Held as an int, so an unset value reads as 0, the same as an explicit 0.
     */
    private int favorites;
    private String sortField;
    private String sortDirection;
    private String category;
    /**
     * Search text, null until setQ is called.
     */
    private String q;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
