package com.ft.xvideo.event

import androidx.annotation.Keep

/**
 * 开始解析url
 */
@Keep
class ParseUrlEvent(val url: String)
