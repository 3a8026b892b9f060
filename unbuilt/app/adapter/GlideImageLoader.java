package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import f.e.a.b_2;
import f.r.a.a.l.f_2;

public class GlideImageLoader implements f_2 {

    public static GlideImageLoader instance;

    /**
     * Created lazily on first call. The second check inside the lock stops two concurrent first
     * calls from each creating one.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void a(Context context) {

    }

    @Override
    public void b(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Loads url into imageView with the given context.
        b_2.s(context).o(url).t0(imageView);
    }

    @Override
    public void c(Context context) {

    }

    @Override
    public void d(Context context, String s, ImageView imageView) {

    }

    @Override
    public void e(Context context, ImageView imageView, String s, int i, int i1) {

    }

    @Override
    public void f(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Same load as b, with the additional U(200, 200) and c() calls before t0.
        b_2.s(context).o(url).U(200, 200).c().t0(imageView);
    }
}
