package com.jalnoren.plugin.parentcenter.base

/**
 * MVP Presenter基类
 */
open class BasePresenter<V>
