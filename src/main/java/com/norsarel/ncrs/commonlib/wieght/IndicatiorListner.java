package com.norsarel.ncrs.commonlib.wieght;

/**
 * Marker interface with no methods.
 */
public interface IndicatiorListner {
}
