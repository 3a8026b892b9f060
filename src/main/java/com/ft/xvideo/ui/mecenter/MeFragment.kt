/*
 * Drives the user-center screen: it shows login and VIP status, routes taps on fixed entries to
 * other activities, and fills a media banner and a configurable reward dialog from sticky EventBus
 * events. onCreateView inflates the layout and wires most click targets, onViewCreated registers
 * for events and loads a native ad, and every onResume rebuilds the user panel from UserManager.
 * Banner taps and dialog clicks both branch on route ids to launch screens, log Analytics events
 * or open a web page. The reward-ad flow shares adRewarded, rewardAd, configDialog and the
 * progress-dialog flag between the dialog click, the ad callbacks and onResume.
 */
package com.ft.xvideo.ui.mecenter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ft.net.bean.response.BannerBean
import com.ft.net.bean.response.ConfigurableDialogSingleBean
import com.ft.xvideo.R
import com.ft.xvideo.ae.AeTemplateListActivity
import com.ft.xvideo.ui.ThirdAppDownloadActivity
import com.ft.xvideo.banner.MyBanner
import com.ft.xvideo.event.CenterBannerEvent
import com.ft.xvideo.event.CenterDialogEvent
import com.ft.xvideo.multivideo.MultiSampleVideo
import com.ft.xvideo.ui.QuestionnaireActivity
import com.ft.xvideo.ui.ShareActivity
import com.ft.xvideo.ui.TutorialListActivity
import com.ft.xvideo.ui.me.LoginActivity
import com.ft.xvideo.ui.me.SettingActivity
import com.ft.xvideo.ui.me.TutorialsActivity
import com.ft.xvideo.ui.removeonline.WaterMarkOnlineActivity
import com.ft.xvideo.ui.vip.VipActivity
import com.ft.xvideo.utils.ADSwitcher
import com.ft.xvideo.utils.AppConfigManager
import com.ft.xvideo.utils.ShopAppUtil
import com.ft.xvideo.utils.StatusbarColorUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UserManager
import com.ft.extraslib.widget.RoundImageView
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.ads.mediation.NativeAdLoader
import app.ads.mediation.RewardAdLoader
import app.channel.ChannelHolder
import app.task.AdEventListener
import app.core.stats.event.Analytics
import app.common.base.util.ChannelProvider
import app.screen.DisplayUtils
import app.screen.ScreenUtils
import com.ft.base.dialog.LoadingDialogFragment
import app.adapter.BannerAdapter
import app.dialog.RewardDialog
import app.dialog.DialogTaskChain
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own View.OnClickListener, so every click target wired in onCreateView and
 * onViewCreated lands in onClick and is told apart by view id.
 */
class MeFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onResume and never cleared, so setUserVisibleHint touches the lateinit banner only
     * after the view has been created and resumed at least once.
     */
    private var resumed = false
    /**
     * Assigned in onCreateView; pauseBannerVideos and setupBanner both read it, so neither may run
     * before the view exists.
     */
    private lateinit var banner: MyBanner<BannerBean, BannerAdapter>
    /**
     * Replaced by a new adapter each time setupBanner receives a non-empty list.
     */
    private lateinit var myBannerAdapter: BannerAdapter
    /**
     * Guards progressDialog so showProgressDialog never stacks a second loader and
     * dismissProgressDialog acts once per show.
     */
    private var progressDialogShowing: Boolean = false
    private var progressDialog: LoadingDialogFragment? = null
    /**
     * Built by showDialogChain from the latest CenterDialogEvent; the click handler, the reward-ad
     * callbacks, showRewardAd and onResume all dismiss this same instance.
     */
    private var configDialog: RewardDialog? = null
    /**
     * Newest reward loader; onAdClosed reads its isRewarded flag.
     */
    private var rewardAd: RewardAdLoader? = null
    /**
     * True from onRewardVerified until the next onResume consumes it.
     */
    private var adRewarded = false

    companion object {
        fun create(): MeFragment {
            return MeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_me, container, false)
        // The tutorial, invite, settings, AE-template and tutorial-image views go to onClick here;
        // the login text and VIP button are wired later in onViewCreated.
        view.findViewById<View>(R.id.me_layout_tutorial).setOnClickListener(this)
        view.findViewById<View>(R.id.me_layout_invite_friends).setOnClickListener(this)
        view.findViewById<View>(R.id.me_layout_setting).setOnClickListener(this)
        view.findViewById<View>(R.id.me_layout_ae).setOnClickListener(this)
        view.findViewById<View>(R.id.me_iv_banner).setOnClickListener(this)
        //banner
        val bannerView = view.findViewById<MyBanner<BannerBean, BannerAdapter>>(R.id.me_banner)
        banner = bannerView
        return view
    }

    override fun onPause() {
        super.onPause()
        // Pauses any playing banner video whenever the host pauses.
        pauseBannerVideos()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so login or VIP changes made while another screen was on top show
        // once the user returns.
        refreshUserView()
        // userVisibleHint defaults to true and is false only when a pager host has marked this
        // page hidden, so a hidden page leaves the status-bar icons alone.
        if (userVisibleHint) {
            StatusbarColorUtils.setStatusBarDarkIcon(activity, true)
        }
        // adRewarded is set by the reward loader's onRewardVerified() callback and cleared here, so only the
        // first resume after that ad dismisses configDialog.
        if (adRewarded) {
            adRewarded = false
            configDialog?.dismiss()
        }
        resumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is safe to call here because onViewCreated runs after onCreateView has
        // returned the view.
        requireView().findViewById<TextView>(R.id.me_tv_goto_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_open_vip).setOnClickListener(this)

        // Registering delivers any sticky CenterBannerEvent or CenterDialogEvent already posted,
        // so the banner and dialog appear even if their events came before this fragment existed.
        EventBus.getDefault().register(this)//绑定订阅者

        // Whether the tutorial image banner shows depends only on ChannelProvider.isBannerEnabled().
        if (!ChannelProvider.isBannerEnabled()) {
            requireView().findViewById<ImageView>(R.id.me_iv_banner).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.me_iv_banner).visibility = View.VISIBLE
        }
        //广告功能
        loadBottomAd()
    }

    /**
     * Formats user.level_expire, taken as epoch milliseconds through Date(long), for the VIP
     * expiry line; one instance per fragment.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd", Locale.getDefault())
    /**
     * Called from the banner click listener. act_type 1 routes in-app by route_id, act_type 2
     * opens act_url in the system browser, and any other act_type or unknown route id does
     * nothing.
     */
    private fun handleBannerAction(bannerBean: BannerBean) {
        //点击横幅
        if (bannerBean.act_type == 1) {
            when (bannerBean.route_id) {
                15 -> {
                    VipActivity.launch(requireContext())
                    // The Analytics type gets the banner content appended after an underscore when
                    // content is non-empty, e.g. content "A" gives the base label plus "_A".
                    Analytics.onEvent(
                        "act_banner_click",
                        "type",
                        if (TextUtils.isEmpty(bannerBean.content)) "会员充值" else "会员充值_" + bannerBean.content
                    )
                }
                16 -> {
                    startActivity(Intent(activity, WaterMarkOnlineActivity::class.java))
                    Analytics.onEvent("act_banner_click", "type", "链接去水印")
                }
                28 -> {
                    startActivity(Intent(activity, ShareActivity::class.java))
                    Analytics.onEvent("act_banner_click", "type", "分享")
                }

                29 -> {
                    // Logged-out users are sent to login and stop here; logged-in users reach
                    // ShareActivity only when ADSwitcher.isAudit() returns true.
                    if (!UserManager.isLogin()) {
                        ToastUtils.showShort("请先登录")
                        LoginActivity.start(requireContext())
                        return
                    }
                    if (!ADSwitcher.isAudit()) {
                        return
                    }
                    startActivity(Intent(activity, ShareActivity::class.java))
                }
                33 -> {
                    ThirdAppDownloadActivity.start(requireActivity())
                }
                else -> {}
            }
        } else if (bannerBean.act_type == 2) {
            //跳转外部网页
            if (!TextUtils.isEmpty(bannerBean.act_url)) {
                ShopAppUtil.openSystemWeb(requireContext(), bannerBean.act_url)
            }
        }
    }

    /**
     * Pager-host visibility callback. Showing the page sets dark status-bar icons and logs a
     * visit; hiding it pauses banner videos, but only once resumed is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // activity can still be null because the host may call this before the fragment is
            // attached.
            if (activity != null) {
                StatusbarColorUtils.setStatusBarDarkIcon(activity, true)
            }
            Analytics.onEvent("user_visit")
        } else if (resumed) {
            pauseBannerVideos()
        }
    }

    /**
     * A null view or an id not listed here falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_open_vip -> {
                // Only the Analytics event differs by VIP state; both branches open VipActivity.
                if (UserManager.isVipUser()) {
                    Analytics.onEvent("user_page_vip_open_click")
                } else {
                    Analytics.onEvent("user_page_vip_repay_click")
                }
                VipActivity.launch(requireActivity())
            }
            R.id.me_layout_tutorial -> {
                Analytics.onEvent("user_page_tutorial_click")
                TutorialsActivity.launch(requireActivity())
            }
            R.id.me_layout_ae -> {
                // Only logged-in users may open the AE template list; others are sent to login
                // with a toast.
                if (UserManager.isLogin()) {
                    startActivity(Intent(requireContext(), AeTemplateListActivity::class.java))
                    Analytics.onEvent("user_page_ae_click")
                } else {
                    LoginActivity.start(requireActivity())
                    ToastUtils.showShort("登录后才能使用该功能哦")
                }
            }
            R.id.me_layout_invite_friends -> {
                if (UserManager.isLogin()) {
                    Analytics.onEvent("user_page_share_click")
                    ShareActivity.start(requireActivity())
                } else {
                    LoginActivity.start(requireActivity())
                    // This branch shows its toast through the blankj ToastUtils rather than the
                    // project ToastUtils imported above.
                    com.blankj.utilcode.util.ToastUtils.showShort("登录后才能邀请好友哦")
                }
            }
            R.id.me_tv_goto_login -> {
                LoginActivity.start(requireActivity())
            }
            R.id.me_layout_setting -> {
                Analytics.onEvent("user_page_setting_click")
                SettingActivity.launch(requireActivity())
            }
            R.id.me_iv_banner -> {
                TutorialListActivity.start(requireActivity(), 3)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUserView() {
        requireView().findViewById<ImageView>(R.id.iv_open_vip).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.me_tv_vip_tips).text = "VIP无广告保存视频"

        val user = UserManager.getUser()
        if (!UserManager.isLogin()) {
            requireView().findViewById<TextView>(R.id.me_tv_login_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.me_tv_goto_login).visibility = View.VISIBLE
            // The logged-out branch further down sets this view GONE, so GONE is what finally
            // shows.
            requireView().findViewById<TextView>(R.id.me_tv_expire_time).visibility = View.INVISIBLE
            requireView().findViewById<RoundImageView>(R.id.me_iv_avatar)
                .setImageResource(R.drawable.uistyle_default_avatar)
        } else {
            requireView().findViewById<TextView>(R.id.me_tv_login_name).visibility = View.VISIBLE
            // Name falls back through getDisplayName, so a user without a name still gets a
            // non-empty label.
            requireView().findViewById<TextView>(R.id.me_tv_login_name).text = getDisplayName()
            requireView().findViewById<TextView>(R.id.me_tv_goto_login).visibility = View.GONE
            val avatarView = requireView().findViewById<RoundImageView>(R.id.me_iv_avatar)
            avatarView.visibility = View.VISIBLE
            // Glide is bound to this fragment, so the load follows the fragment's lifecycle; a
            // failed load shows the default avatar, and CircleCrop rounds the bitmap.
            Glide.with(this).load(user.avatar)
                .error(resources.getDrawable(R.drawable.uistyle_default_avatar))
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(avatarView)
        }
        if (UserManager.isLogin()) {
            requireView().findViewById<TextView>(R.id.me_tv_expire_time).visibility = View.VISIBLE
            if (UserManager.isVipUser()) {
                //vip
                requireView().findViewById<ImageView>(R.id.me_iv_vip)
                    .setImageResource(R.drawable.vip_icon)
                requireView().findViewById<ImageView>(R.id.me_iv_bg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.me_tv_vip_tips)
                    .setTextColor(Color.parseColor("#EC8A45"))
                requireView().findViewById<ConstraintLayout>(R.id.me_layout_vip_act)
                    .setBackgroundResource(R.drawable.vip_layout_background)
                requireView().findViewById<ImageView>(R.id.iv_open_vip)
                    .setImageResource(R.drawable.open_vip)
                requireView().findViewById<TextView>(R.id.me_tv_vip_tips).text =
                    "当前畅享VIP无广告使用"
                // is_forever == 1 shows a fixed permanent-membership label and hides the renew
                // button; any other value shows the formatted level_expire date and keeps the
                // button visible.
                if (user.is_forever == 1) {
                    requireView().findViewById<TextView>(R.id.me_tv_expire_time).text = "永久会员"
                } else {
                    requireView().findViewById<TextView>(R.id.me_tv_expire_time).text =
                        "(VIP有效期至: " + dateFormat.format(Date(user.level_expire)) + ")"
                }
                requireView().findViewById<ImageView>(R.id.iv_open_vip).visibility =
                    if (user.is_forever == 1) View.GONE else View.VISIBLE
            } else {
                //未开通
                requireView().findViewById<ImageView>(R.id.me_iv_vip)
                    .setImageResource(R.drawable.un_vip_icon)
                // Hidden for logged-in non-VIP users even though the line above the VIP check made
                // it VISIBLE.
                requireView().findViewById<TextView>(R.id.me_tv_expire_time).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.me_iv_bg).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.me_tv_vip_tips)
                    .setTextColor(Color.parseColor("#E4AE5B"))
                requireView().findViewById<TextView>(R.id.me_tv_vip_tips).text = "VIP无广告保存视频"
                requireView().findViewById<ConstraintLayout>(R.id.me_layout_vip_act)
                    .setBackgroundResource(R.drawable.un_vip_layout_background)
                requireView().findViewById<ImageView>(R.id.iv_open_vip)
                    .setImageResource(R.drawable.un_open_vip)
            }
        } else {
            //未登录
            requireView().findViewById<ImageView>(R.id.me_iv_vip)
                .setImageResource(R.drawable.un_vip_icon)
            requireView().findViewById<TextView>(R.id.me_tv_expire_time).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.me_iv_bg).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.me_tv_vip_tips)
                .setTextColor(Color.parseColor("#E4AE5B"))
            requireView().findViewById<ConstraintLayout>(R.id.me_layout_vip_act)
                .setBackgroundResource(R.drawable.un_vip_layout_background)
            requireView().findViewById<ImageView>(R.id.iv_open_vip)
                .setImageResource(R.drawable.un_open_vip)
        }

        // A null update info or null version_code leaves the settings icon unchanged. Otherwise
        // version_code 225 or lower picks setting_icon_tips, e.g. 220 gives the tips icon and 226
        // gives me_icon_setting.
        val updateInfo = AppConfigManager.getUpdateInfo()
        updateInfo?.version_code?.let {
            if (it <= 225) {
                requireView().findViewById<ImageView>(R.id.me_layout_setting)
                    .setImageResource(R.mipmap.setting_icon_tips)
            } else {
                requireView().findViewById<ImageView>(R.id.me_layout_setting)
                    .setImageResource(R.mipmap.me_icon_setting)
            }
        }
    }

    /**
     * Sticky and on the main thread, so it runs at registration if an event was already posted and
     * may touch views directly. The cast to List<BannerBean> is unchecked: element types are not
     * verified when it runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCenterBanner(event: CenterBannerEvent) {
        setupBanner(event.banners as List<BannerBean>)
    }

    /**
     * Falls back from name to mobile to phone, then to a single space, so the name view never gets
     * an empty string. Example: empty name with mobile set returns mobile.
     */
    private fun getDisplayName(): String {
        val user = UserManager.getUser()
        var name = user.name
        if (TextUtils.isEmpty(name)) {
            name = user.mobile
        }
        if (TextUtils.isEmpty(name)) {
            name = user.phone
        }
        if (TextUtils.isEmpty(name)) {
            name = " "
        }
        return name
    }

    /**
     * Returns at once when ADSwitcher.isShowAd() is false. Otherwise the ad width is the screen
     * width converted from px to dp, and the ad is placed into the me_layout_ad FrameLayout.
     */
    private fun loadBottomAd() {
        if (!ADSwitcher.isShowAd()) {
            return
        }
        // This local loader is separate from the rewardAd field used for the reward ad.
        val bannerAd = NativeAdLoader(
            requireContext(), ChannelHolder.getSubChannel(),
            DisplayUtils.px2dp(ScreenUtils.getScreenWidth(requireContext())),
            requireView().findViewById<FrameLayout>(R.id.me_layout_ad)
        )
        bannerAd.load()
    }

    /**
     * A null dialogSingleBean returns before the assignment completes, so configDialog keeps its
     * earlier value. Otherwise a RewardDialog is built from the bean's image url, id and whether
     * click equals 1, then run alone in a one-task DialogTaskChain.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showDialogChain(event: CenterDialogEvent) {
        configDialog = if (event.dialogSingleBean == null) {
            return
        } else RewardDialog(context, event.dialogSingleBean.img_url,
            {
                // configDialog is read when the click happens, so it refers to the latest dialog
                // built here, which is the clicked one unless a newer event replaced it.
                configDialog?.setShared(true)
                handleDialogClick(event.dialogSingleBean)
            },
            event.dialogSingleBean.id,
            event.dialogSingleBean.click == 1)
        // The non-null assertion holds because the assignment above only completes on the non-null
        // branch.
        DialogTaskChain.newBuilder(1).addTask(configDialog!!).setFragment(this).build().runNext()
    }

    /**
     * A logged-out user is sent to LoginActivity and the dialog stays open. click 1 starts the
     * reward-ad flow, 2 routes by route_id and then dismisses, 3 opens act_url if present and then
     * dismisses; other click values do nothing.
     */
    private fun handleDialogClick(singleBean: ConfigurableDialogSingleBean) {
        if (!UserManager.isLogin()) {
            LoginActivity.start(activity)
            return
        }
        when (singleBean.click) {
            // Type 1 does not dismiss the dialog here. It closes through the ad callbacks, through
            // onResume once adRewarded is set, or directly in showRewardAd when ads are off.
            1 -> {
                showRewardAd()
                Analytics.onEvent("configurable_dialog_click", "type", "领取奖励")
            }
            2 -> {
                when (singleBean.route_id) {
                    15 -> {
                        VipActivity.launch(requireContext())
                        Analytics.onEvent("configurable_dialog_click", "type", "会员充值")
                    }
                    16 -> {
                        startActivity(Intent(activity, WaterMarkOnlineActivity::class.java))
                        Analytics.onEvent("configurable_dialog_click", "type", "链接去水印")
                    }
                    28 -> {
                        ShareActivity.start(activity)
                        Analytics.onEvent("configurable_dialog_click", "type", "邀请好友")
                    }
                    34 -> {
                        QuestionnaireActivity.start(activity)
                        Analytics.onEvent("configurable_dialog_click", "type", "调查问卷")
                    }
                    35 -> {
                        startActivity(Intent(activity, AeTemplateListActivity::class.java))
                        Analytics.onEvent("configurable_dialog_click", "type", "视频模板功能页")
                    }
                    36 -> {
                        startActivity(Intent(activity, TutorialsActivity::class.java))
                        Analytics.onEvent("configurable_dialog_click", "type", "教程")
                    }
                    else -> {
                    }
                }
                // Dismisses even when route_id matched no branch and nothing was opened.
                configDialog?.dismiss()
            }
            3 -> {
                if (!TextUtils.isEmpty(singleBean.act_url)) {
                    ShopAppUtil.openSystemWeb(requireContext(), singleBean.act_url)
                    Analytics.onEvent("configurable_dialog_click", "type", "应用外跳转")
                }
                // Dismissed even when act_url is empty and no page was opened.
                configDialog?.dismiss()
            }
        }
    }

    /**
     * Creates a reward loader for the channel code and reports its outcome to the given dialog and
     * to the progress dialog; showRewardAd shows the progress dialog before calling this.
     */
    private fun loadRewardAd(dialog: AppCompatDialog) {
        // Overwrites any previous loader, so callbacks from an older load still read the newest
        // rewardAd in onAdClosed().
        rewardAd = RewardAdLoader(activity, ChannelHolder.getChannelCode())
        rewardAd!!.load(object : AdEventListener() {
            // Any onAdError() call is treated as a failed load. Both the reward dialog and the
            // progress dialog are closed.
            override fun onAdError(code: Int, msg: String) {
                ToastUtils.showShort("广告加载中，请稍候再试")
                dialog.dismiss()
                dismissProgressDialog()
            }

            override fun onAdLoaded() {
            }

            override fun onRewardVerified() {
                adRewarded = true
            }

            override fun onAdClosed() {
                // The progress dialog is closed in onAdClosed() only while the loader is not yet
                // rewarded.
                if (rewardAd != null && !rewardAd!!.isRewarded) {
                    dismissProgressDialog()
                }
            }
        })
    }

    /**
     * A fresh LoadingDialogFragment is created per show; a call while one is already up returns
     * without creating another.
     */
    private fun showProgressDialog() {
        if (progressDialogShowing) {
            return
        }
        progressDialogShowing = true
        progressDialog = LoadingDialogFragment()
        progressDialog!!.showDialog(false, fragmentManager)
    }

    /**
     * dismissAllowingStateLoss lets this run from ad callbacks even after the host has saved its
     * state, where a plain dismiss would throw.
     */
    private fun dismissProgressDialog() {
        if (progressDialogShowing) {
            progressDialog?.dismissAllowingStateLoss()
            progressDialogShowing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered again in onViewCreated when the view is recreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * With ads switched off the reward dialog closes directly, with no reward step. Otherwise the
     * progress dialog appears first, then the current configDialog is handed to loadRewardAd.
     */
    private fun showRewardAd() {
        if (!ADSwitcher.isShowAd()) {
            configDialog?.dismiss()
            return
        }
        showProgressDialog()
        configDialog?.let { loadRewardAd(it) }
    }

    /**
     * Reassigned for each banner item while pauseBannerVideos walks the adapter's holders.
     */
    private var currentVideo: MultiSampleVideo? = null
    /**
     * Walks every cached view holder in the banner adapter, pauses any player in state 2 and
     * resets every player's view state, playing or not. Items without a video_item_player view
     * give null and are skipped.
     */
    private fun pauseBannerVideos() {
        // video pause
        if (banner.adapter != null) {
            // A null adapter, before setupBanner has ever run, skips the loop entirely.
            val adapter = banner.adapter as BannerAdapter?
            val keys = adapter!!.viewHolders
            // Iterates by index and maps each index to its key with keyAt, since keys need not run
            // from 0 to size-1.
            for (i in 0 until keys.size()) {
                val key = keys.keyAt(i)
                val itemView: View = adapter.viewHolders[key].itemView
                currentVideo = itemView.findViewById(R.id.video_item_player)
                // state 2: playing
                if (currentVideo != null && currentVideo!!.currentState == 2) {
                    currentVideo!!.currentPlayer?.onVideoPause()
                }
                if (currentVideo != null) {
                    currentVideo!!.resetViewState()
                }
            }
        }
    }

    //banner数据加载
    private fun setupBanner(bannerBeanList: List<BannerBean>?) {
        // A null or empty list hides the banner and leaves any earlier adapter and listeners in
        // place.
        if (bannerBeanList.isNullOrEmpty()) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        // Each non-empty event replaces the adapter with one built from the new list.
        myBannerAdapter = BannerAdapter(bannerBeanList, requireContext())
        banner.setAdapter(myBannerAdapter)
        banner.setIndicator(CircleIndicator(requireActivity()))
        // Forwards the tapped item's BannerBean to handleBannerAction; the position argument is
        // ignored.
        banner.setOnBannerListener(OnBannerListener { data, _ ->
            handleBannerAction(data)
        })
        // Any scroll movement pauses all playing banner videos, so a video does not keep playing
        // on a page being swiped away.
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pauseBannerVideos()
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Couples carousel autoplay with video state: playing (2) stops the banner so it does not
        // slide away mid-video, while pause (5) and completion (6) restart it; other states leave
        // it unchanged.
        myBannerAdapter.setVideoListener(object : GSYStateUiListener {
            override fun onStateChanged(state: Int) {
                when (state) {
                    5 -> {
                        Log.i("asdadadaaaadsada", "banner video pause")
                        banner.start()
                    }
                    2 -> {
                        Log.i("asdadadaaaadsada", "banner video playing")
                        banner.stop()
                    }
                    6 -> {
                        Log.i("asdadadaaaadsada", "banner video complete")
                        banner.start()
                    }
                    else -> {}
                }
            }
        })
    }

}
