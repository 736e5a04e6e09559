package com.zoho.apptics.rateus;

public final class R {

    private R() {
    }

    public final static class string {

        public static int apptics_rate_us_title = 2131820617;
        public static int apptics_rate_us_desc = 2131820613;
        public static int apptics_rate_us_feedback = 2131820615;
        public static int apptics_rate_us_later = 2131820616;
        public static int apptics_rate_us_do_rate = 2131820614;

        private string() {
        }
    }
}
