/*
 * Axis kinds; AxisRenderer builds markers only for FREQUENCY and WIFI.
 */
package net.veltavex.droidssider.graph;

public enum Mode { NONE, FREQUENCY, WIFI, ZIGBEE }
