/*
 * Shows a two-column staggered grid of tutorial pictures: type 1, 2 or 3 shows that set, and type
 * 0 shows all three sets joined. newInstance stores the type and the source string in the
 * arguments bundle; initViews reads them back, hides or wires the back arrow and sets the title.
 * initData calls loadTutorials, which builds the fixed lists, picks one by type and attaches a
 * TutorialAdapter that also receives the source string. Both the back arrow and the back key
 * finish the hosting activity.
 */
package com.ft.xvideo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.ft.xvideo.R;
import com.ft.xvideo.adapter.TutorialAdapter;
import com.ft.xvideo.bean.Tutorial;
import com.ft.xvideo.utils.StaggeredGridLayoutScrollListen;

import app.common.core.base.BaseFragment;
import app.core.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TutorialListFragment extends BaseFragment {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Defaults that remain when the fragment has no arguments bundle; type 0 selects the combined
     * list and hides the back arrow.
     */
    public int type = 0;
    /**
     * Source string handed to TutorialAdapter; it is overwritten from the arguments whenever a
     * bundle is present.
     */
    public String fromType = "from_tab";

    /**
     * The keys "type" and "from_type" written here must match the keys initViews reads.
     */
    public static TutorialListFragment newInstance(int type, String fromType) {
        TutorialListFragment fragment = new TutorialListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("from_type", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    public void initViews(View rootView) {
        // The type and fromType stored here are the values loadTutorials later uses to pick the
        // list and build the adapter.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            // Bundle.getString gives null for an absent key, so a bundle without "from_type"
            // replaces the default with null.
            fromType = getArguments().getString("from_type");
        }
        // Type 0 is the combined view and has no back arrow; every other type gets an arrow that
        // finishes the host activity.
        if (type == 0) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().finish();
                        }
                    });
        }
        // There is no case for 0 or for values outside 1 to 3, so in those cases the title keeps
        // whatever text the layout gives it.
        switch (type) {
            case 1:
                tvTitle.setText("新号涨粉教程");
                break;
            case 2:
                tvTitle.setText("带货赚钱");
                break;
            case 3:
                tvTitle.setText("高佣进阶玩法");
                break;
        }
    }

    @Override
    public void initData() {
        loadTutorials();
    }

    @Override
    public void initListeners(View rootView) {}

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * Builds the three fixed tutorial sets; each Tutorial gets an id of the form set_index and two
     * image URLs from that set's folder, the A file and the B file with the same index.
     */
    public final void loadTutorials() {
        /* tutorial 1*/
        List<Tutorial> tutorialList1 = new ArrayList<>();
        // Set 1 has 16 entries, ids 1_1 to 1_16 in order.
        tutorialList1.add(
                new Tutorial(
                        "1_1",
                        "https://resource.example/tutorial/1/A1.png",
                        "https://resource.example/tutorial/1/B1.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_2",
                        "https://resource.example/tutorial/1/A2.png",
                        "https://resource.example/tutorial/1/B2.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_3",
                        "https://resource.example/tutorial/1/A3.png",
                        "https://resource.example/tutorial/1/B3.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_4",
                        "https://resource.example/tutorial/1/A4.png",
                        "https://resource.example/tutorial/1/B4.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_5",
                        "https://resource.example/tutorial/1/A5.png",
                        "https://resource.example/tutorial/1/B5.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_6",
                        "https://resource.example/tutorial/1/A6.png",
                        "https://resource.example/tutorial/1/B6.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_7",
                        "https://resource.example/tutorial/1/A7.png",
                        "https://resource.example/tutorial/1/B7.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_8",
                        "https://resource.example/tutorial/1/A8.png",
                        "https://resource.example/tutorial/1/B8.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_9",
                        "https://resource.example/tutorial/1/A9.png",
                        "https://resource.example/tutorial/1/B9.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_10",
                        "https://resource.example/tutorial/1/A10.png",
                        "https://resource.example/tutorial/1/B10.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_11",
                        "https://resource.example/tutorial/1/A11.png",
                        "https://resource.example/tutorial/1/B11.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_12",
                        "https://resource.example/tutorial/1/A12.png",
                        "https://resource.example/tutorial/1/B12.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_13",
                        "https://resource.example/tutorial/1/A13.png",
                        "https://resource.example/tutorial/1/B13.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_14",
                        "https://resource.example/tutorial/1/A14.png",
                        "https://resource.example/tutorial/1/B14.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_15",
                        "https://resource.example/tutorial/1/A15.png",
                        "https://resource.example/tutorial/1/B15.png"));
        tutorialList1.add(
                new Tutorial(
                        "1_16",
                        "https://resource.example/tutorial/1/A16.png",
                        "https://resource.example/tutorial/1/B16.png"));
        /* tutorial 2*/
        List<Tutorial> tutorialList2 = new ArrayList<>();
        // Set 2 has 8 entries: ids 2_1 to 2_9 without 2_5.
        tutorialList2.add(
                new Tutorial(
                        "2_1",
                        "https://resource.example/tutorial/2/A1.png",
                        "https://resource.example/tutorial/2/B1.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_2",
                        "https://resource.example/tutorial/2/A2.png",
                        "https://resource.example/tutorial/2/B2.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_3",
                        "https://resource.example/tutorial/2/A3.png",
                        "https://resource.example/tutorial/2/B3.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_4",
                        "https://resource.example/tutorial/2/A4.png",
                        "https://resource.example/tutorial/2/B4.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_6",
                        "https://resource.example/tutorial/2/A6.png",
                        "https://resource.example/tutorial/2/B6.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_7",
                        "https://resource.example/tutorial/2/A7.png",
                        "https://resource.example/tutorial/2/B7.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_8",
                        "https://resource.example/tutorial/2/A8.png",
                        "https://resource.example/tutorial/2/B8.png"));
        tutorialList2.add(
                new Tutorial(
                        "2_9",
                        "https://resource.example/tutorial/2/A9.png",
                        "https://resource.example/tutorial/2/B9.png"));

        /* tutorial 3*/
        List<Tutorial> tutorialList3 = new ArrayList<>();
        // Set 3 has 8 entries: ids 3_1 to 3_9 without 3_8.
        tutorialList3.add(
                new Tutorial(
                        "3_1",
                        "https://resource.example/tutorial/3/A1.png",
                        "https://resource.example/tutorial/3/B1.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_2",
                        "https://resource.example/tutorial/3/A2.png",
                        "https://resource.example/tutorial/3/B2.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_3",
                        "https://resource.example/tutorial/3/A3.png",
                        "https://resource.example/tutorial/3/B3.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_4",
                        "https://resource.example/tutorial/3/A4.png",
                        "https://resource.example/tutorial/3/B4.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_5",
                        "https://resource.example/tutorial/3/A5.png",
                        "https://resource.example/tutorial/3/B5.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_6",
                        "https://resource.example/tutorial/3/A6.png",
                        "https://resource.example/tutorial/3/B6.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_7",
                        "https://resource.example/tutorial/3/A7.png",
                        "https://resource.example/tutorial/3/B7.png"));
        tutorialList3.add(
                new Tutorial(
                        "3_9",
                        "https://resource.example/tutorial/3/A9.png",
                        "https://resource.example/tutorial/3/B9.png"));

        // The adapter gets the source string, the same value the activity forwarded through
        // newInstance.
        BaseListAdapter adapter = new TutorialAdapter(requireContext(), fromType);
        // The type chooses the items; a value other than 0 to 3 makes no setItems call at all.
        switch (type) {
            case 0:
                // Joins the sets in order 1, 2, 3, giving 16 + 8 + 8 = 32 items, so set 2 starts
                // at position 16 and set 3 at position 24.
                List<Tutorial> tutorialListAll = new ArrayList<>();
                tutorialListAll.addAll(tutorialList1);
                tutorialListAll.addAll(tutorialList2);
                tutorialListAll.addAll(tutorialList3);
                adapter.setItems(tutorialListAll);
                break;
            case 1:
                adapter.setItems(tutorialList1);
                break;
            case 2:
                adapter.setItems(tutorialList2);
                break;
            case 3:
                adapter.setItems(tutorialList3);
                break;
        }
        // Two columns stacked vertically, so pictures of different heights are packed column by
        // column instead of in aligned rows.
        rv.setLayoutManager(
                new StaggeredGridLayoutManager(
                        2, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter);
        // The listener is built with the same RecyclerView, after its layout manager and adapter
        // have been set.
        rv.addOnScrollListener(new StaggeredGridLayoutScrollListen(rv));
    }
}
