/*
 * Adds to the common response fields the list of VitrinaEvent programmes; getResult returns the
 * stored list itself.
 */
package android.matchclub.ru.matchtv.rest.model.vitrina;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

/**
 * The programme of a showcase channel.
 */
public class VitrinaEventResponse extends BaseResponse {
    private ArrayList<VitrinaEvent> result;

    public ArrayList<VitrinaEvent> getResult() {
        return result;
    }
}
