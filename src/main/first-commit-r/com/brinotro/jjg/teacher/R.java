package com.brinotro.jjg.teacher;

public final class R {
}
