/*
 * Wraps a full CheckResult as the result field of a BaseResponse.
 */
package android.matchclub.ru.matchtv.rest.model;

public class CheckResultV5 extends BaseResponse {
    public CheckResult result;
}
