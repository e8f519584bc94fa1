/*
 * A nullable question and answer pair; VipQuestionRepository caches lists of it as JSON.
 */
package com.jalnoren.plugin.membercenter.bean

/**
 * 会员常见问题
 */
class VipQuestionBean {
    var question: String? = null
    var answer: String? = null
}
