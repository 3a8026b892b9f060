/*
 * Keeps one GSYVideoPlayer manager per string key in a static map, so separate screens can use
 * separate players. getInstance creates a manager on first request while holding the class lock.
 * handleBackPressed and release both look the manager up through getInstance, so they create one
 * if the key is new. Each manager gets a new IjkPlayerManager from getPlayManager.
 */
package app.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ft.xvideo.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager extends GSYVideoBaseManager {

    /**
     * Entries are never removed here; release frees the player but keeps the manager in the map.
     */
    public static Map<String, PlayerManager> instances = new HashMap<>();

    public PlayerManager() {
        init();
    }

    public static boolean handleBackPressed(Context context, String key) {
        // Back is consumed only when a view with id frame_full exists under the activity's content
        // view, meaning a player is full screen; the last listener is then told to leave full
        // screen.
        boolean handled = false;
        //先返回正常状态
        if (((ViewGroup) CommonUtil.scanForActivity(context)
                .findViewById(android.R.id.content)).findViewById(R.id.frame_full) != null) {
            handled = true;
            CommonUtil.hideNavKey(context);
            if (getInstance(key).lastListener() != null) {
                getInstance(key).lastListener().onBackFullscreen();
            }
        }
        return handled;
    }

    //按 key 获取管理器
    public static synchronized PlayerManager getInstance(String key) {
        // TextUtils.isEmpty also covers null, so both a null key and an empty key throw.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        PlayerManager manager = instances.get(key);
        if (manager == null) {
            manager = new PlayerManager();
            instances.put(key, manager);
        }
        return manager;
    }

    /**
     * 释放指定 key 对应的播放器
     */
    public static void release(String key) {
        if (getInstance(key).listener() != null) {
            getInstance(key).listener().onCompletion();
        }
        // The listener hears onCompletion before the media player is released.
        getInstance(key).releaseMediaPlayer();
    }

    @Override
    public IPlayerManager getPlayManager() {
        // Each call builds a new IjkPlayerManager.
        return new IjkPlayerManager();
    }

}
