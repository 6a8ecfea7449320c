// Stands in for the types of Tencent's VOD upload client (TXUGCPublishTypeDef), as its callers use them.
package com.zenroro.technicalsearch.videoupload;

public class TXUGCPublishTypeDef {

    public interface ITXMediaPublishListener {
        void onMediaPublishProgress(long uploadBytes, long totalBytes);

        void onMediaPublishComplete(TXMediaPublishResult result);
    }

    public static class TXMediaPublishParam {
        public String signature;
        public String mediaPath;
    }

    public static class TXMediaPublishResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
        public String mediaURL;
    }
}
