/*
 * Three navigation step constants, declared in the order MAIN, BEFORE, BACK.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum NavigationStep {
    MAIN, BEFORE, BACK;
}
