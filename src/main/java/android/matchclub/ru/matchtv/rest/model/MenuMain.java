package android.matchclub.ru.matchtv.rest.model;

/**
 * A main menu entry: a {@link Menu} entry with an icon resource.
 */
public class MenuMain extends Menu {

    private int res_img;

    public MenuMain(String name, int res_img) {
        super(name);
        this.res_img = res_img;
    }

    public int getRes_img() {
        return res_img;
    }
}
