package com.callevex.fast.sdk.view;

/**
 *
 *  视图
 */
public interface IFastView {




}
