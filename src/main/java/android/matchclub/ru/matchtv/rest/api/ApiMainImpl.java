/*
 * Gives callers one public method for each operation of an injected ApiMain, and each method
 * returns whatever the matching ApiMain method returns. That is usually an RxJava Observable of a
 * Retrofit Response, so the caller sees both the status and the parsed body. Most methods pass
 * their arguments through unchanged. A few fill in fixed values, such as two true flags for
 * schedules or the "yookassa" string for product offers, or they build a request object from
 * separate arguments before delegating. The only state is the ApiMain reference, so calls can come
 * in any order, and this class adds no threading, caching or error handling of its own.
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

public class ApiMainImpl {

    /**
     * Set once by the constructor and never reassigned. The constructor does not check it for
     * null, so a null ApiMain shows up as a NullPointerException on the first method call, not at
     * construction time.
     */
    private ApiMain apiMain;

    public ApiMainImpl(ApiMain apiMain) {
        this.apiMain = apiMain;
    }

    public Observable<Response<InfoResult>> getInfo() {
        return apiMain.getInfo();
    }

    public Observable<Response<OnAirResponse>> getOnAIR() {
        return apiMain.getOnAIR();
    }

    /**
     * Fixes the first two ApiMain arguments to true and forwards only the channel number and type.
     * Any other flag combination has to go straight through ApiMain.
     */
    public Observable<Response<OnAirScheduleResponse>> getSchedule(int numberChannel, String channelType) {
        return apiMain.getSchedule(true, true, numberChannel, channelType);
    }

    public Observable<Response<NewsItemsResponse>> getNewsList() {
        return apiMain.getNewsList();
    }

    /**
     * All eight parameters are forwarded by position. Several neighbouring parameters are Strings,
     * so this order must stay aligned with ApiMain.getNewsListP, because a swap would still
     * compile.
     */
    public Observable<Response<NewsItemsResponse>> getNewsListP(int app, int page, String asp, int nodeId, String tags, String includeTags, String excludeTags, String search) {
        return apiMain.getNewsListP(app, page, asp, nodeId, tags, includeTags, excludeTags, search);
    }

    /**
     * Unlike getNewsListP, tags and excluded node ids arrive as lists and nodeId is a boxed
     * Integer. A caller may pass null for nodeId, and this wrapper forwards that null unchanged.
     */
    public Observable<Response<NewsItemsResponse>> getNewsListV5(int page, int appId, ArrayList<String> tags, Integer nodeId, String include_tags, String exclude_tags, ArrayList<String> exclude_node_ids, String search) {
        return apiMain.getNewsListV5(page, appId, tags, nodeId, include_tags, exclude_tags, exclude_node_ids, search);
    }

    public Observable<Response<CategoriesResult>> getCategories() {
        return apiMain.getCategories();
    }

    public Observable<Response<ActivateResult>> registerSmartTV(RegisterSmartTVRequest smartTVActivateRequest) {
        return apiMain.registerSmartTV(smartTVActivateRequest);
    }

    public Observable<Response<ActivateResult>> checkDevice(String uid) {
        return apiMain.checkDevice(uid);
    }

    public Observable<Response<DeactivateResult>> deleteSmartTV(DeleteSmartTVRequest smartTVActivateRequest) {
        return apiMain.deleteSmartTV(smartTVActivateRequest);
    }

    public Observable<Response<RegisterResponse>> register(RegisterRequest request) {
        return apiMain.register(request);
    }

    public Observable<Response<LoginResponse>> login(LoginRequest request) {
        return apiMain.login(request);
    }

    public Observable<Response<BaseResponse>> updateDevice(UpdateDeviceRequest request) {
        return apiMain.updateDevice(request);
    }

    /**
     * Takes the same channel id as checkV5 but resolves to CheckResult rather than CheckResultV5.
     * The caller picks the variant by the result model it parses.
     */
    public Observable<Response<CheckResult>> check(int channelId) {
        return apiMain.check(channelId);
    }
    public Observable<Response<CheckResultV5>> checkV5(int channelId) {
        return apiMain.checkV5(channelId);
    }

    public Observable<Response<CheckResult>> checkNewsVideo(String videoId) {
        return apiMain.checkNewsVideo(videoId);
    }
    public Observable<Response<CheckResultV5>> checkNewsVideoV5(String videoId) {
        return apiMain.checkNewsVideoV5(videoId);
    }

    /**
     * The two getProducts overloads map onto the two ApiMain.products overloads. This form sends
     * no product id.
     */
    public Observable<Response<ProductSubscribeResponse>> getProducts() {
        return apiMain.products();
    }
    public Observable<Response<ProductSubscribeResponse>> getProducts(int id) {
        return apiMain.products(id);
    }
    /**
     * Always passes the literal "yookassa" as the second argument, so no other source can be
     * requested through this method.
     */
    public Observable<Response<ProductOfferResult>> getProductOffer(int id) {
        return apiMain.product(id, "yookassa");
    }
    public Observable<Response<SubscribeProfileResult>> getProfileSubs() {
        return apiMain.getProfileSubs();
    }
    public Observable<Response<SmartTVResult>> getDeviceList() {
        return apiMain.getDeviceList();
    }

    public Observable<Response<ChatItemsResult>> channelChat(int id) {
        return apiMain.channelChat(id);
    }
    /**
     * Paged variant. nextId and limit are forwarded exactly as given, with no default or bounds
     * check, so a zero or negative limit reaches ApiMain unchanged.
     */
    public Observable<Response<ChatItemsResult>> channelChatP(int id, int nextId, int limit) {
        return apiMain.channelChatP(id, nextId, limit);
    }

    /**
     * Java chooses between the two postMessage overloads at compile time, by the static type of
     * chatRequest. Each one forwards to the ApiMain overload of the same shape.
     */
    public Observable<Response<ChatMessageResult>> postMessage(int id, ChatMessageRequest chatRequest) {
        return apiMain.postMessage(id, chatRequest);
    }
    public Observable<Response<ChatMessageResult>> postMessage(int id, ChatMessageExRequest chatRequest) {
        return apiMain.postMessage(id, chatRequest);
    }
    public Observable<Response<ChatItemsResult>> gameChat(int id) {
        return apiMain.gameChat(id);
    }

    public Observable<Response<ChatItemsResult>> gameChatP(int id, int nextId, int limit) {
        return apiMain.gameChatP(id, nextId, limit);
    }


    /**
     * Accepts only the extended request type, unlike postMessage, which also has a plain
     * ChatMessageRequest overload.
     */
    public Observable<Response<ChatMessageResult>> postMessageSecondScreen(int id, ChatMessageExRequest chatRequest) {
        return apiMain.postMessageSecondScreen(id, chatRequest);
    }
    public Observable<Response<VersionResponse>> getVersion() {
        return apiMain.getVersion();
    }

    public Observable<Response<ChannelInfo>> getChannelInfo(int id) {
        return apiMain.getChannelInfo(id);
    }

    /**
     * Builds the request from separate arguments: product goes into the app field, source into the
     * offer field, and receipt is copied as is. For example, purchase(3, "src", r) sends app 3,
     * offer "src" and receipt r. Nothing is validated, so a null source or receipt is sent as
     * null.
     */
    public Observable<Response<BaseResponse>> purchase(int product, String source, String receipt) {
        PurchaseRequest request = new PurchaseRequest();
        request.setApp(product);
        request.setOffer(source);
        request.setReceipt(receipt);

        return apiMain.purchase(request);
    }

    public Observable<Response<UpdateUserNameResponse>> update_nickname(UpdateUserNameRequest request) {
        return apiMain.update_nickname(request);
    }

    /**
     * Same pattern as purchase, plus the event id. The resulting PurchasePPVRequest goes to the
     * ApiMain method also named purchase, and the compiler fixes which overload runs from this
     * request's static type.
     */
    public Observable<Response<BaseResponse>> purchasePPV(int app, int event, String source, String receipt) {
        PurchasePPVRequest request = new PurchasePPVRequest();
        request.setEvent(event);
        request.setApp(app);
        request.setOffer(source);
        request.setReceipt(receipt);

        return apiMain.purchase(request);
    }

    public Observable<Response<TodayPPVResponse>> todayPPV() {
        return apiMain.todayPPV();
    }
    /**
     * Page and count are forwarded without any default or bounds check.
     */
    public Observable<Response<TodayPPVResponse>> listPPV(int page, int count) {
        return apiMain.listPPV(page, count);
    }
    /**
     * The date strings are neither parsed nor checked here, so the caller must supply them already
     * in the format ApiMain expects.
     */
    public Observable<Response<TodayPPVResponse>> nearListPPV(String params, int radius, int page, String date_from, String date_to) {
        return apiMain.nearListPPV(params, radius, page, date_from, date_to);
    }
    /**
     * Same paging as listPPV, narrowed by a category string that is forwarded unchanged.
     */
    public Observable<Response<TodayPPVResponse>> recordListPPV(String category, int page, int count) {
        return apiMain.recordListPPV(category, page, count);
    }

    public Observable<Response<PurchasePPVResponse>> getMyPPVList() {
        return apiMain.getMyPPVList();
    }
    public Observable<Response<PPVInfoResponse>> getPPVInfo(String id) {
        return apiMain.getPPVInfo(id);
    }

    public Observable<Response<CheckResult>> checkPPVVideo(String videoId) {
        return apiMain.checkPPVVideo(videoId);
    }
    public Observable<Response<CheckResult>> checkPPVVideo2(String videoId) {
        return apiMain.checkPPVVideo2(videoId);
    }
    public Observable<Response<CheckResultV5>> checkPPVVideo5(String videoId) {
        return apiMain.checkPPVVideo5(videoId);
    }

    public Observable<Response<BaseResponse>> removeDevice(RemoveDeviceRequest request) {
        return apiMain.removeDevice(request);
    }

    public Observable<Response<BaseResponse>> runApp() {
        return apiMain.runApp();
    }

    /**
     * The four transaction methods pass their caller-built request objects straight through. This
     * class enforces no order between init, cancel, finish and completing unfinished transactions,
     * so the caller must keep that order.
     */
    public Observable<Response<TransactionInitResponse>> transactionInit(@Body TransactionInitRequest request) {return apiMain.transactionInit(request);}
    public Observable<Response<TransactionCancelResponse>> transactionCancel(@Body TransactionCancelRequest request) {return apiMain.transactionCancel(request);}
    public Observable<Response<TransactionFinishResponse>> transactionFinish(@Body TransactionFinishRequest request) {return apiMain.transactionFinish(request);}
    public Observable<Response<TransactionUnfinishResponse>> transactionUnfinishedComplete(@Body TransactionUnfinishRequest request) {return apiMain.transactionUnfinishedComplete(request);}
    /**
     * Sends the id list with the fixed "yookassa" string. An empty list is forwarded as is and is
     * not short-circuited here.
     */
    public Observable<Response<ProductsOfferResponse>> getProductsOffer(ArrayList<Integer> list) {return apiMain.products(list, "yookassa");}

    /**
     * offset and limit are boxed Integers, so they may be null. They are forwarded without
     * defaults.
     */
    public Observable<Response<VitrinaResponse>> getValvoro(Integer offset, Integer limit) {return apiMain.valvoro(offset, limit);}
    public Observable<Response<VitrinaEventResponse>> valvoroEvents(int idEvent) {return apiMain.valvoroEvents(idEvent);}
    /**
     * Like the transaction methods, the three yookassa steps are plain pass-throughs and leave the
     * sequencing to the caller.
     */
    public Observable<Response<YookassaInitResponse>> yookassaInit(YookassaInitRequest request) {return apiMain.yookassaInit(request);}
    public Observable<Response<YookassaCancelResponse>> yookassaCancel(YookassaCancelRequest request) {return apiMain.yookassaCancel(request);}
    public Observable<Response<YookassaFinishResponse>> yookassaFinish(YookassaFinishRequest request) {return apiMain.yookassaFinish(request);}

    public Observable<Response<TransactionFinishResponse>> transaction(int transactionId) {return apiMain.transaction(transactionId);}
    public Observable<Response<TransactionFinishResponse>> auth(int transactionId) {return apiMain.transaction(transactionId);}
    public Observable<Response<ActivateResult>> authSmartLogin(AuthGidRequest params) {return apiMain.authSmartLogin(params);};
    public Observable<Response<InitResponse>> init() { return apiMain.init(); };
    /**
     * Identifies the payment to cancel by id alone, whereas yookassaCancel takes a full request
     * object.
     */
    public Observable<Response<YookassaCancelResponse>> yookassaCancelV1(int id) {
        return apiMain.yookassaCancelV1(id);
    }
    public Observable<Response<MomentsResponse>> moments(int id) {
        return apiMain.moments(id);
    }

    /**
     * Three of the four parameters are boxed and may be null. Each one is forwarded unchanged, in
     * this positional order.
     */
    public Observable<Response<AdditionalContentResponse>> additional_content(Integer nodeId, Integer limit, String link, Integer id) {
        return apiMain.additional_content(nodeId, limit, link, id);
    }

    /**
     * Returns a Retrofit Call instead of an Observable, so the caller chooses between a blocking
     * execute() and a callback enqueue(). A Call can run only once, so a retry needs clone().
     */
    public Call<CheckResultV5> checkPPVVideo5Internal(String videoId) {
        return apiMain.checkPPVVideo5Internal(videoId);
    }
    /**
     * Same Call contract as checkPPVVideo5Internal, keyed by a numeric id.
     */
    public Call<CheckResultV5> checkV5Internal(int id) {
        return apiMain.checkV5Internal(id);
    }
    /**
     * Also returns a single-use Call, keyed by the news video's string id.
     */
    public Call<CheckResultV5> checkNewsVideoInternal(String videoId) {
        return apiMain.checkNewsVideoInternal(videoId);
    }

    /**
     * The match statistics methods take the match id as a String and forward it unchanged.
     */
    public Observable<Response<StatisticResponse>> statistic(String matchId) {
        return apiMain.statistic(matchId);
    }
    public Observable<Response<EventsResponse>> events(String matchId) {
        return apiMain.events(matchId);
    }
    public Observable<Response<GoalsResponse>> goals(String matchId) {
        return apiMain.goals(matchId);
    }
    public Observable<Response<PlayersDetailsResponse>> players(String matchId) {
        return apiMain.players(matchId);
    }
    /**
     * Uses the same two fixed true flags as getSchedule but sends no channel type.
     */
    public Observable<Response<ScheduleWeekResponse>> getScheduleWeek(int numberChannel) {
        return apiMain.getScheduleWeek(true, true, numberChannel);
    }

    /**
     * Sends the whole id list in one call instead of one request per id.
     */
    public Observable<Response<PurchasePPVInfoResponse>> purchasePPVInfo(ArrayList<Integer> ppvIds) {
        return apiMain.purchasePPVInfo(ppvIds);
    }

    public Observable<Response<AdvResponse>> adv() {
        return apiMain.adv();
    }

    /**
     * The id list is forwarded as is; an empty or null list is not handled here.
     */
    public Observable<Response<ProductsAdditionalOptionResponse>> productAdditionalOptions(ArrayList<Integer> id) {
        return apiMain.productAdditionalOptions(id);
    }

    public Observable<Response<ProductsListResponse>> productsList() {
        return apiMain.productsList();
    }

    public Observable<Response<ShelvesResponse>> shelves() {
        return apiMain.shelves();
    }

    /**
     * Looks a shelf up by a link string. The overload below looks it up by numeric id.
     */
    public Observable<Response<ShelveDataResponse>> shelve(String link) {
        return apiMain.shelve(link);
    }

    /**
     * page and limit are boxed, so either may be null. They are forwarded without defaults.
     */
    public Observable<Response<ShelveDataResponse>> shelve(int id, Integer page, Integer limit) {
        return apiMain.shelve(id, page, limit);
    }

    public Observable<Response<SettingsResult>> settings() {
        return apiMain.settings();
    }

}
