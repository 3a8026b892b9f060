/*
 * Feeds a banner carousel with two kinds of item: view type 1 shows a picture in an ImageView that
 * is created in code and is rounded when asked, and view type 2 hosts a video player inflated from
 * a layout. Binding loads each item's image or video cover as a bitmap. A Palette built from that
 * bitmap writes a color back into the matching BannerBean, and the PaletteListener fires when that
 * bean is at list index 0. Video holders are stored in viewHolders so that tryAutoPlay can later
 * find a player and start it muted on Wi-Fi. Player state changes are forwarded to videoListener
 * and also show or hide the player's thumbnail.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.extraslib.widget.RoundImageView;
import com.ft.net.bean.response.BannerBean;
import com.ft.xvideo.R;
import com.ft.xvideo.multivideo.MultiSampleVideo;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.youth.banner.util.BannerUtils;

import app.recycler.BaseMultiTypeAdapter;
import app.recycler.ImageViewHolder;
import app.recycler.PlaceholderViewHolder;

import java.util.List;

public class BannerAdapter extends BaseMultiTypeAdapter<BannerBean,RecyclerView.ViewHolder> {
    public Context context;
    public com.shuyu.gsyvideoplayer.listener.GSYStateUiListener videoListener;
    /**
     * The last Palette generated. Every finished bitmap load overwrites it, so it belongs to
     * whichever load completed most recently.
     */
    public Palette palette;
    public PaletteListener paletteListener;
    /**
     * Read in onCreateHolder to choose between RoundImageView and a plain ImageView for type-1
     * items.
     */
    public boolean roundCorners=false;
    /**
     * Video holders keyed by the index argument of bindItem. Binding another video at the same
     * index replaces the entry, and this class never removes entries.
     */
    public SparseArray<RecyclerView.ViewHolder> viewHolders=new SparseArray<>();
    /**
     * Set to true when tryAutoPlay is asked about a non-video item, and cleared once a video
     * starts.
     */
    public boolean autoPlayPending=false;


    /**
     * Fired after a color has been stored for the bean at list index 0.
     */
    public interface PaletteListener{
        void onPaletteReady();
    }

    public BannerAdapter(List<BannerBean>images,Context context){
        super(images);
        dataList=images;
        this.context=context;
        roundCorners=false;

    }

    public BannerAdapter(List<BannerBean>images, Context context, boolean isRound){
        super(images);
        dataList=images;
        this.context=context;
        this.roundCorners=isRound;

    }

    /**
     * The adapter position goes through getRealPosition before dataList is indexed, and the bean's
     * own type, 1 for image and 2 for video, picks the holder.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 支持多布局，重写此方法，返回viewType
         */
        return dataList.get(getRealPosition(position)).getViewType();
    }

    public SparseArray<RecyclerView.ViewHolder> getViewHolders() {
        return viewHolders;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The palette color is computed before the bitmap is shown. A null imageView, which is what
     * video items pass, means the load only produces a color. isVideo chooses whether url is
     * matched against each bean's content or against its video cover.
     */
    public void loadImage(final String url, final ImageView imageView, final boolean isVideo){
        Log.i("adadadadaa","url-----"+url);
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url )
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        updatePaletteColor(resource,url,isVideo);
                        if (imageView!=null) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, BannerBean data, int position, int realPosition, int index) {
        /**
         * 绑定viewHolder
         * 使用holder.getItemViewType()取到本次item的类型，再进行绑定。
         */
         switch(holder.getItemViewType()){
            case 1:
                loadImage(data.getContent(),((ImageViewHolder)holder).imageView,false);
                break;
             // The cover is loaded without a target view, only to compute this item's color. The
             // player shows the same cover separately as its thumbnail.
             case 2:
                 loadImage(data.getVideoCover(),null,true);
                 PlaceholderViewHolder viewHolder=(PlaceholderViewHolder) holder;
                 MultiSampleVideo videoPlayer = (MultiSampleVideo) viewHolder.itemView.findViewById(R.id.video_item_player);
                 videoPlayer.setUp(data.getContent(),true, null, null, "");
                 videoPlayer.getTitleTextView().setVisibility(View.GONE);
                 videoPlayer.getBackButton().setVisibility(View.GONE);
                 videoPlayer.getFullscreenButton().setOnClickListener(v -> startFullscreen(videoPlayer, v));
                 videoPlayer.setGSYStateUiListener(videoListener);
                 videoPlayer.setRotateViewAuto(false);
                 videoPlayer.setLockLand(true);
                 videoPlayer.setLooping(false);
                 videoPlayer.setShowFullAnimation(false);
                 videoPlayer.setIsTouchWiget(false);
                 videoPlayer.loadThumbnail(data.getVideoCover(), R.drawable.fade_in_black);
                 // This replaces the listener set a few lines above. The lambda still forwards
                 // each state to videoListener through onVideoStateChanged, and it also toggles
                 // the thumbnail.
                 videoPlayer.setGSYStateUiListener((state)-> onVideoStateChanged(videoPlayer,state)
                 );

                 // Registered here so that tryAutoPlay can look this player up later.
                 viewHolders.put(index,viewHolder);
                 break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        /**
         * 支持多布局，重写此方法，
         * 根据viewType填充条目布局，并返回ViewHolder。
         */
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A view type other than 1 or 2 leaves this null, and null is what gets returned.
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case 1:
                ImageView imageView;
                if(!roundCorners){
                    imageView= new ImageView(context);
                }else{
                    imageView=new RoundImageView(context);
                }
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder=new ImageViewHolder(imageView);
                break;
            case 2:
                // The inflated layout must contain video_item_player, because bindItem looks the
                // player up by that id.
                View view= BannerUtils.getView(parent,R.layout.banner_message_view);
                holder=new PlaceholderViewHolder(view);
                break;
        }
        return holder;
    }

    private void startFullscreen(MultiSampleVideo videoPlayer, View v) {
        videoPlayer.startWindowFullscreen(context, false, true);
    }

    /**
     * Only the first bean whose image url (content) or video cover equals url receives a color,
     * because of the break. Images use the dominant color and fall back to dark gray. Videos use
     * the vibrant swatch, then the dominant swatch, then black. If no bean matches, nothing is
     * stored, but the palette field has still been replaced. For example, with the list [A, B] and
     * B's cover url, B gets the color and the listener is not called.
     */
    public final void updatePaletteColor(Bitmap resource,String url,boolean isVideo){
        palette= Palette.from(resource).generate();
        if(!isVideo){
            for(int i=0;i<dataList.size();i++){

                if(dataList.get(i).getContent().equals(url)){
                    dataList.get(i).setVibrantLightColor(palette.getDominantColor(Color.DKGRAY));
                    if(paletteListener!=null&&i==0){
                        paletteListener.onPaletteReady();
                    }
                    break;
                }
            }
        }else{
            for(int i=0;i<dataList.size();i++) {
                if (dataList.get(i).getVideoCover().equals(url)) {
                    if(palette.getVibrantSwatch() != null){
                        dataList.get(i).setVibrantLightColor(palette.getVibrantSwatch().getRgb());
                    }else {
                        if(palette.getDominantSwatch()!=null){
                            dataList.get(i).setVibrantLightColor(palette.getDominantSwatch().getRgb());
                        }else {
                            dataList.get(i).setVibrantLightColor(Color.BLACK);
                        }
                    }
                    if(paletteListener!=null&&i==0){
                        paletteListener.onPaletteReady();
                    }
                    break;
                }
            }
        }
    }

    public void setVideoListener(com.shuyu.gsyvideoplayer.listener.GSYStateUiListener listener){
        this.videoListener=listener;
    }

    public void setPaletteListener(PaletteListener paletteListener) {
        this.paletteListener = paletteListener;
    }

    /**
     * The thumbnail is hidden while playing and shown again on pause or completion. Any other
     * state leaves it as it is.
     */
    private void onVideoStateChanged(MultiSampleVideo videoPlayer,int state) {
        if(videoListener!=null)
            videoListener.onStateChanged(state);
        switch (state){
            case MultiSampleVideo.CURRENT_STATE_PLAYING:
                videoPlayer.ivThumb.setVisibility(View.GONE);
                break;
            case MultiSampleVideo.CURRENT_STATE_PAUSE:
            case MultiSampleVideo.CURRENT_STATE_AUTO_COMPLETE:
                videoPlayer.ivThumb.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * @param pos banner position
     */
    public boolean tryAutoPlay(int pos,int realPos){
        try{
            if(dataList.get(pos).getViewType()==2){
                Log.i("updateDialogInfo","hhhhhhhhh----"+pos);
                RecyclerView.ViewHolder viewHolder=viewHolders.get(realPos);

                MultiSampleVideo videoPlayer = (MultiSampleVideo) viewHolder.itemView.findViewById(R.id.video_item_player);
                if(NetworkUtils.isWifiConnected(context)){
                    Log.i("updateDialogInfo","jjjjjjjj");

                    videoPlayer.setMute(true);
                    videoPlayer.startPlayLogic();

                    autoPlayPending=false;
                    return true;
                }
            }else{
                Log.i("updateDialogInfo","llllllllll----");
                autoPlayPending=true;

            }
        }catch (Exception e){
            Log.i("updateDialogInfo",e.toString());
        }
        return false;
    }
}
