package com.ft.xvideo.widget.bingo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

import app.core.video.widget.bingo.BingoItem;

/**
 * Ticker that brings in each BingoItem with the switcher's animations. Its factory must make
 * BingoViews.
 */
public class BingoSwitcher extends ViewSwitcher {

    public BingoSwitcher(Context context) {
        super(context);
    }

    public BingoSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBingo(BingoItem item) {
        ((BingoView) getNextView()).setBingo(item);
        showNext();
    }
}
