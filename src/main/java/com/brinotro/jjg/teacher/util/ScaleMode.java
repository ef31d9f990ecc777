/*
 * Selects whether targetSize bounds an image's longer side or its shorter side.
 */
package com.brinotro.jjg.teacher.util;

public enum ScaleMode {
    MAX_SIZE, MIN_SIZE
}
