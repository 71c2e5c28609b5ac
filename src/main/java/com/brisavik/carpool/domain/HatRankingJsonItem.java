/*
 * Binds Common to the inner HatRankingItem. At top level it repeats every field of that type
 * except result and type, and adds pm.
 */
package com.brisavik.carpool.domain;

public class HatRankingJsonItem extends Common<HatRankingJsonItem.HatRankingItem> {

    public String user_id;
    public String pm;
    public String path;
    public String car_id;
    public String com;
    public String come_no;
    public String nickname;
    public String city;

    public class HatRankingItem {
        public String result;                         // 操作结果
        public String user_id;
        public String path;
        public String car_id;
        public String com;
        public String come_no;
        public String nickname;
        public String city;
        public String type;
    }
}
