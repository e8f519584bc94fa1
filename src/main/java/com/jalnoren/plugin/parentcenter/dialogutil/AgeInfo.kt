/*
 * Maps an age-band key, one of the strings "1" to "5", to a display label, a goal text and a card
 * image resource. Each lookup matches the key against the five private key constants and falls
 * back to the first band for any other value, including an empty string. The two text lists are
 * filled on the first call of their getter and then reused for the life of the object.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import com.jalnoren.plugin.parentcenter.R

object AgeInfo {

    private val ageKey1: String = "1"
    private val ageKey2: String = "2"
    private val ageKey3: String = "3"
    private val ageKey4: String = "4"
    private val ageKey5: String = "5"

    /**
     * Filled in key order on first use, so index n-1 holds the entry for key "n"; the lookups
     * below depend on that order.
     */
    private var ageLabels: MutableList<String> = mutableListOf()
    private var ageGoals: MutableList<String> = mutableListOf()


    /**
     * 获取年龄段对应文字
     */
    fun getAgeLabel(age: String): String {
        if (ageLabels.isEmpty()) {
            ageLabels.add("0-2岁")
            ageLabels.add("2-3岁")
            ageLabels.add("3-4岁")
            ageLabels.add("4-5岁")
            ageLabels.add("5+岁")
        }
        // Unmatched keys fall through to the final return, so getAgeLabel("3") gives "3-4岁" while
        // getAgeLabel("7") gives "0-2岁".
        when (age) {
            ageKey1 -> {
                return ageLabels[0]
            }
            ageKey2 -> {
                return ageLabels[1]
            }
            ageKey3 -> {
                return ageLabels[2]
            }
            ageKey4 -> {
                return ageLabels[3]
            }
            ageKey5 -> {
                return ageLabels[4]
            }
        }
        return ageLabels[0]
    }

    /**
     * 获取年龄段对应的目标文字
     */
    fun getAgeGoal(age: String): String {
        if (ageGoals.isEmpty()) {
            ageGoals.add("培养目标")
            ageGoals.add("培养目标")
            ageGoals.add("培养目标")
            ageGoals.add("培养目标")
            ageGoals.add("培养目标")
        }
        when (age) {
            ageKey1 -> {
                return ageGoals[0]
            }
            ageKey2 -> {
                return ageGoals[1]
            }
            ageKey3 -> {
                return ageGoals[2]
            }
            ageKey4 -> {
                return ageGoals[3]
            }
            ageKey5 -> {
                return ageGoals[4]
            }
            else -> {
                return ageGoals[0]
            }
        }
    }

    /**
     * 获取对应的卡片图
     */
    fun getAgeCardRes(age: String): Int {
        // Any key outside "1" to "5" gets the first card image, the same fallback the two text
        // lookups use.
        when (age) {
            ageKey1 -> {
                return R.mipmap.age_card_1
            }
            ageKey2 -> {
                return R.mipmap.age_card_2
            }
            ageKey3 -> {
                return R.mipmap.age_card_3
            }
            ageKey4 -> {
                return R.mipmap.age_card_4
            }
            ageKey5 -> {
                return R.mipmap.age_card_5
            }
            else -> {
                return R.mipmap.age_card_1
            }
        }
    }
}
