package app.net;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.TokenExpiredBean;

import app.net.exception.ApiException;
import app.net.exception.ExceptionHandler;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the envelope as ResponseTransformer does: code 1 or 200 gives success(data), 10000 gives
 * success(result), any other code and any failed call give failed with a message that is never
 * null. Code 401 (the login has expired) is also posted as a TokenExpiredBean.
 */
public abstract class ApiObserver<T> implements Observer<BaseResponse<T>> {

    public abstract void success(T data);

    public abstract void failed(String msg);

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        int code = response.getCode();
        if (code == 1 || code == 200) {
            success(response.getData());
        } else if (code == 10000) {
            success(response.getResult());
        } else {
            if (code == 401) {
                EventBus.getDefault().post(new TokenExpiredBean());
            }
            failed(new ApiException(String.valueOf(code), response.getMsg()).getDisplayMessage());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        failed(ExceptionHandler.toApiException(throwable).getDisplayMessage());
    }

    @Override
    public void onComplete() {
    }
}
