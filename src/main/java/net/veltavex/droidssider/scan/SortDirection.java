/*
 * Ascending or descending order, as AccessPoint.setSortDirection takes it.
 */
package net.veltavex.droidssider.scan;

public enum SortDirection { ASCENDING, DESCENDING }
