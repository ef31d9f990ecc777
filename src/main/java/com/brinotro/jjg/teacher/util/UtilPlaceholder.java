/*
 * Declares an empty final class with no fields, methods or constructors written out.
 */
package com.brinotro.jjg.teacher.util;

public final class UtilPlaceholder {
}
