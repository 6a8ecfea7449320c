/*
 * OnError for an update request that keeps the activity and six lists captured when the request
 * was built, and on failure hands them, with the error, to that activity's onUpdateDataError.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

import java.util.List;

public final class MakeShortVideoActivityUpdateDataErrorHandler implements OnError {
    private final MakeShortVideoActivity activity;
    private final List firstList;
    private final List secondList;
    private final List thirdList;
    private final List fourthList;
    private final List fifthList;
    private final List sixthList;

    /**
     * The lists are stored as references, not copies, so any change the caller makes to them
     * before the error arrives is what onUpdateDataError sees.
     */
    public MakeShortVideoActivityUpdateDataErrorHandler(MakeShortVideoActivity makeShortVideoActivity, List list, List list2, List list3, List list4, List list5, List list6) {
        this.activity = makeShortVideoActivity;
        this.firstList = list;
        this.secondList = list2;
        this.thirdList = list3;
        this.fourthList = list4;
        this.fifthList = list5;
        this.sixthList = list6;
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws Exception {
        // The lists go out in constructor order, so arguments swapped at construction reach the
        // activity swapped.
        this.activity.onUpdateDataError(this.firstList, this.secondList, this.thirdList, this.fourthList, this.fifthList, this.sixthList, errorInfo);
    }
}
