package android.matchclub.ru.matchtv.rest.model.vitrina;

import android.matchclub.ru.matchtv.rest.model.Image;

import java.util.ArrayList;

/**
 * A showcase (vitrina) channel of the valvoro player: its id, title, name, image and logo, the
 * programme on air now, the clients that open it and whether its card is the checked one.
 */
public class VitrinaItem {

    private int id;
    private String title;
    private Image image;
    private ArrayList<Client> clients;
    private String name;
    private Image logo;
    private VitrinaEvent current_programme;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Image getImage() {
        return image;
    }

    public ArrayList<Client> getClients() {
        return clients;
    }

    public String getName() {
        return name;
    }

    public Image getLogo() {
        return logo;
    }

    public VitrinaEvent getCurrent_programme() {
        return current_programme;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
