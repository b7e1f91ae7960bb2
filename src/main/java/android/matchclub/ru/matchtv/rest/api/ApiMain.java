/*
 * Declares the client's REST endpoints for Retrofit, which generates the implementation: each
 * method maps to one HTTP request whose annotations give the verb, path, cache header and the
 * query, path and body parts. Most methods return an RxJava Observable of Retrofit Response, so
 * the caller gets the status code and error body instead of an error on HTTP failures. The
 * Call-returning variants are run by the caller directly. Bodies are written and responses decoded
 * by the converter configured on the Retrofit instance. Paths starting with a slash replace any
 * path in the base URL, while those without one are appended to it.
 */
package android.matchclub.ru.matchtv.rest.api;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ChatItemsResult;
import android.matchclub.ru.matchtv.rest.model.ChatMessageExRequest;
import android.matchclub.ru.matchtv.rest.model.ChatMessageRequest;
import android.matchclub.ru.matchtv.rest.model.ChatMessageResult;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.InfoResult;
import android.matchclub.ru.matchtv.rest.model.LoginRequest;
import android.matchclub.ru.matchtv.rest.model.LoginResponse;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.rest.model.OnAirScheduleResponse;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.PurchaseRequest;
import android.matchclub.ru.matchtv.rest.model.RefreshTokenRequest;
import android.matchclub.ru.matchtv.rest.model.RefreshTokenResponse;
import android.matchclub.ru.matchtv.rest.model.SettingsResult;
import android.matchclub.ru.matchtv.rest.model.SmartTVResult;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfileResult;
import android.matchclub.ru.matchtv.rest.model.VersionResponse;
import android.matchclub.ru.matchtv.rest.model.activate.ActivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeleteSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterRequest;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterResponse;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateDeviceRequest;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameRequest;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameResponse;
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionCancelRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionCancelResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionInitRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionInitResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionUnfinishRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionUnfinishResponse;
import android.matchclub.ru.matchtv.rest.model.device.RemoveDeviceRequest;
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse;
import android.matchclub.ru.matchtv.rest.model.gid.AuthGidRequest;
import android.matchclub.ru.matchtv.rest.model.gid.AuthGidResponse;
import android.matchclub.ru.matchtv.rest.model.init.InitResponse;
import android.matchclub.ru.matchtv.rest.model.news.NewsItemsResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductsOfferResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.MomentsResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVRequest;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.TodayPPVResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.search.CategoriesResult;
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeekResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelvesResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaEventResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaCancelRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaCancelResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaFinishRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaFinishResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Overloaded names (shelve, postMessage, purchase, products) are told apart only by parameter
 * types, so the caller's argument types pick the endpoint or body shape; products even spans v2
 * and v5 paths.
 */
public interface ApiMain {
    //region *** session ***
    @Headers("Cache-Control: no-cache")
    @GET("/v5/user/info")
    Observable<Response<InfoResult>> getInfo();
    //endregion

    //region *** init ***
    @GET("v5/init/index")
    @Headers("Cache-Control: no-cache")
    Observable<Response<InitResponse>> init();
    //endregion

    //region *** settings ***
    @GET("/v5/settings/smart-tv")
    Observable<Response<SettingsResult>> settings();
    //endregion

    //region *** Channels ***

    @GET("v5/shelves")
    Observable<Response<ShelvesResponse>> shelves();

    /**
     * Retrofit leaves null query values out of the URL, so shelve(id, null, null) sends the same
     * URL as the String overload below, with no paging keys.
     */
    @GET("v5/shelves/{id}/data")
    Observable<Response<ShelveDataResponse>> shelve(@Path("id") int id, @Query("limit") Integer limit, @Query("offset") Integer offset);

    /**
     * The id string is URL-encoded as a single path segment, so a slash inside it is escaped, not
     * kept as a separator.
     */
    @GET("v5/shelves/{id}/data")
    Observable<Response<ShelveDataResponse>> shelve(@Path("id") String id);
    /**
     * A request no-cache makes an HTTP cache revalidate with the server before using a stored
     * copy. Either paging value may be null to omit that key.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/v5/valvoro")
    Observable<Response<VitrinaResponse>> valvoro(@Query("limit") Integer limit, @Query("offset") Integer offset);
    @GET("/v5/valvoro/{id}/events")
    Observable<Response<VitrinaEventResponse>> valvoroEvents(@Path("id") int id);
    @Headers("Cache-Control: no-cache")
    @GET("/v2/channel/{channel_id}/info")
    Observable<Response<ChannelInfo>> getChannelInfo(@Path("channel_id") int channel_id);

    /**
     * A request max-age=300 lets a cache answer with a stored response up to five minutes old. The
     * two boolean headers are non-standard and go out as the text true or false, with no HTTP
     * meaning of their own. The date string is placed in the path as given, so its format is not
     * checked here.
     */
    @GET("v2/channel/{channel_id}/schedule/{date}")
    @Headers("Cache-Control: max-age=300")
    Observable<Response<OnAirScheduleResponse>> getSchedule(@Header("ApplyOfflineCache") boolean applyOfflineCache,
                                                            @Header("ApplyResponseCache") boolean applyResponseCache,
                                                            @Path("channel_id") int channelId,
                                                            @Path("date") String date);

    /**
     * Same cache and flag headers as getSchedule, but the channel goes in the query and no date is
     * sent.
     */
    @GET("v5/schedule/week")
    @Headers("Cache-Control: max-age=300")
    Observable<Response<ScheduleWeekResponse>> getScheduleWeek(@Header("ApplyOfflineCache") boolean applyOfflineCache,
                                                               @Header("ApplyResponseCache") boolean applyResponseCache,
                                                               @Query("channel") int channel);
    //endregion

    //region *** proxy ***
    @GET("/v2/proxy/channel/{channel_id}/check")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResult>> check(@Path("channel_id") int channel_id);

    /**
     * checkV5 and checkV5Internal hit one URL; the Observable form delivers the Response wrapper,
     * while the Call form decodes straight to CheckResultV5 and is executed or enqueued by the
     * caller.
     */
    @GET("/v5/proxy/channel/{channel_id}/check")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResultV5>> checkV5(@Path("channel_id") int channel_id);

    /**
     * A Call can run only once; a repeat needs clone(), and execute() blocks the calling thread
     * until the response arrives.
     */
    @GET("/v5/proxy/channel/{channel_id}/check")
    @Headers("Cache-Control: no-cache")
    Call<CheckResultV5> checkV5Internal(@Path("channel_id") int channel_id);

    /**
     * The v2 PPV check ends in proxy/check; checkPPVVideo2 below differs only in the last segment,
     * checkppv.
     */
    @GET("/v2/user/ppv/{ppv_id}/proxy/check")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResult>> checkPPVVideo(@Path("ppv_id") String ppv_id);

    @GET("/v2/user/ppv/{ppv_id}/proxy/checkppv")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResult>> checkPPVVideo2(@Path("ppv_id") String ppv_id);

    /**
     * v5 form of checkPPVVideo2's path, decoding into CheckResultV5; the Call twin below shares
     * the same URL.
     */
    @GET("/v5/user/ppv/{ppv_id}/proxy/checkppv")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResultV5>> checkPPVVideo5(@Path("ppv_id") String ppv_id);

    @GET("/v5/user/ppv/{ppv_id}/proxy/checkppv")
    @Headers("Cache-Control: no-cache")
    Call<CheckResultV5> checkPPVVideo5Internal(@Path("ppv_id") String ppv_id);

    /**
     * No leading slash, so this path is appended after any path in the base URL, unlike the
     * channel checks above; the two styles resolve alike only when the base URL has no path.
     */
    @GET("v2/proxy/media/{media_id}/check")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResult>> checkNewsVideo(@Path("media_id") String media_id);

    /**
     * Media ids are Strings, unlike the int channel ids, and are encoded into the path segment.
     */
    @GET("v5/proxy/media/{media_id}/check")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CheckResultV5>> checkNewsVideoV5(@Path("media_id") String media_id);

    @GET("v5/proxy/media/{media_id}/check")
    @Headers("Cache-Control: no-cache")
    Call<CheckResultV5> checkNewsVideoInternal(@Path("media_id") String media_id);
    //endregion

    //region *** match & news ***
    @GET("/v5/match/{id}/events")
    @Headers("Cache-Control: no-cache")
    Observable<Response<EventsResponse>> events(@Path("id") String id);

    /**
     * Match endpoints take the id as a String and only place it in the path; events, players,
     * statistics and goals differ only in their final segments.
     */
    @GET("/v5/match/{id}/players")
    @Headers("Cache-Control: no-cache")
    Observable<Response<PlayersDetailsResponse>> players(@Path("id") String id);

    @GET("/v5/match/{id}/statistics")
    @Headers("Cache-Control: no-cache")
    Observable<Response<StatisticResponse>> statistic(@Path("id") String id);

    @GET("/v5/match/{id}/statistics/goals")
    @Headers("Cache-Control: no-cache")
    Observable<Response<GoalsResponse>> goals(@Path("id") String id);

    @GET("/v2/news/categories")
    @Headers("Cache-Control: no-cache")
    Observable<Response<CategoriesResult>> getCategories();

    /**
     * Sends the v2 list path with no query string at all.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/v2/news/list")
    Observable<Response<NewsItemsResponse>> getNewsList();

    /**
     * A request max-age=600 accepts cached copies up to ten minutes old. Each list element becomes
     * its own repeated key, e.g. types [a, b] gives types[]=a and types[]=b. Null lists,
     * favorites, sort fields and q are omitted, while limit and offset, being int, are always
     * sent.
     */
    @GET("/v5/news/list")
    @Headers("Cache-Control: max-age=600")
    Observable<Response<NewsItemsResponse>> getNewsListV5(@Query("limit") int limit, @Query("offset") int offset, @Query("types[]") ArrayList<String> types, @Query("favorites") Integer favorites, @Query("sortField") String sortField, @Query("sortDirection") String sortDirection, @Query("categories[]") ArrayList<String> category, @Query("q") String q);

    /**
     * v2 form with single type and category strings; favorites is an int here, so it is always
     * sent, even as 0.
     */
    @GET("/v2/news/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<NewsItemsResponse>> getNewsListP(@Query("limit") int limit, @Query("offset") int offset, @Query("type") String type, @Query("favorites") int favorites, @Query("sortField") String sortField, @Query("sortDirection") String sortDirection, @Query("category") String category, @Query("q") String q);
    //endregion

    //region *** security ***

    @POST("/v2/security/registration")
    Observable<Response<RegisterResponse>> register (@Body RegisterRequest json);

    @POST("/v2/security/login")
    Observable<Response<LoginResponse>> login(@Body LoginRequest json);
    //endregion

    //region *** ppv ***
    @GET("/v5/user/ppv/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<PurchasePPVResponse>> getMyPPVList();

    @GET("/v5/ppv/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<TodayPPVResponse>> listPPV(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * listPPV, nearListPPV and recordListPPV share /v5/ppv/list and differ only in query keys;
     * this one adds fromTime and sort keys. Time strings pass through as given.
     */
    @GET("/v5/ppv/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<TodayPPVResponse>> nearListPPV(@Query("fromTime") String fromTime, @Query("limit") int limit, @Query("offset") int offset, @Query("sortField") String sortField, @Query("sortDirection") String sortDirection);

    /**
     * Adds toTime instead of fromTime and has no sort keys.
     */
    @GET("/v5/ppv/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<TodayPPVResponse>> recordListPPV(@Query("toTime") String toTime, @Query("limit") int limit, @Query("offset") int offset);

    @GET("/v5/ppv/today")
    @Headers("Cache-Control: no-cache")
    Observable<Response<TodayPPVResponse>> todayPPV();

    @GET("/v5/ppv/{id}/moments")
    @Headers("Cache-Control: no-cache")
    Observable<Response<MomentsResponse>> moments(@Path("id") int id);

    /**
     * The PPV id is an int in moments but a String here; both end up as path text.
     */
    @GET("/v5/ppv/{id}")
    @Headers("Cache-Control: no-cache")
    Observable<Response<PPVInfoResponse>> getPPVInfo(@Path("id") String id);

    /**
     * Relative path; each id becomes a repeated id[] pair, so [5, 9] gives id[]=5&id[]=9, and an
     * empty or null list adds no pairs.
     */
    @GET("v5/user/ppv/purchase-info")
    Observable<Response<PurchasePPVInfoResponse>> purchasePPVInfo(@Query("id[]") ArrayList<Integer> ppvIds);

    //endregion

    //region *** activation ***
    @POST("/v5/smart-device/registration")
    Observable<Response<ActivateResult>> registerSmartTV (@Body RegisterSmartTVRequest json);

    @GET("/v5/smart-device/check")
    Observable<Response<ActivateResult>> checkDevice(@Query("id") String id);

    @POST("/v5/sso/gid-sdk/auth")
    Observable<Response<AuthGidResponse>> auth(@Query("id") int id);

    @POST("/v5/sso/gid-sdk/smart-login")
    Observable<Response<ActivateResult>> authSmartLogin(@Body AuthGidRequest json);

    @POST("/v5/smart-device/delete")
    Observable<Response<DeactivateResult>> deleteSmartTV (@Body DeleteSmartTVRequest json);

    /**
     * deleteSmartTV above posts to the v5 path, while this Call form posts the same request type
     * to the v2 path.
     */
    @POST("/v2/smart-device/delete")
    Call<DeactivateResult> deleteSmartTVc (@Body DeleteSmartTVRequest json);

    @GET("/v2/smart-device/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<SmartTVResult>> getDeviceList();
    //endregion

    //region *** chats ***
    @GET("v2/channel-chat/{channel_id}/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<ChatItemsResult>> channelChat(@Path("channel_id") int channel_id);

    /**
     * Two overloads post to one URL; the declared body type, ChatMessageRequest or
     * ChatMessageExRequest, decides which fields the converter writes.
     */
    @POST("v2/channel-chat/{channel_id}/message")
    Observable<Response<ChatMessageResult>> postMessage(@Path("channel_id") int channel_id, @Body ChatMessageRequest json);

    @POST("v2/channel-chat/{channel_id}/message")
    Observable<Response<ChatMessageResult>> postMessage(@Path("channel_id") int channel_id, @Body ChatMessageExRequest json);

    /**
     * Paged form of channelChat; int limit and offset are always sent, so 0 goes out as a real
     * value, never as unset.
     */
    @GET("v2/channel-chat/{channel_id}/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<ChatItemsResult>> channelChatP(@Path("channel_id") int channel_id, @Query("limit") int limit, @Query("offset") int offset);

    @GET("v2/gm/game-chat/{game_id}/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<ChatItemsResult>> gameChat(@Path("game_id") int game_id);

    /**
     * Game chat sits under v2/gm and is keyed by the game id; the unpaged gameChat above sends no
     * query string.
     */
    @GET("v2/gm/game-chat/{game_id}/list")
    @Headers("Cache-Control: no-cache")
    Observable<Response<ChatItemsResult>> gameChatP(@Path("game_id") int game_id, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Posting to game chat accepts only the extended message body, unlike postMessage.
     */
    @POST("v2/gm/game-chat/{game_id}/message")
    Observable<Response<ChatMessageResult>> postMessageSecondScreen(@Path("game_id") int game_id, @Body ChatMessageExRequest json);
    //endregion

    //region *** refresh ***
    @POST("/v2/smart-device/refresh")
    Observable<Response<RefreshTokenResponse>> refresh(@Body RefreshTokenRequest json);

    /**
     * The Call form of token refresh uses v5, while the Observable refresh above posts the same
     * request type to v2.
     */
    @POST("/v5/smart-device/refresh")
    Call<RefreshTokenResponse> refreshCall(@Body RefreshTokenRequest json);
    //endregion

    //region *** version & on-air ***
    @GET("/v2/version/android")
    @Headers("Cache-Control: no-cache")
    Observable<Response<VersionResponse>> getVersion();

    /**
     * Unversioned relative path; both this and getOnAIR decode into OnAirResponse.
     */
    @GET("api/event_light")
    @Headers("Cache-Control: no-cache")
    Observable<Response<OnAirResponse>> getEventLight();

    @GET("/v5/tv/on-air")
    @Headers("Cache-Control: no-cache")
    Observable<Response<OnAirResponse>> getOnAIR();
    //endregion

    //region *** change nickname *** profile ***

    @POST("/v2/user/edit-username")
    Observable<Response<UpdateUserNameResponse>> update_nickname(@Body UpdateUserNameRequest json);

    //endregion

    //region *** subscribes ***
    @Headers("Cache-Control: no-cache")
    @GET("/v2/product/list")
    Observable<Response<ProductSubscribeResponse>> products(@Query("channel") int channel);
    //endregion

    //region *** offers ***
    @Headers("Cache-Control: no-cache")
    @GET("/v2/offer/list")
    Observable<Response<ProductOfferResult>> offerList(@Query("limit") int limit, @Query("offset") int offset, @Query("sortField") String sortField, @Query("sortDirection") String sortDirection, @Query("store") String store, @Query("kind") String kind, @Query("product") String product, @Query("channel") String channel);

    /**
     * A null store is omitted from the query; productId is an int, so the path segment is always
     * filled.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/v5/product/{product_id}/offers")
    Observable<Response<ProductOfferResult>> product(@Path("product_id") int productId, @Query("store") String store);
    //endregion

    //region *** purchase ***

    @Headers("Cache-Control: no-cache")
    @POST("/v2/transaction/new")
    Observable<Response<BaseResponse>> purchase (@Body PurchaseRequest json);

    /**
     * A bodiless POST: the product id rides in the path under the hyphenated name product-id, and
     * Retrofit sends an empty body.
     */
    @POST("/v5/user/subscriptions/{product-id}/cancel-recurring")
    Observable<Response<YookassaCancelResponse>> yookassaCancelV1(@Path("product-id") int productId);

    /**
     * Looks a transaction up by int id and decodes into the same model that transactionFinish
     * returns.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/v5/transaction/{id}")
    Observable<Response<TransactionFinishResponse>> transaction(@Path("id") int id);

    /**
     * v2 purchase flow under /v2/purchase/yookassa with init, finish and cancel steps; the v5
     * /v5/yookassa set below uses separate request and response models.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/v2/purchase/yookassa/finish")
    Observable<Response<TransactionFinishResponse>> transactionFinish(@Body TransactionFinishRequest json);

    @Headers("Cache-Control: no-cache")
    @POST("/v2/purchase/yookassa/init")
    Observable<Response<TransactionInitResponse>> transactionInit(@Body TransactionInitRequest json);

    @Headers("Cache-Control: no-cache")
    @POST("/v2/purchase/yookassa/cancel")
    Observable<Response<TransactionCancelResponse>> transactionCancel(@Body TransactionCancelRequest json);

    @Headers("Cache-Control: no-cache")
    @POST("/v5/yookassa/cancel")
    Observable<Response<YookassaCancelResponse>> yookassaCancel(@Body YookassaCancelRequest json);

    @Headers("Cache-Control: no-cache")
    @POST("/v5/yookassa/finish")
    Observable<Response<YookassaFinishResponse>> yookassaFinish(@Body YookassaFinishRequest json);

    @Headers("Cache-Control: no-cache")
    @POST("/v5/yookassa/init")
    Observable<Response<YookassaInitResponse>> yookassaInit(@Body YookassaInitRequest json);

    /**
     * update-purchase reuses the cancel request and response models.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/v5/yookassa/update-purchase")
    Observable<Response<YookassaCancelResponse>> yookassaUpdatePurchase(@Body YookassaCancelRequest json);


    /**
     * Also v2, posting the unfinished-transaction request to its own path.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/v2/purchase/yookassa/unfinished")
    Observable<Response<TransactionUnfinishResponse>> transactionUnfinishedComplete(@Body TransactionUnfinishRequest json);

    /**
     * A GET with no parameters that decodes only the shared BaseResponse.
     */
    @GET("v5/statistics/run-app")
    @Headers("Cache-Control: no-cache")
    Observable<Response<BaseResponse>> runApp();

    @POST("/v2/mobile-device/update")
    Observable<Response<BaseResponse>> updateDevice(@Body UpdateDeviceRequest json);

    /**
     * Device updates and removals use v2 mobile-device paths, apart from the smart-device ones
     * above.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/v2/mobile-device/remove")
    Observable<Response<BaseResponse>> removeDevice(@Body RemoveDeviceRequest json);

    /**
     * Same URL as purchase(PurchaseRequest); the body's static type picks the overload, so a
     * PurchasePPVRequest sends the PPV body shape.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/v2/transaction/new")
    Observable<Response<BaseResponse>> purchase (@Body PurchasePPVRequest json);
    //endregion

    //region *** google billing
    @GET("v5/user/product/list")
    @Headers("Cache-Control: max-age=15")
    Observable<Response<ProductsListResponse>> productsList();
    //endregion

    @GET("/v5/product/offers")
    @Headers("Cache-Control: no-cache")
    Observable<Response<ProductsOfferResponse>> products(@Query("productIds[]") ArrayList<Integer> productIds, @Query("store") String store);

    /**
     * This no-argument overload hits /v5/product/list with a 20-second cache allowance, while
     * products(int) uses the v2 path with no-cache; both decode into ProductSubscribeResponse.
     */
    @GET("/v5/product/list")
    @Headers("Cache-Control: max-age=20")
    Observable<Response<ProductSubscribeResponse>> products();

    /**
     * The query key is products_ids[], not productIds[] as in the offers call; each id becomes its
     * own pair, and a 60-second cache allowance applies.
     */
    @GET("/v5/product/additional-options")
    @Headers("Cache-Control: max-age=60")
    Observable<Response<ProductsAdditionalOptionResponse>> productAdditionalOptions(@Query("products_ids[]") ArrayList<Integer> products_ids);

    /**
     * Every parameter is nullable and null ones are omitted, e.g. channel_id 3 with the rest null
     * gives ?channel_id=3.
     */
    @GET("v5/video-player/additional-content")
    @Headers("Cache-Control: no-cache")
    Observable<Response<AdditionalContentResponse>> additional_content(@Query("channel_id") Integer channel_id, @Query("ppv_id") Integer ppv_id, @Query("video_id") String video_id, @Query("shelve_id") Integer shelve_id);

    // adv
    @GET("v5/adv/bottom-sheets")
    @Headers("Cache-Control: max-age=60")
    Observable<Response<AdvResponse>> adv();

    /**
     * no-cache makes any cache revalidate with the server before serving subscription data.
     */
    @GET("/v5/user/subscriptions")
    @Headers("Cache-Control: no-cache")
    Observable<Response<SubscribeProfileResult>> getProfileSubs();
}
