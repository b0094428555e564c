/*
 * Marker interface that the MVP base classes require of models.
 */
package com.norsarel.ncrs.commonlib.base;

public interface BaseModel {
}
