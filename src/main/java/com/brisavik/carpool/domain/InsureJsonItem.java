/*
 * Binds Common to the inner InsureItem, whose seven string constants sit alongside five value
 * fields.
 */
package com.brisavik.carpool.domain;

/**
 * 保单
 */
public class InsureJsonItem extends Common<InsureJsonItem.InsureItem> {

    public class InsureItem {
        /**
         * Legal inside this non-static inner class because each one is a compile-time constant
         * string.
         */
        public static final String _ID_CARD = "idcard";
        public static final String _USER_NAME = "name";
        public static final String _SEX = "sex";
        public static final String _PHONE = "phone";
        public static final String _SAFE_ID = "safe_id";
        public static final String _TYPE = "type";
        public static final String _DEFAULT_STATUS = "default_status";
        public String result;
        public String user_name;
        public String id_card;
        public String safe_id;
        public String default_status;
    }
}
