/*
 * Declares the phone backend's endpoints for Retrofit, grouped by area: settings, sign-in, profile
 * and devices, stories, sport, payments, news, TV, broadcasts, matches, teams, players and search.
 * Each suspend method makes one HTTP call and decodes the body into the declared wrapper.
 * ApiResponse reads a single `result`, ApiItems reads an `items` array, and a few calls use
 * ListResponse or ObjectResponse instead. Methods that return Unit send the request and read
 * nothing back, so only a failed status reaches the caller, as Retrofit's HttpException. No state
 * is kept between calls. Paging belongs to the caller, through limit and offset or page and
 * page_size pairs.
 */
package nskobfuscated.api

import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchEvent
import com.zentafen.club.data.model.MatchInfoData
import com.zentafen.club.data.model.MatchPlayersData
import com.zentafen.club.data.model.MatchStatistic
import com.zentafen.club.data.model.GoalStatisticsData
import com.zentafen.club.data.remote.params.MatchSortParam
import com.zentafen.club.data.model.AppUpdate
import nskobfuscated.response.ApiArticle
import nskobfuscated.request.LikeRequest
import com.zentafen.club.data.remote.response.ApiLikesData
import nskobfuscated.response.ApiAuthor
import nskobfuscated.remote.ApiNewsItem
import com.zentafen.club.data.remote.model.ApiNewsType
import com.zentafen.club.data.model.TournamentResults
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.NewsCategory
import nskobfuscated.request.CancelTransactionRequest
import nskobfuscated.request.PayMainCardRequest
import nskobfuscated.request.CreatePaymentRequest
import com.zentafen.club.data.model.Transaction
import com.zentafen.club.data.model.CreatePaymentResult
import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.data.model.OlympiadSchedule
import java.time.LocalDate
import com.zentafen.club.data.remote.response.TournamentPromoVideoData
import com.zentafen.club.data.model.TournamentTours
import com.zentafen.club.data.model.TournamentTableRows
import com.zentafen.club.data.model.TournamentTab
import com.zentafen.club.data.model.TournamentStatisticsTables
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.model.SportTournaments
import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.Auth
import com.zentafen.club.data.model.BottomSheetInfo
import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.data.model.PurchaseInfoItem
import com.zentafen.club.data.model.PurchasePpv
import com.zentafen.club.data.model.Settings
import com.zentafen.club.data.model.SettingsCategory
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.data.model.subscription.AdditionalInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.remote.model.ApiDeviceOs
import com.zentafen.club.data.remote.model.ApiValvoroChannel
import com.zentafen.club.data.remote.model.ApiStore
import com.zentafen.club.data.remote.response.ApiPaymentTypes
import com.zentafen.club.data.remote.response.ApiSmartDeviceData
import com.zentafen.club.data.remote.response.base.ListResponse
import com.zentafen.club.data.remote.response.base.ObjectResponse
import nskobfuscated.params.UpdateAvatarParams
import nskobfuscated.params.UpdateUserParams
import nskobfuscated.request.AccessTokenRequest
import nskobfuscated.request.AuthRequest
import nskobfuscated.request.DeleteSmartDeviceRequest
import nskobfuscated.request.DeleteUserDeviceRequest
import nskobfuscated.request.InterestsRequest
import nskobfuscated.request.RegisterPushTokenRequest
import nskobfuscated.request.UnpairSmartDeviceRequest
import nskobfuscated.request.UserDeviceRequest
import nskobfuscated.response.SocialNetworkResponse
import nskobfuscated.response.StoryPreviewResponse
import nskobfuscated.response.StoryResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The phone backend (base URL: [nskobfuscated.repository.EndpointRepository]). Requests that need
 * the user carry the X-AUTH-TOKEN header; bodies and answers are the data models' JSON.
 */
interface ApiService {

    // settings and app
    @GET("v1/app/update")
    suspend fun getAppUpdate(@Query("os") os: ApiDeviceOs): ApiResponse<AppUpdate>

    /**
     * Takes no arguments; the whole settings object arrives in the `result` field.
     */
    @GET("v1/settings")
    suspend fun getSettings(): ApiResponse<Settings>

    /**
     * Unlike getSettings, the bottom sheets come as an `items` array, so this decodes through
     * ApiItems rather than ApiResponse.
     */
    @GET("v1/bottom-sheets")
    suspend fun getBottomSheets(): ApiItems<BottomSheetInfo>

    /**
     * Decodes through ListResponse, a different wrapper from ApiResponse and ApiItems, so callers
     * unwrap it their own way.
     */
    @GET("v1/social-networks")
    suspend fun getSocialNetworks(): ListResponse<SocialNetworkResponse>

    // sign-in
    @POST("v1/auth/gid")
    suspend fun auth(@Body body: AuthRequest): ApiResponse<Auth>

    /**
     * The VK and Yandex sign-ins post the same AccessTokenRequest body and differ only in path.
     * All three sign-ins answer with the same Auth result.
     */
    @POST("v1/auth/vk")
    suspend fun authVk(@Body body: AccessTokenRequest): ApiResponse<Auth>

    @POST("v1/auth/yandex")
    suspend fun authYandex(@Body body: AccessTokenRequest): ApiResponse<Auth>

    /**
     * Takes no arguments, so the request's path and headers are the only input the server gets.
     */
    @GET("v1/auth/gid-info")
    suspend fun getGidInfo(): ApiResponse<GidInfo>

    // the user
    @GET("v1/profile")
    suspend fun getUser(): ApiResponse<User>

    /**
     * PATCH sends the fields of UpdateUserParams. The updated user comes back, so a caller can
     * replace its copy without another getUser call.
     */
    @PATCH("v1/profile")
    suspend fun updateUser(@Body params: UpdateUserParams): ApiResponse<User>

    /**
     * PUT to the avatar sub-path; like updateUser, it answers with the whole user.
     */
    @PUT("v1/profile/avatar")
    suspend fun updateAvatar(@Body params: UpdateAvatarParams): ApiResponse<User>

    /**
     * Returns Unit, so any body is ignored and only a failed status surfaces, as an exception.
     */
    @DELETE("v1/profile")
    suspend fun deleteAccount()

    /**
     * Retrofit URL-encodes the id into the path segment, and no body is sent.
     */
    @POST("v1/profile/devices/{id}/register")
    suspend fun registerDevice(@Path("id") id: String)

    /**
     * Reads the interest categories. The two calls below write interests back: both take an
     * InterestsRequest and answer with the user.
     */
    @GET("v1/profile/interests")
    suspend fun getInterests(): ApiResponse<List<SettingsCategory>>

    /**
     * POST and the PATCH below share the same path and body and differ only in HTTP method.
     */
    @POST("v1/profile/interests")
    suspend fun setInterests(@Body request: InterestsRequest): ApiResponse<User>

    @PATCH("v1/profile/interests")
    suspend fun updateInterests(@Body request: InterestsRequest): ApiResponse<User>

    /**
     * The stored payment types; deletePaymentType further down removes one of them by its String
     * id.
     */
    @GET("v1/profile/payment-types")
    suspend fun getPaymentTypes(): ApiResponse<ApiPaymentTypes>

    /**
     * Both paging values are nullable, and a null is left out of the query string. For example,
     * limit=20 with offset=null sends only limit=20.
     */
    @GET("v1/profile/purchases")
    suspend fun getPurchaseHistory(@Query("limit") limit: Int?, @Query("offset") offset: Int?): ApiItems<PurchasePpv>

    /**
     * Each id becomes its own ids[] parameter: ids a and b give ids[]=a and ids[]=b. An empty list
     * adds no parameter at all.
     */
    @GET("v1/profile/purchase-info")
    suspend fun getPurchaseInfo(@Query("ids[]") ids: List<String>): ApiItems<PurchaseInfoItem>

    // the user's devices
    @GET("v1/profile/devices")
    suspend fun getUserDevices(): ApiItems<UserDevice>

    @HTTP(method = "DELETE", path = "v1/profile/devices", hasBody = true)
    suspend fun deleteDevice(@Body request: DeleteUserDeviceRequest)

    /**
     * Returns Unit: only the status of the token upload matters to the caller.
     */
    @POST("v1/profile/push-token")
    suspend fun registerPushToken(@Body request: RegisterPushTokenRequest)

    /**
     * PUT with a UserDeviceRequest body to the fixed devices path, whereas registerDevice names a
     * device by id in the path.
     */
    @PUT("v1/profile/devices")
    suspend fun uploadUserDevice(@Body request: UserDeviceRequest)

    @GET("v1/smart-devices")
    suspend fun getSmartDevices(): ApiItems<ApiSmartDeviceData>

    /**
     * Answers with a bare number in `result`, which a caller can compare with the item count from
     * getSmartDevices.
     */
    @GET("v1/smart-devices/max-count")
    suspend fun getSmartDevicesMaxCount(): ApiResponse<Int>

    /**
     * Unpairing is a POST to its own sub-path. Deleting, below, is a DELETE with a body, built the
     * same way as deleteDevice.
     */
    @POST("v1/smart-devices/unpair")
    suspend fun unpairSmartDevice(@Body request: UnpairSmartDeviceRequest)

    @HTTP(method = "DELETE", path = "v1/smart-devices", hasBody = true)
    suspend fun deleteSmartDevice(@Body request: DeleteSmartDeviceRequest)

    // subscriptions
    @GET("v1/subscriptions")
    suspend fun getSubscriptions(@Query("store") store: ApiStore): ApiResponse<List<SubscriptionInfo>>

    /**
     * Takes Int ids here and String ids in getPurchaseInfo; both expand into repeated ids[]
     * parameters.
     */
    @GET("v1/subscriptions/additional-info")
    suspend fun getAdditionalInfo(@Query("ids[]") ids: List<Int>): ApiResponse<List<AdditionalInfo>>

    // stories
    @GET("v1/stories")
    suspend fun getStories(): ListResponse<StoryPreviewResponse>

    /**
     * Story ids are Strings, while tournaments and broadcasts use Int ids.
     */
    @GET("v1/stories/{id}")
    suspend fun getStory(@Path("id") id: String): ObjectResponse<StoryResponse>

    /**
     * Reads nothing back; a failure shows up only as an exception.
     */
    @POST("v1/stories/{id}/view")
    suspend fun viewStory(@Path("id") id: String)

    // sport and tournaments
    @GET("v1/tournaments")
    suspend fun getTournaments(@Query("limit") limit: Int): ApiResponse<List<Tournament>>

    @GET("v1/tournaments/{id}")
    suspend fun getTournament(@Path("id") id: Int): ApiResponse<Tournament>

    /**
     * Returns the statistics tables of one tournament, with no filters.
     */
    @GET("v1/tournaments/{id}/statistics")
    suspend fun getTournamentStatistics(@Path("id") id: Int): ApiResponse<List<TournamentStatisticsTables>>

    /**
     * tourId and disciplineId are optional filters. Passing null for both sends only the path id.
     */
    @GET("v1/tournaments/{id}/table")
    suspend fun getTournamentTable(
        @Path("id") id: Int,
        @Query("tour_id") tourId: String?,
        @Query("discipline_id") disciplineId: String?,
    ): ApiResponse<List<TournamentTableRows>>

    /**
     * The sort direction is not nullable here, unlike the sort in getChannels, so every call
     * states one.
     */
    @GET("v1/tournaments/{id}/tours")
    suspend fun getTournamentTours(@Path("id") id: Int, @Query("sort") sortDirection: SortDirection): ApiResponse<TournamentTours>

    @GET("v1/tournaments/{id}/tabs")
    suspend fun getTabs(@Path("id") id: Int): ApiResponse<List<TournamentTab>>

    /**
     * The Kotlin parameter is named tournamentId, but it fills the {id} segment.
     */
    @GET("v1/tournaments/{id}/promo-video")
    suspend fun getTournamentPromoVideo(@Path("id") tournamentId: Int): ApiResponse<TournamentPromoVideoData>

    @GET("v1/tournaments/by-sports")
    suspend fun getTournamentsBySports(): ApiResponse<List<SportTournaments>>

    /**
     * Both parameters are required, and the session token travels as a query value.
     */
    @GET("v1/sports")
    suspend fun getSports(@Query("date") date: LocalDate, @Query("session") sessionToken: String): ApiResponse<List<Sport>>

    /**
     * Sits among the sport calls but removes one of the user's payment types (see
     * getPaymentTypes).
     */
    @DELETE("v1/profile/payment-types/{id}")
    suspend fun deletePaymentType(@Path("id") paymentTypeId: String)

    /**
     * The date and lang are both required. The days returned by getOlympiadScheduleDates below can
     * be passed in here one at a time.
     */
    @GET("v1/olympiad/{id}/schedule")
    suspend fun getOlympiadSchedule(
        @Path("id") competitionId: Int,
        @Query("date") date: LocalDate,
        @Query("lang") lang: String,
    ): ApiResponse<List<OlympiadSchedule>>

    // an olympiad's medal table (nothing names its path: ours)
    @GET("v1/olympiad/{id}/medals")
    suspend fun getOlympiadMedals(
        @Path("id") competitionId: Int,
        @Query("lang") lang: String,
    ): ApiResponse<nskobfuscated.olympiaddata.OlympiadMedalsData>

    // the days of an olympiad's schedule (nothing names its path: ours)
    @GET("v1/olympiad/{id}/schedule/dates")
    suspend fun getOlympiadScheduleDates(@Path("id") competitionId: Int): ApiResponse<List<LocalDate>>

    // purchases
    @POST("v1/products/{id}/purchase")
    suspend fun purchaseProduct(@Path("id") productId: Int)

    @GET("v1/payments/check-ip")
    suspend fun checkIp(): ApiResponse<CheckIp>

    /**
     * createPayment and payMainCard share the CreatePaymentResult answer, so one handler can
     * follow either path.
     */
    @POST("v1/payments")
    suspend fun createPayment(@Body request: CreatePaymentRequest): ApiResponse<CreatePaymentResult>

    @POST("v1/payments/main-card")
    suspend fun payMainCard(@Body request: PayMainCardRequest): ApiResponse<CreatePaymentResult>

    /**
     * Reads one transaction by its Int id.
     */
    @GET("v1/transactions/{id}")
    suspend fun getTransaction(@Path("id") transactionId: Int): ApiResponse<Transaction>

    /**
     * Sends its CancelTransactionRequest body to a fixed path and reads nothing back.
     */
    @POST("v1/transactions/cancel")
    suspend fun cancelTransaction(@Body request: CancelTransactionRequest)

    // partner channels
    @GET("v1/channels")
    suspend fun getChannels(
        @Query("offset") offset: Int,
        @Query("sort_field") sortField: String?,
        @Query("sort") sortDirection: SortDirection?,
    ): ApiResponse<List<ApiValvoroChannel>>

    // news, authors, results
    @GET("v1/news")
    suspend fun getNewsList(
        @Query("page_size") pageSize: Int,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("tournaments[]") tournaments: List<Int>?,
        @Query("categories[]") categories: List<String>?,
        @Query("type") type: ApiNewsType?,
        @Query("favorites") favorites: String?,
        @Query("teams[]") teamIds: List<Int>?,
        @Query("players[]") playerIds: List<String>?,
        @Query("category_types[]") categoryTypes: List<@JvmSuppressWildcards ApiNewsType>?,
    ): ApiResponse<List<ApiNewsItem>>

    @GET("v1/news/categories")
    suspend fun getNewsCategories(): ApiResponse<List<NewsCategory>>

    /**
     * Author ids are Strings.
     */
    @GET("v1/authors/{id}")
    suspend fun getAuthor(@Path("id") authorId: String): ApiResponse<ApiAuthor>

    /**
     * limit and offset are both required, so the caller always picks the page.
     */
    @GET("v1/authors/{id}/articles")
    suspend fun getAuthorArticles(
        @Path("id") authorId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): ApiResponse<List<NewsListItem>>

    /**
     * limit and offset are required and the three filters are optional. For example,
     * tournamentId=5 with the rest null sends limit, offset and tournament_id only.
     */
    @GET("v1/results")
    suspend fun getResults(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("tournament_id") tournamentId: Int?,
        @Query("tour_id") tourId: String?,
        @Query("discipline_id") disciplineId: String?,
    ): ApiResponse<List<TournamentResults>>

    // articles
    @GET("v1/articles/{id}")
    suspend fun getArticle(@Path("id") articleId: String): ApiResponse<ApiArticle>

    /**
     * Uses the same LikeRequest body and ApiLikesData answer as setBroadcastLike.
     */
    @POST("v1/articles/{id}/like")
    suspend fun setArticleLike(@Path("id") articleId: String, @Body request: LikeRequest): ApiResponse<ApiLikesData>

    /**
     * Reads nothing back, unlike shareBroadcast, which decodes an ApiResponse<Any?>.
     */
    @POST("v1/articles/{id}/share")
    suspend fun shareArticle(@Path("id") articleId: String)

    // the TV channels and their schedules
    @GET("v1/tv-channels")
    suspend fun getTvChannels(): ApiResponse<List<com.zentafen.club.data.model.Channel>>

    /**
     * TV channel ids are Ints, while the partner channels of getValvoroSchedule below use String
     * ids.
     */
    @GET("v1/tv-channels/{id}/live")
    suspend fun getChannelLive(@Path("id") channelId: Int): ApiResponse<com.zentafen.club.data.model.ChannelLive>

    /**
     * A Unit POST: it sends no body and reads nothing back.
     */
    @POST("v1/tv-channels/{id}/trial")
    suspend fun setChannelTrialDone(@Path("id") channelId: Int)

    /**
     * The channel id goes in the path and the day goes in the query; both are required.
     */
    @GET("v1/tv-channels/{id}/schedule")
    suspend fun getSchedule(@Path("id") channelId: Int, @Query("date") date: LocalDate): ApiResponse<List<com.zentafen.club.data.remote.model.ApiScheduleItem>>

    /** A partner channel's programmes. */
    @GET("v1/channels/{id}/schedule")
    suspend fun getValvoroSchedule(@Path("id") channelId: String): ApiResponse<List<ApiValvoroChannel.Programme>>
    // broadcasts (pay-per-view events): a date's list by pages (those not finished by
    // finish_date, if given), one with its chat room, the user's access, a trial's end
    @GET("v1/broadcasts")
    suspend fun getBroadcastList(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("date") date: LocalDate?,
        @Query("app_id") appId: String,
        @Query("finish_date") order: com.zentafen.club.data.remote.params.DateTimeParams?,
        @Query("direction") direction: SortDirection,
        @Query("hours") hours: Int?,
        @Query("tournament_id") tournamentId: Int?,
    ): ApiResponse<List<com.zentafen.club.data.remote.model.ApiListPpv>>

    /**
     * types[] is required, yet an empty list sends no types parameter.
     */
    @GET("v1/broadcasts/dates")
    suspend fun getBroadcastDates(@Query("date") date: LocalDate, @Query("page") page: Int, @Query("types[]") types: List<Int>): ApiResponse<List<LocalDate>>

    /**
     * Returns the same ApiListPpv list as getBroadcastList, but picked by product id and without
     * paging.
     */
    @GET("v1/products/{id}/broadcasts")
    suspend fun getBroadcastListByProductId(@Path("id") id: Int): ApiResponse<List<com.zentafen.club.data.remote.model.ApiListPpv>>

    @GET("v1/broadcasts/{id}")
    suspend fun getBroadcast(@Path("id") id: Int): ApiResponse<com.zentafen.club.data.remote.model.ApiPpv>

    /**
     * The parameter is named mediaId, but it fills the broadcast {id}.
     */
    @GET("v1/broadcasts/{id}/access")
    suspend fun checkAccessibility(@Path("id") mediaId: Int): ApiResponse<com.zentafen.club.data.model.CheckedBroadcast>

    @POST("v1/broadcasts/{id}/trial")
    suspend fun markBroadcastSeen(@Path("id") id: Int)

    /**
     * The broadcast id is a String here, though getBroadcast takes an Int.
     */
    @POST("v1/broadcasts/{id}/like")
    suspend fun setBroadcastLike(@Path("id") broadcastId: String, @Body request: LikeRequest): ApiResponse<ApiLikesData>

    /**
     * Decodes into ApiResponse<Any?>, so a `result` of any JSON shape, or null, is accepted.
     */
    @POST("v1/broadcasts/{id}/share")
    suspend fun shareBroadcast(@Path("id") broadcastId: String): ApiResponse<Any?>
    // matches
    @GET("v1/matches")
    suspend fun getMatches(
        @Query("category_id") categoryId: Int?,
        @Query("tournament_id") tournamentId: Int?,
        @Query("sort") sort: MatchSortParam?,
        @Query("sort_type") sortType: SortDirection?,
        @Query("team_id") teamId: Int?,
        @Query("date") date: LocalDate?,
        @Query("search") fuzzySearch: String?,
        @Query("lang") lang: String?,
        @Query("page_size") pageSize: Int?,
        @Query("status") status: String?,
        @Query("page") page: Int?,
        @Query("tour_id") tourId: String?,
        @Query("player_id") playerId: String?,
    ): ApiResponse<List<Match>>

    /**
     * Hits the same path as getMatches, but pages by limit and offset, filters by sport_id, and
     * has every parameter except sportId required.
     */
    @GET("v1/matches")
    suspend fun getMatchBanners(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("sort") sort: MatchSortParam,
        @Query("date") date: LocalDate,
        @Query("sport_id") sportId: Int?,
    ): ApiResponse<List<Match>>

    /**
     * All four parameters are required. teamIds expands into repeated teams[] values, and an empty
     * list sends none.
     */
    @GET("v1/matches/dates")
    suspend fun getMatchDates(
        @Query("date") date: LocalDate,
        @Query("range") range: Int,
        @Query("teams[]") teamIds: List<Int>,
        @Query("end_date") endDate: LocalDate,
    ): ApiResponse<List<LocalDate>>

    /**
     * Match ids are Strings across these per-match calls, while the filters in getMatches take Int
     * ids.
     */
    @GET("v1/matches/{id}")
    suspend fun getMatchInfo(@Path("id") id: String): ApiResponse<MatchInfoData>

    @GET("v1/matches/{id}/events")
    suspend fun getMatchEvents(@Path("id") id: String): ApiResponse<List<MatchEvent>>

    @GET("v1/matches/{id}/highlights")
    suspend fun getHighLights(@Path("id") id: String): ApiResponse<List<ApiNewsItem>>

    @GET("v1/matches/{id}/statistics")
    suspend fun getMatchStatistics(@Path("id") id: String): ApiResponse<List<MatchStatistic>>

    @GET("v1/matches/{id}/goal-statistics")
    suspend fun getMatchGoalStatistics(@Path("id") id: String): ApiResponse<GoalStatisticsData>

    @GET("v1/matches/{id}/players")
    suspend fun getMatchPlayers(@Path("id") id: String): ApiResponse<MatchPlayersData>

    /**
     * mediaId fills the {id} segment of the video check path.
     */
    @GET("v1/videos/{id}/check")
    suspend fun getVideoFromMediaId(@Path("id") mediaId: String): ApiResponse<com.zentafen.club.data.model.CheckedVideo>

    // teams and sportsmen
    @GET("v1/teams/{id}")
    suspend fun getTeamScreenInfo(@Path("id") teamId: Int): ApiResponse<com.zentafen.club.data.model.TeamScreenInfo>

    @GET("v1/teams/{id}/players")
    suspend fun getTeamPlayers(@Path("id") teamId: Int): ApiResponse<List<com.zentafen.club.data.model.TeamPlayer>>

    /**
     * getStatisticTournaments is overloaded. An Int id goes to the team path here, and a String id
     * goes to the players path further down, so the argument's type alone picks the endpoint.
     */
    @GET("v1/teams/{id}/tournaments")
    suspend fun getStatisticTournaments(@Path("id") teamId: Int): ApiResponse<List<com.zentafen.club.data.model.StatisticTournament>>

    /**
     * tournament_id is required, as it is for the player statistics below.
     */
    @GET("v1/teams/{id}/statistics")
    suspend fun getStatisticInfo(@Path("id") teamId: Int, @Query("tournament_id") tournamentId: Int): ApiResponse<com.zentafen.club.data.model.StatisticsResult>

    @GET("v1/players/{id}")
    suspend fun getPlayer(@Path("id") playerId: String): ApiResponse<com.zentafen.club.data.model.PlayerInfoData>

    /**
     * The String overload: the same answer type as the team version, read from the player's path.
     */
    @GET("v1/players/{id}/tournaments")
    suspend fun getStatisticTournaments(@Path("id") playerId: String): ApiResponse<List<com.zentafen.club.data.model.StatisticTournament>>

    @GET("v1/players/{id}/statistics")
    suspend fun getStatisticResult(@Path("id") playerId: String, @Query("tournament_id") tournamentId: Int): ApiResponse<com.zentafen.club.data.model.StatisticsResult>

    // search: the found items (all types for none), a page by limit and offset; the popular queries
    @GET("v1/search")
    suspend fun search(
        @Query("query") query: String,
        @Query("type") type: com.zentafen.club.data.remote.model.ApiSearchType?,
        @Query("sort") sort: com.zentafen.club.data.remote.model.ApiSearchSort,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("available_types[]") availableTypes: Array<com.zentafen.club.data.remote.model.ApiSearchType>,
    ): ApiResponse<com.zentafen.club.data.remote.response.ApiSearchResponseData>

    /**
     * Popular queries come back as plain strings in `result`.
     */
    @GET("v1/search/popular")
    suspend fun getPopularQueries(): ApiResponse<List<String>>
}
