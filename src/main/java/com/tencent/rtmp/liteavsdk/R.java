package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_name = 2131820588;
        private string() {
        }
    }
}
