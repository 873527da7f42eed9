package com.jalnoria.cameraadvance;

/**
 * Cache operations keyed on PointerSnapshot; the store variants also take ViewportParams.
 */
public interface ValueCache {
  void evict(PointerSnapshot snapshot);

  Object fetch(final PointerSnapshot snapshot);

  boolean storeIfAbsent(final Object newValue, final ViewportParams viewportParams,
				  final PointerSnapshot snapshot);

  void store(final Object newValue, final ViewportParams viewportParams);
 }
