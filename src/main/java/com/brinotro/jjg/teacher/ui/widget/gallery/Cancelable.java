/*
 * Declares one check that reports whether some piece of work has been cancelled.
 */
package com.brinotro.jjg.teacher.ui.widget.gallery;

public interface Cancelable {
    boolean isCancelled();
}
