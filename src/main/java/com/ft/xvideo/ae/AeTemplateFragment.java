package com.ft.xvideo.ae;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.ft.net.bean.response.AEReviewData;
import com.ft.xvideo.R;

import app.adapter.ReviewAdapter;
import app.common.core.base.BaseFragment;
import app.core.stats.event.Analytics;

import java.util.List;

/**
 * The templates listed in the asset config.json, in two staggered columns; a tap opens the
 * template's preview. It is a tab of the main screen, and the content of AeTemplateListActivity,
 * where it has a back button.
 */
public class AeTemplateFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ae_template;
    }

    @Override
    public void initViews(View rootView) {
        View back = rootView.findViewById(R.id.ae_template_iv_back);
        if (getActivity() instanceof AeTemplateListActivity) {
            back.setOnClickListener(view -> getActivity().finish());
        } else {
            back.setVisibility(View.GONE);
        }
        AEReviewData review = GsonUtils.fromJson(ResourceUtils.readAssets2String("config.json"), AEReviewData.class);
        List<AEReviewData.AssetsBean> assets = review.getAssets();
        ReviewAdapter adapter = new ReviewAdapter(requireContext(), assets);
        adapter.setOnItemClickListener(position -> {
            AEPreviewActivity.start(requireActivity(), assets.get(position));
            Analytics.onEvent("CHOOSE_AE_TEMPLATE", "template", assets.get(position).getText());
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.ae_template_rv);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
