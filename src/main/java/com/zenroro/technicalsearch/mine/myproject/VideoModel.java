/*
 * Plain data holder for one video: its title, placeholder image, main URL, duration and
 * identifiers, plus title and URL pairs for alternative bitrates.
 */
package com.zenroro.technicalsearch.mine.myproject;

import java.util.List;

public class VideoModel  {
    public String title;
    public String placeholderImage;
    public String videoURL;
    public int duration;
    public int appid;
    public String fileid;
    // 多码率链接
    public List<VideoPlayerURL> multiVideoURLs;

    public static class VideoPlayerURL {
        public String title;
        public String url;

        public VideoPlayerURL() {
        }

        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * Prints both fields under the label SuperPlayerUrl.
         */
        @Override
        public String toString() {
            return "SuperPlayerUrl{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

}
