/*
 * Holds the response to a reward-time claim. The shared status fields come from FastReturnData,
 * and the payload sits in the nested data object, which is null until filled. Its amounts arrive
 * as strings.
 */
package com.callevex.fast.sdk.entity;

public class FastBaseReceiveAwardTimeData extends FastReturnData {
    public ReceiveAwardTimeData data;
    public static final class ReceiveAwardTimeData {
        public String multiple;//结果2倍 mgold要乘以该数
        public String mgold;//美元 ， 乘以 multiple
        public String gold;//金币
        public String cashCoupon;// 提现券数量
        public int offerNum;    // 当前应该出现的 offer 数量
        public int fistReward;// 是否展示第一个 offer revieword 弹窗 展示是 1，不展示 是 2
        /**
         * Returns true only for 1. The value 2, the default 0 when the field is absent, and any
         * other value all give false.
         */
        public boolean loadIsOfferFistReward(){
            return fistReward == 1;
        }

        @Override
        public String toString() {
            return "ReceiveAwardTimeData{" +
                    "multiple='" + multiple + '\'' +
                    ", mgold='" + mgold + '\'' +
                    ", gold='" + gold + '\'' +
                    ", fistReward=" + fistReward +
                    ", offerNum=" + offerNum +
                    '}';
        }
    }
}
