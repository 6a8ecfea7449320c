/*
 * Contract for a panel that shows a MusicInfo and reports the user's edits (replace, delete, trim
 * range, music and mic volume) through one registered listener.
 */
package com.zenroro.technicalsearch.bgm.view;

import com.zenroro.technicalsearch.ugckit.module.record.MusicInfo;

public interface IEditMusicPannel {

    void setMusicInfo(MusicInfo musicInfo);

    void setOnMusicChangeListener(MusicChangeListener listener);

    public interface MusicChangeListener {

        void onMusicReplace();

        void onMusicDelete();

        void onMusicTimeChanged(long startTime, long endTime);

        void onMusicVolumChanged(float volume);

        void onMicVolumeChanged(float volume);
    }
}
