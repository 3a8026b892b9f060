package com.ft.xvideo.event;

import com.ft.net.bean.response.FunctionBean;

import java.util.List;

/**
 * The home tool list from the index data.
 */
public class HomeFunctionEvent extends BannerEvent<FunctionBean> {

    public HomeFunctionEvent(List<FunctionBean> functions) {
        super(functions);
    }
}
