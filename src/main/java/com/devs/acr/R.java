package com.devs.acr;

public final class R {
    private R() {
    }

    public static final class drawable {
        public final static int ic_warning_black_36dp = 2131165719;
        public final static int ic_warning_black_48dp = 2131165720;

        private drawable() {
        }
    }

    public static final class id {
        public final static int ll_layout = 2131296701;
        public final static int tv_cancel = 2131296942;
        public final static int tv_message = 2131296943;
        public final static int tv_report = 2131296944;
        public final static int tv_title = 2131296945;


        private id() {
        }
    }

    public static final class layout {
        public final static int activity_erroe_reporter = 2131492901;

        private layout() {
        }
    }

    public static final class string {
        public final static int app_name = 2131755050;

        private string() {
        }
    }

}
