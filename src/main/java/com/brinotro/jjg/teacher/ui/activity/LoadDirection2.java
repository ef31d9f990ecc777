/*
 * Tells a mention list load which way it pages; a MAIN load drops the first member returned.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum LoadDirection2
{
    MAIN, BEFORE, BACK;
}
