package com.jalnoren.plugins.interfaces

/**
 * @desc：闪验一键登录组件
 */
interface IShanYan
