package com.ss.android.ex.base.model.bean.custom;

import com.ss.android.ex.base.model.bean.ClassTimeStruct;

import java.io.Serializable;

/**
 * Adds no state; the (beginTime, endTime) pair goes unchanged to ClassTimeStruct.
 */
public class ClassSearchTimePair extends ClassTimeStruct implements Serializable{

    public ClassSearchTimePair(int beginTime, int endTime) {
        super(beginTime, endTime);
    }
}
