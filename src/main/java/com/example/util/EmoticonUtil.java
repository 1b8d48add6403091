/*
 * Holds a public static array of 42 emoticon tags, each wrapped in square brackets, in a fixed
 * order.
 */
package com.example.util;

public class EmoticonUtil {
    /**
     * The array is not final, so any caller can replace it or change its elements.
     */
    public static  String[] emoticonData = {
                    "[别走]", "[吹风扇]", "[红唇]",
                    "[看书]", "[狂汗]", "[困]",
                    "[亮瞎]", "[捏]", "[牛郎]",
                    "[怒]", "[拍]", "[强亲]",
                    "[色]", "[生病]", "[受伤]",
                    "[送花]", "[拖]", "[我不听不听]",
                    "[学习]", "[约]", "[织女]",
                    "[撞]", "[追]", "[奔跑]",
                    "[挨骂]", "[爱心]", "[拜托]",
                    "[抱]", "[抱抱]","[别逼我]",
                    "[小便]","[试学学员]", "[花]",
                    "[管理员]", "[班主任]", "[院长]",
                    "[班长]", "[VIP学员]", "[老师]",
                    "[推广员]", "[版主]", "[SVIP]"};
}
