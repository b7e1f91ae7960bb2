/*
 * Pairs a list of BaseObject items with an ErrorResult. Both are null until set, so callers must
 * check each one.
 */
package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

public class MapResult {

    private ArrayList<BaseObject> list;
    private ErrorResult errorResult;

    public ArrayList<BaseObject> getList() {
        return list;
    }

    public void setList(ArrayList<BaseObject> list) {
        this.list = list;
    }

    public ErrorResult getErrorResult() {
        return errorResult;
    }

    public void setErrorResult(ErrorResult errorResult) {
        this.errorResult = errorResult;
    }
}
