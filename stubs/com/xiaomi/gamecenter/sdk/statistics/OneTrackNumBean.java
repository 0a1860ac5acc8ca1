/*
 * Stand-in for the Xiaomi SDK's statistics: a numbered tracking point.
 */
package com.xiaomi.gamecenter.sdk.statistics;

public final class OneTrackNumBean {

    final int num;

    private OneTrackNumBean(int num) {
        this.num = num;
    }

    public static final class Builder {
        private int num;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(num);
        }
    }
}
