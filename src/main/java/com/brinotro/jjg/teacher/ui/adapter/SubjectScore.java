/*
 * One subject's row in the score table: the student's mark, the class average and the rank, with 0
 * when no class marks exist.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class SubjectScore {
	public String subject;
	public float mark;
	public float average;
	public int rank;
}
