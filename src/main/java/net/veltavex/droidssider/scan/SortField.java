/*
 * The key that AccessPoint.setSortKey sorts networks by.
 */
package net.veltavex.droidssider.scan;

public enum SortField { SSID, CHANNEL, STRENGTH }
