package com.calvodex.wifimonitor.dummy;

import java.util.ArrayList;

/**
 * Placeholder list content shared by the graph screens. They clear it before each redraw.
 */
public class DummyContent {

    /**
     * Static, so the list lives as long as the process and is shared by every screen.
     */
    private static final ArrayList<Object> ITEMS = new ArrayList<Object>();

    public static void clearValues() {
        ITEMS.clear();
    }
}
