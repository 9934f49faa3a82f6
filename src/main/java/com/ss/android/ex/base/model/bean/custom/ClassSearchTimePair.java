package com.ss.android.ex.base.model.bean.custom;

import com.ss.android.ex.base.model.bean.ClassTimeStruct;

import java.io.Serializable;

/**
 * Adds no state; the (b, e) pair goes unchanged to ClassTimeStruct.
 */
public class ClassSearchTimePair extends ClassTimeStruct implements Serializable{

    public ClassSearchTimePair(int b, int e) {
        super(b, e);
    }
}
