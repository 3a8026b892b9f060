package app.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ft.xvideo.R;

import app.common.core.base.BaseFragment;

/**
 * Sets the content view from getLayoutId, then runs initData. Subclasses with no layout id (0)
 * call setContentView themselves.
 */
public class BaseActivity extends AppCompatActivity {
    private Fragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initData();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initData() {
    }

    /**
     * Hides from (if any) and shows to in the layout's fragment_container, adding to the first
     * time.
     */
    public void showFragment(@Nullable Fragment from, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.fragment_container, to);
        }
        transaction.commit();
        currentFragment = to;
    }

    /**
     * The shown fragment gets the back press first.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
