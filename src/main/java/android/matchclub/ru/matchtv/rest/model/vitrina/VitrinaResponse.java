/*
 * Adds to the common response fields the list of VitrinaItem channels; getResult hands out the
 * stored list itself.
 */
package android.matchclub.ru.matchtv.rest.model.vitrina;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

/**
 * The partner showcase's channels.
 */
public class VitrinaResponse extends BaseResponse {
    private ArrayList<VitrinaItem> result;

    public ArrayList<VitrinaItem> getResult() {
        return result;
    }
}
