// Stand-in for GroMore's com.bytedance.msdk.api.AdError (error code and message of a failed ad).
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
