/*
 * Offers both get and set, so whoever holds the element can replace its Resource.
 */
package com.android.api.model;

/**
 * An element that carries a Resource, which DistinctResList shares among equal ones.
 */
public interface IResFetcher {

	public Resource getResource();

	public void setResource(Resource resource);
}
