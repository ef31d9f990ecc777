/*
 * Creates an AppException fixed to code 50000, with or without a wrapped cause.
 */
package com.brinotro.jjg.teacher.exception;

public final class InternalException extends AppException {
    
    public InternalException() {
        super(50000);
    }
    
    public InternalException(Throwable throwable) {
        super(50000, throwable);
    }
}
