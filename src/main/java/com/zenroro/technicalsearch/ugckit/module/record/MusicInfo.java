package com.zenroro.technicalsearch.ugckit.module.record;

/**
 * The background music handed to a music panel (bgm/view/IEditMusicPannel). The panel is not
 * used by any screen, so no member of it is read.
 */
public class MusicInfo {
}
