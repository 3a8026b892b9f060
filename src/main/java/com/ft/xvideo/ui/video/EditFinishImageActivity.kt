/*
 * Copies an edited GIF from its working path into the camera album once storage access is granted.
 * It then shows the saved copy, records it as a VideoInfoEntity and posts SaveVideoEvent so that
 * lists refresh. onCreate starts the save at once through initSaveFile, requestStoragePermission
 * and copyGifToAlbum; SaveGifTask copies on an io thread and results come back on the main thread.
 * srcFile, videoInfo and videoId are shared state set by a successful save, and the delete, rename
 * and share actions read them.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ft.xvideo.R
import com.ft.xvideo.event.SaveVideoEvent
import com.ft.xvideo.objectbox.entity.VideoInfoEntity
import com.ft.xvideo.ui.MainActivity
import com.ft.xvideo.utils.BitmapUtil
import com.ft.xvideo.utils.CommonUtil
import com.ft.xvideo.utils.FileUtil
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.core.stats.event.Analytics
import app.video.activity.VideoProcessActivity
import app.dialog.InputDialog
import app.dialog.ConfirmDialog2
import app.db.video.VideoInfoRepository
import app.rxbus.RxBus

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import com.blankj.utilcode.util.FileUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class EditFinishImageActivity : VideoProcessActivity() {

    /**
     * Starts as the SRC_PATH extra. After a successful copy it is replaced by the saved path,
     * because SaveGifTask deletes the source file.
     */
    private var srcFile: String? = null
    /**
     * 视频保存的路径
     */
    private lateinit var savePath: String
    //已保存视频的数据
    private var videoInfo: VideoInfoEntity? = null
    /**
     * Id returned by VideoInfoRepository.put for the saved entry, and 0 until a save succeeds.
     * Rename copies it onto videoInfo so that the later put carries the id the first put returned.
     */
    private var videoId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_video_edit_finish_image)
        //自适应状态栏
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        // The status bar was made transparent above, so the title bar gets a top margin equal to
        // the status bar height to keep it out from under the bar. The requestLayout call that
        // follows applies the changed margin.
        val layoutParams = findViewById<ConstraintLayout>(R.id.image_edit_finish_layout_title).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight.toInt()
        findViewById<ConstraintLayout>(R.id.image_edit_finish_layout_title).requestLayout()

        srcFile = intent.getStringExtra("SRC_PATH")
        val fileName = FileUtil.getFileName(srcFile)
        // This starts the save as soon as the screen opens. The loading dialog shown there is
        // closed when the save ends or storage access is refused.
        initSaveFile()

        //更新名称
        val title: String = if (fileName.endsWith(".gif")) {
            // For "clip.gif" the split gives ["clip", ""], so the title is "clip". A name without
            // ".gif" is shown unchanged.
            val parts = fileName.split(".gif")
            parts[0]
        } else {
            fileName
        }
        findViewById<TextView>(R.id.image_edit_finish_tv_title).text = title
        findViewById<ImageView>(R.id.coded_iv_delete).setOnClickListener {
            showDeleteConfirm()
        }
        findViewById<ImageView>(R.id.coded_iv_rename).setOnClickListener {
            // The dialog is seeded with the title as currently shown and trimmed, which may
            // already be a previous rename.
            showRenameDialog(findViewById<TextView>(R.id.image_edit_finish_tv_title).text.trim().toString())
        }
        findViewById<ImageView>(R.id.title_bar_iv_back).setOnClickListener {
            navigateToWorks()
        }
        findViewById<TextView>(R.id.title_bar_tv_re_edit).setOnClickListener {
            // Re-edit only logs the event and closes this screen. Unlike back, it does not open
            // the works list.
            Analytics.onEvent("handle_rebuild")
            finish()
        }

        findViewById<ImageView>(R.id.coded_iv_share).setOnClickListener {
            shareEmoji(srcFile)
        }
    }

    /**
     * fileName is used here only for its suffix when the saved path is built.
     */
    private fun requestStoragePermission(fileName: String) {
        val checkManagerPermission = CommonUtil.checkManagerPermission(this@EditFinishImageActivity)
        // The storage request runs only when checkManagerPermission returns true; without
        // all-files access nothing can be saved, so the screen closes as on a denial.
        if (!checkManagerPermission) {
            refuseSave()
            return
        }

        XXPermissions.with(this@EditFinishImageActivity)
            .permission(*arrayOf(CommonUtil.getStoragePermissionGroup()))
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String>,
                    areAllGranted: Boolean,
                ) {
                    if (!areAllGranted) {
                        refuseSave()
                        return
                    }
                    //设置保存视频的文件路径
                    savePath = (CommonUtil.getCameraPath()
                            + File.separator + System.currentTimeMillis()
                            + FileUtil.getFileSuffix(fileName))
                    // The saved name is the current time in milliseconds plus the source suffix,
                    // inside the camera directory. Repeated saves therefore get distinct names
                    // unless two land in the same millisecond.
                    copyGifToAlbum(srcFile, savePath)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A partial grant was already handled in onGranted, which finishes the screen.
                    if (isFinishing) return
                    refuseSave()
                }
            })
    }

    /** Without storage access nothing is saved: the loading dialog closes and the screen with it. */
    private fun refuseSave() {
        dismissLoadingDialog()
        ToastUtils.showShort("没有存储权限，无法保存项目")
        finish()
    }

    /**
     * 初始化保存视频所需读取或写入的文件
     */
    private fun initSaveFile() {
        showLoadingDialog()
        //获取文件名称
        val fileName: String = FileUtil.getFileName(srcFile)

        requestStoragePermission(fileName)

    }

    /**
     * 拷贝文件
     *
     * @param sourcePath
     * @param targetPath
     */
    private fun copyGifToAlbum(sourcePath: String?, targetPath: String) {
        // With a null source nothing is copied and neither subscriber callback runs.
        if (sourcePath != null) {
            // SaveGifTask emits at most one value and never completes. The success lambda
            // therefore runs at most once, and any failure goes to SaveErrorConsumer.
            Flowable
                .create(SaveGifTask(sourcePath, this@EditFinishImageActivity, targetPath), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        LogUtils.i("savepath = " + targetPath)
                        // From here on, display, sharing and the repository entry all refer to the
                        // album copy; the original working file no longer exists.
                        srcFile = targetPath
                        val gifDrawable = GifDrawable(srcFile!!)
                        findViewById<GifImageView>(R.id.image_edit_finish_iv).run {
                            setImageDrawable(gifDrawable)
                            gifDrawable.start()
                        }
                        ToastUtils.showShort("视频已保存到相册")
                        // 保存完毕，取消对话框
                        dismissLoadingDialog()
                        // Asks the system media scanner to index the new file so that it appears
                        // in the album.
                        FileUtils.notifySystemToScan(targetPath)

                        //发送事件
                        val fileName = FileUtil.getFileName(targetPath)
                        val index = fileName.lastIndexOf(".")
                        // For a targetPath ending in "1234.gif", fileName is "1234.gif", index is
                        // 4 and the title is "1234".
                        val title = fileName.substring(0, index)
                        // The entity is built with id 0, and the id assigned by put is kept in
                        // videoId for later renames.
                        videoInfo = VideoInfoEntity(
                            0,
                            targetPath,
                            FileUtil.getFileSize(File(targetPath)),
                            "",
                            System.currentTimeMillis(),
                            title,
                            ""
                        )
                        videoInfo?.let {
                            videoId = VideoInfoRepository.put(it)
                            //插入数据打开发送事件更新视频列表
                            RxBus.getDefault().post(SaveVideoEvent())
                        }
                    },
                    SaveErrorConsumer()
                )
        }
    }

    /**
     * Errors from SaveGifTask end here. This handler shows a toast and closes the loading dialog.
     */
    inner class SaveErrorConsumer : Consumer<Throwable> {
        /**
         * Being an inner class lets this handler call the activity's dismissLoadingDialog. The
         * screen stays open and srcFile still points at the unsaved source.
         */
        override fun accept(throwable: Throwable) {
            ToastUtils.showShort("视频保存失败")
            dismissLoadingDialog()
        }
    }

    /**
     * 保存视频
     */
    class SaveGifTask internal constructor(
        private val srcPath: String,
        private val activity: EditFinishImageActivity,
        private val savePath: String
    ) :
        FlowableOnSubscribe<String> {

        /**
         * This runs on an io thread because of subscribeOn in copyGifToAlbum.
         */
        override fun subscribe(emitter: FlowableEmitter<String>) {
            // FileUtils.copy reports a failure by returning false; then the source is kept and
            // the error goes to SaveErrorConsumer.
            if (!FileUtils.copy(srcPath, savePath)) {
                emitter.onError(IOException("copy failed: $srcPath"))
                return
            }
            val file = File(srcPath)
            // The source is deleted once the copy succeeds, so after a successful save the only
            // copy is savePath.
            file.delete()
            // The emitted text is ignored by the subscriber; only the signal that the copy
            // finished matters.
            emitter.onNext("成功")
        }
    }

    private fun shareEmoji(path: String?) {
        if (path == null) return

        val file = File(path)
        if (!file.exists()) {
            ToastUtils.showShort("分享失败，请重试")
            return
        }

        // Integer division by 1048576 bytes (one MiB) truncates. A file of 10.9 MiB gives 10 and
        // is shared, while one of 11 MiB gives 11 and is refused.
        val fileSize = file.length() / 1048576
        if (fileSize > 10) {
            ToastUtils.showShort("gif文件过大，请重新解析")
            return
        }

        //这里的APP_ID是你需要申请的
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        // The emoji object carries only the file path, so the SDK reads the GIF from disk itself.
        // The thumbnail bytes are passed separately in thumbData.
        val emoji = WXEmojiObject()
        emoji.emojiPath = path

        val msg = WXMediaMessage(emoji)

        // BitmapFactory decodes only the first frame of a GIF, so the thumbnail is a still image.
        val bitmap: Bitmap = BitmapFactory.decodeFile(path)
        //适用于缩略图太大情况
        val newBitmap =
            Bitmap.createScaledBitmap(bitmap, 120, 120, true)
        // The 120x120 thumbnail ignores the original aspect ratio. The full-size bitmap is not
        // used after scaling, unless it already was 120x120 and so is the thumbnail itself.
        if (newBitmap != bitmap) bitmap.recycle()

        msg.thumbData = BitmapUtil.bitmapToByteArray(newBitmap, true)

        val req = SendMessageToWX.Req()
        // The transaction tag is prefixed "gif" and made distinct per millisecond so that this
        // request can be told apart in the SDK's response.
        req.transaction = "gif" + System.currentTimeMillis()
        req.message = msg
        // WXSceneSession sends the emoji to a single chat rather than to a shared feed.
        req.scene = SendMessageToWX.Req.WXSceneSession

        wxApi.sendReq(req)
    }

    /**
     * Confirming removes only the repository entry and never deletes the saved file on disk. If no
     * save succeeded, videoInfo is null, yet the success toast still shows and the screen closes.
     */
    private fun showDeleteConfirm() {
        val dialog = ConfirmDialog2(this)
        dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
            override fun onConfirm() {
                videoInfo?.let {
                    VideoInfoRepository.remove(it)
                    //发送删除事件以刷新视频列表
                    RxBus.getDefault().post(SaveVideoEvent())
                }
                ToastUtils.showShort("删除成功")
                finish()
            }
        })
        dialog.show()
        dialog.setMessage("确认删除该视频吗？")
    }

    private fun showRenameDialog(lastName: String) {
        val dialog = InputDialog(this)
        dialog.setListener(object : InputDialog.InputListener {
            override fun onConfirm(input: String?) {
                // The shown title changes even when videoInfo is null. The repository is updated
                // only after a successful save, and the file on disk keeps its millisecond name.
                findViewById<TextView>(R.id.image_edit_finish_tv_title).text = input
                videoInfo?.let {
                    it.id = videoId
                    it.title = input
                    VideoInfoRepository.put(it)
                    //发送事件以刷新视频列表
                    RxBus.getDefault().post(SaveVideoEvent())
                }
            }
        })
        dialog.show()
        dialog.setInputText(lastName)
    }

    private fun navigateToWorks() {
        // Opens MainActivity with TO_WORKS set to 1 and closes this screen. The back arrow and the
        // system back both come here, so only re-edit returns to the previous screen.
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("TO_WORKS", 1)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        navigateToWorks()
    }

    companion object {
        /**
         * targetPath becomes the SRC_PATH working file read in onCreate. That file is deleted once
         * the album copy succeeds.
         */
        fun start(context: Context, targetPath: String) {
            val intent = Intent(context, EditFinishImageActivity::class.java)
            intent.putExtra("SRC_PATH", targetPath)
            context.startActivity(intent)
        }
    }
}
