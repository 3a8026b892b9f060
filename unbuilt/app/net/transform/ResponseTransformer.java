package app.net.transform;

import com.ft.net.base.BaseResponse;

import app.net.exception.ApiException;
import app.net.exception.ExceptionHandler;

import g.b.i_2;
import g.b.l_2;
import g.b.m_2;
import g.b.t.e_2;

public class ResponseTransformer {

    /**
     * ErrorFallback is attached before ResponseMapper, so it handles upstream failures, not the
     * ApiException that ResponseMapper builds for a bad code.
     */
    public static <T> m_2<BaseResponse<T>, T> responseTransformer() {
        return upstream -> upstream
                .s(new ErrorFallback<>())
                .j(new ResponseMapper<>());
    }

    public static class ErrorFallback<T> implements e_2<Throwable, l_2<? extends BaseResponse<T>>> {
        @Override
        public l_2<? extends BaseResponse<T>> apply(Throwable throwable) throws Exception {
            // Every upstream Throwable is passed through ExceptionHandler.toApiException.
            return i_2.g(ExceptionHandler.toApiException(throwable));
        }
    }

    public static class ResponseMapper<T> implements e_2<BaseResponse<T>, l_2<T>> {
        @Override
        public l_2<T> apply(BaseResponse<T> response) throws Exception {
            int code = response.getCode();
            String msg = response.getMsg();
            // codes 1 and 200 carry data, 10000 carries the result field
            if (code == 1 || code == 200) {
                return i_2.o(response.getData());
            } else if (code == 10000) {
                // Code 10000 takes getResult, not getData.
                return i_2.o(response.getResult());
            } else {
                // Any other code, including 0 or negatives, becomes an ApiException whose code is
                // the decimal string, e.g. 404 gives "404".
                return i_2.g(new ApiException(String.valueOf(code), msg));
            }
        }
    }
}
