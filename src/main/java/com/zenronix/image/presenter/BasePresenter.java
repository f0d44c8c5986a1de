/*
 * Base presenter holding the application as context and the attached view; attachView stores the
 * view, then runs onViewAttached.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.CustomApplication;

/**
 * presenter基类
 *  */

public abstract class BasePresenter<T> {

    protected T view;
    protected CustomApplication context;

    public BasePresenter() {
        context = CustomApplication.getInstance();
    }

    public void attachView(T view) {
        this.view = view;
        onViewAttached();
    }

    protected void onViewAttached() {

    }

}
