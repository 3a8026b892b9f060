// Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.IGetter: the answer of an OAID lookup.
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
