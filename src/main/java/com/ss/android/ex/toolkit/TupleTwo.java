/*
 * Serializable holder pairing two values of independent types in public mutable fields.
 */
package com.ss.android.ex.toolkit;

import java.io.Serializable;

/**
 * 保存两个值的元组
 */
public class TupleTwo<M, N> implements Serializable {
    private static final long serialVersionUID = 1L;
    public M mValue1;
    public N mValue2;
    /**
     * Set to 2 by the only constructor and not otherwise maintained.
     */
    public int mValueCount;


    public TupleTwo(M v1, N v2) {
        mValue1 = v1;
        mValue2 = v2;
        mValueCount = 2;
    }
}
