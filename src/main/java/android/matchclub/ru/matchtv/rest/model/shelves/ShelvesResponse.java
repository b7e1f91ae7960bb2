/*
 * Response whose list sits in a field named shelves rather than result.
 */
package android.matchclub.ru.matchtv.rest.model.shelves;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class ShelvesResponse extends BaseResponse {

    public ArrayList<Shelve> shelves;

}
