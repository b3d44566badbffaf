package com.rennonix.paintist.main.model;

/**
 * Marks a model read and written by Gson, so its field names are kept as they are.
 */
public interface IGsonUnconfuse {
}
