/*
 * Runs the app's main screen: a four-page ViewPager with a custom bottom tab bar, plus start-up
 * work such as fetching popup config, handling push payloads and registering for EventBus. In
 * onCreate the tutorial-channel tab label and icons are set first, then the pager is bound and
 * filled, then listeners are wired, then the popup config is fetched and the launch intent is
 * handled. Tab clicks, EventBus events, back presses and new intents all just change
 * viewPager.currentItem. The page-change listener then restyles the bar and logs an analytics
 * event. User, config and request headers are written to the saved-state bundle and pushed back
 * into their managers on restore.
 */
package com.ft.xvideo.ui

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import cn.jpush.android.api.JPushInterface
import cn.jzvd.Jzvd

import com.ft.net.bean.CheckVersionResponse
import com.ft.net.bean.TokenExpiredBean
import com.ft.net.bean.response.AppInitInfo
import com.ft.net.bean.response.ConfigurableDialogBean
import com.ft.net.bean.response.UserInfo
import com.ft.xvideo.App
import com.ft.xvideo.R
import com.ft.xvideo.ae.AeTemplateFragment
import com.ft.xvideo.bean.HeaderHolder
import com.ft.xvideo.bean.JPushExtras
import com.ft.xvideo.event.ToAllFunEvent
import com.ft.xvideo.event.ToFileEvent
import com.ft.xvideo.event.ToHomeEvent
import com.ft.xvideo.utils.AppConfigManager
import com.ft.xvideo.utils.DialogManager
import com.ft.xvideo.utils.DownloadAppTask
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.ShopAppUtil
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UserManager
import com.ft.xvideo.widget.NoScrollViewPager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.github.gzuliyujiang.oaid.DeviceIdentifier

import app.core.stats.event.Analytics
import app.common.base.util.ChannelProvider
import app.screen.ScreenUtils
import app.net.ApiObserver
import app.net.ApiClient
import app.wallpaper.WallpaperLauncher
import app.video.activity.AdActivity
import app.adapter.TabPagerAdapter
import app.network.api.ApiService
import com.ft.xvideo.ui.home.HomeFragment
import com.ft.xvideo.ui.mecenter.MeFragment
import app.ui.function.video.VideoListFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AdActivity(), View.OnClickListener {

    /**
     * Time in ms of the last back press that showed the exit toast. Because it starts at 0, the
     * first press on the home page always shows the toast.
     */
    private var lastBackPressTime = 0L
    /**
     * Set in onCreate to 10 when the channel name contains a given substring, otherwise 1.
     */
    private var channelDelay = 1L

    private var firstResume = true
    private var videoTabTitle = "模板"
    /**
     * These ids are read whenever the third bar item is restyled: by onPageSelected cases 0 and 1,
     * by highlightMeTab and by highlightVideoTab.
     */
    private var videoTabSelectedIcon = R.drawable.tab_video_selected
    private var videoTabUnselectedIcon = R.drawable.tab_video_normal

    // Main fragment and view pager
    private lateinit var homeFragment: HomeFragment
    /**
     * Assigned in bindViewPager. It must be set before setupViewPager, onClick, onBackPressed or
     * any EventBus handler touches it, or the lateinit access throws.
     */
    private lateinit var viewPager: ViewPager

    /**
     * Holds the last parsed push payload. It is replaced only when an intent carries the extra, so
     * an intent without it leaves the old value in place.
     */
    private var pushExtras: JPushExtras? = null

    /**
     * Starts true and is set false in onStop when the process is no longer foreground. Nothing in
     * this class sets it back to true.
     */
    private var appInForeground = true

    /**
     * Starts the download only when both storage permissions are granted and the network is
     * connected; otherwise it returns without any message. The file URL and the version code, as a
     * string, are passed to DownloadAppTask.
     */
    private fun downloadNewVersion(versionBean: CheckVersionResponse) {
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (NetworkUtils.isConnected()) {
                DownloadAppTask(this, true, false).execute(versionBean.file, versionBean.version_code.toString())
            }
        }
    }

    /**
     * Called by the home tab from a worker thread when a newer version is offered without the
     * update dialog; the download starts on the main thread.
     */
    fun handleUpdateInfo(versionBean: CheckVersionResponse) {
        runOnUiThread { downloadNewVersion(versionBean) }
    }

    /**
     * The activity is the single click listener for all seven views, and onClick dispatches on
     * view id. The activity tab and the floating activity layout are hidden here, and the video
     * tab is forced visible, whatever the layout declares.
     */
    private fun setupClickListeners() {
        val navHome = findViewById<LinearLayout>(R.id.home_layout_home)
        val works = findViewById<LinearLayout>(R.id.home_layout_works)
        val me = findViewById<LinearLayout>(R.id.home_layout_me)
        val act = findViewById<LinearLayout>(R.id.home_layout_act)
        val videoNav = findViewById<LinearLayout>(R.id.home_layout_video)
        val actClose = findViewById<ImageView>(R.id.main_iv_float_act_close)
        val actIcon = findViewById<ImageView>(R.id.main_iv_float_act)

        navHome.setOnClickListener(this)
        works.setOnClickListener(this)
        me.setOnClickListener(this)
        act.setOnClickListener(this)
        videoNav.setOnClickListener(this)
        actClose.setOnClickListener(this)
        actIcon.setOnClickListener(this)

        act.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.main_layout_float_act).visibility = View.GONE
        videoNav.visibility = View.VISIBLE
    }

    private fun bindViewPager() {
        viewPager = findViewById<NoScrollViewPager>(R.id.main_view_pager)
    }

    /**
     * Reads the "JExtras" string, parses it as JSON into JPushExtras and passes it to
     * homeFragment. homeFragment is created in setupViewPager, so that must run before this
     * method.
     */
    private fun handlePushIntent(intent: Intent?) {
        val extra = intent?.getStringExtra("JExtras")
        LogUtils.i("checkPushMsg")
        if (extra != null) {
            pushExtras = GsonUtils.fromJson(extra, JPushExtras::class.java)
            pushExtras?.let { homeFragment.handlePushExtras(it) }
        }
    }

    /**
     * Called only from onRestoreInstanceState in this class, to register again after the process
     * is recreated.
     */
    private fun initDeviceIdentifier() {
        DeviceIdentifier.register(App.instance)
    }

    /**
     * Called only from onRestoreInstanceState here. Both analytics SDKs receive the same channel
     * from ChannelProvider, so their reports can be grouped by the same value.
     */
    private fun initThirdPartySdks() {
        UMConfigure.init(App.instance, "YOUR_UMENG_APP_KEY", ChannelProvider.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "")
        StatService.setAppChannel(App.instance, ChannelProvider.getChannel(), true)
        StatService.setDebugOn(false)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        // WeChat
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.ft.xvideo.fileProvider")
        StatService.setAuthorizedState(this, true)
    }

    /**
     * Returns true only if a running process named after this package has IMPORTANCE_FOREGROUND. A
     * null process list counts as background.
     */
    private fun isAppInForeground(): Boolean {
        val activityManager = applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the shared request params, runs getPopup on the io scheduler and delivers the result
     * on the main thread to DialogInfoCallback.
     */
    private fun fetchDialogInfo() {
        Log.i("updateDialogInfo", "dddddddddddddddd")
        ApiClient.getInstance().getParams()
            .let { params ->
                ApiClient.getService(ApiService::class.java)
                    .getPopup(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }.subscribe(DialogInfoCallback())
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. On
     * success the bean, even if null, goes straight to DialogManager.saveDialogs. On failure only
     * a log line is written, so nothing is saved.
     */
    private class DialogInfoCallback : ApiObserver<ConfigurableDialogBean?>() {
        public override fun success(bean: ConfigurableDialogBean?) {
            Log.i("updateDialogInfo", "bbbbbbbb")
            DialogManager.saveDialogs(bean)
        }

        public override fun failed(string: String) {
            Log.i("updateDialogInfo", "cccccccccccc")
        }
    }

    /**
     * Grows the view from half size to full size around its own centre over 300 ms, with a slight
     * overshoot. A null view is ignored.
     */
    private fun playScaleAnimation(view: ImageView?) {
        if (view != null) {
            val animation = ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 300
            animation.repeatCount = 0
            animation.interpolator = OvershootInterpolator(1.1f)
            view.startAnimation(animation)
        }
    }

    /**
     * Resets home, works and the third item to their normal look, then selects "me". The video
     * icon comes from the channel-dependent field.
     */
    private fun highlightMeTab() {
        val navHome = findViewById<ImageView>(R.id.home_iv_home)
        val textHome = findViewById<TextView>(R.id.home_tv_home)
        val navWorks = findViewById<ImageView>(R.id.home_iv_works)
        val textWorks = findViewById<TextView>(R.id.home_tv_works)
        val navMe = findViewById<ImageView>(R.id.home_iv_me)

        navHome.setImageResource(R.drawable.tab_home_normal)
        textHome.setTextColor(resources.getColor(R.color.tab_text_normal))
        navWorks.setImageResource(R.drawable.tab_file_normal)
        textWorks.setTextColor(resources.getColor(R.color.tab_text_normal))

        findViewById<ImageView>(R.id.home_iv_video).setImageResource(videoTabUnselectedIcon)
        findViewById<TextView>(R.id.home_tv_video).setTextColor(resources.getColor(R.color.tab_text_normal))

        navMe.setImageResource(R.drawable.tab_me_selected)
        findViewById<TextView>(R.id.home_tv_me).setTextColor(resources.getColor(R.color.tab_text_selected))
        playScaleAnimation(navMe)
        Analytics.onEvent("main_navigation_click", "page_type", "我的")
    }

    /**
     * The pager is narrowed only when width / height exceeds 0.75. For example, 1800x2000 gives
     * 0.9, so the width becomes 1080 px on black. 1200x1600 gives exactly 0.75 and is left alone.
     * onPageSelected restores full width before calling this, so the narrowing lasts only while
     * page 2 is shown.
     */
    private fun highlightVideoTab() {
        // Narrow the pager on wide screens
        if (ScreenUtils.getScreenWidth(this).toFloat() / ScreenUtils.getScreenHeight(this) > 0.75) {
            viewPager.layoutParams.width = (ScreenUtils.getScreenWidth(this) * 0.6f).toInt()
            viewPager.setBackgroundColor(Color.parseColor("#000000"))
            viewPager.requestLayout()
        }

        findViewById<ImageView>(R.id.home_iv_home).setImageResource(R.drawable.tab_home_normal)
        findViewById<TextView>(R.id.home_tv_home).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<ImageView>(R.id.home_iv_works).setImageResource(R.drawable.tab_file_normal)
        findViewById<TextView>(R.id.home_tv_works).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<ImageView>(R.id.home_iv_me).setImageResource(R.drawable.tab_me_normal)
        findViewById<TextView>(R.id.home_tv_me).setTextColor(resources.getColor(R.color.tab_text_normal))

        val videoNav = findViewById<ImageView>(R.id.home_iv_video)
        videoNav.setImageResource(videoTabSelectedIcon)
        findViewById<TextView>(R.id.home_tv_video).setTextColor(resources.getColor(R.color.tab_text_selected))
        playScaleAnimation(videoNav)
        val pageType = if (ChannelProvider.isTutorialChannel()) "涨粉教程" else "模板"
        Analytics.onEvent("main_navigation_click", "page_type", pageType)
    }

    /**
     * Initializes view pager with fragments
     */
    private fun setupViewPager() {
        // Kept in a field because handlePushIntent calls into it.
        homeFragment = HomeFragment.createInstance()

        val videoFragment = VideoListFragment.newInstance()
        val meFragment = MeFragment.create()

        // The order of the addFragment calls sets the page indices: 0 home, 1 video list (the
        // "works" tab), 2 tutorial or template, 3 me. onClick, onPageSelected, onBackPressed,
        // onNewIntent and the EventBus handlers all hardcode these numbers.
        val tabAdapter = TabPagerAdapter(supportFragmentManager).apply {
            addFragment(homeFragment)
            addFragment(videoFragment)
            if (ChannelProvider.isTutorialChannel()) {
                addFragment(TutorialListFragment.newInstance(0, "from_tab"))
            } else {
                addFragment(AeTemplateFragment())
            }
            addFragment(meFragment)
        }

        viewPager.adapter = tabAdapter
        viewPager.currentItem = 0
        // ViewPager keeps this many pages alive on each side of the current one. With four pages,
        // any value of 3 or more keeps every fragment alive.
        viewPager.offscreenPageLimit = 4
        // The listener is added after currentItem = 0, so it does not run for the initial page. It
        // also does not run when the page already shown is selected again.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Undoes any narrowing and black background set by highlightVideoTab, before each
                // tab's own styling runs.
                viewPager.layoutParams.width = ScreenUtils.getScreenWidth(this@MainActivity)
                viewPager.setBackgroundColor(Color.parseColor("#ffffff"))
                viewPager.requestLayout()

                when (position) {
                    0 -> {
                        findViewById<ImageView>(R.id.home_iv_home).setImageResource(R.drawable.tab_home_selected)
                        findViewById<TextView>(R.id.home_tv_home).setTextColor(resources.getColor(R.color.tab_text_selected))
                        findViewById<ImageView>(R.id.home_iv_works).setImageResource(R.drawable.tab_file_normal)
                        findViewById<TextView>(R.id.home_tv_works).setTextColor(resources.getColor(R.color.tab_text_normal))
                        findViewById<ImageView>(R.id.home_iv_me).setImageResource(R.drawable.tab_me_normal)
                        findViewById<TextView>(R.id.home_tv_me).setTextColor(resources.getColor(R.color.tab_text_normal))
                        findViewById<ImageView>(R.id.home_iv_video).setImageResource(videoTabUnselectedIcon)
                        findViewById<TextView>(R.id.home_tv_video).setTextColor(resources.getColor(R.color.tab_text_normal))
                        playScaleAnimation(findViewById(R.id.home_iv_home))
                        Analytics.onEvent("main_navigation_click", "page_type", "首页")
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.home_iv_home).setImageResource(R.drawable.tab_home_normal)
                        findViewById<TextView>(R.id.home_tv_home).setTextColor(resources.getColor(R.color.tab_text_normal))
                        findViewById<ImageView>(R.id.home_iv_works).setImageResource(R.drawable.tab_file_selected)
                        findViewById<TextView>(R.id.home_tv_works).setTextColor(resources.getColor(R.color.tab_text_selected))
                        findViewById<ImageView>(R.id.home_iv_me).setImageResource(R.drawable.tab_me_normal)
                        findViewById<TextView>(R.id.home_tv_me).setTextColor(resources.getColor(R.color.tab_text_normal))
                        findViewById<ImageView>(R.id.home_iv_video).setImageResource(videoTabUnselectedIcon)
                        findViewById<TextView>(R.id.home_tv_video).setTextColor(resources.getColor(R.color.tab_text_normal))
                        playScaleAnimation(findViewById(R.id.home_iv_works))
                        Analytics.onEvent("main_navigation_click", "page_type", "作品")
                    }
                    2 -> highlightVideoTab()
                    3 -> highlightMeTab()
                }
            }
        })
    }

    /**
     * Checks run in order: the video player handles back first, such as leaving fullscreen. Then
     * any page other than home returns to home. On home, a second press within 2000 ms exits.
     * Example: a press at 10000 shows the toast; a press at 11500 (a gap of 1500) exits; a press
     * at 12500 instead (a gap of 2500) shows the toast again.
     */
    override fun onBackPressed() {
        when {
            Jzvd.backPress() -> return
            viewPager.currentItem != 0 -> viewPager.currentItem = 0
            else -> {
                val time = System.currentTimeMillis()
                if (time - lastBackPressTime > 2000) {
                    ToastUtils.showShort("再按一次退出")
                    lastBackPressTime = time
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Jumps without a smooth scroll. The styling and analytics come from onPageSelected, not from
     * here. Any id not listed does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.home_layout_home -> viewPager.setCurrentItem(0, false)
            R.id.home_layout_works -> viewPager.setCurrentItem(1, false)
            R.id.home_layout_video -> viewPager.setCurrentItem(2, false)
            R.id.home_layout_me -> viewPager.setCurrentItem(3, false)
            R.id.main_iv_float_act_close -> findViewById<ConstraintLayout>(R.id.main_layout_float_act).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below.
        setContentView(R.layout.activity_main)

        setStatusBarTransparent()

        // The tutorial channel swaps the title and icon ids here, before the label is set and
        // before any tab styling reads videoTabSelectedIcon or videoTabUnselectedIcon.
        if (ChannelProvider.isTutorialChannel()) {
            videoTabTitle = "涨粉教程"
            videoTabSelectedIcon = R.drawable.tab_tutorial_selected
            videoTabUnselectedIcon = R.drawable.tab_tutorial_normal
        }
        findViewById<TextView>(R.id.home_tv_video).text = videoTabTitle

        // Order matters: the pager must be bound before setupViewPager fills it, and
        // setupViewPager must create homeFragment before handlePushIntent uses it.
        bindViewPager()
        WallpaperLauncher.requestLiveWallpaper(this)
        setupViewPager()
        setupClickListeners()

        channelDelay = if (ChannelProvider.getChannel().contains("yingyongbao")) 10L else 1L

        fetchDialogInfo()
        handlePushIntent(intent)
        // Registered last, after viewPager exists, because every handler writes to it. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * TextUtils.isEmpty is true for null, so ACT_URL is opened only when present and non-empty. A
     * null intent gives a null TO_WORKS value, which is not equal to 1.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.i("onNewIntent")

        val actUrl = intent?.getStringExtra("ACT_URL")
        if (!TextUtils.isEmpty(actUrl)) {
            ShopAppUtil.openTaoBaoApp(this, "", actUrl)
        }
        handlePushIntent(intent)
        // The finish screens of the tools come back here with TO_WORKS to show the works tab.
        if (intent?.getIntExtra("TO_WORKS", 0) == 1) {
            viewPager.setCurrentItem(1, false)
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no event can reach the pager while the activity
        // is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every player instance whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    /**
     * Pushes the saved user, config and request headers back into their managers, then re-runs SDK
     * and device-identifier setup before showing an error toast.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The keys match those written by onSaveInstanceState. "user" may be absent, in which case
        // saveUser receives null. "header" is cast as non-null and relies on onSaveInstanceState
        // always writing it.
        super.onRestoreInstanceState(savedInstanceState)
        LogUtils.i("crash---------onRestoreInstanceState")

        val user = savedInstanceState.getSerializable("user") as UserInfo?
        UserManager.saveUser(user)

        val appInitInfo = savedInstanceState.getSerializable("config") as AppInitInfo?
        AppConfigManager.saveConfig(appInitInfo)

        initThirdPartySdks()

        val holder = savedInstanceState.getSerializable("header") as HeaderHolder
        val headersMap = holder.header
        ApiClient.setHeaders(headersMap)

        initDeviceIdentifier()
        ToastUtils.showShort("出了点错误！")
    }

    override fun onResume() {
        super.onResume()
        // Flips from true to false on the first resume only.
        if (firstResume) {
            firstResume = false
        }
    }

    /**
     * The user is stored only when one exists, while config and headers are always stored.
     * onRestoreInstanceState reads these same three keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (UserManager.getUser() != null) {
            val user = UserManager.getUser()
            outState.putSerializable("user", user)
        }

        val appInitInfo = AppConfigManager.getAppConfig()
        outState.putSerializable("config", appInitInfo)

        outState.putSerializable("header", HeaderHolder(ApiClient.getInstance().getHeaders()))
    }

    override fun onStop() {
        super.onStop()
        // Uses the process importance rather than this activity's state, so moving to another
        // activity of this app keeps the flag true.
        if (!isAppInForeground()) {
            appInForeground = false
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, which they need because they
     * change the pager. ToAllFunEvent selects page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toAllFunPager(event: ToAllFunEvent) {
        viewPager.currentItem = 2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toFilePager(event: ToFileEvent) {
        viewPager.currentItem = 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toHomePager(event: ToHomeEvent) {
        viewPager.currentItem = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenExpire(event: TokenExpiredBean) {
        ToastUtils.showLong("账号信息异常，请重新登录")
        UserManager.getUser()?.is_register = 0
    }
}
