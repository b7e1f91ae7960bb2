/*
 * Auth response type that adds no fields or methods to BaseResponse.
 */
package android.matchclub.ru.matchtv.rest.model.gid;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

public class AuthGidResponse extends BaseResponse {
}
