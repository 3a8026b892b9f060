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

import g.b.i_2;

import java.util.List;
import java.util.Map;

import q.w.c_2;
import q.w.e_2;
import q.w.f_2;
import q.w.o_2;
import q.w.t;
import q.w.u;

/**
 * Apart from getArticle, every call here takes a Map as its first argument, ahead of its named
 * values. All paths are relative and share the api/v1/qsy/ prefix.
 */
public interface ApiService {

    /**
     * The Java parameter names are placeholders and the quoted keys name each value. Call sites
     * must pass arguments in declared order, because neighbouring String values would swap
     * silently.
     */
    @e_2
    @o_2("api/v1/qsy/wechat-login")
    i_2<BaseResponse<LoginResponse>> loginWithWechat(@u Map<String, Object> map, @c_2("code") String str, @c_2("nickname") String str2, @c_2("sex") int i, @c_2("headimgurl") String str3, @c_2("uid") String str4);
    @e_2
    @o_2("api/v1/qsy/login")
    i_2<BaseResponse<LoginResponse>> loginWithPhone(@u Map<String, Object> map, @c_2("mobile") String str, @c_2("code") String str2);
    @f_2("api/v1/qsy/logout")
    i_2<BaseResponse<Object[]>> logout(@u Map<String, Object> map);
    @e_2
    @o_2("api/v1/qsy/send-phone-code")
    i_2<BaseResponse<Object[]>> sendPhoneCode(@u Map<String, Object> map, @c_2("mobile") String str, @c_2("scenes") String str2);

    @f_2("api/v1/qsy/user-info")
    i_2<BaseResponse<UserInfo>> getUserInfo(@u Map<String, Object> map);
    @f_2("api/v1/qsy/index")
    i_2<BaseResponse<SliderData>> getIndex(@u Map<String, Object> map);
    @f_2("api/v1/qsy/app-recommend")
    i_2<BaseResponse<List<RecommendAppResponse>>> getAppRecommend(@u Map<String, Object> map);
    @f_2("api/v1/qsy/close-user")
    i_2<BaseResponse<Object[]>> closeUser(@u Map<String, Object> map);
    /**
     * Ten String values follow the map. Swapping two at a call site, such as os_name and os_ver,
     * still compiles.
     */
    @e_2
    @o_2("api/v1/qsy/init-start")
    i_2<BaseResponse<AppInitBean>> initApp(@u Map<String, Object> map, @c_2("app_uuid") String str, @c_2("dev_model") String str2, @c_2("dev_manufacturer") String str3, @c_2("os_name") String str4, @c_2("os_ver") String str5, @c_2("os_lang") String str6, @c_2("app_ver_code") String str7, @c_2("app_ver_name") String str8, @c_2("imei") String str9, @c_2("oaid") String str10);
    @e_2
    @o_2("api/v1/qsy/questionnaire")
    i_2<BaseResponse<Object[]>> submitQuestionnaire(@u Map<String, Object> map, @c_2("gender") String str, @c_2("age") String str2, @c_2("info_from") String str3);
    @f_2("api/v1/qsy/ability")
    i_2<BaseResponse<List<FunctionBean>>> getAbility(@u Map<String, Object> map);
    /**
     * This call takes only the Map and no named values.
     */
    @o_2("api/v1/qsy/order-info")
    i_2<BaseResponse<VipProduct>> getOrderInfo(@u Map<String, Object> map);
    /**
     * trade_type, order_type and pay_type are all int, so only their order keeps them apart.
     */
    @e_2
    @o_2("api/v1/qsy/unified-order")
    i_2<BaseResponse<VipPayResponse>> createUnifiedOrder(@u Map<String, Object> map, @c_2("trade_type") int i, @c_2("order_type") int i1, @c_2("pay_type") int i2);
    @e_2
    @o_2("api/v1/qsy/order-status")
    i_2<BaseResponse<CheckOrderStatusBean>> getOrderStatus(@u Map<String, Object> map, @c_2("out_trade_no") String str);
    /**
     * This is the only call without the shared Map, so type and channel are its sole inputs.
     */
    @f_2("api/v1/qsy/article")
    i_2<BaseResponse<PolicyProtocol>> getArticle(@t("type") int i, @t("channel") String str);
    @f_2("api/v1/qsy/version")
    i_2<BaseResponse<CheckVersionResponse>> checkVersion(@u Map<String, Object> map);
    /**
     * This call returns VideoParseResp directly rather than inside BaseResponse, so callers read
     * its own fields instead of the common wrapper. content is the only value marked encoded =
     * true.
     */
    @e_2
    @o_2("api/v1/qsy/url-decode")
    i_2<VideoParseResp> parseVideoUrl(@u Map<String, Object> map, @c_2(encoded = true,value = "content") String str, @c_2("type") int i);
    @e_2
    @o_2("api/v1/qsy/activity-info")
    i_2<BaseResponse<ShareAct.ShareInfo>> getShareActivityInfo(@u Map<String, Object> map, @c_2("type") int i);
    @e_2    @o_2("api/v1/qsy/receive")
    i_2<BaseResponse<ShareAct.ShareInfo>> receiveShare(@u Map<String, Object> map, @c_2("id") int i);
    @f_2("api/v1/qsy/share-activation")
    i_2<BaseResponse<Object[]>> activateShare(@u Map<String, Object> map);

    @f_2("api/v1/qsy/popup")
    i_2<BaseResponse<ConfigurableDialogBean>> getPopup(@u Map<String, Object> map);
    @f_2("api/v1/qsy/share-list")
    i_2<BaseResponse<List<ShareAct.ShareUser>>> getShareList(@u Map<String, Object> map);
    @o_2("api/v1/qsy/reward")
    i_2<BaseResponse<Object[]>> claimReward(@u Map<String, Object> map, @t("popup_id") int i, @t("finish_task") int i1);

}
