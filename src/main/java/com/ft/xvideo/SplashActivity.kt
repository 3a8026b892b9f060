/*
 * Gates app start behind privacy consent, an optional phone-state prompt, SDK setup, a first-run
 * guide, a device-ID lookup, a backend init call and a splash ad, then opens MainActivity. Control
 * runs onCreate → checkPolicy → requestPhonePermission, which calls initSdks, showGuidePages and
 * loadOaid; loadOaid leads to requestAppInit, whose success starts the slider, version and
 * user-info requests, and the version response starts the splash step. Each step sets one finish
 * flag and calls proceedToMain, which launches MainActivity only once all four flags are true and
 * any guide shown has been tapped through. Request results are observed on the main thread.
 */
package com.ft.xvideo

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.ft.net.bean.CheckVersionResponse
import com.ft.net.bean.response.AppInitBean
import com.ft.net.bean.response.SliderData
import com.ft.net.bean.response.UserInfo
import com.ft.xvideo.ui.MainActivity
import com.ft.xvideo.utils.ADSwitcher
import com.ft.xvideo.utils.AppConfigManager
import com.ft.xvideo.utils.BannerManager
import com.ft.xvideo.utils.DeviceUtils
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.StatUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UserManager
import com.ft.xvideo.utils.oaid.OAIDUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import app.sdk.config.AppSettings
import app.common.base.util.ChannelProvider
import app.device.id.provider.DeviceIdProvider
import app.net.ApiClient
import app.net.ApiObserver
import app.adapter.ViewPageAdapter
import app.video.activity.AdActivity
import app.dialog.PrivacyDialog
import app.network.api.ApiService
import app.oaid.helper.loader.OaidLoader
import app.prefs.UserCache
import app.ads.mediation.SplashAdLoader
import app.channel.ChannelHolder
import app.sdk.SdkInitializer
import app.logging.core.helper.level.LogLevelSetter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import jonathanfinerty.once.Once
import org.json.JSONObject

class SplashActivity : AdActivity() {

    /**
     * The completion flags read together by proceedToMain; each is set when its step succeeds or
     * fails, and none is ever reset to false.
     */
    private var userInfoLoadFinish = false
    private var versionLoadFinish = false
    private var indexInfoLoadFinish = false
    private var showSplashFinish = false
    /**
     * True only when showGuidePages built the guide on this launch; it makes startSplash skip the
     * ad and makes proceedToMain wait for showGuideFinish.
     */
    private var showGuideBanner = false
    /**
     * Set by tapping any guide image or the indicator view.
     */
    private var showGuideFinish = false

    /**
     * Keeps checkPolicy from opening a second privacy dialog while one is on screen; cleared in
     * the dismiss listener.
     */
    private var policyDialogShowing = false

    /**
     * Passed to SplashAdLoader as the ad's host view; null until onCreate looks it up.
     */
    private var adContainer :FrameLayout? = null
    private lateinit var guideBanner :ViewPager
    private lateinit var indicatorView :ImageView
    /**
     * Window in days for the Once check in requestPhonePermission; onCreate sets it to 10 when the
     * channel name contains "yingyongbao" and to 1 otherwise.
     */
    private var phonePermissionDays = 1L

    /**
     * Parses the whole data URI string as a JSON object and returns its "n_extras" object as text.
     * Returns "" when the intent has no data URI or the object has no "n_extras".
     */
    private fun getNotificationExtras(): String {
        val uri = intent.data
        var extras: String? = ""
        if (uri != null) {
            val jsonObject = JSONObject(uri.toString())
            extras = jsonObject.optJSONObject("n_extras")?.toString() ?: ""
        }
        return extras!!
    }

    /**
     * Returns the "n_extras" object from the JSON string in the "JMessageExtra" extra. Returns ""
     * when there are no extras, that extra is empty or it has no "n_extras".
     */
    private fun getJPushExtras(): String {
        val bundle = intent.extras
        var extras: String? = ""
        bundle?.let {
            val message = bundle.getString("JMessageExtra")
            // This return leaves getJPushExtras itself, not just the let block, because let is
            // inline.
            if (TextUtils.isEmpty(message)) {
                return ""
            }
            val jsonObject = JSONObject(message.toString())
            extras = jsonObject.optJSONObject("n_extras")?.toString() ?: ""
        }
        return extras!!
    }

    /**
     * Skips the prompt if the tag was marked within the last phonePermissionDays days. Both
     * branches then run the same sequence: SDK init, guide pages, OAID lookup.
     */
    private fun requestPhonePermission(){
        if (Once.beenDone(TimeUnit.DAYS, phonePermissionDays, "SPLASH_PERMISSION")) {
            initSdks()
            showGuidePages()
            loadOaid()
        }else{
            // The tips layout stays visible while the system prompt is up and is hidden again in
            // the callback.
            val layout = findViewById<LinearLayout>(R.id.splash_layout_phone_tips)
            layout.visibility = View.VISIBLE
            XXPermissions.with(this@SplashActivity).permission(Manifest.permission.READ_PHONE_STATE)
                .request(object :OnPermissionCallback{
                    override fun onGranted(
                        permissions: MutableList<String>,
                        granted: Boolean
                    ) {
                        // granted is true only when every requested permission was granted, and
                        // only then is the IMEI read. Otherwise the tag is marked, so the prompt
                        // stays away for phonePermissionDays days.
                        if (granted){
                            imei = DeviceUtils.getImei(this@SplashActivity)
                        }else{
                            Once.markDone("SPLASH_PERMISSION")
                        }
                        val layout2 = findViewById<LinearLayout>(R.id.splash_layout_phone_tips)
                        layout2.visibility = View.GONE
                        initSdks()
                        showGuidePages()
                        loadOaid()
                    }

                    // A denial takes the same path as a partial grant, so the tag is marked and
                    // startup continues without the IMEI.
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        onGranted(permissions, false)
                    }
                })
        }
    }

    /**
     * Fetches the index data and stores it through BannerManager on success; both outcomes set
     * indexInfoLoadFinish, so a failed request does not hold up the launch.
     */
    private fun loadSliderData(){
        val requestParams = ApiClient.getInstance().params
        httpService
        .getIndex(requestParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiObserver<SliderData>() {
                override fun success(data: SliderData?) {
                    indexInfoLoadFinish = true
                    BannerManager.saveBanner(data)
                    proceedToMain()
                }

                override fun failed(error: String) {
                    indexInfoLoadFinish = true
                    proceedToMain()
                }
            })
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, and shared by every
     * request in this class.
     */
    private val httpService: ApiService = ApiClient.getService(ApiService::class.java)

    /**
     * Stays empty unless the phone-state permission was granted; requestAppInit sends it as is.
     */
    private var imei = ""

    /**
     * Both callbacks lead to requestAppInit: a failure passes an empty id, a success caches the
     * OAID in UserCache first.
     */
    private fun loadOaid() {
        OaidLoader.init(App.instance)
        OAIDUtils.loadOAID(this, object : OAIDUtils.OnOAIDLoadCallBack {
            override fun loadFailed() {
                requestAppInit("")
            }

            override fun loadSuccess(oaid: String?) {
                UserCache.setOaid(oaid)
                this@SplashActivity.requestAppInit(oaid)
            }
        })
    }

    /**
     * Called only for registered users; either outcome marks the user step done.
     */
    private fun loadUserInfo(){
        val requestParams = ApiClient.getInstance().params
        httpService
            .getUserInfo(requestParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiObserver<UserInfo>() {
                override fun success(info: UserInfo?) {
                    UserManager.saveUser(info)
                    userInfoLoadFinish = true
                    proceedToMain()
                }

                override fun failed(error: String) {
                    userInfoLoadFinish = true
                    proceedToMain()
                }
            })
    }

    /**
     * Both outcomes call startSplash before setting versionLoadFinish. For example, with the guide
     * showing, startSplash sets showSplashFinish and calls proceedToMain, which returns because
     * the version flag is still false; the proceedToMain call that follows then sees every flag
     * set.
     */
    private fun loadVersionInfo(){
        val requestParams = ApiClient.getInstance().params
        httpService
            .checkVersion(requestParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiObserver<CheckVersionResponse>() {
                override fun success(response: CheckVersionResponse?) {
                    Log.i("adadadadadaaaa",response.toString())
                    AppConfigManager.getAppConfig().setVersionInfo(response)
                    startSplash()
                    versionLoadFinish = true
                    proceedToMain()
                }

                override fun failed(error: String) {
                    Log.i("adadadadada","111111 $error")
                    startSplash()
                    versionLoadFinish = true
                    proceedToMain()
                }
            })
    }

    /**
     * Called after every step and from clicks, so it must tolerate being called many times and
     * acts only on the last one. Marking the guide as shown on every call means showGuidePages
     * skips the guide on later launches.
     */
    private fun proceedToMain(){
        UserCache.markSplashGuideShown()
        Log.i("adasdaada", "indexInfoLoadFinish---$indexInfoLoadFinish---" +
                "userInfoLoadFinish---$userInfoLoadFinish-----versionLoadFinish---$versionLoadFinish" +
                "------showSplashFinish-----$showSplashFinish----showGuideBanner---$showGuideBanner" +
                "----------!showGuideFinish---${!showGuideFinish}")
        if (indexInfoLoadFinish && userInfoLoadFinish && versionLoadFinish && showSplashFinish){
            // Example: index, user, version and splash are all true, showGuideBanner is true and
            // showGuideFinish is false, so this returns; tapping a guide image sets
            // showGuideFinish, calls again and the launch goes ahead.
            if (showGuideBanner && !showGuideFinish){
                return
            }

            // Extras from the "JMessageExtra" bundle take priority; the data URI is parsed only
            // when those are empty.
            var extras = getJPushExtras()
            if (TextUtils.isEmpty(extras)){
                extras = getNotificationExtras()
            }
            val intent = Intent(this,MainActivity::class.java)
            if (!TextUtils.isEmpty(extras)){
                LogUtils.i("title----$extras")
                intent.putExtra("JExtras",extras)
            }
            startActivity(intent)
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()
        }
    }

    /**
     * On a first run builds three full-screen image pages in which a tap on any page ends the
     * guide; an offscreen limit of 3 keeps all three pages attached. This must run before the
     * version response reaches startSplash, which reads showGuideBanner.
     */
    private fun showGuidePages() {
        if (!UserCache.isSplashGuideShown()){
            showGuideBanner = true
            guideBanner.offscreenPageLimit = 3
            val views = ArrayList<View>()
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            val resIds = ArrayList<Int>()
            resIds.add(R.drawable.guide_img_1)
            resIds.add(R.drawable.guide_img_2)
            resIds.add(R.drawable.guide_img_3)
            for (resId in resIds){
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.layoutParams = params
                imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                imageView.setImageResource(resId)
                imageView.setOnClickListener {
                    showGuideFinish = true
                    proceedToMain()
                }
                views.add(imageView)
            }
            val adapter = ViewPageAdapter(views)
            guideBanner.adapter = adapter
            guideBanner.visibility= View.VISIBLE
            guideBanner.addOnPageChangeListener(PageChangeListener())
        }else{
            showGuideBanner = false
        }
    }

    /**
     * Must run before any request reads ApiClient params; checkPolicy calls it before either
     * consent branch.
     */
    private fun attachHttp() {
        ApiClient.getInstance().initParams(this)
    }

    private fun setupViews() {
    }

    /**
     * The block guarded by App.sdkReady runs only while that flag is false; everything after it
     * runs on every call.
     */
    private fun initSdks(){
        if (!App.sdkReady) {
            UMConfigure.init(App.instance, "YOUR_UMENG_APPKEY",
                    ChannelProvider.getChannel(),UMConfigure.DEVICE_TYPE_PHONE,"")
            SdkInitializer.init(this,ChannelProvider.getChannel(),ChannelProvider.getSubChannel())
            PlatformConfig.setWeixin("YOUR_WECHAT_APPID", "YOUR_WECHAT_APPSECRET")
            PlatformConfig.setWXFileProvider("com.ft.xvideo.fileProvider")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            KsAdSDK.init(this, SdkConfig.Builder()
                .appId("YOUR_KS_APPID") // 开发者在平台申请的appId
                .appName(getString(com.qq.e.R.string.app_name)) // appname
                .showNotification(true) // 是否显示下载通知
                .debug(false) // 是否开启调试日志
                .build())
        }

        AppSettings.init(App.instance, ChannelProvider.getChannel(), true)
        AppSettings.setDebug(false)
        JCollectionAuth.setAuth(App.instance, true)
        // 开启极光调试模式
        JPushInterface.setDebugMode(true)
        // 初始化极光JPush
        JPushInterface.init(this)
        //设置页面采集模式：AUTO页面自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        AppSettings.setEnabled(this,true)
        LogLevelSetter.setLogLevel(Log.DEBUG)
    }

    /**
     * 拉取开屏广告
     */
    private fun startSplash() {
        // While the guide is showing, no ad is loaded and the splash step counts as done at once;
        // the same happens when ADSwitcher turns ads off.
        if (showGuideBanner){
            showSplashFinish = true
            proceedToMain()
            return
        }
        if (!ADSwitcher.isShowAd()) {
            showSplashFinish = true
            proceedToMain()
        } else {
            showSplashAd()
        }
    }

    /**
     * onAdShow only records the flag; the launch happens on the next proceedToMain call, from
     * dismiss, skip or failure or from any request still pending.
     */
    private fun showSplashAd() {
        SplashAdLoader(this, ChannelHolder.getChannelName(), adContainer)
            .load(object : GMSplashAdListener {
                override fun onAdShow() {
                    showSplashFinish = true
                }

                override fun onAdShowFail(adError: AdError) {
                    showSplashFinish = true
                    proceedToMain()
                }

                override fun onAdClicked() {

                }

                override fun onAdDismiss() {
                    showSplashFinish = true
                    proceedToMain()
                }

                override fun onAdSkip() {
                    showSplashFinish = true
                    proceedToMain()
                }
            })
    }

    /**
     * The cached token is put on the client before params are read, so the init call carries it.
     * The device fields and the imei and oaid values gathered earlier are sent together, with a
     * null oaid sent as an empty string.
     */
    private fun requestAppInit(oaid: String?) {
        ApiClient.getInstance().token = UserCache.getToken()
        Log.i("okhttp", "333333----" + !TextUtils.isEmpty(ApiClient.getInstance().token))
        val requestParams = ApiClient.getInstance().params
        httpService
            .initApp(requestParams,
                        DeviceIdProvider.getDeviceId(),
                        Build.MODEL,
                        Build.MANUFACTURER,
                        "Android",
                        Build.VERSION.RELEASE,
                        Locale.getDefault().toString(),
                        StatUtils.getVersionCode(App.instance).toString(),
                        StatUtils.getVersionName(App.instance),
                        imei, oaid ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<AppInitBean>() {
                    // Shows only a toast; none of the follow-up loads start, so the flags they set
                    // stay false.
                    override fun failed(error: String) {
                        ToastUtils.showLong("账号信息获取错误，请重启应用  $error")
                    }

                    override fun success(bean: AppInitBean?) {
                        // The client token gets the "Bearer " prefix here, and the same prefixed
                        // value is cached below when the token is non-empty.
                        ApiClient.getInstance().token = "Bearer " + bean?.token
                        ApiClient.getInstance().userId = bean?.uuid
                        UserManager.getUser()?.is_register = bean?.is_register!!
                        UserManager.getUser().setIs_vip(bean!!.is_vip)

                        // The slider and version requests run in parallel, and their results may
                        // arrive in either order; proceedToMain waits for both.
                        loadSliderData()
                        loadVersionInfo()

                        // Unregistered users skip the user-info request, and that step counts as
                        // done immediately.
                        if (UserManager.isRegister()) {
                            loadUserInfo()
                        } else {
                            userInfoLoadFinish = true
                            proceedToMain()
                        }

                        if (!TextUtils.isEmpty(bean.token)) {
                            UserCache.setToken("Bearer ${bean.token}")
                        }
                    }
            })
    }

    /**
     * Consent is read from the "AGREE_POLICY" key in the "SHARED_USER" preferences. If it is
     * already true, startup goes straight to the permission step; otherwise the privacy dialog is
     * shown.
     */
    private fun checkPolicy() {
        if (policyDialogShowing) {
            return
        }

        this.attachHttp()
        val preferences = getSharedPreferences("SHARED_USER",
                Context.MODE_PRIVATE)
        val isAgree = preferences.getBoolean("AGREE_POLICY", false)
        if (isAgree) {
            requestPhonePermission()
            return
        }

        val dialog: Dialog = PrivacyDialog(this)
        // The preference is read again after dismissal, so whatever it holds then decides: false
        // closes the activity, true continues to the permission step.
        dialog.setOnDismissListener {
            policyDialogShowing = false
            val agree = preferences.getBoolean("AGREE_POLICY",
                    false)
            if (!agree) {
                finish()
            } else {
                requestPhonePermission()
            }
        }
        dialog.show()
        policyDialogShowing = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        // The layout must be set before the findViewById calls below, and guideBanner must be
        // assigned before checkPolicy can reach showGuidePages.
        setContentView(R.layout.activity_splash)
        phonePermissionDays = if (ChannelProvider.getChannel().contains("yingyongbao")) 10L else 1L

        adContainer = findViewById(R.id.ad_container)
        guideBanner = findViewById(R.id.guide_viewpager)
        indicatorView = findViewById(R.id.iv_indicator)

        setupViews()

        val skipLayout = findViewById<LinearLayout>(R.id.splash_layout_skip)
        // Sets no flag itself, so tapping skip launches MainActivity only if every step has
        // already finished.
        skipLayout.setOnClickListener {
            proceedToMain()
        }

        // Acts like tapping a guide page: it marks the guide finished and tries to proceed.
        indicatorView.setOnClickListener {
            showGuideFinish = true
            proceedToMain()
        }

        checkPolicy()
    }

    /**
     * Empty and without a super call, so Back does not close the splash screen.
     */
    override fun onBackPressed() {
    }
}
