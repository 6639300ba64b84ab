/*
 * Supplies the fixed option lists for the profile-editing pickers, each a list of PickerItem
 * pairing a plain key with a display label. Every list is built on its first access through lazy
 * and then cached in the companion, so the same MutableList object is returned on every later
 * access and any change a caller makes to it is seen by all later readers. Height and weight
 * labels are formatted from string resources with the number, while the other lists use fixed
 * Chinese labels. The order items are added in is the order they appear in the list.
 */
package com.obvovik.lanling.feature.profile.data

import app.util.ViewUtils
import picker.model.PickerItem
import com.bellenor.coudui.R

/**
 * 用户信息修改
 *
 */
class UserInfoEditProvider {
    companion object {
        /**
         * The class declares no members of its own, so this shared instance carries no state; the
         * lists live on the companion.
         */
        val instance by lazy { UserInfoEditProvider() }

        /**
         * 身高列表
         *
         */
        val heightList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // The range is inclusive, giving 51 items; for i = 170 the key is "170" and the label
            // is the height suffix resource formatted with 170.
            for (i in 150..200) {
                tempList.add(PickerItem(i.toString(),ViewUtils.getString(R.string.user_profile_height_suffix,i)))
            }
            tempList
        }

        /**
         * 体重列表
         *
         */
        val weightList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // Inclusive range with 121 items; for i = 65 the key is "65" and the label comes from
            // the weight suffix resource formatted with 65.
            for (i in 30..150) {
                tempList.add(PickerItem(i.toString(),ViewUtils.getString(R.string.user_profile_weight_suffix,i)))
            }
            tempList
        }

        /**
         * 尺码列表
         *
         */
        val sizeList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // As in heightList, the first argument is the plain key and the second is the label;
            // keys are unique only within each list.
            tempList.add(PickerItem("secret", "保密"))
            tempList.add(PickerItem("symmetry", "匀称"))
            tempList.add(PickerItem("slender", "瘦长"))
            tempList.add(PickerItem("slim", "苗条"))
            tempList.add(PickerItem("bline", "线条美"))
            tempList.add(PickerItem("plump", "丰满"))
            tempList
        }

        /**
         * 魅力部位
         *
         */
        val glamorPlaceList by lazy {
            val tempList = mutableListOf<PickerItem>()
            tempList.add(PickerItem("smile", "笑容"))
            tempList.add(PickerItem("eyes", "眼睛"))
            tempList.add(PickerItem("hair", "头发"))
            tempList.add(PickerItem("nose", "鼻子"))
            tempList.add(PickerItem("lip", "嘴唇"))
            tempList.add(PickerItem("tooth", "牙齿"))
            tempList.add(PickerItem("neck", "颈部"))
            tempList.add(PickerItem("ear", "耳朵"))
            tempList.add(PickerItem("hand", "手"))
            tempList.add(PickerItem("arm", "胳膊"))
            tempList.add(PickerItem("chest", "胸部"))
            tempList.add(PickerItem("waist", "腰部"))
            tempList.add(PickerItem("buttock", "臀部"))
            tempList.add(PickerItem("leg", "腿部"))
            tempList.add(PickerItem("foot", "脚"))
            tempList
        }

        /**
         * 年收入
         *
         */
        val annualIncomeList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // Keys give each range in units of 万 (ten thousand) as "low-high", and the last key
            // "100+" is open-ended, so a key cannot be parsed as two numbers in every case.
            tempList.add(PickerItem("0-5", "5万以下"))
            tempList.add(PickerItem("5-10", "5万-10万"))
            tempList.add(PickerItem("10-20", "10万-20万"))
            tempList.add(PickerItem("20-30", "20-30万"))
            tempList.add(PickerItem("30-50", "30-50万"))
            tempList.add(PickerItem("50-100", "50-100万"))
            tempList.add(PickerItem("100+", "100万以上"))
            tempList
        }

        /**
         * 学历
         *
         */
        val educationDegreeList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // Items run from lowest to highest schooling, with the double-bachelor option placed
            // between bachelor and master.
            tempList.add(PickerItem("junior", "初中"))
            tempList.add(PickerItem("secondary", "中专"))
            tempList.add(PickerItem("senior", "高中"))
            tempList.add(PickerItem("college", "大专"))
            tempList.add(PickerItem("bachelor", "本科"))
            tempList.add(PickerItem("double", "双学士"))
            tempList.add(PickerItem("master", "硕士"))
            tempList.add(PickerItem("doctor", "博士"))
            tempList
        }

        /**
         * 情感状况
         *
         */
        val emotionStatusList by lazy {
            val tempList = mutableListOf<PickerItem>()
            tempList.add(PickerItem("single", "单身"))
            tempList.add(PickerItem("in_love", "恋爱中"))
            tempList.add(PickerItem("divorce", "离异"))
            tempList.add(PickerItem("widowed", "丧偶"))
            tempList.add(PickerItem("married", "已婚"))
            // This key is spelled "secrete", unlike the "secret" key in sizeList, so code that
            // matches keys must use each list's own spelling.
            tempList.add(PickerItem("secrete", "保密"))
            tempList
        }

        /**
         * 居住状况
         *
         */
        val inhabitStatusList by lazy {
            val tempList = mutableListOf<PickerItem>()
            tempList.add(PickerItem("owner", "住自己买的房"))
            tempList.add(PickerItem("rent", "租房自住"))
            tempList.add(PickerItem("joint", "与人合租"))
            tempList.add(PickerItem("dormitory", "住宿舍"))
            tempList.add(PickerItem("with_parents", "与父母同住"))
            tempList
        }

        /**
         * 婚前同居
         *
         */
        val premaritalLivingList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // premaritalLivingList and acceptDatesList use the same two keys but are built as
            // separate list objects.
            tempList.add(PickerItem("accept", "接受"))
            tempList.add(PickerItem("refuse", "不接受"))
            tempList
        }

        /**
         * 接受约会
         *
         */
        val acceptDatesList by lazy {
            val tempList = mutableListOf<PickerItem>()
            tempList.add(PickerItem("accept", "接受"))
            tempList.add(PickerItem("refuse", "不接受"))
            tempList
        }

        /**
         * 购房状况
         *
         */
        val houseStatusList by lazy {
            val tempList = mutableListOf<PickerItem>()
            tempList.add(PickerItem("bought", "已购房"))
            // The key "none" also appears in carStatusList, so a key alone does not identify which
            // list it came from.
            tempList.add(PickerItem("none", "暂未购房"))
            tempList.add(PickerItem("in_plan", "计划中"))
            tempList
        }

        /**
         * 购车状况
         *
         */
        val carStatusList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // Levels run from high to low, with the no-car option last.
            tempList.add(PickerItem("high_range", "高档"))
            tempList.add(PickerItem("mid_range", "中档"))
            tempList.add(PickerItem("low_range", "经济"))
            tempList.add(PickerItem("none", "暂未购车"))
            tempList
        }

        /**
         * 饮酒状况
         *
         */
        val drinkStatusList by lazy {
            val tempList = mutableListOf<PickerItem>()
            tempList.add(PickerItem("never", "从不"))
            // "occ" is the key for the occasional option; the labels run from never to often.
            tempList.add(PickerItem("occ", "偶尔"))
            tempList.add(PickerItem("often", "经常"))
            tempList
        }

        /**
         * 厨艺级别
         *
         */
        val cookLevelList by lazy {
            val tempList = mutableListOf<PickerItem>()
            // Levels run from most to least skilled.
            tempList.add(PickerItem("chef", "厨神级"))
            tempList.add(PickerItem("daily", "家常菜好手"))
            tempList.add(PickerItem("incapable", "不会做饭"))
            tempList
        }
    }
}
