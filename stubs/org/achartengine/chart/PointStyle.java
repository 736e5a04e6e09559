// Stand-in for AChartEngine (org.achartengine); it covers only the calls this app makes.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
