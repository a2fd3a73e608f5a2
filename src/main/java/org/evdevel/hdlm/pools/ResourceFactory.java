package org.evdevel.hdlm.pools;

/**
 * 资源工厂 of a ResourcePool.
 */
public interface ResourceFactory<T> {
	/** 创建资源 */
	T createResource();

	/**
	 * @return true when a returned resource can't be used again, so the pool makes a new one
	 */
	boolean validateResource(T t);
}
