/*
 * Keeps a bounded pool of resources built by a ResourceFactory. Every method that changes the
 * pool's state synchronizes on the pool itself. getResource hands out a returned resource if one
 * is waiting, otherwise creates one while fewer than maxResources exist, otherwise waits. It is
 * woken by returnResource or destory. After destory, blocked and later callers get null.
 */
package org.evdevel.hdlm.pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResourcePool<T> {

	private boolean quit;// 是否结束了

	private ResourceFactory<T> factory;// 资源工厂

	private int maxResources; // 池中最大资源数

	private int currentResources; // 当前资源个数

	private Set<T> takeResources;// 已经被取走的资源

	private List<T> waitResources;// 等待分配的资源

	public ResourcePool(ResourceFactory<T> factory, int maxResources) {
		this.factory = factory;
		this.maxResources = maxResources;

		this.currentResources = 0;
		this.takeResources = new HashSet<T>();
		this.waitResources = new ArrayList<T>();
	}

	/**
	 * 销毁掉整个资源池
	 */
	public synchronized void destory() {
		// notifyAll wakes every blocked getResource call. Each one leaves its loop without
		// assigning res and returns null.
		quit = true;
		notifyAll();
	}

	public int getCurrentResources() {
		return currentResources;
	}

	public ResourceFactory<T> getFactory() {
		return factory;
	}

	public int getMaxResources() {
		return maxResources;
	}

	/**
	 * 获得 资源
	 * @return 一个资源
	 */
	public synchronized T getResource() {
		T res = null;
		// The loop re-checks all three cases after each wake-up, because a notify does not
		// guarantee a resource is free by the time this thread holds the lock again.
		while (!quit) {
			if (!waitResources.isEmpty()) {
				// Returned resources are reused oldest first, because returnResource appends at
				// the end and this takes index 0.
				res = waitResources.remove(0);
				// If validateResource returns true for a reused resource, a freshly created one is
				// handed out in its place and currentResources stays the same.
				if(factory.validateResource(res))
					res = factory.createResource();
				takeResources.add(res);
				break;
			} else if (currentResources < maxResources) {
				res = factory.createResource();
				takeResources.add(res);
				currentResources++;
				break;
			} else {
				try {
					// wait releases the pool's lock while blocked. An interruption is printed and
					// the loop tries again.
					wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	public Set<T> getTakeResources() {
		return takeResources;
	}

	public List<T> getWaitResources() {
		return waitResources;
	}

	public boolean isQuit() {
		return quit;
	}

	/**
	 * 归还资源
	 * @param res 归还的资源
	 */
	public synchronized void returnResource(T res) {
		// The item goes to the end of the wait list, and notify wakes at most one blocked caller
		// to take it.
		this.waitResources.add(res);
		notify();
	}

	public void setCurrentResources(int currentResources) {
		this.currentResources = currentResources;
	}

	public void setFactory(ResourceFactory<T> factory) {
		this.factory = factory;
	}

	public void setMaxResources(int maxResources) {
		this.maxResources = maxResources;
	}

	public void setQuit(boolean quit) {
		this.quit = quit;
	}

	public void setTakeResources(Set<T> takeResources) {
		this.takeResources = takeResources;
	}

	public void setWaitResources(List<T> waitResources) {
		this.waitResources = waitResources;
	}
}
