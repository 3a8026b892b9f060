/*
 * Single-line, vertically centered text view; each setBingo call replaces its text with the item's
 * text.
 */
package com.ft.xvideo.widget.bingo;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.video.widget.bingo.BingoItem;

/**
 * One line of the invitation ticker, showing one BingoItem.
 */
public class BingoView extends AppCompatTextView {

    public BingoView(Context context) {
        super(context);
        setSingleLine();
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setBingo(BingoItem item) {
        setText(item.getText());
    }
}
