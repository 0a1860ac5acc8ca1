/*
 * Stand-in for the Xiaomi SDK's statistics service, not served: logs each number.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

public final class DataCollectFactory {

    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        Log.d("DataCollect", "trackNum " + bean.num);
    }
}
