package com.obvavo.core.statistics;

import com.obvavo.core.tool.LogTool;

/**
 * The analytics service is not part of this project: events are logged.
 */
public final class ReportEventFactory {

    private static final ReportEventFactory INSTANCE = new ReportEventFactory();

    public static ReportEventFactory make() {
        return INSTANCE;
    }

    public void onEvent(String name) {
        onEvent(name, null);
    }

    public void onEvent(String name, String json) {
        LogTool.d("ReportEvent", name + (json == null ? "" : " " + json));
    }
}
