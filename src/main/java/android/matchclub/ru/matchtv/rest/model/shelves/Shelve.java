/*
 * Describes one shelf: id, name, image and ShelveData items, plus a template, a video,
 * count_limit, a has_more flag, VitrinaItem entries in valvoro and a refresh_timeout.
 */
package android.matchclub.ru.matchtv.rest.model.shelves;

import android.matchclub.ru.matchtv.rest.model.Image;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;

import java.util.ArrayList;

public class Shelve {

    public int id;
    public String name;
    public Image image;
    public ArrayList<ShelveData> data;

    public String template;
    public String video;
    public int count_limit;
    public boolean has_more;

    public ArrayList<VitrinaItem> valvoro;

    public int refresh_timeout;
}
