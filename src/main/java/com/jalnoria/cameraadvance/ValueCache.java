package com.jalnoria.cameraadvance;

/**
 * What TouchHandler asks of the view it drives: the object under a touch, that object's placement
 * read into or set from ViewportParams, and the end of a gesture.
 */
public interface ValueCache {
  void release(PointerSnapshot snapshot);

  Object objectAt(final PointerSnapshot snapshot);

  boolean place(final Object object, final ViewportParams viewportParams,
				  final PointerSnapshot snapshot);

  void readPlacement(final Object object, final ViewportParams viewportParams);
 }
