package com.welvelix.common;

import b.i.b.b_2;

/**
 * Declares no members; every behaviour is inherited from the superclass unchanged.
 */
public class ThFileProvider extends b_2 {
}
