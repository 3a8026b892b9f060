/*
 * Holds one VipProduct in a static field shared across the process; updateProduct replaces it and
 * getVipProduct returns it, null until first set.
 */
package com.ft.xvideo.utils;

import com.ft.net.bean.response.VipProduct;

public class ProductManager {

    private static VipProduct vipProduct;


    public static VipProduct getVipProduct() {
        return vipProduct;
    }

    public static void updateProduct(VipProduct vipProduct) {
        ProductManager.vipProduct = vipProduct;
    }

}
