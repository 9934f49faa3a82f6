/*
 * Declares only the state names for an audio recording lifecycle.
 */
package com.ss.android.classroom.base.media.audio

class ExAudioRecord
{
    enum class Status
    {
        IDLE, INITIALIZING, PREPARE, STARTED, PAUSED, STOPPED, RELEASE, ERROR
    }
}
