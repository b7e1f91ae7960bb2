/*
 * Response carrying ShelveData entries in result, a VitrinaResponse in valvoro, a product list, an
 * id and a has_more flag.
 */
package android.matchclub.ru.matchtv.rest.model.shelves;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaResponse;

import java.util.ArrayList;

public class ShelveDataResponse extends BaseResponse {

    public ArrayList<ShelveData> result;
    public VitrinaResponse valvoro;
    public ArrayList<ProductsListResponse.Product> products;
    public int id;
    public boolean has_more;
}
