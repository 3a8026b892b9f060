/*
 * Declares the HTTP endpoints as a Retrofit interface, where each method becomes one request and
 * the converted response body is emitted by the returned RxJava Observable. Most methods take a
 * Map that Retrofit appends to the URL as query parameters, so values shared across calls travel
 * in that map while per-call values go in form fields or explicit queries. Methods marked
 * FormUrlEncoded send their Field arguments as a form-encoded body, since Retrofit rejects Field
 * parameters without that marker. Most responses come wrapped in BaseResponse, with the payload
 * type as its parameter.
 */
package app.network.api;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.CheckVersionResponse;
import com.ft.net.bean.VipPayResponse;
import com.ft.net.bean.response.AppInitBean;
import com.ft.net.bean.response.CheckOrderStatusBean;
import com.ft.net.bean.response.ConfigurableDialogBean;
import com.ft.net.bean.response.FunctionBean;
import com.ft.net.bean.response.LoginResponse;
import com.ft.net.bean.response.SliderData;
import com.ft.net.bean.response.UserInfo;
import com.ft.net.bean.response.VipProduct;
import com.ft.xvideo.model.PolicyProtocol;
import com.ft.xvideo.model.RecommendAppResponse;
import com.ft.xvideo.model.ShareAct;
import com.wangniu.videodownload.api.bean.VideoParseResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * The quoted keys name each value. Call sites must pass arguments in declared order, because
     * neighbouring String values would swap silently.
     */
    @FormUrlEncoded
    @POST("api/v1/qsy/wechat-login")
    Observable<BaseResponse<LoginResponse>> loginWithWechat(@QueryMap Map<String, Object> map, @Field("code") String code, @Field("nickname") String nickname, @Field("sex") int sex, @Field("headimgurl") String headImgUrl, @Field("uid") String uid);
    @FormUrlEncoded
    @POST("api/v1/qsy/login")
    Observable<BaseResponse<LoginResponse>> loginWithPhone(@QueryMap Map<String, Object> map, @Field("mobile") String mobile, @Field("code") String code);
    /**
     * Calls whose payload carries nothing useful are typed as BaseResponse of Object[], so callers
     * read only the wrapper.
     */
    @GET("api/v1/qsy/logout")
    Observable<BaseResponse<Object[]>> logout(@QueryMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("api/v1/qsy/send-phone-code")
    Observable<BaseResponse<Object[]>> sendPhoneCode(@QueryMap Map<String, Object> map, @Field("mobile") String mobile, @Field("scenes") String scenes);

    @GET("api/v1/qsy/user-info")
    Observable<BaseResponse<UserInfo>> getUserInfo(@QueryMap Map<String, Object> map);
    @GET("api/v1/qsy/index")
    Observable<BaseResponse<SliderData>> getIndex(@QueryMap Map<String, Object> map);
    @GET("api/v1/qsy/app-recommend")
    Observable<BaseResponse<List<RecommendAppResponse>>> getAppRecommend(@QueryMap Map<String, Object> map);
    @GET("api/v1/qsy/close-user")
    Observable<BaseResponse<Object[]>> closeUser(@QueryMap Map<String, Object> map);
    /**
     * Ten form fields describe the device and build; all are Strings, including the version code,
     * so the declared order must be kept at call sites.
     */
    @FormUrlEncoded
    @POST("api/v1/qsy/init-start")
    Observable<BaseResponse<AppInitBean>> initApp(@QueryMap Map<String, Object> map, @Field("app_uuid") String appUuid, @Field("dev_model") String devModel, @Field("dev_manufacturer") String devManufacturer, @Field("os_name") String osName, @Field("os_ver") String osVer, @Field("os_lang") String osLang, @Field("app_ver_code") String appVerCode, @Field("app_ver_name") String appVerName, @Field("imei") String imei, @Field("oaid") String oaid);
    @FormUrlEncoded
    @POST("api/v1/qsy/questionnaire")
    Observable<BaseResponse<Object[]>> submitQuestionnaire(@QueryMap Map<String, Object> map, @Field("gender") String gender, @Field("age") String age, @Field("info_from") String infoFrom);
    @GET("api/v1/qsy/ability")
    Observable<BaseResponse<List<FunctionBean>>> getAbility(@QueryMap Map<String, Object> map);
    /**
     * A POST with no body fields, so it needs no FormUrlEncoded marker; every value goes in the
     * query map.
     */
    @POST("api/v1/qsy/order-info")
    Observable<BaseResponse<VipProduct>> getOrderInfo(@QueryMap Map<String, Object> map);
    /**
     * All three codes are ints, so swapped arguments still compile and are sent under the wrong
     * keys.
     */
    @FormUrlEncoded
    @POST("api/v1/qsy/unified-order")
    Observable<BaseResponse<VipPayResponse>> createUnifiedOrder(@QueryMap Map<String, Object> map, @Field("trade_type") int tradeType, @Field("order_type") int orderType, @Field("pay_type") int payType);
    /**
     * Looks up a single order by its out_trade_no.
     */
    @FormUrlEncoded
    @POST("api/v1/qsy/order-status")
    Observable<BaseResponse<CheckOrderStatusBean>> getOrderStatus(@QueryMap Map<String, Object> map, @Field("out_trade_no") String outTradeNo);
    /**
     * The only call without the shared query map; type and channel make up the whole query string.
     */
    @GET("api/v1/qsy/article")
    Observable<BaseResponse<PolicyProtocol>> getArticle(@Query("type") int type, @Query("channel") String channel);
    @GET("api/v1/qsy/version")
    Observable<BaseResponse<CheckVersionResponse>> checkVersion(@QueryMap Map<String, Object> map);
    /**
     * Because encoded is true, Retrofit sends content as given, so the caller must URL-encode it
     * first; a raw value containing & or = would break the form body. The reply is VideoParseResp
     * itself, not a BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/v1/qsy/url-decode")
    Observable<VideoParseResp> parseVideoUrl(@QueryMap Map<String, Object> map, @Field(encoded = true,value = "content") String content, @Field("type") int type);
    @FormUrlEncoded
    @POST("api/v1/qsy/activity-info")
    Observable<BaseResponse<ShareAct.ShareInfo>> getShareActivityInfo(@QueryMap Map<String, Object> map, @Field("type") int type);
    /**
     * Both annotations sit on one line; Retrofit reads them the same as when stacked.
     */
    @FormUrlEncoded    @POST("api/v1/qsy/receive")
    Observable<BaseResponse<ShareAct.ShareInfo>> receiveShare(@QueryMap Map<String, Object> map, @Field("id") int id);
    @GET("api/v1/qsy/share-activation")
    Observable<BaseResponse<Object[]>> activateShare(@QueryMap Map<String, Object> map);

    @GET("api/v1/qsy/popup")
    Observable<BaseResponse<ConfigurableDialogBean>> getPopup(@QueryMap Map<String, Object> map);
    @GET("api/v1/qsy/share-list")
    Observable<BaseResponse<List<ShareAct.ShareUser>>> getShareList(@QueryMap Map<String, Object> map);
    /**
     * A POST with Query parameters and no FormUrlEncoded marker: popup_id and finish_task join the
     * map entries in the URL, and no body fields are sent.
     */
    @POST("api/v1/qsy/reward")
    Observable<BaseResponse<Object[]>> claimReward(@QueryMap Map<String, Object> map, @Query("popup_id") int popupId, @Query("finish_task") int finishTask);

}
