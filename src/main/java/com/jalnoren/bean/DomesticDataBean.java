package com.jalnoren.bean;

/**
 * 国内自运营广告数据, 由 AdRouter 原样交给各类型的处理器
 */
public class DomesticDataBean {
}
