/*
 * Inflates its own layout into a title bar, looks up the title, back icon, back text, right-hand
 * container and status-bar strip, and colours them from a darkTheme attribute. The theme is read
 * once in the constructor and then fixed. Activities wire the back controls through
 * bindBackPressed or setBackListener, while setBackDes and setTitle change what the bar shows at
 * run time.
 */
package com.ft.extraslib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ft.extraslib.R;

public class TitleBar extends FrameLayout {
    public TextView titleView;

    public ImageView backImageView;
    public LinearLayout rightExtrasLayout;
    public View statusBarView;
    public TextView backDesView;
    /**
     * Set once in the constructor and used there to pick the icon and colours.
     */
    public final boolean darkTheme;

    /**
     * Field initializers run right after the super call, so both colours are ready when the
     * constructor body uses them.
     */
    public final int whiteColor = Color.parseColor("#ffffff");
    public final int blackColor = Color.parseColor("#000000");

    public TitleBar(@NonNull Context context) {
        // Every constructor chains to the three-argument one, where inflation and theming happen.
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the parent attaches the layout's views as children, so the
        // findViewById calls below search that content.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        titleView = findViewById(R.id.title_bar_tv_title);
        backImageView = findViewById(R.id.title_bar_iv_back);
        rightExtrasLayout = findViewById(R.id.title_bar_layout_right_extras);
        statusBarView = findViewById(R.id.status_bar_view);
        backDesView = findViewById(R.id.tv_des);
        // Values come from attributes written on the view; a bar made in code has none, so it
        // takes the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        darkTheme = typedArray.getBoolean(R.styleable.TitleBar_darkTheme, false);

        // The TypedArray goes back to the pool once the single value is read and must not be used
        // afterwards.
        typedArray.recycle();

        // Dark theme gives a white back icon and title on a black bar and status strip; the light
        // theme swaps the two colours.
        if(darkTheme){
            backImageView.setImageResource(R.drawable.icon_back_white);
            titleView.setTextColor(whiteColor);
            statusBarView.setBackgroundColor(blackColor);
            setBackgroundColor(blackColor);
        }else {
            backImageView.setImageResource(R.drawable.icon_back_black);
            titleView.setTextColor(blackColor);
            statusBarView.setBackgroundColor(whiteColor);
            setBackgroundColor(whiteColor);
        }
    }

    /**
     * Both the icon and the back text call the activity's onBackPressed, so the listeners keep a
     * reference to the activity while the bar lives.
     */
    public void bindBackPressed(Activity activity) {
        backImageView.setOnClickListener(view -> activity.onBackPressed());
        backDesView.setOnClickListener(view -> activity.onBackPressed());
    }

    /**
     * Shows a back label beside the icon. The cast requires the icon's parent in the layout to be
     * a ConstraintLayout, and setMargins takes pixels. The text colour and icon set here apply
     * whatever darkTheme chose.
     */
    public void setBackDes(String des) {
        backDesView.setText(des);
        backDesView.setTextColor(Color.parseColor("#333333"));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(10, 10, 10, 10);
        backImageView.setLayoutParams(layoutParams);
        backImageView.setImageResource(R.drawable.iv_black_back);
        backImageView.requestLayout();
        backDesView.setVisibility(VISIBLE);
    }

    /**
     * Replaces only the icon's listener; the back text keeps any listener from bindBackPressed,
     * and a later bindBackPressed call overwrites this one.
     */
    public void setBackListener(OnClickListener onClickListener) {
        backImageView.setOnClickListener(onClickListener);
    }

    /**
     * Makes the title view visible before setting text, so a title hidden in the layout appears
     * once set.
     */
    public void setTitle(String title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

}
