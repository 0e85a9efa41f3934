/*
 * Keeps a linked list whose elements share one Resource instance per resource hash code. Every add
 * path runs addRes first, so an element whose resource matches an earlier one is pointed at the
 * stored instance, and modifyResState can then change the status once for all elements holding it.
 */
package com.android.api.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DistinctResList<T extends IResFetcher> extends LinkedList<T> {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps a resource hash code to the first Resource seen with it; clear empties this map
	 * together with the list.
	 */
	private Map<Integer, Resource> resMap = new HashMap<Integer, Resource>();

	private final void addRes(T object) {
		if (object.getResource() != null) {
			// Two resources made from the same uri string get the same hash, so two items carrying
			// one image uri end up sharing the first item's Resource object.
			if (!resMap.containsKey(object.getResource().hashCode()))
				resMap.put(object.getResource().hashCode(), object.getResource());
			else
				object.setResource(resMap.get(object.getResource().hashCode()));
		}
	}

	@Override
	public boolean addAll(int location, Collection<? extends T> collection) {
		for (T object : collection) {
			addRes(object);
		}
		return super.addAll(location, collection);
	}

	@Override
	public void addFirst(T object) {
		addRes(object);
		super.addFirst(object);
	}

	@Override
	public void add(int location, T object) {
		addRes(object);
		super.add(location, object);
	}

	@Override
	public void addLast(T object) {
		addRes(object);
		super.addLast(object);
	}

	@Override
	public boolean offer(T o) {
		addRes(o);
		return super.offer(o);
	}

	public DistinctResList() {
		super();
	}

	public DistinctResList(Collection<T> collect) {
		super();
		this.addAll(collect);
	}

	@Override
	public boolean add(T object) {
		addRes(object);
		return super.add(object);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		for (T object : collection) {
			addRes(object);
		}
		return super.addAll(collection);
	}

	/**
	 * 资源查询API
	 */
	public Resource getResource(int hashCode) {
		return resMap.get(hashCode);
	}

	/**
	 * 更新资源状态
	 */
	public void modifyResState(int resHashCode, byte type, byte state) {
		if (resMap.containsKey(resHashCode))
			resMap.get(resHashCode).setStatus(type, state);
	}

	@Override
	public void clear() {
		super.clear();
		this.resMap.clear();
	}
}
