/*
 * Shows the saved videos from VideoInfoRepository in a RecyclerView that toggles between a
 * two-column staggered grid backed by VideoListAdapter and a single-column list backed by
 * VideoListAdapter2. Both adapters are created in onViewCreated and kept as fields, so reloadList
 * and removeVideo update both whichever one is attached, while switchLayout builds a fresh adapter
 * for the chosen layout. Item callbacks from either adapter lead to the same rename, share and
 * delete flows, which write to the repository and then refresh the adapters and the empty-state
 * views. A SaveVideoEvent on RxBus also triggers reloadList, and later resumes either run a
 * pending action or reload the current layout.
 */
package app.ui.function.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.jzvd.Jzvd;

import com.ft.xvideo.R;
import com.ft.xvideo.event.SaveVideoEvent;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.ui.FunctionActivity;
import com.ft.xvideo.utils.FileUtil;
import app.screen.ScreenUtils;
import com.ft.xvideo.utils.StatusbarColorUtils;
import com.ft.xvideo.utils.UIUtils;

import app.core.stats.event.Analytics;
import app.adapter.VideoListAdapter;
import app.adapter.VideoListAdapter2;
import app.ui.decor.OffsetDecoration;
import app.common.core.base.BaseFragment;
import app.dialog.ConfirmDialog2;
import app.dialog.InputDialog;
import app.db.video.VideoInfoRepository;
import app.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class VideoListFragment extends BaseFragment {

    public VideoListAdapter gridAdapter;
    public ImageView layoutSwitchButton;
    public VideoListAdapter2 listAdapter;
    public RecyclerView recyclerView;
    public TextView addButton;
    public TextView emptyTitle;
    public ImageView emptyIcon;
    public ImageView titleIcon;
    /**
     * This starts at staggeredType (1), matching the two-column grid set in onViewCreated. Only
     * the values 0 and 1 are used, and -1 for a moment while onResume reloads the list.
     */
    public int layoutType = 1;
    public final int linearType = 0;
    public final int staggeredType = 1;
    /**
     * Holds the last share action; onResume replays it only while hasPendingAction is true and
     * then clears that flag.
     */
    public Runnable pendingAction;
    public boolean hasPendingAction = false;
    /**
     * Lets onResume skip its reload the first time, because onViewCreated has just loaded the
     * list.
     */
    public boolean firstResume = true;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    /**
     * Flips the type: 1 becomes 0, and any other value, including 0, becomes 1.
     */
    private void onLayoutToggleClick(View view) {
        int newType = layoutType == staggeredType ? linearType : staggeredType;
        switchLayout(newType);
    }

    /**
     * Installs a new adapter and layout manager for newType, filled with a freshly read list, and
     * sets the toggle icon to point to the other layout. Asking for the current type does nothing,
     * though the repository is still read first.
     */
    public final void switchLayout(int newType) {
        List<VideoInfoEntity> videos = VideoInfoRepository.INSTANCE.listByTimestamp();
        if (layoutType == newType) {
            return;
        }
        layoutType = newType;

        if (newType == linearType) {
            layoutSwitchButton.setImageDrawable(getResources().getDrawable(R.drawable.yzy));
            // The new adapter replaces the field, so reloadList and removeVideo act on it from now
            // on.
            listAdapter = new VideoListAdapter2(videos);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            listAdapter.setListener(new VideoListAdapter2.VideoActionListener() {
                @Override
                public void onItemClick(int position, VideoInfoEntity videoInfoEntity) {
                    showRenameDialog(videoInfoEntity);
                }

                @Override
                public void onVideoClick(VideoInfoEntity videoInfoEntity) {
                    shareVideo(videoInfoEntity);
                }

                @Override
                public void delete(int position, VideoInfoEntity videoInfoEntity) {
                    confirmDelete(position, videoInfoEntity);
                }
            });
            recyclerView.setAdapter(listAdapter);
        } else {
            layoutSwitchButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_list));
            gridAdapter = new VideoListAdapter(videos);
            // Two columns are used, the same as in onViewCreated.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            gridAdapter.setListener(new VideoListAdapter.OnItemActionListener() {
                @Override
                public void onItemEdit(int position, VideoInfoEntity videoInfoEntity) {
                    showRenameDialog(videoInfoEntity);
                }

                @Override
                public void onItemShare(VideoInfoEntity videoInfoEntity) {
                    shareVideo(videoInfoEntity);
                }

                @Override
                public void delete(int position, VideoInfoEntity videoInfoEntity) {
                    confirmDelete(position, videoInfoEntity);
                }
            });
            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * The entered title is handed to renameVideo, which stores it and reloads both adapters.
     */
    public final void showRenameDialog(VideoInfoEntity videoInfoEntity) {
        InputDialog inputDialog = new InputDialog(requireContext());
        inputDialog.setListener(title -> renameVideo(videoInfoEntity, title));
        inputDialog.show();
        inputDialog.setInputText(videoInfoEntity.getTitle());
    }

    /**
     * Changes the title on the entity itself and stores it with put before the list is read again
     * from the repository.
     */
    private void renameVideo(VideoInfoEntity videoInfoEntity, String title) {
        videoInfoEntity.setTitle(title);
        VideoInfoRepository.INSTANCE.put(videoInfoEntity);
        reloadList();
    }

    /**
     * Reads the list once and gives the same list to both adapters, so grid and linear views stay
     * in step whichever one is attached; the empty-state views follow the new size.
     */
    public final void reloadList() {
        List<VideoInfoEntity> videos = VideoInfoRepository.INSTANCE.listByTimestamp();
        gridAdapter.setItems(videos);
        gridAdapter.notifyDataSetChanged();
        listAdapter.replaceVideos(videos);
        listAdapter.notifyDataSetChanged();
        updateEmptyState(videos.isEmpty());
    }

    /**
     * Stores the share as pendingAction before running it, so onResume can replay it while
     * hasPendingAction is set.
     */
    public final void shareVideo(VideoInfoEntity videoInfoEntity) {
        pendingAction = () -> {
            shareVideoFile(videoInfoEntity);
        };
        runWithShareTrack(pendingAction);
    }

    // Shares the file only through WeChat's share activity; does nothing if no such activity is found.
    private void shareVideoFile(VideoInfoEntity videoInfoEntity) {
        boolean isInstalled;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (FileUtil.getFileSuffix(videoInfoEntity.getPath()).contains("gif")) {
            intent.setType("image/gif");
        } else {
            intent.setType("video/*");
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which implicit
        // startActivity calls require.
        List<ResolveInfo> resolveList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (!resolveList.isEmpty()) {
            // The first pass only checks whether any resolved activity's class name contains the
            // target share class, recording the answer in isInstalled.
            Iterator<ResolveInfo> it = resolveList.iterator();
            boolean isWxInstalled = false;
            while (true) {
                if (!it.hasNext()) {
                    isInstalled = false;
                    break;
                }
                ResolveInfo resolveInfo = it.next();
                if (resolveInfo.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    isInstalled = true;
                    break;
                }
            }

            if (isInstalled) {
                // The authority is the package name plus .fileProvider and must match this app's
                // declared FileProvider; the content URI lets the receiving app read the file
                // without a raw file path.
                String authority = getActivity().getPackageName() + ".fileProvider";
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), authority, new File(videoInfoEntity.getPath())));
                // The second pass finds the same match again and sets both package and class,
                // making the intent explicit so no chooser appears; isWxInstalled marks that a
                // target was set.
                Iterator<ResolveInfo> it2 = resolveList.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        ResolveInfo match = it2.next();
                        if (match.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                            intent.setPackage(match.activityInfo.packageName);
                            ActivityInfo activityInfo = match.activityInfo;
                            intent.setClassName(activityInfo.packageName, activityInfo.name);
                            isWxInstalled = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Starts the activity only when a target was set; an empty resolve list, or one
            // without the target, returns with no feedback to the user.
            if (isWxInstalled) {
                getActivity().startActivity(intent);
                return;
            }
            return;
        }
    }

    /**
     * Position and entity are captured from the adapter callback, and nothing is removed until
     * onConfirm fires.
     */
    public final void confirmDelete(final int position, final VideoInfoEntity videoInfoEntity) {
        ConfirmDialog2 dialog = new ConfirmDialog2(requireContext());
        dialog.setCallback(new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void onConfirm() {
                removeVideo(videoInfoEntity, position);
            }
        });
        dialog.show();
        dialog.setMessage("确认删除该视频？(该操作无法还原)");
        dialog.setConfirmText("删除");
    }

    /**
     * Deletes from storage first, then drops the row at position from each adapter's list and
     * sends an item-removed notice, so the row animates out rather than the whole list being
     * redrawn.
     */
    private void removeVideo(VideoInfoEntity videoInfoEntity, int position) {
        VideoInfoRepository.INSTANCE.remove(videoInfoEntity);
        gridAdapter.getItems().remove(position);
        gridAdapter.notifyItemRemoved(position);
        listAdapter.getVideos().remove(position);
        listAdapter.notifyItemRemoved(position);
        updateEmptyState(gridAdapter.getItemCount() == 0);
        updateEmptyState(listAdapter.getItemCount() == 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume follows onViewCreated, which has just filled the list, so no reload
        // happens.
        if (firstResume) {
            firstResume = false;
            return;
        }

        // A pending action takes the place of the reload on this resume.
        if (hasPendingAction && pendingAction != null) {
            pendingAction.run();
            hasPendingAction = false;
        } else {
            // switchLayout skips the current type, so it is cleared first to reload the list.
            int type = layoutType;
            layoutType = -1;
            switchLayout(type);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // status_view gets a top margin equal to the status bar height so content starts below it;
        // the cast requires its layout params to be ConstraintLayout ones.
        View statusView = view.findViewById(R.id.status_view);
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
        float statusBarHeight = UIUtils.getStatusBarHeight(requireContext());
        params.topMargin = (int) statusBarHeight;
        statusView.requestLayout();

        this.emptyTitle = view.findViewById(R.id.empty_title);
        this.addButton = view.findViewById(R.id.add_new_function);
        this.emptyIcon = view.findViewById(R.id.empty_icon);
        this.layoutSwitchButton = view.findViewById(R.id.btn_layout_switch);
        this.titleIcon = view.findViewById(R.id.title_icon);
        this.recyclerView = view.findViewById(R.id.video_list);

        // Starts as a two-column grid to match layoutType's initial value of 1.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        int offset = ScreenUtils.dp2px(5);
        // The 5 dp offset decoration is added once and survives layout switches, since
        // switchLayout replaces only the layout manager and adapter.
        this.recyclerView.addItemDecoration(new OffsetDecoration(offset));

        List<VideoInfoEntity> videos = VideoInfoRepository.INSTANCE.listByTimestamp();
        // Both adapters start from the same list instance; only the grid one is attached, and the
        // linear one is kept for reloadList and removeVideo.
        this.gridAdapter = new VideoListAdapter(videos);
        this.listAdapter = new VideoListAdapter2(videos);
        this.gridAdapter.setListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemEdit(int position, VideoInfoEntity videoInfoEntity) {
                showRenameDialog(videoInfoEntity);
            }

            @Override
            public void onItemShare(VideoInfoEntity videoInfoEntity) {
                shareVideo(videoInfoEntity);
            }

            @Override
            public void delete(int position, VideoInfoEntity videoInfoEntity) {
                confirmDelete(position, videoInfoEntity);
            }
        });
        this.listAdapter.setListener(new VideoListAdapter2.VideoActionListener() {
            @Override
            public void onItemClick(int position, VideoInfoEntity videoInfoEntity) {
                showRenameDialog(videoInfoEntity);
            }

            @Override
            public void onVideoClick(VideoInfoEntity videoInfoEntity) {
                shareVideo(videoInfoEntity);
            }

            @Override
            public void delete(int position, VideoInfoEntity videoInfoEntity) {
                confirmDelete(position, videoInfoEntity);
            }
        });

        this.recyclerView.setAdapter(this.gridAdapter);
        this.layoutSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onLayoutToggleClick(v);
            }
        });
        // Events are moved to the main thread because reloadList touches adapters and views;
        // errors go to an empty handler and are dropped.
        this.addDisposable(RxBus.getDefault().toObservable(SaveVideoEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> onSaveVideoEvent(event), throwable -> {
            }));
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAddClick(v);
            }
        });
        this.updateEmptyState(videos.isEmpty());
    }

    private void onSaveVideoEvent(SaveVideoEvent saveVideoEvent) throws Exception {
        reloadList();
    }

    /**
     * Opens FunctionActivity; when the user comes back, onResume reloads the list.
     */
    private void onAddClick(View v) {
        this.startActivity(new Intent(this.requireContext(), FunctionActivity.class));
    }

    /**
     * Logs share_click before running, so the count includes clicks where no share target is
     * found.
     */
    public final void runWithShareTrack(Runnable runnable) {
        Analytics.onEvent("share_click");
        runnable.run();
    }

    /**
     * true shows the empty title, icon and add button; false hides all three with GONE so they
     * take no layout space.
     */
    public final void updateEmptyState(boolean emptyVisible) {
        if (emptyVisible) {
            emptyTitle.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            emptyTitle.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                StatusbarColorUtils.setStatusBarDarkIcon(getActivity(), true);
            }
            Analytics.onEvent("work_list_visit");
        } else {
            Jzvd.releaseAllVideos();
        }
    }
}
