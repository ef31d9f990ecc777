/*
 * View types of ExamAdapter rows; the ordinal is the type id.
 */
package com.brinotro.jjg.teacher.ui.adapter;

enum RowType {

    ROW_EXAM,
    ROW_STUDENT;
    
}
