/*
 * Runs the VIP purchase screen: it fetches products, lets the user pick a membership and a payment
 * method, creates an order and hands payment to the Alipay SDK, the WeChat SDK or a payment web
 * page. loadProducts stores the product in ProductManager, fills the comment list and preselects
 * the default member, and prepareOrder later reads the pay ways back from ProductManager. Payment
 * results return through three routes: the Alipay SDK callback, the sticky PaySuccessEvent, or
 * onResume when webPayPending or paySucceeded is set. Each route ends in checkOrderStatus or
 * queryVipInfo, and a success saves the user and finishes the screen. The banner carousel and the
 * reward dialog are fed from cached data or EventBus events.
 */
package com.ft.xvideo.ui.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ft.net.bean.CommentBean;
import com.ft.net.bean.PayResult;
import com.ft.net.bean.VipPayResponse;
import com.ft.net.bean.WxPayModel;
import com.ft.net.bean.response.BannerBean;
import com.ft.net.bean.response.CheckOrderStatusBean;
import com.ft.net.bean.response.ConfigurableDialogSingleBean;
import com.ft.net.bean.response.UserInfo;
import com.ft.net.bean.response.VipProduct;
import com.ft.xvideo.R;
import com.ft.xvideo.ae.AeTemplateListActivity;
import com.ft.xvideo.banner.MyBanner;
import com.ft.xvideo.event.OrderBannerEvent;
import com.ft.xvideo.event.OrderDialogEvent;
import com.ft.xvideo.event.PaySuccessEvent;
import com.ft.xvideo.multivideo.MultiSampleVideo;
import com.ft.xvideo.ui.QuestionnaireActivity;
import com.ft.xvideo.ui.ShareActivity;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.ui.me.TutorialsActivity;
import com.ft.xvideo.ui.removeonline.WaterMarkOnlineActivity;
import com.ft.xvideo.utils.ADSwitcher;
import com.ft.xvideo.utils.BannerManager;
import com.ft.xvideo.utils.LogUtils;
import com.ft.xvideo.utils.ProductManager;
import com.ft.xvideo.utils.ShopAppUtil;
import com.ft.xvideo.utils.StatusBarUtils;
import com.ft.xvideo.utils.ToastUtil;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.DepthPageTransformer;

import app.ads.mediation.RewardAdLoader;
import com.ft.base.dialog.LoadingDialogFragment;
import app.core.stats.event.Analytics;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.net.scheduler.SchedulerProvider;
import app.net.transform.ResponseTransformer;
import app.adapter.BannerAdapter;
import app.adapter.CommentAdapter;
import app.adapter.VipProductAdapter;
import app.video.activity.AdActivity;
import app.dialog.ActionDialog;
import app.dialog.RewardDialog;
import app.dialog.DialogTaskChain;
import app.network.api.ApiService;
import app.channel.ChannelHolder;
import app.task.AdEventListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks from the five views registered in initViews all arrive in onClick and are dispatched by
 * view id. EventBus registration is tied to onCreate and onDestroy.
 */
@SuppressLint("NonConstantResourceId")
public class VipActivity extends AdActivity implements View.OnClickListener {

    public RadioButton wechatRadio, alipayRadio; // 支付方式的单选按钮，微信和支付宝
    public RecyclerView memberRecycler; // 会员商品的列表，是从服务器来的
    public TabLayout tabLayout; // 切换【尊享特权】和【用户评论】的tab
    public RecyclerView commentRecycler; // 用户评论的列表，动态加载
    public ImageView privilegeImage; // 尊享特权的图片
    public MyBanner bannerView; // 轮播图
    public BannerAdapter bannerAdapter; // 轮播图的Adapter
    public ConstraintLayout payLayout; // 支付方式的整个布局，可以随时隐藏
    public VipProductAdapter memberAdapter; // 会员商品列表的adapter
    public LoadingDialogFragment loadingDialog3; // 加载中的转圈圈对话框

    /**
     * Set when a web payment starts, either in prepareOrder for pay_type 2 or in handlePayResponse
     * for the Alipay web path. It is read in onResume and cleared only by resetPayFlags.
     */
    public boolean webPayPending = false; // 判断是不是待支付状态
    /**
     * These payment codes are compared both with payMethod and with each PayWay.payCode from the
     * server.
     */
    public final String alipayCode = "alipay";
    public final String wechatPayCode = "wechatpay";
    /**
     * Set by the sticky PaySuccessEvent handler so that a resume before the user-info query
     * finishes still triggers an order check.
     */
    public boolean paySucceeded = false;
    /**
     * Set by VipWebViewClient when a payment URL is handed to an external app.
     */
    public boolean openedExternalApp = false; // 是否打开了外部应用
    public IWXAPI wxApi;
    /**
     * Starts as WeChat. The two pay-method views switch it, and refreshMemberState forces it to
     * Alipay for subscription members.
     */
    public String payMethod = wechatPayCode; // 当前支付方式
    /**
     * Chosen in prepareOrder by matching payCode. Its pay_type then decides between the native SDK
     * path (1) and the web path.
     */
    public VipProduct.PayWay selectedPayWay; // 当前支付渠道
    public RewardAdLoader rewardAdManager; // 激励广告加载器
    public VipProduct.Member selectedMember; // 当前选中的会员
    /**
     * Filled only when order creation succeeds, so checkOrderStatus uses the most recently created
     * order.
     */
    public String orderNo;// 生成的订单号
    public List<VipProduct.Member> memberList; // 会员列表
    /**
     * Only loadProducts uses this cached service. The other requests call ApiClient.getService
     * again.
     */
    public ApiService vipService = ApiClient.getService(ApiService.class);
    /**
     * Scratch reference reused by pauseBannerVideos for each holder it visits.
     */
    public MultiSampleVideo videoPlayer;
    public DelayedTask pendingTask; // 延迟任务
    public TextView renewTipView; // 自动续费的提示信息
    /**
     * Built in showDialogChain. It is dismissed after a verified reward in onResume, after a
     * navigation click, when ads are off, or on an ad error.
     */
    public RewardDialog orderDialog;
    /**
     * Once cached slider data has been applied, later OrderBannerEvents are ignored so the
     * carousel is not rebuilt.
     */
    public boolean sliderBannerLoaded = false;
    // 是否已获得广告奖励
    public boolean adRewarded = false;

    /**
     * 延迟任务
     */
    public class DelayedTask implements Runnable {
        @Override
        public void run() {
        }
    }


    /**
     * Logged-out users are sent to login instead. The pay flow also checks the user again in
     * onPayButtonClick, because the activity may also be started directly by handleDialogClick and
     * handleBannerAction through this method.
     */
    public static void launch(Context context) {
        if (UserManager.isLogin()) {
            Intent intent = new Intent(context, VipActivity.class);
            if (!(context instanceof Activity)) {
                // A context that is not an Activity has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK there.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // 用户没登录，直接跳登录界面
            LoginActivity.start(context);
        }
    }

    // 视频暂停的时候调用一下
    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing banner video when the screen leaves the foreground.
        pauseBannerVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("VIP -- onResume");
        // Web payments and event-reported payments do not call back into this screen directly, so
        // coming back triggers a server check. Example: the user pays on an Alipay web page and
        // returns; webPayPending is true, so checkOrderStatus runs with the stored orderNo.
        if (webPayPending || paySucceeded) {
            checkOrderStatus();
        }
        // 回到界面的时候，如果已经奖励，则隐藏弹窗
        if (adRewarded && orderDialog != null){
            // adRewarded is set by onRewardVerified in loadRewardAd while the ad covers this
            // screen.
            orderDialog.dismiss();
        }
        // Cleared on every resume, so a reward dismisses the dialog only on the first return after
        // it.
        adRewarded = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(com.bytedance.sdk.openadsdk.R.color.black));
        // The layout must be set before initViews looks up views. EventBus registers last because
        // sticky events are delivered during register, and their handlers need the views, the
        // loading dialog and wxApi to exist.
        setContentView(R.layout.activity_vip);
        // 初始化控件
        initViews();
        // 加载数据
        loadData();
        //微信支付基础依赖
        wxApi = WXAPIFactory.createWXAPI(VipActivity.this, "YOUR_WECHAT_APP_ID");
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // 移除延迟任务的回调
        if (pendingTask != null) {
            new Handler().removeCallbacks(pendingTask);
        }
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 加载商品数据
    public final void loadData() {
        // Product loading is the only data request started at creation. Banner data comes from the
        // cache or from events.
        loadProducts();
    }


    public final void initStatusBar() {
        ImmersionBar.with(this).init();
        View view = findViewById(R.id.title);
        if (view != null) {
            // Only pads the title view when the layout has one.
            ImmersionBar.setTitleBar(this, view);
        }
        StatusBarUtils.setColor(this, Color.parseColor("#000000"));
    }

    // 初始化界面，把控件和点击事件设置一下
    public final void initViews() {
        // Runs first, so the status bar color set here replaces the one set in onCreate.
        initStatusBar();

        wechatRadio = findViewById(R.id.btnWechatPay);
        alipayRadio = findViewById(R.id.btnAliPay);
        memberRecycler = findViewById(R.id.rvMember);
        tabLayout = findViewById(R.id.tabLayout);
        commentRecycler = findViewById(R.id.commentList);
        privilegeImage = findViewById(R.id.privilegeImage);
        bannerView = findViewById(R.id.bannerView);
        payLayout = findViewById(R.id.layoutMode);
        renewTipView = findViewById(R.id.tvRenewTip);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Members scroll horizontally in one row.
        memberRecycler.setLayoutManager(linearLayoutManager);

        // Each of these views routes to onClick, which switches on the view id.
        findViewById(R.id.tvTutorialsBack).setOnClickListener(this);
        findViewById(R.id.btnPay).setOnClickListener(this);
        // Tapping the whole pay-method layout selects WeChat. The Alipay view below selects
        // Alipay.
        findViewById(R.id.layoutMode).setOnClickListener(this);
        findViewById(R.id.viewAliPay).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);

        Analytics.onEvent("pay_enter");
        // Cached banner data is used if present. Otherwise the carousel waits for an
        // OrderBannerEvent.
        loadSliderBanner();
        // This tab is selected while it is added, before the listener exists, so the listener is
        // not called for this first selection.
        tabLayout.addTab(tabLayout.newTab().setText("尊享特权"), true);
        tabLayout.addTab(tabLayout.newTab().setText("用户评论"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the privilege image. Any other position shows the comment list.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    commentRecycler.setVisibility(View.GONE);
                    privilegeImage.setVisibility(View.VISIBLE);
                } else {
                    commentRecycler.setVisibility(View.VISIBLE);
                    privilegeImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // One dialog instance is created here and reused by showLoading and every dismiss call.
        loadingDialog3 = new LoadingDialogFragment();

        // 评论列表的RecyclerView，垂直显示
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置不能嵌套滚动
        commentRecycler.setNestedScrollingEnabled(false);
        // 设置固定大小
        commentRecycler.setHasFixedSize(true);
    }




    /**
     * 检查第三方支付宝结果的回调
     * @param map 支付宝返回的结果
     */
    public final void checkAliPayResult(Map<String, String> map) {
        // Called on the main thread through runOnUiThread after payV2 returns on the worker
        // thread.
        loadingDialog3.dismiss();
        PayResult payResult = new PayResult(map);
        // 支付宝返回成功
        if (payResult.getResultStatus().equals("9000")) {
            // Even when the SDK reports "9000", the order is confirmed with the server before VIP
            // is granted.
            LogUtils.i("VIP --checkAliNativePay");
            checkOrderStatus(); // 核对一下
        } else {
            // resultStatus 为非“9000”则提示支付宝返回的信息
            ToastUtils.showShort(payResult.getMemo());
            // On any other status the SDK memo is shown and the pay flags stay as they are.
            LogUtils.i("payResult = " + payResult);
        }
    }

    // 检查订单的结果
    public final void checkOrderStatus() {
        // The dialog shown here is closed by whichever callback ends the check, either here or in
        // queryVipInfo.
        showLoading("请稍候");
        ApiClient.getService(ApiService.class)
                .getOrderStatus(ApiClient.getInstance().getParams(), orderNo)
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(this::onCheckOrderStatus, this::onCheckOrderError);
    }

    // 核对订单状态的结果回调
    private void onCheckOrderStatus(CheckOrderStatusBean status) throws Exception {
        // 检查订单后得到回调，根据状态进行相应处理
        if (status.getPay_status() == 1) {
            // 成功
            queryVipInfo();
        } else {
            // 失败
            ToastUtils.showShort("支付失败");
            // A status other than 1 counts as failure. Clearing the flags stops the next onResume
            // from checking the same order again.
            loadingDialog3.dismiss();
            resetPayFlags();
        }
    }

    // 核对订单出错的结果回调
    private void onCheckOrderError(Throwable throwable) throws Exception {
        // Network or parse errors are reported to the user the same way as an unpaid order.
        ToastUtils.showShort("支付失败");
        loadingDialog3.dismiss();
        resetPayFlags();
    }

    // 初始化Banner广告条
    public final void loadSliderBanner(){
        // Only cached slider data is used here. Its recharge banners feed the carousel.
        if (BannerManager.getSliderData() != null) {
            setupBanner(BannerManager.getSliderData().getBanner().getRecharge());
            // The flag is set even when the recharge list is empty and the banner gets hidden, so
            // an OrderBannerEvent cannot restore the banner afterwards.
            sliderBannerLoaded = true;
        }
    }

    // 配置Banner广告轮播图
    public final void setupBanner(List<BannerBean> data) {
        // A null or empty list hides the banner instead of leaving an empty carousel.
        if (data != null && data.size() > 0) {
            bannerAdapter = new BannerAdapter(data, this, true);
            bannerView.setAdapter(bannerAdapter);
            bannerView.setIndicator(new CircleIndicator(this));
            // The click handler indexes the same list the adapter was built from.
            bannerView.setOnBannerListener((object, position) ->
                    onBannerClick(data, object, position));
            // 添加页面变化监听器
            bannerView.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {}

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //视频暂停播放
                    pauseBannerVideos();
                }

                @Override
                public void onPageSelected(int position) {
                    // 广告展示上报
                    if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        // The reported type is "vip_" plus the banner id, for example "vip_7" for
                        // id 7.
                        Analytics.onEvent("vip_page_banner_show", "type", "vip_" + data.get(position).getId());
                    }

                }
            });
            // State 2, which pauseBannerVideos treats as playing, stops auto-scrolling so the
            // carousel does not turn away from a playing video. States 5 and 6 restart it, and
            // other states leave it as is.
            bannerAdapter.setVideoListener(new GSYStateUiListener() {
                @Override
                public void onStateChanged(int videoState) {
                    switch (videoState) {
                        case 2:
                            bannerView.stop();
                            break;
                        case 5:
                        case 6:
                            bannerView.start();
                            break;
                    }
                }
            });
            // Depth transformer animates page changes.
            bannerView.setPageTransformer(new DepthPageTransformer());
        } else {
            // No data leaves the banner view GONE.
            bannerView.setVisibility(View.GONE);
        }
    }

    // 设置评论列表
    public final void showCommentList(List<CommentBean> data, String toastTip) {
        // When there are no comments, only the toast is shown and any existing adapter stays in
        // place.
        if (data == null || data.size() == 0) {
            ToastUtils.showShort(toastTip);
        } else {
            CommentAdapter commentAdapter = new CommentAdapter(data, this);
            commentRecycler.setAdapter(commentAdapter);
        }
    }


    // Banner的点击
    private void onBannerClick(List<BannerBean> data, Object object, int position) {
        // The position comes from the carousel and indexes the list the adapter was built from.
        BannerBean bannerBean = data.get(position);
        handleBannerAction(bannerBean);
        //广告点击上报
        Analytics.onEvent("vip_page_banner_click", "type", "vip_" + bannerBean.getId());
    }

    // 买会员的详情信息是从服务器来的，包括评论之类的
    // 所以先去拿到信息，再显示
    public final void loadProducts() {
        // 显示加载
        showLoading("加载中");
        // This request has no ResponseTransformer and reports through ApiObserver's success and
        // failed methods. The loading dialog is closed in setupMemberList.
        vipService.getOrderInfo(ApiClient.getInstance().getParams())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(new ApiObserver<VipProduct>() {
                    @Override
                    public void success(VipProduct result) {
                        // 记录拿到的商品信息
                        ProductManager.updateProduct(result);
                        // 检查支付渠道
                        if (result.getPayWays() == null || result.getPayWays().size() == 0) {
                            // Without any pay way prepareOrder could never pick a channel, so the
                            // screen closes.
                            ToastUtils.showShort("支付渠道异常");
                            finish();
                            return;
                        }
                        //设置评论
                        showCommentList(result.getEvaluation(), "评论获取异常");
                        // 记录会员信息
                        memberList = result.getMemberLevels();
                        // Member setup runs after comments and closes the loading dialog.
                        setupMemberList();
                    }

                    @Override
                    public void failed(String msg) {
                        // Any load failure shows the message and closes the screen.
                        ToastUtils.showShort(msg);
                        finish();
                    }
                });
    }

    /**
     * getPackageInfo throws when the package is not found, and the catch turns that into false.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    // 启动支付机制，先生成订单
    public final void onPayButtonClick() {
        // The checks run in this order: payment app installed, member selected, user present.
        // Example: Alipay is chosen without the Alipay app, so the toast shows and the method
        // returns before any loading dialog appears.
        boolean isAppInstalled;
        // 先判断支付app有没有安装，没有安装的话，无法拉起支付
        if (payMethod.equals(alipayCode)) {
            isAppInstalled = isAppInstalled("com.eg.android.AlipayGphone");
            if (!isAppInstalled) {
                ToastUtil.show(this, "请先安装支付宝");
                return;
            }
        } else {
            isAppInstalled = isAppInstalled("com.tencent.mm");
            if (!isAppInstalled) {
                ToastUtil.show(this, "请先安装微信");
                return;
            }
        }
        // selectedMember is still null when no member is marked default and the user has not
        // tapped one.
        if (selectedMember == null) {
            ToastUtil.show(this, "请稍候");
            return;
        }
        if (UserManager.getUser() == null) {
            ToastUtil.show(this, "请先登录");
            LoginActivity.start(this);
            return;
        }
        // 显示加载
        showLoading("正在生成订单");
        // 取出商品的支付渠道信息
        prepareOrder();
    }

    /**
     * 核对当前的信息是否足以支付，并且发出请求
     */
    public final void prepareOrder() {
        // The first pay way whose payCode matches payMethod wins.
        if (payMethod.equals(alipayCode)) {
            // 支付宝支付
            for (VipProduct.PayWay payTypeBean : ProductManager.getVipProduct().getPayWays()) {
                if (payTypeBean.payCode.equals(alipayCode)) {
                    selectedPayWay = payTypeBean;
                    break;
                }
            }
        } else {
            // 微信支付
            for (VipProduct.PayWay payTypeBean : ProductManager.getVipProduct().getPayWays()) {
                if (payTypeBean.payCode.equals(wechatPayCode)) {
                    selectedPayWay = payTypeBean;
                    break;
                }
            }
        }
        // 检测支付渠道有没有出现问题
        if (selectedPayWay == null) {
            // If no pay way matches, the loading dialog closes and nothing is shown to the user.
            dismissLoadingDialog();
            return;
        }
        // 判断当前是否是web支付
        if (selectedPayWay.pay_type == 2) {
            // The flag is set before the request so the order is checked on the next resume.
            webPayPending = true;// 设置支付标识
        }
        // 判断当前是什么支付,然后生成订单
        int channel = selectedPayWay.payCode.equals(wechatPayCode) ? 2 : 1;
        // Member id and pay_type come from the current selections.
        requestPayOrder(channel, selectedMember.id, selectedPayWay.pay_type);
    }

    /**
     * 生成订单，服务器返回订单号和支付信息
     * @param platform 平台
     * @param member 会员ID
     * @param pay_type 支付类型
     */
    public void requestPayOrder(int platform, int member, int pay_type) {
        // Both outcomes go through handlePayResponse. Failure passes a null response and the
        // server message.
        ApiClient.getService(ApiService.class)
                .createUnifiedOrder(ApiClient.getInstance().getParams(), platform, member, pay_type)
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(new ApiObserver<VipPayResponse>() {
                    @Override
                    public void success(VipPayResponse result) {
                        // 缓存服务器返回的订单号
                        orderNo = result.getOrder_no();
                        // orderNo is stored before handling so any later status check targets this
                        // order. The empty string means no error.
                        handlePayResponse(result, "");
                    }

                    @Override
                    public void failed(String msg) {
                        // A null response with an empty msg later shows the generic "购买失败".
                        handlePayResponse(null, msg);
                    }
                });
    }

    // 处理支付响应
    public final void handlePayResponse(VipPayResponse response, String err) {
        // Every failure closes the loading dialog before the toast.
        if (response == null) { // 失败
            dismissLoadingDialog();
            if (TextUtils.isEmpty(err)) {
                ToastUtils.showShort("购买失败");
            } else {
                ToastUtils.showShort(err);
            }
            return;
        }

        // 根据支付渠道判断SDK以及相应操作
        if (payMethod.equals(alipayCode)) {
            // For Alipay, payInfo is loaded as a URL on the web path and passed as the SDK order
            // string on the native path.
            final String payParam = response.getPayInfo();
            if (TextUtils.isEmpty(payParam)) { // 调起支付失败
                dismissLoadingDialog();
                ToastUtils.showShort("购买失败");
                return;
            }

            // Web支付和原生的区分，如果是自动续费的话，就Web支付
            if (selectedMember.isSubscribe==1  || selectedPayWay.pay_type != 1) {
                //  Web支付: 调起WebView
                webPayPending = true;
                // Subscription members always take the web path, even with pay_type 1. The WebView
                // is never added to the layout; its client only forwards payment-app links, and
                // onResume confirms the order.
                WebView webView = new WebView(this);
                setupWebView(webView);
                webView.loadUrl(payParam);
            } else {
                //  原生支付: 调起支付宝SDK
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user finishes in Alipay, so it runs on this
                        // worker thread. Its result returns to the main thread through
                        // runOnUiThread.
                        PayTask alipay = new PayTask(VipActivity.this);
                        loadingDialog3.dismiss();
                        Map<String, String> result = alipay.payV2(payParam, true);
                        runOnUiThread(() -> onPayReturn(result));
                    }

                    private void onPayReturn(Map<String, String> result) {
                        checkAliPayResult(result);
                    }
                };
                // A new thread is started for each native Alipay payment.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else {
            // Only native WeChat pay (pay_type 1) launches the SDK. payInfo is then a JSON object
            // mapped onto PayReq. Other WeChat pay types open payInfo as a web page, like Alipay web.
            if (selectedPayWay.pay_type == 1) {
                PayReq request = new PayReq();
                //  原生支付: 调起微信SDK
                WxPayModel wxPayModel = new Gson().fromJson(response.getPayInfo(), WxPayModel.class);
                // Every PayReq field is copied from the server's JSON except extData, which is a
                // fixed string.
                request.appId = wxPayModel.getAppid();
                request.partnerId = wxPayModel.getPartnerid();
                request.prepayId = wxPayModel.getPrepayid();
                request.nonceStr = wxPayModel.getNoncestr();
                request.timeStamp = wxPayModel.getTimestamp();
                request.packageValue = wxPayModel.getPackageName();
                request.sign = wxPayModel.getSign();
                request.extData = "app data";
                // In this class the only follow-up for native WeChat pay is paySuccess, because
                // webPayPending stays false for pay_type 1.
                wxApi.sendReq(request);
                dismissLoadingDialog();
            } else {
                // For pay_type 2, prepareOrder has already set webPayPending, so onResume checks
                // the order once the user returns.
                WebView webView = new WebView(this);
                setupWebView(webView);
                webView.loadUrl(response.getPayInfo());
                dismissLoadingDialog();
            }
        }
    }


    // 会员列表
    public final void setupMemberList() {
        // 关闭加载框
        loadingDialog3.dismiss();
        // An empty member list makes purchasing impossible, so the screen closes.
        if (memberList == null || memberList.size() == 0) {
            ToastUtil.show(this, "商品列表异常");
            finish();
            return;
        }
        // 选中默认会员
        for (VipProduct.Member member : memberList) {
            // The first member with is_def 1 is marked chosen and selected, and refreshMemberState
            // runs before the adapter exists. If none is default, selectedMember stays null until
            // a tap.
            if (member.is_def == 1) {
                member.isChosen = true;
                selectedMember = member;
                refreshMemberState();
                break;
            }
        }
        memberAdapter = new VipProductAdapter(memberList);
        // Each tap replaces selectedMember and reapplies the renewal tip and pay-method rules.
        memberAdapter.setSelectListener(position -> {
            selectedMember = memberList.get(position);
            // 刷新会员状态
            refreshMemberState();
        });
        memberRecycler.setAdapter(memberAdapter);
    }

    /**
     * 根据当前选择的会员刷新状态
     */
    public final void refreshMemberState() {
        // Example: isSubscribe 1, type "month", price 15 gives "到期按15元/月自动续费，可随时取消". Types other
        // than month and year hide the tip but still force Alipay.
        if (selectedMember.isSubscribe == 1) {
            if (selectedMember.type.equals("month")) {
                renewTipView.setVisibility(View.VISIBLE);
                renewTipView.setText("到期按"+selectedMember.price+"元/月自动续费，可随时取消");
            } else if (selectedMember.type.equals("year")) {
                renewTipView.setVisibility(View.VISIBLE);
                renewTipView.setText("到期按"+selectedMember.price+"元/年自动续费，可随时取消");
            } else {
                renewTipView.setText("");
                renewTipView.setVisibility(View.GONE);
            }
            // Forcing Alipay also matters because handlePayResponse only sends subscriptions
            // through the Alipay web path.
            payMethod = alipayCode; // 自动续费只走支付宝
            refreshPayMethodChecks();
            // Hidden so the user cannot switch a subscription back to WeChat.
            payLayout.setVisibility(View.GONE);
        } else {
            // payMethod is left as it was, so after a subscription member it stays on Alipay until
            // the user taps a method.
            payLayout.setVisibility(View.VISIBLE);
            renewTipView.setText("");
            renewTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                //  选择会员，自动续费的要弹窗，非自动续费的就拉取支付SDK
                if (selectedMember != null && selectedMember.isSubscribe == 1) { // 自动续费 弹窗
                    // Subscriptions need a confirmation in ActionDialog before the pay flow
                    // starts. The pay-click event is logged only on the non-subscription path.
                    ActionDialog actionDialog = new ActionDialog(this);
                    actionDialog.setListener(new ActionDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            onPayButtonClick();
                        }
                    });
                    actionDialog.show();
                } else { // 非自动续费
                    onPayButtonClick();
                    Analytics.onEvent("vip_page_pay_click");
                }
                break;
            case R.id.layoutMode:
                // Pay-method taps change only payMethod and the radio states. The pay way itself
                // is resolved later in prepareOrder.
                payMethod = wechatPayCode;
                refreshPayMethodChecks();
                break;
            case R.id.viewAliPay:
                payMethod = alipayCode;
                refreshPayMethodChecks();
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvTutorialsBack:
                // 跳转购买说明页面
                Intent intent = new Intent(this, BuyTipActivity.class);
                // Opens the purchase instructions screen.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 刷新微信和支付宝对应的图标
    public final void refreshPayMethodChecks() {
        // Both radios are set explicitly so exactly one of them is checked.
        if (payMethod.equals(wechatPayCode)) {
            wechatRadio.setChecked(true);
            alipayRadio.setChecked(false);
        } else {
            wechatRadio.setChecked(false);
            alipayRadio.setChecked(true);
        }
    }

    // EventBus回调，在主线程接收粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showDialogChain(OrderDialogEvent orderDialogEvent) { // 弹窗
        // Because the event is sticky, an event posted before this screen existed is delivered
        // during register in onCreate. The last constructor argument is true only for reward-type
        // dialogs (click 1).
        if (orderDialogEvent.getDialogSingleBean() != null) {
            orderDialog = new RewardDialog(this, orderDialogEvent.getDialogSingleBean().getImg_url(), view -> {
                // The dialog is marked shared before the click is handled.
                orderDialog.setShared(true);
                handleDialogClick(orderDialogEvent.getDialogSingleBean());
            }, orderDialogEvent.getDialogSingleBean().getId(), orderDialogEvent.getDialogSingleBean().getClick() == 1);
            // A one-task chain is built and started immediately.
            DialogTaskChain.Companion.newBuilder(1).addTask(orderDialog).build().runNext();
        }
    }

    // EventBus回调，在主线程接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initOrderBanner(OrderBannerEvent orderBannerEvent) {
        // 如果轮播图已经加载过了,则不再重新加载
        if (sliderBannerLoaded) return;
        // This event is not sticky, so only banners posted while the screen is registered reach
        // this point.
        setupBanner(orderBannerEvent.getBanners());
    }


    // EventBus回调，在主线程接收粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        // Sticky delivery can run this during onCreate. The flag makes onResume re-check the order
        // if the user-info query has not finished yet.
        paySucceeded = true;
        ToastUtils.showShort("支付成功");
        showLoading("请稍候");
        // The user is re-read from the server instead of checking the order.
        queryVipInfo();
    }


    /**
     * Called at the end of every status check and user-info query, whether it succeeded or failed.
     */
    public final void resetPayFlags() {
        webPayPending = false;
        paySucceeded = false;
    }

    public final void queryVipInfo() {
        // Refreshes the user after payment. Success and error both close the loading dialog.
        ApiClient.getService(ApiService.class)
                .getUserInfo(ApiClient.getInstance().getParams())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(this::onVipPaySuccess, this::onVipPayError);
    }

    /**
     * The refreshed user is saved before the screen finishes.
     */
    private void onVipPaySuccess(UserInfo userInfo) throws Exception {
        //  保存当前用户数据,退出当前界面
        UserManager.saveUser(userInfo);
        loadingDialog3.dismiss();
        resetPayFlags();
        ToastUtils.showShort("购买完成");
        finish();
    }

    /**
     * The error path clears the flags without a toast, and the screen stays open.
     */
    private void onVipPayError(Throwable throwable) throws Exception {
        resetPayFlags();
        loadingDialog3.dismiss();
    }

    // 支付网页的WebViewClient，遇到支付App的链接就拉起对应App
    public class VipWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebView cannot load these payment-app schemes, so they are opened through
            // ACTION_VIEW in the installed app. All other URLs load normally.
            if (url.startsWith("weixin://") ||
                    url.startsWith("alipay://") ||
                    url.startsWith("alipays://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                openedExternalApp = true; // 标记已经打开了外部应用
                return true; // 返回true表示我们已经处理了这个URL
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public final void handleDialogClick(ConfigurableDialogSingleBean data) {
        // Every dialog action requires login. Logged-out users go to login, and the dialog stays
        // open.
        if (!UserManager.isLogin()) {
            // 用户没登录，直接跳登录界面
            LoginActivity.start(this);
            return;
        }
        switch (data.getClick()) {
            // Click 1 runs the reward flow. The dialog closes there on ad error, when ads are off,
            // or on resume after a reward.
            case 1:
                // 激励广告流程
                showAdOrReward();
                Analytics.onEvent("configurable_dialog_click", "type", "领取奖励");
                break;
            case 2:
                switch (data.getRoute_id()) {
                    // Route 15 opens another VipActivity on top of this one.
                    case 15:
                        //跳转会员充值页面
                        launch(this);
                        Analytics.onEvent("configurable_dialog_click", "type", "会员充值");
                        break;
                    case 16:
                        // 跳转链接去水印页面
                        startActivity(new Intent(this, WaterMarkOnlineActivity.class));
                        Analytics.onEvent("configurable_dialog_click", "type", "链接去水印");
                        break;
                    case 28:
                        //跳转分享获取会员界面
                        ShareActivity.start(this);
                        Analytics.onEvent("configurable_dialog_click", "type", "邀请好友");
                        break;
                    case 34:
                        // 跳转到调查问卷页面
                        QuestionnaireActivity.start(this);
                        Analytics.onEvent("configurable_dialog_click", "type", "调查问卷");
                        break;
                    case 35:
                        // 跳转到视频模板页面AeTemplateListActivity
                        Intent editAeTemplateIntent = new Intent(this, AeTemplateListActivity.class);
                        startActivity(editAeTemplateIntent);
                        Analytics.onEvent("configurable_dialog_click", "type", "视频模板功能页");
                        break;
                    case 36:
                        // 跳转到教程页面
                        Intent tutorialsIntent = new Intent(this, TutorialsActivity.class);
                        startActivity(tutorialsIntent);
                        Analytics.onEvent("configurable_dialog_click", "type", "教程");
                        break;
                }
                // The dialog is dismissed for every click-2 case, including route ids not listed
                // here.
                orderDialog.dismiss();
                break;
            case 3:
                // 应用外跳转
                if (!TextUtils.isEmpty(data.getAct_url())) {
                    ShopAppUtil.openSystemWeb(this, data.getAct_url());
                    Analytics.onEvent("configurable_dialog_click", "type", "应用外跳转");
                }
                // The dialog closes even when the URL is empty and nothing opened.
                orderDialog.dismiss();
                break;
        }
    }

    // 初始化支付用的WebView
    public final void setupWebView(WebView webView) {
        // JavaScript is enabled for the payment page, and the custom client forwards payment-app
        // links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new VipWebViewClient());
    }

    // 处理Banner的点击跳转
    public final void handleBannerAction(BannerBean bannerBean) {
        // act_type 1 handles only routes 15 and 28. act_type 2 needs a non-empty URL. Anything
        // else does nothing.
        if (bannerBean.getAct_type() == 1) { // 跳转
            switch (bannerBean.getRoute_id()) {
                case 15:
                    launch(this);
                    break;
                case 28:
                    //跳转分享获取会员界面
                    ShareActivity.start(this);
                    break;
            }
        } else if (bannerBean.getAct_type() == 2 && !TextUtils.isEmpty(bannerBean.getAct_url())) {
            ShopAppUtil.openSystemWeb(this, bannerBean.getAct_url());
        }
    }

    // 暂停播放VIP轮播图的视频
    public final void pauseBannerVideos() {
        // Visits every cached view holder of the banner adapter. Each item view must contain
        // R.id.videoPlayer.
        if (bannerView != null && bannerView.getAdapter() != null) {
            for (int i = 0; i < ((BannerAdapter) bannerView.getAdapter()).getViewHolders().size(); i++) {
                videoPlayer = ((RecyclerView.ViewHolder) ((BannerAdapter) bannerView.getAdapter()).getViewHolders().valueAt(i)).itemView.findViewById(R.id.videoPlayer);
                //视频正在播放(状态2)时暂停
                if (videoPlayer.getCurrentState() == 2) {
                    // Only a player in state 2 is paused, but every player has its view state
                    // reset.
                    videoPlayer.getCurrentPlayer().onVideoPause();
                }
                videoPlayer.resetViewState();
            }
        }
    }

    // 显示激励广告
    public final void showAdOrReward() {
        // With ads switched off, the dialog just closes and no reward is granted.
        if (!ADSwitcher.isShowAd()) {
            if (orderDialog != null) {
                orderDialog.dismiss();
            }
            return;
        }
        // The current dialog is passed so an ad error can close it.
        loadRewardAd(orderDialog);
    }

    // The loading dialog of this screen is loadingDialog3, so the base class's dismiss closes it too.
    @Override
    public void dismissLoadingDialog() {
        // The isAdded check skips a dialog that is not showing. dismissAllowingStateLoss avoids an
        // exception when this runs after the activity state is saved.
        super.dismissLoadingDialog();
        if (loadingDialog3 != null && loadingDialog3.isAdded()) loadingDialog3.dismissAllowingStateLoss();
    }

    // 显示加载转圈圈
    public final void showLoading(String msg) {
        // The isAdded check stops the same fragment from being shown twice, for example when
        // checkOrderStatus runs while loading is already visible. Failures while showing are
        // caught and ignored.
        try {
            if (loadingDialog3 != null) {
                if (!loadingDialog3.isAdded()) {
                    loadingDialog3.show(getSupportFragmentManager(), "LOADING");
                }
            }
        } catch (Exception ignored) {

        }
    }

    // 加载激励广告
    public final void loadRewardAd(AppCompatDialog dialog) {
        // A new loader is created on each call, using the current channel code.
        rewardAdManager = new RewardAdLoader(this, ChannelHolder.getChannelCode());
        rewardAdManager.load(new AdEventListener() {
            @Override
            public void onAdError(int id, String result) {
                // A load error closes both the reward dialog and the loading dialog.
                com.blankj.utilcode.util.ToastUtils.showLong("广告加载中，请稍候再试");
                dialog.dismiss();
                dismissLoadingDialog();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onRewardVerified() {
                // The reward is only recorded here. onResume reads the flag to close the dialog
                // and then clears it.
                adRewarded = true;
            }
        });
    }
}
