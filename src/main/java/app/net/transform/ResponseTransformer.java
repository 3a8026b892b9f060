/*
 * Turns a stream of BaseResponse wrappers into a stream of their payloads. Every failure becomes
 * an ApiException. ExceptionHandler maps transport errors before flatMap runs. Each wrapper is
 * then unwrapped by its code, and any other code becomes an ApiException carrying the code as text
 * and the server message.
 */
package app.net.transform;

import com.ft.net.base.BaseResponse;

import app.net.exception.ApiException;
import app.net.exception.ExceptionHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ResponseTransformer {

    public static <T> ObservableTransformer<BaseResponse<T>, T> responseTransformer() {
        // onErrorResumeNext sits before flatMap, so it converts only upstream errors; the
        // ApiException built by ResponseMapper passes through as it is.
        return upstream -> upstream
                .onErrorResumeNext(new ErrorFallback<>())
                .flatMap(new ResponseMapper<>());
    }

    public static class ErrorFallback<T> implements Function<Throwable, ObservableSource<? extends BaseResponse<T>>> {
        @Override
        public ObservableSource<? extends BaseResponse<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(ExceptionHandler.toApiException(throwable));
        }
    }

    public static class ResponseMapper<T> implements Function<BaseResponse<T>, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(BaseResponse<T> response) throws Exception {
            int code = response.getCode();
            String msg = response.getMsg();
            // codes 1 and 200 carry data, 10000 carries the result field
            if (code == 1 || code == 200) {
                // Observable.just rejects null, so a null payload ends the stream with a
                // NullPointerException instead of emitting an item.
                return Observable.just(response.getData());
            } else if (code == 10000) {
                return Observable.just(response.getResult());
            } else {
                // For example, code 401 with message m becomes ApiException("401", m).
                return Observable.error(new ApiException(String.valueOf(code), msg));
            }
        }
    }
}
