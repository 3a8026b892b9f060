/*
 * Shows a video URL passed in the arguments inside a dialog, lets the user confirm it for parsing
 * or cancel, and can show a native ad below it. Confirming posts a ParseUrlEvent on the default
 * RxBus. While the dialog is open it also listens on that bus for UpdateUrlEvent, replaces the
 * shown URL and loads the ad again. Each bus subscription goes into a CompositeDisposable made on
 * first use, which onDestroy disposes.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ft.xvideo.R;
import com.ft.xvideo.event.ParseUrlEvent;
import com.ft.xvideo.event.UpdateUrlEvent;
import com.ft.xvideo.utils.ADSwitcher;

import app.core2.AppEnvironment;
import app.channel.ChannelHolder;
import app.ads.mediation.NativeAdLoader;
import app.screen.DisplayUtils;
import app.core.stats.event.Analytics;
import app.screen.ScreenUtils;
import app.rxbus.RxBus;

import io.reactivex.disposables.CompositeDisposable;

public class VideoUrlDialog extends DialogFragment {

    /**
     * Current URL: set from the arguments, replaced by each UpdateUrlEvent, and read when OK is
     * pressed.
     */
    public String url;

    public final String linkDisplayTag = "LINK_DIS";

    /**
     * Assigned only inside the arguments branch of onViewCreated.
     */
    public FrameLayout adContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.video_url_dialog, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the bus subscriptions stops later UpdateUrlEvent posts from reaching this
        // fragment's view.
        disposeSubscription();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Context context = AppEnvironment.getInstance().getContext();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            if (dialog.getWindow() != null){
                // Width is 90% of the screen width in pixels, truncated to int; for example, 1080
                // px gives 972 px. Height wraps the content.
                dialog.getWindow().setLayout((int)(width * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The caller must put the URL under EXTRA_URL; if the key is missing, url stays null.
            url = bundle.getString("EXTRA_URL");
            ((TextView)view.findViewById(R.id.video_url)).setText(url);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the latest url, which an UpdateUrlEvent may have changed since the
                    // dialog opened.
                    RxBus.getDefault().post(new ParseUrlEvent(url));
                    Analytics.onEvent("video_url_board_parse");
                    // dismissAllowingStateLoss dismisses without throwing when the fragment state
                    // has already been saved.
                    dismissAllowingStateLoss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onEvent("video_url_board_cancel");
                    dismissAllowingStateLoss();
                }
            });
            adContainer = (FrameLayout) view.findViewById(R.id.ad_container);
        }
        // Subscribed outside the arguments check. observeOn moves handling to the main thread
        // because onUrlUpdated sets view text.
        addSubscription(RxBus.getDefault().toObservable(UpdateUrlEvent.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(event -> {
                            onUrlUpdated(view, event);
                        }));
        loadAd();
    }

    private void onUrlUpdated(View view, UpdateUrlEvent updateUrlEvent) throws Exception{
        url = updateUrlEvent.getUrl();
        ((TextView)view.findViewById(R.id.video_url)).setText(url);
        loadAd();
    }

    public CompositeDisposable subscription = null;

    public final void addSubscription(io.reactivex.disposables.Disposable disposable) {
        // Created on first use, so a dialog that never subscribes allocates none.
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(disposable);
    }

    public final void loadAd() {
        // Nothing loads while ADSwitcher has ads switched off.
        if (!ADSwitcher.isShowAd()) {
            return;
        }
        // Ad width is the screen width in dp, truncated to int, and the loader places the ad in
        // adContainer.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(getActivity(),
                ChannelHolder.getSubChannel(),
                (int) ScreenUtils.getScreenWidthDp(getActivity()),
                adContainer);
        nativeAdLoader.load();
    }

    public final void disposeSubscription() {
        // If nothing was ever subscribed, the field is still null and nothing is disposed.
        CompositeDisposable disposable = subscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
