package cn.ralvefen.commonlibrary.utils.rx;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that hands each value to onSuccess and any error to onFailure, as an
 * ErrorMsgException (other throwables are wrapped, with code -1).
 */
public abstract class SuccessFailureAction<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(ErrorMsgException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        this.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ErrorMsgException) {
            this.onFailure((ErrorMsgException) e);
        } else {
            this.onFailure(new ErrorMsgException(-1, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void onComplete() {
    }
}
