/*
 * Enum with three constants for preparation states.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum PrepareState {
    ILLEGAL_STATE_WHILE_PREPARING,
    PREPARE_FAILED, DO_RETRY
}
