package com.ft.xvideo.event

import androidx.annotation.Keep

/**
 * 更新url
 */
@Keep
class UpdateUrlEvent(val url:String)
