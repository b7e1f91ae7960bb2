/*
 * Response whose result is a single Version object, set and read through a plain setter and
 * getter.
 */
package android.matchclub.ru.matchtv.rest.model;

public class VersionResponse extends BaseResponse {

    private Version result;

    public Version getResult() {
        return result;
    }

    public void setResult(Version result) {
        this.result = result;
    }
}
