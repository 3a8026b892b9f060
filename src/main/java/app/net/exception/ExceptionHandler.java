package app.net.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import retrofit2.HttpException;

public class ExceptionHandler {

    /**
     * Maps a failed call to an ApiException; an ApiException passes through unchanged. An HTTP
     * error keeps its status as code; failures below HTTP get -1 (network), -2 (parse), -3 (other).
     */
    public static ApiException toApiException(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        } else if (throwable instanceof HttpException) {
            return new ApiException(String.valueOf(((HttpException) throwable).code()), "服务器错误");
        } else if (throwable instanceof JsonParseException || throwable instanceof MalformedJsonException) {
            return new ApiException("-2", "数据解析错误");
        } else if (throwable instanceof IOException) {
            return new ApiException("-1", "网络连接失败");
        }
        return new ApiException("-3", throwable.getMessage());
    }
}
