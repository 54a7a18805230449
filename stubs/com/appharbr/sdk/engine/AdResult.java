// Stand-in for the AppHarbr ad-quality SDK (com.appharbr.sdk), which is not served here. Only the
// members the app calls. Nothing is screened, so no ad is ever reported blocked.
package com.appharbr.sdk.engine;

/** The verdict on an ad and the reasons for a block. */
public final class AdResult {
    private final AdStateResult adStateResult;
    private final AdBlockReason[] blockReasons;

    public AdResult(AdStateResult adStateResult, AdBlockReason[] blockReasons) {
        this.adStateResult = adStateResult;
        this.blockReasons = blockReasons;
    }

    public AdStateResult getAdStateResult() {
        return adStateResult;
    }

    public AdBlockReason[] getBlockReasons() {
        return blockReasons;
    }
}
