package com.bytedance.ex.pb_enum.proto;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// 课程类型
public enum CourseType {

    /**
     * <code>major = 0;</code>
     */
    @SerializedName("0")  major(0),
    /**
     * <code>trial = 1;</code>
     */
    @SerializedName("1") trial(1),
    /**
     * <pre>
     *IT测评
     * </pre>
     *
     * <code>it_test = 2;</code>
     */
    @SerializedName("2") it_test(2),
    /**
     * <pre>
     * 新手课
     * </pre>
     *
     * <code>new_tutorial = 3;</code>
     */
    @SerializedName("3") new_tutorial(3),
    /**
     * <pre>
     * 中文新手课
     * </pre>
     *
     * <code>cn_tutorial = 4;</code>
     */
    @SerializedName("4") cn_tutorial(4),
    /**
     * <pre>
     * 面试课
     * </pre>
     *
     * <code>teacher_interview = 5;</code>
     */
    @SerializedName("5") teacher_interview(5),
    /**
     * <pre>
     *公共课(自由分支)
     * </pre>
     *
     * <code>free_public = 100;</code>
     */
    @SerializedName("100") free_public(100),
    /**
     * <pre>
     *公共课(核心分支)
     * </pre>
     *
     * <code>core_public = 101;</code>
     */
    @SerializedName("101") core_public(101),
    /**
     * <pre>
     *辅修课
     * </pre>
     *
     * <code>minor = 200;</code>
     */
    @SerializedName("200") minor(200),
    /**
     * There is no SerializedName, so Gson writes this constant as "UNRECOGNIZED". Its -1 has no
     * _VALUE constant, findByValue never returns it, and getValue rejects it.
     */
    UNRECOGNIZED(-1),
    ;


    /**
     * <code>major = 0;</code>
     */
    public static final int major_VALUE = 0;
    /**
     * <code>trial = 1;</code>
     */
    public static final int trial_VALUE = 1;
    /**
     * <pre>
     *IT测评
     * </pre>
     *
     * <code>it_test = 2;</code>
     */
    public static final int it_test_VALUE = 2;
    /**
     * <pre>
     * 新手课
     * </pre>
     *
     * <code>new_tutorial = 3;</code>
     */
    public static final int new_tutorial_VALUE = 3;
    /**
     * <pre>
     * 中文新手课
     * </pre>
     *
     * <code>cn_tutorial = 4;</code>
     */
    public static final int cn_tutorial_VALUE = 4;
    /**
     * <pre>
     * 面试课
     * </pre>
     *
     * <code>teacher_interview = 5;</code>
     */
    public static final int teacher_interview_VALUE = 5;
    /**
     * <pre>
     *公共课(自由分支)
     * </pre>
     *
     * <code>free_public = 100;</code>
     */
    public static final int free_public_VALUE = 100;
    /**
     * <pre>
     *公共课(核心分支)
     * </pre>
     *
     * <code>core_public = 101;</code>
     */
    public static final int core_public_VALUE = 101;
    /**
     * <pre>
     *辅修课
     * </pre>
     *
     * <code>minor = 200;</code>
     */
    public static final int minor_VALUE = 200;


    /**
     * This is left for the patch framework to set.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This returns the wire number, not the ordinal: free_public has ordinal 6 but value 100.
     */
    public final int getValue() {
        // When the proxy reports the call as supported, its result is returned and the
        // UNRECOGNIZED check below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4512);
        if (result.isSupported) return (int) result.result;//方法拦截
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                "Can't get the number of an unknown enum value.");
        }
        return value;
    }


    /**
     * This maps a wire number to its constant. Unknown numbers, -1 included, give null rather than
     * UNRECOGNIZED, so callers must handle null.
     */
    public static CourseType findByValue(int value) {
        // Each case must agree with the constructor argument, the _VALUE constant and the
        // SerializedName string. Adding a constant means updating all four.
        switch (value) {
            case 0: return major;
            case 1: return trial;
            case 2: return it_test;
            case 3: return new_tutorial;
            case 4: return cn_tutorial;
            case 5: return teacher_interview;
            case 100: return free_public;
            case 101: return core_public;
            case 200: return minor;
            default: return null;
        }
    }

    /**
     * Gson reads the SerializedName strings, not this field, so changing one without the other
     * makes JSON and getValue disagree.
     */
    private final int value;

    private CourseType(int value) {
        this.value = value;
    }


}
