/*
 * Builds the home tab. onCreateView binds the views and starts the update check, the paged
 * function grid fetched from the server, the template preview read from an asset, and the native
 * banner ad. The carousel and the startup dialog chain arrive later as sticky EventBus events,
 * delivered once the first onResume registers the fragment. Carousel taps, function tiles,
 * configurable dialogs and push extras each map a route or type to an activity or to
 * requestStoragePermissionAndPick. That method opens the media picker with a request code, and
 * onActivityResult checks the picked file through Glide and starts the tool matching that code.
 * The loading dialog is shared through loadingDialogShowing and dialogPending, and interstitial
 * and reward ads run before or around these actions.
 */
package com.ft.xvideo.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.ft.net.bean.CheckVersionResponse
import com.ft.net.bean.response.AEReviewData
import com.ft.net.bean.response.BannerBean
import com.ft.net.bean.response.ConfigurableDialogSingleBean
import com.ft.net.bean.response.FunctionBean
import com.ft.xvideo.R
import com.ft.xvideo.ae.AEPreviewActivity
import com.ft.xvideo.ae.AeTemplateListActivity
import com.ft.xvideo.banner.MyBanner
import com.ft.xvideo.bean.JPushExtras
import com.ft.xvideo.event.HomeBannerEvent
import com.ft.xvideo.event.HomeDialogEvent
import com.ft.xvideo.ui.MainActivity
import com.ft.xvideo.ui.PicRemoveMarkActivity
import com.ft.xvideo.ui.QuestionnaireActivity
import com.ft.xvideo.ui.ShareActivity
import com.ft.xvideo.ui.ThirdAppDownloadActivity
import com.ft.xvideo.ui.TutorialListActivity
import com.ft.xvideo.ui.me.LoginActivity
import com.ft.xvideo.ui.me.TutorialsActivity
import com.ft.xvideo.ui.removeonline.WaterMarkOnlineActivity
import com.ft.xvideo.ui.video.RemoveMarkHandActivity
import com.ft.xvideo.ui.video.VideoAccelerateActivity
import com.ft.xvideo.ui.video.VideoCutActivity
import com.ft.xvideo.ui.video.VideoCutToGifActivity
import com.ft.xvideo.ui.video.VideoMirrorActivity
import com.ft.xvideo.ui.video.VideoModMd5Activity
import com.ft.xvideo.ui.video.VideoMuteActivity
import com.ft.xvideo.ui.video.VideoResizeActivity
import com.ft.xvideo.ui.video.VideoReverseActivity
import com.ft.xvideo.ui.vip.VipActivity
import com.ft.xvideo.utils.ADSwitcher
import com.ft.xvideo.utils.AppConfigManager
import com.ft.xvideo.utils.BitmapUtil
import com.ft.xvideo.utils.CommonUtil
import com.ft.xvideo.utils.DownloadAppTask
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.ShopAppUtil
import com.ft.xvideo.utils.StatusbarColorUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UserManager
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.rd.PageIndicatorView
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import app.ads.mediation.NativeAdLoader
import app.ads.mediation.InterstitialAdLoader
import app.ads.mediation.RewardAdLoader
import app.channel.ChannelHolder
import app.task.AdEventListener
import lib.common.ad.util.AdConfig
import app.core2.AppEnvironment
import app.adapter.ReviewAdapter
import app.adapter.BannerAdapter
import app.adapter.FunctionAdapter
import app.adapter.GlideImageLoader
import app.adapter.ImageListAdapter
import app.ui.decor.GridSpacingDecoration
import app.network.api.ApiService
import app.listener.ConfirmListener
import app.listener.ResultCallback
import app.dialog.DialogTaskChain
import app.dialog.InviteGuideDialog
import app.dialog.SimpleCallback
import app.dialog.RewardDialog
import lib.common.app.dialog.TutorialTipsDialog
import app.dialog.UpdateDialog
import com.ft.base.dialog.LoadingDialogFragment
import app.screen.DisplayUtils
import app.screen.ScreenUtils
import app.common.base.util.ChannelProvider
import app.core.stats.event.Analytics
import app.net.ApiClient
import app.net.scheduler.SchedulerProvider
import app.net.transform.ResponseTransformer
import lib.video.player.listener.VideoStateListener

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import jonathanfinerty.once.Once

import kotlin.math.ceil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home tab. It holds the server or tutorial carousel, the paged function grid, the template
 * preview and the banner ad, and it runs the startup dialog chain. Immersion-bar callbacks go
 * through immersionProxy.
 */
class HomeFragment : Fragment(), View.OnClickListener, SimpleImmersionOwner {

    /**
     * Returns a new fragment built with no arguments; nothing in this class reads a Bundle, so
     * state such as pushExtras is supplied through handlePushExtras afterwards.
     */
    companion object {
        // 创建实例
        fun createInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private lateinit var bannerLayout: FrameLayout // 广告区域布局
    private lateinit var recommendLayout: LinearLayout // 推荐区域布局
    private lateinit var recommendGrid: GridView // 推荐区域容器
    /**
     * Guards showLoadingDialog and dismissLoadingDialog so that at most one LoadingDialogFragment
     * is up at a time. It is set before the dialog is shown and cleared only in
     * dismissLoadingDialog.
     */
    private var loadingDialogShowing: Boolean = false // 加载中对话框是否显示
    private var loadingDialog: LoadingDialogFragment? = null // 加载中对话框

    private lateinit var banner: MyBanner<*, *> // 首页轮播
    private lateinit var tutorialIcon: ImageView // 教程图标

    private lateinit var aeRecyclerView: RecyclerView // ae模板预览区域
    private lateinit var aeReviewAdapter: ReviewAdapter // ae模板预览adapter
    /**
     * Stays null when ADSwitcher.isShowAd() is false at creation; otherwise loadBannerAd assigns
     * it once and starts loading.
     */
    private var bannerAd: NativeAdLoader? = null
    private lateinit var functionLayout: ConstraintLayout // 功能区域布局
    /**
     * Replaced by a new loader on every loadRewardAd call; its onAdClosed callback reads
     * isRewarded on whichever loader is current.
     */
    private var rewardAd: RewardAdLoader? = null  // 激励广告
    private var functionsRequest: Disposable? = null // 功能列表请求，销毁时取消

    /**
     * Set just before BitmapUtil.convertToPng starts for request code 10 and cleared in both of
     * its callbacks. onResume reads it so a conversion still running after a pause gets its
     * loading dialog back.
     */
    private var dialogPending: Boolean = false // 图片转换中，恢复时需显示加载框

    /**
     * Assigned only in showDialogChain; no other method reads it, so it never needs to be
     * initialised earlier.
     */
    private lateinit var dialogChain: DialogTaskChain // 链式对话框
    /**
     * Set by createSingleDialog and read by the dialog click, showSingleDialogAd and onResume, so
     * all of them act on the same dialog instance.
     */
    private var singleDialog: RewardDialog? = null // 单图对话框
    /**
     * Assigned by createUpdateDialog; its listener callbacks read this field rather than a local,
     * so they act on the most recently created dialog.
     */
    private lateinit var updateDialog: UpdateDialog // 升级对话框

    /**
     * Holds extras that arrive before the view exists. onViewCreated passes them back to
     * handlePushExtras, which clears the field once the view is ready.
     */
    private var pushExtras: JPushExtras? = null
    /**
     * Set in onViewCreated and not reset anywhere in this class, so handlePushExtras acts
     * immediately on every call after the first view creation.
     */
    private var viewCreated = false
    /**
     * Set when the reward is verified and cleared by the next onResume, which dismisses
     * singleDialog.
     */
    private var dismissOnResume: Boolean = false
    /**
     * Receives onActivityCreated, setUserVisibleHint, onHiddenChanged and onDestroy from this
     * fragment, and calls back into initImmersionBar and immersionBarEnabled.
     */
    private val immersionProxy: SimpleImmersionProxy = SimpleImmersionProxy(this)

    /**
     * Stays null on the tutorial channel and when the server sends no banners;
     * tryAutoPlayBannerVideo then returns false.
     */
    private var bannerAdapter: BannerAdapter? = null
    /**
     * Only set on the tutorial channel, where setupTutorialBanner fills the carousel with local
     * images.
     */
    private var tutorialBannerAdapter: ImageListAdapter? = null

    private lateinit var statusBarView: View
    /**
     * False until the first onResume. It keeps EventBus from being registered again on later
     * resumes and lets setUserVisibleHint skip stopBanner before the first resume.
     */
    private var resumed = false
    /**
     * Created once in bindViews; the tip icon sets a fresh confirm listener on it before each
     * show.
     */
    private lateinit var tutorialTipsDialog: TutorialTipsDialog

    private lateinit var pageIndicator: PageIndicatorView
    private lateinit var viewPager: ViewPager

    // 动画设置
    private var translateAnim: TranslateAnimation? = null
    private var scaleAnim: ScaleAnimation? = null
    /**
     * Built by initAnimations. The set is created with shareInterpolator false, so translateAnim
     * keeps its accelerate-decelerate interpolator while scaleAnim keeps the default.
     */
    private var animSet: AnimationSet? = null

    /**
     * Holds the result of tryAutoPlayBannerVideo when the dialog chain finishes. The carousel's
     * scroll listener restores the saved volume only when this is true.
     */
    private var soundEnabled: Boolean = false

    /**
     * 创建布局
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // GSYVideoPlayer调试模式
        Debuger.enable()
        // 创建布局
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)

        // 初始化组件
        bindViews(rootView)
        // 检测App更新
        checkAppUpdate()
        // 初始化tutorial图标
        initTutorialIcon()
        // 加载功能
        loadFunctions()
        // 加载ae模板
        loadAeTemplates()
        // 加载banner广告
        loadBannerAd()

        // The order above matters: bindViews must run first because initTutorialIcon,
        // loadAeTemplates and loadBannerAd read lateinit views it assigns. Functions and the
        // banner ad load asynchronously and fill their views later.
        return rootView
    }

    // 检查app更新
    private fun checkAppUpdate() {
        // A null result skips the whole check; the update dialog in showDialogChain is built
        // separately and reads getUpdateInfo again when confirmed.
        val updateInfo: CheckVersionResponse? = AppConfigManager.getUpdateInfo()
        // Update handling runs only when the stored version_code is above 225 and show_dialog is
        // not 1. handleUpdateInfo is called on a new background thread, and the cast requires the
        // host to be MainActivity.
        if (updateInfo != null && updateInfo.version_code > 225 && updateInfo.show_dialog != 1) {
            Thread(Runnable {
                val activity = getActivity()
                (activity as MainActivity).handleUpdateInfo(updateInfo)
            }).start()
        }
    }

    // handle banner click
    private fun handleBannerClick(bannerBean: BannerBean) {
        // Every banner action needs a login. A logged-out user is sent to LoginActivity and the
        // tap is dropped, not replayed after login.
        if (!UserManager.isLogin()) {
            LoginActivity.start(getActivity())
            return
        }
        // act_type 1 maps route_id to an in-app screen, and 2 opens act_url in the system browser.
        // Any other act_type, or a route_id not listed below, does nothing.
        if (bannerBean.act_type == 1) {
            //1 app内跳转
            when (bannerBean.route_id) {
                //15 会员充值
                15 -> {
                    VipActivity.launch(requireContext())
                    Analytics.onEvent("act_banner_click", "type", "会员充值")
                }
                //16 链接去水印
                16 -> {
                    startActivity(Intent(getActivity(), WaterMarkOnlineActivity::class.java))
                    Analytics.onEvent("act_banner_click", "type", "链接去水印")
                }
                //17 手动去水印功能
                17 -> {
                    // The number becomes the picker request code that onActivityResult maps to a
                    // tool: 1 opens RemoveMarkHandActivity, 10 converts a picture to PNG, 9 goes
                    // to GIF and 6 to acceleration.
                    requestStoragePermissionAndPick(1)
                    Analytics.onEvent("act_banner_click", "type", "手动去水印功能")
                }
                //18 图片去水印
                18 -> {
                    requestStoragePermissionAndPick(10)
                    Analytics.onEvent("act_banner_click", "type", "图片去水印")
                }
                //19 视频转gif
                19 -> {
                    requestStoragePermissionAndPick(9)
                    Analytics.onEvent("act_banner_click", "type", "视频转gif")
                }
                //20 视频转加速
                20 -> {
                    requestStoragePermissionAndPick(6)
                    Analytics.onEvent("act_banner_click", "type", "视频转加速")
                }
                //34 调查问卷
                34 -> {
                    QuestionnaireActivity.start(getActivity())
                    Analytics.onEvent("act_banner_click", "type", "调查问卷")
                }
                //33 商城
                33 -> {
                    ThirdAppDownloadActivity.start(requireActivity())
                    Analytics.onEvent("act_banner_click", "type", "商城")
                }
                //29 闲玩
                29 -> {
                    // In audit mode this route opens ShareActivity and logs nothing; otherwise it
                    // only logs the event and opens no screen.
                    if (ADSwitcher.isAudit()) {
                        startActivity(Intent(getActivity(), ShareActivity::class.java))
                    } else {
                        Analytics.onEvent("act_banner_click", "type", "闲玩")
                    }
                }
                //28 邀请好友
                28 -> {
                    ShareActivity.start(getActivity())
                    Analytics.onEvent("act_banner_click", "type", "邀请好友")
                }
                //35 视频模板功能页
                35 -> {
                    startActivity(Intent(getActivity(), AeTemplateListActivity::class.java))
                    Analytics.onEvent("act_banner_click", "type", "视频模板功能页")
                }
                //32 小程序
                32 -> {
                    openMiniProgram()
                    Analytics.onEvent("act_banner_click", "type", "小程序")
                }
                //36 教程
                36 -> {
                    startActivity(Intent(getActivity(), TutorialsActivity::class.java))
                    Analytics.onEvent("act_banner_click", "type", "教程")
                }
            }
        } else if (bannerBean.act_type == 2) {
            //系统浏览器跳转
            if (!TextUtils.isEmpty(bannerBean.act_url)) {
                ShopAppUtil.openSystemWeb(requireContext(), bannerBean.act_url)
            }
        }
    }

    /**
     * Check the current banner item while the page is visible and resumed
     */
    private fun tryAutoPlayBannerVideo(): Boolean {
        // Both the visibility hint and the resumed state must hold. Otherwise, or before
        // setupBanner has built an adapter, the result is false and showDialogChain stores false
        // in soundEnabled.
        if (userVisibleHint && isResumed) {
            val adapter = bannerAdapter
            if (adapter != null) {
                // The raw currentItem is converted with getRealPosition, and both values go to
                // tryAutoPlay; its Boolean is returned unchanged.
                val position = adapter.getRealPosition(banner.currentItem)
                return adapter.tryAutoPlay(position, banner.currentItem)
            }
        }
        return false
    }

    /**
     * 初始化及绑定组件
     */
    private fun bindViews(view: View) {
        // Set status bar
        StatusbarColorUtils.setStatusBarDarkIcon(getActivity(), true)

        //初始化组件
        tutorialIcon = view.findViewById(R.id.iv_tutorial)
        statusBarView = view.findViewById(R.id.status_bar_view)
        banner = view.findViewById(R.id.main_iv_banner)
        functionLayout = view.findViewById(R.id.home_layout_function)
        aeRecyclerView = view.findViewById(R.id.home_rv_ae_recommend)

        pageIndicator = view.findViewById(R.id.home_indicator_fun)
        viewPager = view.findViewById(R.id.home_vp_function)

        // The tutorial banner image opens TutorialListActivity with argument 1 directly, without
        // the login check or interstitial used by the function tiles.
        view.findViewById<ImageView>(R.id.iv_tutorial_banner).setOnClickListener {
            TutorialListActivity.start(requireActivity(), 1)
        }

        // Initialize tutorial tips dialog
        tutorialTipsDialog = TutorialTipsDialog(requireContext())

        view.findViewById<ImageView>(R.id.iv_tutorial_tip).setOnClickListener {
            // The confirm listener is set again on each tap. Confirming marks the TUTORIAL tag
            // done in Once, which updateTutorialVisibility reads to hide the tutorial layout.
            tutorialTipsDialog.setOnConfirmListener(object : TutorialTipsDialog.OnConfirmListener {
                override fun onConfirm() {
                    Once.markDone("TUTORIAL")
                    updateTutorialVisibility()
                }
            })
            tutorialTipsDialog.show()
        }

        bannerLayout = view.findViewById(R.id.watermark_layout_banner)

        // The placeholder status bar view is made transparent and then handed to ImmersionBar as
        // this fragment's status bar view.
        statusBarView.setBackgroundColor(Color.TRANSPARENT)
        val statusBarViews = arrayOf<View>(statusBarView)
        ImmersionBar.setStatusBarView(this, *statusBarViews)

        recommendLayout = view.findViewById(R.id.home_layout_recommend)
        recommendGrid = view.findViewById(R.id.home_gv_recommend)

        // Setup tutorial banner instead of the server banners
        if (ChannelProvider.isTutorialChannel()) {
            // On the tutorial channel the carousel shows local images, and onHomeBanner ignores
            // server banners, so the server adapter is not set on this carousel.
            setupTutorialBanner()
        }
    }

    /**
     * Returns false and opens LoginActivity for a logged-out user. Callers return on false, so the
     * action is not run after login.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!UserManager.isLogin()) {
            LoginActivity.start(requireContext())
            return false
        }
        return true
    }

    private fun updateTutorialVisibility() {
        // Once.beenDone with a 9999-day window checks whether the TUTORIAL tag was marked within
        // that span, so the layout stays visible until the tips dialog is confirmed. requireView()
        // means this must only run while the view exists, as it does in onViewCreated and in the
        // confirm callback.
        if (!Once.beenDone(TimeUnit.DAYS, 9999, "TUTORIAL")) {
            requireView().findViewById<ConstraintLayout>(R.id.home_layout_tutorial).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.home_layout_tutorial).visibility = View.GONE
        }
    }

    /**
     * Opens a one-item gallery with camera and preview turned on and a 5-second minimum duration.
     * The request code goes to forResult, so onActivityResult can route the pick.
     */
    private fun openMediaPicker(requestCode: Int) {
        // 10 is picture watermark removal, every other request picks a video
        val selectionModel = PictureSelector.create(this@HomeFragment)
                .openGallery(if (requestCode != 10) 2 else 1)
        selectionModel
                .setImageEngine(GlideImageLoader.getInstance())
                .setImageSpanCount(4)
                .setMaxSelectNum(1)
                .setSelectionMode(2)
                .isDisplayCamera(true)
                .isPreviewImage(true)
                .isPreviewZoomEffect(true)
                .isPreviewVideo(requestCode != 10)
                .setVideoQuality(0)
                .setSelectMinDurationSecond(5)
        selectionModel.forResult(requestCode)
    }

    /**
     * 创建单图对话框
     */
    private fun createSingleDialog(bean: ConfigurableDialogSingleBean): RewardDialog {
        // Stores the dialog in singleDialog before returning it, so the click lambda, the reward
        // ad flow and onResume all reach the same instance. The last argument is true only when
        // bean.click is 1.
        singleDialog = RewardDialog(
                context,
                bean.img_url,
                View.OnClickListener {
                    // setShared(true) runs before routing, so it happens even when
                    // handleDialogClick then stops at the login check.
                    singleDialog?.setShared(true)
                    handleDialogClick(bean)
                },
                bean.id,
                bean.click == 1
        )
        // The !! holds because singleDialog was assigned just above.
        return singleDialog!!
    }

    /**
     * Builds one pager page: a four-column grid whose own vertical scrolling is off and whose
     * height is WRAP_CONTENT, so the page shows all of its items at once.
     */
    private fun createFunctionGrid(functions: List<FunctionBean>): RecyclerView {
        val recyclerView = RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            layoutManager = object : GridLayoutManager(requireContext(), 4) {
                // Disable vertical scrolling
                override fun canScrollVertically(): Boolean = false
            }

            // The item size is 55/360 of the screen width in integer math; for example, a 1080 px
            // wide screen gives 55 * 1080 / 360 = 165 px.
            adapter = FunctionAdapter(requireContext(), functions, 55 * ScreenUtils.getScreenWidth(requireContext()) / 360, true).apply {
                setOnFunctionClickListener(object : FunctionAdapter.OnFunctionClickListener {
                    override fun onFunctionClick(type: Int, name: String?) {
                        if (!ensureLoggedIn()) return

                        // The route runs inside showInterstitialThen. It starts 500 ms after the
                        // interstitial closes or fails to show, or 500 ms after the tap when no
                        // interstitial is allowed.
                        showInterstitialThen(Runnable {
                            // Types 12 and 11 open screens directly. Any other type is used as a
                            // picker request code and routed later in onActivityResult.
                            when (type) {
                                12 -> startActivity(Intent(requireContext(),
                                        AeTemplateListActivity::class.java))
                                11 -> startActivity(Intent(requireContext(),
                                        WaterMarkOnlineActivity::class.java))
                                else -> requestStoragePermissionAndPick(type)
                            }
                            // The event is logged inside the Runnable, so it fires only when the
                            // delayed action actually runs.
                            Analytics.onEvent("all_fun_entry_click", "name", name)
                        })
                    }
                })
            }
        }

        return recyclerView
    }


    /**
     * 创建更新对话框
     */
    private fun createUpdateDialog(): UpdateDialog {
        // Each call creates a new UpdateDialog and overwrites the field. The listener reads the
        // field, so its dismiss calls reach this newest dialog.
        updateDialog = UpdateDialog(context)
        updateDialog.setListener(object : ConfirmListener {
            override fun onConfirm() {
                this@HomeFragment.run {
                    // activity?.run skips the whole confirm action when the fragment has no
                    // activity.
                    activity?.run {
                        // This `return` leaves onConfirm, so nothing is requested without the
                        // manager permission.
                        if (!CommonUtil.checkManagerPermission(this@HomeFragment.activity)) {
                            return
                        }
                        // All storage permissions must be granted before DownloadAppTask starts
                        // with the update file and its version code as a string. A partial grant
                        // shows a toast and closes the dialog.
                        XXPermissions.with(this)
                                .permission(CommonUtil.getStoragePermissionGroup())
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                        if (all) {
                                            // getUpdateInfo() is read again at this point, not the
                                            // value checked earlier in checkAppUpdate.
                                            DownloadAppTask(this@run, true)
                                                    .execute(AppConfigManager.getUpdateInfo().file,
                                                            AppConfigManager.getUpdateInfo().getVersion_code()
                                                                    .toString())
                                        } else {
                                            ToastUtils.showShort("没有存储权限，无法更新")
                                            updateDialog.dismiss()
                                        }
                                    }
                                })
                    }
                }
            }

            override fun onCancel() {
                updateDialog.dismiss()
            }
        })
        return updateDialog
    }


    /**
     * 按钮点击处理
     */
    private fun handleDialogClick(bean: ConfigurableDialogSingleBean) {

        // Login is required for every click type. When the user is sent to LoginActivity, the
        // dialog stays open.
        if (!com.ft.xvideo.utils.UserManager.isLogin()) {
            LoginActivity.start(activity)
            return
        }

        // click 1 starts the reward ad flow, 2 routes in-app by route_id and 3 opens act_url
        // outside the app. Any other value does nothing and leaves the dialog open.
        when (bean.click) {
            // 领取奖励
            1 -> {
                // The dialog is not closed here. The reward flow closes it on an ad error, and
                // onResume closes it after the reward is verified.
                showSingleDialogAd()
                Analytics.onEvent("configurable_dialog_click", "type", "领取奖励")
            }
            // app内实际跳转
            2 -> {
                when (bean.route_id) {
                    //15 会员充值
                    15 -> {
                        VipActivity.launch(requireContext())
                        Analytics.onEvent("configurable_dialog_click", "type", "会员充值")
                    }
                    //16 链接去水印
                    16 -> {
                        startActivity(Intent(
                                getActivity(), WaterMarkOnlineActivity::class.java
                        ))
                        Analytics.onEvent("configurable_dialog_click", "type", "链接去水印")
                    }
                    //17 手动去水印功能
                    17 -> {
                        requestStoragePermissionAndPick(1)
                        Analytics.onEvent("configurable_dialog_click", "type", "手动去水印功能")
                    }
                    //18 图片去水印
                    18 -> {
                        requestStoragePermissionAndPick(10)
                        Analytics.onEvent("configurable_dialog_click", "type", "图片去水印")
                    }
                    //19 视频转gif
                    19 -> {
                        requestStoragePermissionAndPick(9)
                        Analytics.onEvent("configurable_dialog_click", "type", "视频转gif")
                    }
                    //20 视频转加速
                    20 -> {
                        requestStoragePermissionAndPick(6)
                        Analytics.onEvent("configurable_dialog_click", "type", "视频转加速")
                    }
                    //34 调查问卷
                    34 -> {
                        QuestionnaireActivity.start(getActivity())
                        Analytics.onEvent("configurable_dialog_click", "type", "调查问卷")
                    }
                    //33 商城
                    33 -> {
                        ThirdAppDownloadActivity.start(requireActivity())
                        Analytics.onEvent("configurable_dialog_click", "type", "商城")
                    }
                    // 闲玩
                    29 -> {
                        // In audit mode this branch returns before the dismiss below, so the
                        // dialog stays open behind ShareActivity; the other branch only logs.
                        if (ADSwitcher.isAudit()) {
                            startActivity(Intent(getActivity(), ShareActivity::class.java))
                            return
                        } else {
                            Analytics.onEvent("configurable_dialog_click", "type", "闲玩")
                        }
                    }
                    //28 邀请好友
                    28 -> {
                        ShareActivity.start(getActivity())
                        Analytics.onEvent("configurable_dialog_click", "type", "邀请好友")
                    }
                    //35 视频模板功能页
                    35 -> {
                        startActivity(Intent(
                                getActivity(), AeTemplateListActivity::class.java
                        ))
                        Analytics.onEvent("configurable_dialog_click", "type", "视频模板功能页")
                    }
                    //32 小程序
                    32 -> {
                        openMiniProgram()
                        Analytics.onEvent("configurable_dialog_click", "type", "微信小程序")
                    }
                    //36 教程
                    36 -> {
                        startActivity(Intent(getActivity(), TutorialsActivity::class.java))
                        Analytics.onEvent("configurable_dialog_click", "type", "教程")
                    }
                }
                // 关闭当前对话框
                singleDialog?.dismiss()
            }
            // 应用外实际跳转
            3 -> {
                if (!TextUtils.isEmpty(bean.act_url)) {
                    ShopAppUtil.openSystemWeb(requireContext(), bean.act_url)
                    Analytics.onEvent("configurable_dialog_click", "type", "应用外跳转")
                }
                // The dialog closes even when act_url is empty and nothing was opened.
                singleDialog?.dismiss()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * 处理推送消息
     */
    fun handlePushExtras(extras: JPushExtras) {
        // The extras are stored first. If the view does not exist yet they wait in pushExtras
        // until onViewCreated calls this method again.
        pushExtras = extras
        LogUtils.i("handPushMsg")
        //处理推送消息，实际操作如app内跳转
        if (viewCreated) {
            // Only act_type 3 is routed. Other act_types, and routes outside 15 to 20, are
            // consumed without any action. Routes 16 to 20 log under the banner click event name.
            if (extras.act_type == 3) {
                when (extras.route_id) {
                    //15 会员充值
                    15 -> VipActivity.launch(requireContext())
                    //16 链接去水印
                    16 -> {
                        startActivity(
                                Intent(requireContext(), WaterMarkOnlineActivity::class.java))
                        Analytics.onEvent("act_banner_click", "type", "链接去水印")
                    }
                    //17 手动去水印功能
                    17 -> {
                        requestStoragePermissionAndPick(1)
                        Analytics.onEvent("act_banner_click", "type", "手动去水印功能")
                    }
                    //18 图片去水印
                    18 -> {
                        requestStoragePermissionAndPick(10)
                        Analytics.onEvent("act_banner_click", "type", "图片去水印")
                    }
                    //19 视频转gif
                    19 -> {
                        requestStoragePermissionAndPick(9)
                        Analytics.onEvent("act_banner_click", "type", "视频转gif")
                    }
                    //20 视频转加速
                    20 -> {
                        requestStoragePermissionAndPick(6)
                        Analytics.onEvent("act_banner_click", "type", "视频转加速")
                    }
                }
            }
            // Cleared only on the view-ready path, so an early push is handled exactly once, when
            // onViewCreated replays it.
            pushExtras = null
        }
    }


    /**
     * 隐藏加载中对话框
     */
    fun dismissLoadingDialog() {
        // Does nothing unless the flag is set. dismissAllowingStateLoss lets it run after the
        // state is saved, for example from ad callbacks that arrive while the fragment is paused.
        if (loadingDialogShowing) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialogShowing = false
        }
    }

    /**
     * Joins the lines with no separator between them. An IOException is printed, and whatever was
     * read up to that point is returned, which may be empty.
     */
    private fun readAssetText(filename: String): String {
        val sb = StringBuilder()
        try {
            val assetManager = requireContext().assets
            val br = BufferedReader(InputStreamReader(assetManager.open(filename)))
            var line: String? = ""
            // readLine returns null at the end of the stream; also assigns each non-null line to
            // line before it is appended.
            while ((br.readLine()?.also { line = it }) != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    private fun setupFunctionPager(functions: List<FunctionBean>) {
        // Pages hold 8 functions each. For example, 19 functions give ceil(19 / 8.0) = 3 pages,
        // with sublists 0 to 8, 8 to 16 and 16 to 19. An empty list gives zero pages.
        val pageCount = ceil(functions.size.toFloat() / 8.0).toInt()

        val pagerList = ArrayList<RecyclerView>()

        for (i in 0 until pageCount) {
            // coerceAtMost keeps the last page's end at functions.size. subList is a view over the
            // received list, not a copy.
            val subList = functions.subList(i * 8, ((i + 1) * 8).coerceAtMost(functions.size))
            pagerList.add(createFunctionGrid(subList))
        }

        // With the limit at the page count, every page is kept alive and none is destroyed, which
        // FunctionPagerAdapter needs because it does not override destroyItem.
        viewPager.offscreenPageLimit = pageCount
        viewPager.adapter = FunctionPagerAdapter(pagerList)
        pageIndicator.setViewPager(viewPager)
    }

    private fun setupAeReview(review: AEReviewData?) {
        // A null parse result leaves the preview list without an adapter.
        review?.let {
            val assets = it.assets

            aeReviewAdapter = ReviewAdapter(requireContext(), assets).apply {
                setOnItemClickListener(object : ReviewAdapter.OnItemClickListener {
                    override fun onItemClick(pos: Int) {
                        // assets[pos] indexes the parsed list, so adapter positions must line up
                        // one-to-one with that list.
                        AEPreviewActivity.start(this@HomeFragment.requireActivity(),
                                assets[pos])
                        Analytics.onEvent("CHOOSE_AE_TEMPLATE", "template",
                                assets[pos].text)
                    }
                })
            }

            aeRecyclerView.adapter = aeReviewAdapter
            aeReviewAdapter.notifyItemInserted(assets.size)
        }
    }

    private fun openMiniProgram() {
        // Creates a WeChat API instance with the configured app id and asks WeChat to open the
        // release build of the mini program at the given path. The result of sendReq is not
        // checked.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"
        req.path = "pages/common/blank-page/index?scene=458879088"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    private fun loadAeTemplates() {
        // A two-column staggered grid whose own vertical scrolling is off, so the list does not
        // scroll on its own.
        val lm = object : StaggeredGridLayoutManager(2,
                RecyclerView.VERTICAL) {
            override fun canScrollVertically(): Boolean = false
        }

        aeRecyclerView.run {
            layoutManager = lm
            addItemDecoration(GridSpacingDecoration())
        }

        // The template list comes from config.json in the app assets and is parsed on the calling
        // thread. A null result is passed on, and setupAeReview skips it.
        val response: AEReviewData? = GsonUtils.fromJson(readAssetText("config.json"),
                AEReviewData::class.java)

        setupAeReview(response)
    }

    /**
     * 初始化Banner广告
     */
    private fun loadBannerAd() {
        LogUtils.i("load Banner AD")
        // When ads are off the banner container is emptied and no loader is created, so bannerAd
        // stays null.
        if (!ADSwitcher.isShowAd()) {
            bannerLayout.removeAllViews()
            return
        }
        LogUtils.i("ready load Banner AD")

        // The width passed is the screen width converted from px to dp, and bannerLayout is handed
        // over as the container the loader fills.
        bannerAd = NativeAdLoader(requireActivity(), ChannelHolder.getSubChannel(),
                DisplayUtils.px2dp(
                        ScreenUtils.getScreenWidth(requireActivity())
                ), bannerLayout)
        bannerAd?.load()
    }

    /**
     * 获取应用功能列表
     */
    private fun loadFunctions() {
        // The disposable is kept so onDestroy can cancel the request. Both transformers are
        // composed before subscribe; a success builds the pager, and any error goes to
        // LoadErrorConsumer.
        functionsRequest = ApiClient.getService(ApiService::class.java)
                .getAbility(ApiClient.getInstance()
                        .getParams())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(Consumer<List<FunctionBean>> { list ->
                    setupFunctionPager(list)
                }, LoadErrorConsumer)
    }

    /**
     * 显示插屏广告并连带其他操作
     */
    private fun showInterstitialThen(complete: Runnable?) {
        // With ads off, or the interstitial not allowed, complete runs 500 ms later on the main
        // thread. A null complete is accepted, and then nothing runs.
        if (!ADSwitcher.isShowAd() || !AdConfig.canShowInterstitial()) {
            LogUtils.i("loadInterstitial no ad -- $complete")
            complete?.let {
                // Delay 500ms after current operation
                AndroidSchedulers.mainThread().scheduleDirect(it, 500, TimeUnit.MILLISECONDS)
            }
            return
        }

        LogUtils.i("loadInterstitial -- $complete")
        // The loading dialog covers the ad load. The show, show-fail, close, video-error and skip
        // callbacks each dismiss it.
        showLoadingDialog()

        InterstitialAdLoader(requireActivity(), ChannelHolder.getPartnerId(),
                object : GMInterstitialFullAdListener {
                    // complete runs only from this failure callback and from
                    // onInterstitialFullClosed. Video error and skip only hide the loading dialog,
                    // so the action waits for a close callback.
                    override fun onInterstitialFullShowFail(adError: AdError) {
                        LogUtils.i("loadInterstitial-${adError.message}")
                        dismissLoadingDialog()
                        complete?.let {
                            AndroidSchedulers.mainThread().scheduleDirect(it, 500, TimeUnit.MILLISECONDS)
                        }
                    }

                    // The ad is on screen now; the pending action waits for
                    // onInterstitialFullClosed.
                    override fun onInterstitialFullShow() {
                        dismissLoadingDialog()
                    }

                    override fun onInterstitialFullClick() {
                        // do nothing
                    }

                    override fun onInterstitialFullClosed() {
                        dismissLoadingDialog()
                        complete?.let {
                            AndroidSchedulers.mainThread().scheduleDirect(it, 500, TimeUnit.MILLISECONDS)
                        }
                    }

                    override fun onAdOpened() {}

                    override fun onAdLeftApplication() {}

                    override fun onRewardVerify(rewardItem: RewardItem) {
                        // 奖励验证
                    }

                    override fun onVideoError() {
                        dismissLoadingDialog()
                    }

                    override fun onVideoComplete() {
                        // do nothing
                    }

                    override fun onSkippedVideo() {
                        dismissLoadingDialog()
                    }
                }).load()
    }

    /**
     * 选择器选择文件
     *
     * @param type 功能类型
     */
    private fun requestStoragePermissionAndPick(type: Int) {
        // The manager permission check comes first and returns silently when it fails. Then all
        // storage permissions must be granted before openMediaPicker gets type as its request
        // code.
        LogUtils.i("selectFile=$type")
        if (!CommonUtil.checkManagerPermission(activity)) {
            return
        }

        XXPermissions.with(this@HomeFragment)
                .permission(CommonUtil.getStoragePermissionGroup())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            openMediaPicker(type)
                        } else {
                            // With a partial grant, a toast is shown and the picker is not opened.
                            ToastUtils.showShort("没有存储权限，无法使用功能")
                        }
                    }
                })
    }



    private fun setupBanner(banners: List<BannerBean>) {
        // Reads the music stream volume before the adapter is built, so the first scroll after a
        // successful autoplay can set the stream back to it.
        if (banners.isNotEmpty()) {
            // Local to this call, so each setupBanner call restores the volume at most once.
            var soundRestored = false
            val audioManager =
                    context?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val originVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            Log.i("updateDialogInfo", "originVolume----$originVolume")
            bannerAdapter = BannerAdapter(banners, requireContext()).apply {
                setVideoListener(object : VideoStateListener {
                    override fun onStateChanged(state: Int) {
                        // A playing video stops the carousel from turning so the page stays put; a
                        // pause or completion starts it turning again.
                        when (state) {
                            // playing
                            2 -> {
                                Log.i("asdadadaaaadsada", "banner video playing")
                                banner.stop()
                            }
                            // paused
                            5 -> {
                                Log.i("asdadadaaaadsada", "banner video pause")
                                banner.start()
                            }
                            // completed
                            6 -> {
                                Log.i("asdadadaaaadsada", "banner video complete")
                                banner.start()
                            }
                        }
                    }
                })
            }

            // Taps cast the item to BannerBean and go through handleBannerClick, which checks
            // login first. addBannerLifecycleObserver ties the carousel to this fragment's
            // lifecycle.
            banner.addBannerLifecycleObserver(this).setAdapter(bannerAdapter).setIndicator(CircleIndicator(requireActivity())).setOnBannerListener(OnBannerListener<Any?> { bean, _ ->
                handleBannerClick(bean as BannerBean)
            }).addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    stopBanner()

                    // Restore the original volume once after the first scroll
                    if (!soundRestored && soundEnabled) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originVolume, 0)
                        soundRestored = true
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {}
            })
        } else {
            // With an empty list the carousel is hidden and the status bar icons are set dark
            // again.
            banner.visibility = View.GONE
            // Update status bar color.
            StatusbarColorUtils.setStatusBarDarkIcon(activity, true)
        }
    }

    private fun setupTutorialBanner() {
        // Three local images. A tap passes position + 1, so the first image opens tutorial 1, with
        // "from_banner" as the source tag.
        val list = listOf(R.drawable.img_tutorial_1,
                R.drawable.img_tutorial_2, R.drawable.img_tutorial_3)
        tutorialBannerAdapter = ImageListAdapter(list)

        banner.addBannerLifecycleObserver(this)
                .setAdapter(tutorialBannerAdapter)
                .setIndicator(CircleIndicator(requireActivity()))
                .setOnBannerListener(OnBannerListener<Any?> { _, position ->
                    TutorialListActivity.startFrom(requireActivity(), position + 1, "from_banner")
                })
    }

    /**
     * 单图对话框图片点击，打开激励视频广告
     */
    private fun showSingleDialogAd() {
        // With ads off the dialog simply closes and no reward is given. Otherwise the loading
        // dialog shows and the reward ad loads against singleDialog, if one exists.
        if (!ADSwitcher.isShowAd()) {
            singleDialog?.dismiss()
            return
        }

        showLoadingDialog()
        singleDialog?.let { loadRewardAd(it) }
    }

    /**
     * 显示加载中对话框
     */
    fun showLoadingDialog() {
        // Guard so a second call does not stack another LoadingDialogFragment.
        if (loadingDialogShowing) {
            return
        }

        loadingDialogShowing = true
        // The flag is set before showDialog, so a reentrant call returns early. The dialog is
        // shown with false through this fragment's fragmentManager.
        loadingDialog = LoadingDialogFragment().also {
            it.showDialog(false, fragmentManager)
        }
    }

    /**
     * 加载激励视频广告，加载完成之后显示
     */
    private fun loadRewardAd(dialog: AppCompatDialog) {
        // Each call creates a new loader and replaces rewardAd. An ad error closes both the passed
        // dialog and the loading dialog and shows a toast. Closing without a reward only hides the
        // loading dialog and leaves the passed dialog open.
        rewardAd = RewardAdLoader(activity, ChannelHolder.getChannelCode())
        rewardAd?.load(object : AdEventListener() {
            override fun onAdLoaded() {}

            override fun onAdClosed() {
                // The loading dialog is dismissed here only while the reward is not yet verified.
                if (rewardAd?.isRewarded == false) {
                    dismissLoadingDialog()
                }
            }

            override fun onRewardVerified() {
                // Nothing is closed here. On the next onResume the flag closes singleDialog, and
                // the loading dialog is dismissed there too unless a PNG conversion is pending.
                dismissOnResume = true
            }

            override fun onAdError(code: Int, message: String?) {
                ToastUtils.showShort("广告加载中，请稍候再试")
                dialog.dismiss()
                dismissLoadingDialog()
            }
        })
    }

    override fun initImmersionBar() {
        // Applies the default ImmersionBar settings for this fragment; immersionProxy calls it,
        // and immersionBarEnabled returns true.
        ImmersionBar.with(this).init()
    }

    /**
     * 处理首页推送的轮播数据
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onHomeBanner(event: HomeBannerEvent) {
        // Sticky, so a banner list posted before the first onResume registers this fragment is
        // still delivered then, on the main thread. The unchecked cast assumes the list holds
        // BannerBean items; on the tutorial channel the list is ignored.
        val banners = event.banners as List<BannerBean>
        if (!ChannelProvider.isTutorialChannel()) {
            setupBanner(banners)
        }
    }


    /**
     * 处理首页回调的对话框发送数据
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    fun showDialogChain(event: HomeDialogEvent) {
        // Also sticky, so the chain runs on registration if the event was posted earlier. Without
        // a single-dialog bean the chain holds two tasks, update then invite guide; with one, the
        // configurable dialog is added third. Each delivery replaces dialogChain and creates a new
        // UpdateDialog.
        dialogChain = if (event.dialogSingleBean == null) {
            DialogTaskChain.newBuilder(2)
                    .setFragment(this)
                    .addTask(createUpdateDialog())
                    .addTask(InviteGuideDialog(requireContext()))
                    .build()
        } else {
            DialogTaskChain.newBuilder(3)
                    .setFragment(this)
                    .addTask(createUpdateDialog())
                    .addTask(InviteGuideDialog(context))
                    .addTask(createSingleDialog(event.dialogSingleBean))
                    .build()
        }

        dialogChain.setCallback(object : SimpleCallback {
            // The carousel's auto-loop is switched on only here, in the chain's action callback,
            // right after the autoplay attempt fills soundEnabled.
            override fun onAction() {
                soundEnabled = tryAutoPlayBannerVideo()
                banner.isAutoLoop(true)
            }
        })
        dialogChain.runNext()
    }

    private fun initAnimations() {
        // Moves the view from 0 to -100 px on y and back, over 1700 ms per pass, repeating without
        // end.
        translateAnim = TranslateAnimation(0.0f, 0.0f, 0.0f, -100.0f)
        translateAnim?.let {
            it.repeatMode = Animation.REVERSE
            it.repeatCount = Animation.INFINITE
            it.interpolator = AccelerateDecelerateInterpolator()
            it.setDuration(1700)
        }

        // Scales from 0.8 to 1.2 on both axes around the view's centre (0.5 of its own size),
        // reversing every 1100 ms without end.
        scaleAnim = ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnim?.let {
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.REVERSE
            it.setDuration(1100)
        }

        animSet = AnimationSet(false)
        animSet?.addAnimation(translateAnim)
        animSet?.addAnimation(scaleAnim)
    }

    /**
     * 初始化tutorial图标
     */
    private fun initTutorialIcon() {
        // Set onClickListener.
        tutorialIcon.setOnClickListener(this)

        // Initialize animations.
        initAnimations()
    }

    override fun onResume() {
        super.onResume()
        // Registers only on the first resume, because onDestroy is the only place that
        // unregisters, and EventBus rejects registering the same subscriber twice.
        if (!resumed) {
            // 注册EventBus
            EventBus.getDefault().register(this)
        }
        Log.i("updateDialogInfo", "onResume")
        resumed = true

        // The status bar change applies only while this tab is the visible page.
        if (userVisibleHint) {
            // 设置状态栏颜色
            StatusbarColorUtils.setStatusBarDarkIcon(activity, true)
        }

        // A pending PNG conversion keeps the loading dialog up. Otherwise any loading dialog left
        // over from an ad flow is cleared.
        if (dialogPending) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }

        // Consumes the flag set by onRewardVerified, so the single dialog is closed once per
        // verified reward.
        if (dismissOnResume) {
            dismissOnResume = false
            singleDialog?.run {
                dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("request code = $requestCode")
        // Only a successful pick with data goes on. The picker allows one item, and index 0 is the
        // one used.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        val localMedia = PictureSelector.obtainSelectorList(data)[0]

        // Request 10 is exempt. All other requests stop here when duration is below 5000.
        if (localMedia.duration < 5000 && requestCode != 10) {
            ToastUtils.showShort("视频不能少于5秒")
            return
        }

        val filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            localMedia.realPath
        } else {
            localMedia.path
        }

        // Create glide request
        Glide.with(AppEnvironment.getInstance().appContext).load(Uri.fromFile(File(filePath)))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        Handler(Looper.getMainLooper()).post { ToastUtils.showShort("此视频已损坏") }
                        // Returning true marks the failure as handled, so the target is not
                        // notified.
                        return true
                    }

                    override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        // Codes 1–9 open a video tool with filePath and duration. Any code outside 1–10
                        // does nothing.
                        when (requestCode) {
                            1 -> RemoveMarkHandActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            2 -> VideoResizeActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            3 -> VideoCutActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            4 -> VideoMuteActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            5 -> VideoModMd5Activity.start(requireContext(), filePath,
                                    localMedia.duration)
                            6 -> VideoAccelerateActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            7 -> VideoReverseActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            8 -> VideoMirrorActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            9 -> VideoCutToGifActivity.start(requireContext(), filePath,
                                    localMedia.duration)
                            10 -> {
                                // dialogPending is set before the conversion so that an onResume
                                // during it keeps the spinner; both callbacks clear it. The output
                                // name is tempCov_ plus the current time in millis plus .png,
                                // placed in the DCIM temp folder.
                                dialogPending = true
                                showLoadingDialog()
                                val newFile = CommonUtil.getDCIMTemp() + File.separator + "tempCov_" +
                                        System.currentTimeMillis() + ".png"
                                BitmapUtil.convertToPng(filePath, newFile,
                                        object : ResultCallback<String> {
                                            override fun onSuccess(picPath: String) {
                                                dialogPending = false
                                                dismissLoadingDialog()
                                                PicRemoveMarkActivity.start(requireContext(), picPath)
                                            }

                                            override fun onFailure() {
                                                dialogPending = false
                                                dismissLoadingDialog()
                                                ToastUtils.showShort("图片格式有误")
                                            }
                                        })
                            }
                        }
                        // Returning true keeps Glide from delivering the drawable to the target;
                        // only the success signal is used.
                        return true
                    }
                }).submit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the view as ready before replaying stored push extras, because handlePushExtras
        // acts only once viewCreated is true. Then the tutorial layout is shown or hidden.
        viewCreated = true
        pushExtras?.run {
            handlePushExtras(this)
        }
        updateTutorialVisibility()
    }

    override fun onPause() {
        super.onPause()
        stopBanner()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        immersionProxy.onHiddenChanged(hidden)
    }

    override fun immersionBarEnabled(): Boolean = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The proxy gets every visibility change. Becoming visible sets dark status bar icons when
        // an activity is attached and reports home_visit on each call.
        immersionProxy.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            if (activity != null) {
                StatusbarColorUtils.setStatusBarDarkIcon(activity, true)
            }
            // 上报埋点
            Analytics.onEvent("home_visit")
        } else if (resumed) {
            stopBanner()
        }
    }

    override fun onClick(v: View?) {
        // Show interstitial ad then handle click.
        showInterstitialThen(Runnable
        {
            // v is captured by the Runnable and its id is read only when the delayed action runs.
            when(v?.id)  {
                R.id.iv_tutorial -> {
                    TutorialsActivity.start(requireActivity())
                    Analytics.onEvent("main_function_click", "function_type", "教程")
                }
            }

        })
    }

    /**
     * Stop Banner
     */
    private fun stopBanner() {
        // Intentionally empty
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        immersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        // Unregister EventBus
        EventBus.getDefault().unregister(this)
        // Unregisters and disposes the function request before super.onDestroy, so neither a
        // sticky event nor the network result reaches the fragment afterwards.
        functionsRequest?.dispose()
        super.onDestroy()
        immersionProxy.onDestroy()
    }

    /**
     * A stateless singleton used as the error handler of loadFunctions. It prints the throwable
     * when one is given and shows a toast saying the list failed to load.
     */
    object LoadErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            throwable?.printStackTrace()
            ToastUtils.showShort("应用列表加载失败")
        }
    }

    /**
     * Serves prebuilt RecyclerViews by position. instantiateItem adds the page to the container
     * and returns the view itself as the key, which isViewFromObject compares by equality.
     */
    class FunctionPagerAdapter(private val pages: ArrayList<RecyclerView>) : PagerAdapter() {
        override fun getCount(): Int = pages.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A view that already has a parent cannot be added again. Keeping every page
            // offscreen, as setupFunctionPager does, means each page is instantiated only once.
            container.addView(pages[position])
            return pages[position]
        }
    }

}
