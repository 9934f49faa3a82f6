/*
 * Mutable holder for classroom settings: two flags that default to false, plus an id and a name.
 */
package com.ss.android.ex.base.moduleapis.classroom;

public class ClassroomConfig {

    private boolean live = false;
    private boolean enabled = false;

    /**
     * Id and name stay null until set, and each getter returns the last value set, null included.
     */
    private String classroomId;
    private String classroomName;

    public ClassroomConfig() {
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }
}
