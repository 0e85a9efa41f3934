/*
 * Lets a whole ArrayList of models be passed wherever a single BaseModel is expected.
 */
package com.android.api.model;

import java.util.ArrayList;

/**
 * A list of models that is itself a model.
 */
public class BaseList<T extends BaseModel> extends ArrayList<T> implements BaseModel {

	private static final long serialVersionUID = 1L;
}
