package android.matchclub.ru.matchtv.rest.model.vitrina;

import android.matchclub.ru.matchtv.rest.model.Image;

import java.util.ArrayList;

/**
 * A showcase (vitrina) of the valvoro player: its id, title, image and the clients that open it.
 */
public class VitrinaItem {

    private int id;
    private String title;
    private Image image;
    private ArrayList<Client> clients;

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
}
