/*
 * Playback callbacks for recordings, keyed by list position or by file name.
 */
package com.fennolor.can.bos_driver_mobile.activity.chat.view;

import java.io.File;

public interface RecordView {

    boolean isRecordingPlaying(String fileName);

    void stopPlayRecord(int position);

    void playRecording(File recordingFile, int position);
}
