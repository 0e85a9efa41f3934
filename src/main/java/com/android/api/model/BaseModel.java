package com.android.api.model;

/**
 * Marks a model that requests return and packers write.
 */
public interface BaseModel {
}
