package com.brinotro.jjg.teacher.request;

public enum HttpMethod {
	GET, POST, DELETE
}
