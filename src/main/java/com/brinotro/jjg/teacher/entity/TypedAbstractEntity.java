package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;

/**
 * Base class for entities whose type this build may not be able to show.
 */
public class TypedAbstractEntity extends AbstractEntity {

    /** True for: new version required to support this type. */
    @DbColumn
    public boolean tapToUpgrade;
    
    /**
     * An entity is supported only when tapToUpgrade is false.
     */
    public boolean isSupported() {
        return !tapToUpgrade;
    }

}
