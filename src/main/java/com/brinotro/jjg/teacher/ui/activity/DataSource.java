/*
 * Enum holding the single constant LOCAL_DATA.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum DataSource {
    LOCAL_DATA;
}
