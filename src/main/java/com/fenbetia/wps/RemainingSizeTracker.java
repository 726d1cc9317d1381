/*
 * Reports maxDataSizeTotal minus each remaining size to the model's remainingSize observer.
 */
package com.fenbetia.wps;

class RemainingSizeTracker implements SizeObserver {
    final Model model;
    final long maxDataSizeTotal;

    RemainingSizeTracker(Model model, long maxDataSizeTotal) {
        this.model = model;
        this.maxDataSizeTotal = maxDataSizeTotal;
    }

    // forwards the difference to the model, never less than 1
    @Override
    public void onRemainingSize(long remainingSize) {
        // With max 500, remaining 120 forwards 380 and remaining 600 forwards 1.
        model.remainingSize.onRemainingSize(Math.max(maxDataSizeTotal - remainingSize, 1));
    }
}
