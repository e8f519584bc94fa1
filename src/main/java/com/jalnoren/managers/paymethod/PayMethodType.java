package com.jalnoren.managers.paymethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付方式下标
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayMethodType {
}
